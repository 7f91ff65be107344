/*
 * Holds a code, a message and a plain list of entries, each with dates, a sign-up window, school
 * and address, price and enrollment state.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class TopFiveUndersBean {


    public String code;
    public String message;
    public ArrayList<ResultBean> result;
    public static class ResultBean {
        /**
         * signExpire and unexpire are boxed Integers and haveEnroll is a Boolean. All three are
         * null when not set, and unboxing them can throw NullPointerException.
         */
        public Integer signExpire;
        public String number;
        public String updateDate;
        public String startDate;
        public String logoId;
        public String signEnd;
        public String schoolName;
        public String address;
        public String schoolLevel;
        public String updateBy;
        public String id;
        public String schoolIds;
        public String isUnion;
        public String type;
        public String logo;
        public String endDate;
        public String title;
        public String createDate;
        public String sponsor;
        /**
         * ongoing and undersBoothList are typed Object, so check the runtime type before casting.
         */
        public Object ongoing;
        public String signStart;
        public String price;
        public String createBy;
        public Object undersBoothList;
        public String subTitle;
        public String companyNumber;
        public Integer unexpire;
        public Boolean haveEnroll;
    }
}
