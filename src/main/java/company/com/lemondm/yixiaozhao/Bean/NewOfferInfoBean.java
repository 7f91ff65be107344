/*
 * Represents one offer's details as public fields inside a code/message wrapper, with no
 * behaviour. The fields cover the student, the position, the salary and the entry details.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class NewOfferInfoBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public String id;
        public String interviewId;
        public String address;
        public String studentMobile;
        /**
         * hrName, hrMobile, city and companyName are Object here, so their runtime type is
         * whatever was stored; check it before casting to String.
         */
        public Object hrName;
        public Object hrMobile;
        public String position;
        public String notice;
        public String studentName;
        public String studentAvatar;
        public String studentBirthday;
        public String studentGender;
        public Object city;
        public String cityName;
        public String eduBg;
        public String schoolName;
        public Object companyName;
        public String department;
        /**
         * Primitive int, so a missing status reads as 0.
         */
        public int status;
        public Object graduationTime;
        public String salary;
        public String entryTime;
        public Object updateDate;
        public Object createDate;

        public Object createBy;
        public Object updateBy;
    }
}
