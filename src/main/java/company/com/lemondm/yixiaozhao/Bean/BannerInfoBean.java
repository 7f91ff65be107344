/*
 * Holds a single banner record whose images arrive as a list of url and link pairs.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class BannerInfoBean {
    public String code;
    public String message;
    public ResultBean result;

    /**
     * The banner's own link is typed Object, while each image's link is a String, so the two are
     * read differently.
     */
    public static class ResultBean {
        public String id;
        public Object label;
        public String title;
        public String subTitle;
        public String content;
        public String shelf;
        public String type;
        public String url;
        public Object link;
        public String supportCompany;
        public String createBy;
        public String createDate;
        public String updateBy;
        public String updateDate;
        public Object remark;
        public String isDel;
        /**
         * sort is text, so ordering banners by it as a String puts "10" before "9".
         */
        public String sort;
        public Object strId;
        public Object schoolIds;
        /**
         * Declared as ArrayList rather than List, so the mapped value must be an ArrayList or a
         * subtype of it.
         */
        public ArrayList<BannerImagesBean> bannerImages;


        public static class BannerImagesBean {

            public String url;
            public String link;
        }
    }
}
