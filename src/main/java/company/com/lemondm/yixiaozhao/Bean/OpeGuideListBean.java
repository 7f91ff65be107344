/*
 * Carries a code, message and a list of guide entries, each with titles, a video string and audit
 * dates; createBy, updateBy and remark are untyped Object fields.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class OpeGuideListBean {

    public String code;
    public String message;
    public ArrayList<ResultBean> result;


    public static class ResultBean {

        public Object createBy;
        public String createDate;
        public String id;
        public String isDel;
        public Object remark;
        public String titleType;
        public Object updateBy;
        public String updateDate;
        public String subTitle;
        public String video;
    }
}
