/*
 * Maps a company information reply that mirrors ComHomeBean but types several fields differently.
 * status is a String, the license fields are Strings, and intruduce is an Object.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class ComInfoBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public String id;
        public String logo;
        public String name;
        public String shortName;
        public String industry;
        public int scale;
        public long createBy;
        public String createDate;
        public long updateBy;
        public String updateDate;
        /**
         * status is a String, not ComHomeBean's int, so comparisons must be done as text.
         */
        public String status;
        public String address;
        public String city;
        public String email;
        public String indName;
        public String webSite;
        public String contact;
        public String contactMobile;
        public Object nature;
        public String natureName;
        public Object refuse;
        /**
         * licenseImgId and licenseUrl are Strings here, while ComHomeBean types them as Object.
         */
        public String licenseImgId;
        public String licenseUrl;
        public Object isCollect;
        public Object comProfessionList;
        public Object isDel;
        public String video;
        /**
         * Typed Object, so reading it as text requires a check or a cast.
         */
        public Object intruduce;
        public int hot;
        public Object bizType;
        public Object positionNumber;
        public Object companyHrStatus;
        public int companyHrLoginFlag;
        public List<CompanyImagesBean> companyImages;
        public Object businessLicenceUrl;

        public static class CompanyImagesBean {

            /**
             * The image id is a String, while ComHomeBean uses a long.
             */
            public String id;
            public String realname;
            public String fileType;
            public int fileSize;
            public String url;
        }
    }
}
