/*
 * Carries a code, message and one page of records with paging counters beside them. Each record
 * describes a scheduled event: title, subtitle, address, price, start and end dates, sign-up
 * window, and flags for enrolment and expiry.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class SchoolUndersBean {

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


        public static class RecordsBean {

            public String address;
            public String signEnd;
            public String price;
            /**
             * Many fields here, including name, schoolName and createDate, are typed Object, so
             * reading them needs a type check before any cast.
             */
            public Object underLogoId;
            public String endDate;
            public String schoolLevel;
            public Object updateDate;
            public Object name;
            public String type;
            public Object createDate;
            public Object sponsor;
            public String number;
            public String subTitle;
            public Object schoolIdList;
            /**
             * haveEnroll, signExpire and unexpire are primitives that read false or 0 when unset,
             * so absence looks the same as a negative answer.
             */
            public boolean haveEnroll;
            public int signExpire;
            public Object ongoing;
            public Object companyNumber;
            public Object undersBoothList;
            public Object schoolIds;
            public String signStart;
            public Object updateBy;
            public String startDate;
            public int unexpire;
            public String title;
            public Object schoolId;
            public String id;
            public Object schoolName;
            public Object createBy;
        }
    }
}
