/*
 * Carries a code, message and one result record for a single entry: address, school, date, string
 * prices and a timeList of strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class OfflineTeachinInfoBean {

    public String code;
    public String message;
    public ResultBean result;


    public static class ResultBean {

        /**
         * status, time and channel are typed Object, so callers must check the runtime type before
         * casting them.
         */
        public Object status;
        public String addressName;
        public String date;
        public long id;
        public Object time;
        public String createDate;
        public String updateDate;
        public long addressId;
        public Object channel;
        public long schoolId;
        public String schoolName;
        public String remark;
        public String earnestMoney;
        public String name;
        public String price;
        public ArrayList<String> timeList;
    }
}
