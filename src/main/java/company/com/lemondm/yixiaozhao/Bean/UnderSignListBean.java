/*
 * Holds a code, a message and a plain list of entries with dates, a sign-up window and status
 * values.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class UnderSignListBean {

    public String code;
    public String message;
    public ArrayList<ResultBean> result;

    public static class ResultBean {

        public Object sponsor;
        public Object signExpire;
        public Object address;
        public String endDate;
        public Object number;
        public boolean haveEnroll;
        public String id;
        public String startDate;
        public String title;
        /**
         * createBy is a primitive long here, so an absent value reads as 0.
         */
        public long createBy;
        public String createDate;
        public Object logoId;
        public String subTitle;
        public Object updateBy;
        public String updateDate;
        public Object logo;
        public Object schoolLevel;
        public String signEnd;
        public Object schoolIds;
        public Object schoolName;
        /**
         * type, unstart and signInStatus are primitive ints that read as 0 when not set. Many
         * other fields are typed Object and need a runtime type check before casting.
         */
        public int type;
        public int unstart;
        public int signInStatus;
        public Object companyNumber;
        public Object unexpire;
        public Object undersBoothList;
        public Object ongoing;
    }
}
