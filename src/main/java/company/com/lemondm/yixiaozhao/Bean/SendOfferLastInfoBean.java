/*
 * Carries a code, message and one record of offer details: position, entry time, notice, city,
 * department, address and salary as strings, plus an untyped interviewId.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class SendOfferLastInfoBean {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean {

        public String position;
        public String entryTime;
        public String notice;
        public String city;
        public String department;
        public String address;
        public String salary;
        public Object interviewId;

    }
}
