/*
 * Holds a code, a message and one result describing a single item, with its title, price, banners,
 * video, display flags and a use count.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class VipDetailByIdBean {

    public String code;
    public String message;
    public ResultDTO result;

    public static class ResultDTO {

        public String title;
        public String price;
        public String subTitle;
        public String createDate;
        public String video;
        public String number;
        /**
         * combinationJson, webBanner, otherService and takeEffectTime are typed Object, so their
         * runtime type must be checked before casting. useNumber is a boxed Integer that may be
         * null.
         */
        public Object combinationJson;
        public Integer useNumber;
        public String guide;
        public Object webBanner;
        public String introduce;
        public String appBanner;
        public String id;
        public String recommendDefault;
        public String type;
        public Object otherService;
        public String webShow;
        public String updateDate;
        public String appShow;
        public Object takeEffectTime;
    }
}
