/*
 * Represents a paged list of interview records as plain public fields. Each record joins student,
 * company, school, HR and position details. The outer code/message wrapper leads to a page object
 * with paging counters and an ArrayList of records. Nothing here validates or derives values.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class NewInterviewListBean {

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
        /**
         * Declared as ArrayList rather than List, so whatever fills it must supply an ArrayList;
         * it is null when absent.
         */
        public ArrayList<RecordsBean> records;

        public static class RecordsBean {

            public String id;
            public String hrId;
            public String studentId;
            public String companyId;
            public String schoolId;
            public String professionCity;
            /**
             * Salary is an int, while the interview time and resume fields are Object, so check
             * types before using those.
             */
            public int professionSalary;
            public String createDate;
            public int interviewType;
            public String moneyReward;
            public String professionId;
            public String professionName;
            public String updateDate;
            public Object professionInfo;
            /**
             * Primitive int, so a missing status reads as 0, whereas communicating is an Integer
             * and reads as null.
             */
            public int interviewStatus;
            public Integer communicating;
            public Object interviewHelloInfo;
            public String schoolName;
            public String companyName;
            public String city;
            public String studentName;
            public String studentMobile;
            public String hrName;
            public String hrMobile;
            public String studentMajor;
            public String studentGender;
            public String activityType;
            /**
             * studentStrId is a string id held beside studentId; nothing here links the two.
             */
            public String studentStrId;
            public String companyLogo;
            public String studentLogo;
            public String evaluateCom;

            public Object interviewTime;
            public Object resumeUrl;
        }
    }

}
