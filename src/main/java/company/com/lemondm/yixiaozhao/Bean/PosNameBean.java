/*
 * Carries a code, message and a flat list of entries with id, parentId, name and a full name
 * string.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class PosNameBean {

    public String code;
    public String message;
    public ArrayList<ResultBean> result;


    public static class ResultBean {

        public String posAllName;
        public String parentId;
        public String name;
        public String id;

    }
}
