/*
 * Holds a list of company content entries, each with ids, audit fields and text content.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class CommonWorksBean {

    public String code;
    public String message;
    public ArrayList<ResultBean> result;

    public static class ResultBean {

        public String id;
        public String companyId;
        public String createBy;
        public String createDate;
        public Object updateBy;
        public String updateDate;
        public Object remark;
        public String isDel;
        /**
         * studentId is typed Object, unlike the String companyId, so its runtime type varies with
         * the input.
         */
        public Object studentId;
        public String content;
    }
}
