/*
 * Represents a paged list of offer records inside a code/message wrapper. Each record repeats the
 * student, company, position and salary details of one offer. The paging counters are primitives,
 * so unset values read as 0, and records is declared as ArrayList.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class OfferListBean {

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
         * Must be filled with an ArrayList; it is null if the key was absent.
         */
        public ArrayList<RecordsBean> records;

        public static class RecordsBean {

            public String id;
            public String interviewId;
            public String studentId;
            public String companyId;
            public String address;
            public String studentMobile;
            public String hrName;
            public String hrMobile;
            public String position;
            public String notice;
            public Object remark;
            public String studentName;
            public String studentAvatar;
            public String studentBirthday;
            public String studentGender;
            /**
             * city is a long code while cityName is Object, so check the name's runtime type
             * before casting.
             */
            public long city;
            public Object cityName;
            public String eduBg;
            public String schoolName;
            public String companyName;
            public String department;
            /**
             * status and evaluateStu are primitive ints that default to 0, while evaluateCom is a
             * string.
             */
            public int status;
            public String graduationTime;
            public String salary;
            public String entryTime;
            public String updateDate;
            public String evaluateCom;
            public int evaluateStu;
            public String createDate;
            public Object createBy;
            public Object updateBy;
        }
    }
}
