/*
 * Represents a list of membership tiers as public fields with no behaviour. Each tier has its
 * name, price and display settings, plus an ArrayList of ShowBean rows.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class NewVipInfoBean {

    public String code;
    public String message;

    public ArrayList<ResultBean> result;



    public static class ResultBean {

        public String id;
        public String type;
        public String name;
        /**
         * Boxed Integer, so it is null rather than 0 when absent.
         */
        public Integer recommendDefault;
        public String interviewTime;
        public String teachin;
        public String companyVideo;
        public String createDate;
        public String updateDate;
        public Object createBy;
        public Object updateBy;
        public String appShow;
        public String appBanner;
        /**
         * Double, so it is null when the key is missing, and unboxing then throws
         * NullPointerException.
         */
        public Double price;
        public ArrayList<ShowBean> show;

        public static class ShowBean {

            public String sort;
            public String title;
            public String value;
            public String vipId;
            public String subTitle;
            public String vipName;
            public String logo;
        }
    }
}
