/*
 * Holds a code, a message and one page of entry records. Each record carries dates, a sign-up
 * window, location, price and the status fields ongoing, unstart and signInStatus.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;
import java.util.List;

public class UnderListBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public int total;
        public int size;
        public int current;
        public boolean searchCount;
        public int pages;
        /**
         * Wildcard list, so entries can only be read as Object.
         */
        public List<?> orders;
        public ArrayList<RecordsBean> records;


        public static class RecordsBean {

            /**
             * signExpire and unexpire are primitive ints, so a missing value reads as 0, the same
             * as an explicit zero.
             */
            public int signExpire;
            public String number; // 会议编号
            public Object updateDate;
            public String startDate;
            public Object logoId;
            public String signEnd;
            public String schoolName;
            public String address;
            public String schoolLevel; // （学校起始年级）
            public Object updateBy;
            public String id;
            public String subTitle;
            public String type;
            public String logo;
            public String endDate;
            public String title;
            public Object createDate;
            public String sponsor; // 会议主办单位
            public Object ongoing; // ongoing 为1，则会议状态 为正在进行
            public String signStart;
            public String price;
            public Object createBy;
            public Object undersBoothList;
            public Object unstart; // unstart 为1，则会议状态 为 即将开始
            public Object companyNumber;
            public String schoolIds;
            public String isUnion;
            public int unexpire; // 剩余天数
            /**
             * signInStatus is typed Object, so its runtime type must be checked before it is
             * compared with the status codes listed beside it.
             */
            public Object signInStatus; // 1-在报名时间内（我要报名）2-超过报名时间（报名结束）3-未开启(但还没有开始)（正在预热中）4-0号摊位（取消报名）5-所有（灰色不可点击）
            public boolean haveEnroll;

        }

    }
}
