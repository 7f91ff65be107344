/*
 * Carries a code, message and a flat list of school items, each just a name and an id.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class SchoolsEBean {

    public String code;
    public String message;
    public ArrayList<ESchoolItem> result;


    public static class ESchoolItem {

        public String name;
        public String id;

    }
}
