/*
 * Carries a code, message and one page of school records with paging counters beside them; each
 * record holds name, location labels, logo, type, integer flags and a nested recruitment-methods
 * object.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class SchoolsBean {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean {

        public int total;
        public int size;
        public int current;
        public boolean searchCount;
        public int pages;
        public List<?> orders;
        public ArrayList<RecordsBean> records;


        /**
         * This nested type is distinct from SchoolInfoNewBean's schoolRecruitmentMethodsVO despite
         * identical fields, so values must be copied field by field between them.
         */
        public static class schoolRecruitmentMethodsVO {

            public boolean isTeachinOffline;
            public boolean isTeachinOnline;
            public boolean isUndersOffline;
            public boolean isUndersOnline;

        }

        public static class RecordsBean {

            public int fd11;
            public String updateDate;
            public String createDate;
            public int sorting;
            public String id;
            public String name;
            /**
             * city and type are long ids that read 0 when unset, not null.
             */
            public long city;
            public String typeName;
            public int f211;
            public int f985;
            public int is211;
            public int is985;
            public int isDoubleFirstClass;
            public int hot;
            public String provinceLabel;
            public String cityLabel;
            public String logo;
            public int teachins;
            public Object remark;
            public long type;
            public schoolRecruitmentMethodsVO schoolRecruitmentMethodsVO;
        }
    }
}
