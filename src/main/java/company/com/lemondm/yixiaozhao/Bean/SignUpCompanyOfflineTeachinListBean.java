/*
 * Holds a status code, a message and one page of offline teach-in sign-up records, each record
 * carrying its own lists of docking colleges and professions. It has only public fields and no
 * methods. An instance is filled in from outside and read directly, with no checks and no defaults
 * beyond Java's own zero, false and null.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class SignUpCompanyOfflineTeachinListBean {


    public String code;
    public String message;
    public ResultBean result;
    public static class ResultBean {
        /**
         * Paging counters are primitive ints, so a missing value reads as 0 rather than null,
         * while an absent records list stays null.
         */
        public int current;
        public int pages;
        public int size;
        public int total;
        /**
         * The element type is left open as a wildcard, so entries can only be read as Object.
         */
        public List<?> orders;
        public boolean searchCount;
        public List<RecordsBean> records;
        public static class RecordsBean {
            public String createDate;
            public String date;
            public String startTime;
            /**
             * Fields typed Object accept whatever value is assigned, so readers must check the
             * runtime type before casting.
             */
            public Object licenseUrl;
            public String updateDate;
            public String companyId;
            public String offlineTeachinId;
            public Object indName;
            public String companyName;
            public String address;
            public String mobile;
            public String schoolName;
            public Object intruduce;
            public String contact;
            public String id;
            public String name;
            public Object remark;
            public String endTime;
            public Object natureName;
            public Object title;
            public Object enrollNumber;
            public Object scale;
            public Object offlineTeachinOrderId;
            /**
             * status and teachinStatus are boxed Integers. They stay null when not set, so
             * unboxing them directly can throw NullPointerException.
             */
            public Integer status;
            public Integer teachinStatus;
            public List<DockingCollegeListBean> dockingCollegeList;
            public List<PrefessionListBean> prefessionList;
            /**
             * Holds only a college name for the record's docking list.
             */
            public static class DockingCollegeListBean {
                public String name;
            }

            public static class PrefessionListBean {
                public String number;
                public Object experience;
                public String majors;
                public String cityName;
                public String tag;
                public String cloudRefresh;
                public String hot;
                public String professionStatus;
                public String updateDate;
                public String companyId;
                public Object typeName;
                public String hrId;
                public String createDate;
                public String content;
                public String city;
                public Object requirement;
                public Object cityParentId;
                public Object refreshDate;
                public Object provinceId;
                public String area;
                public Object companyName;
                public String type;
                public String salary;
                public Object companyNature;
                public String educationalBackground;
                public Object companyScale;
                public String name;
                public Object companyLogo;
                public String nature;
                public String board;
                public Object sorting;
                public Object companyIndustry;
                public String shelf;
                public Object typeParentId;
                public String id;
            }
        }
    }
}
