/*
 * Maps a company home profile in one ResultBean. Descriptive text, contact data, ratings and an
 * image list arrive together, with several Object-typed fields.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class ComHomeBean {

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public String id;
        public String logo;
        public String name;
        public String shortName;
        public String industry;
        /**
         * scale and hot are primitive ints, so a missing value reads as 0.
         */
        public int scale;
        /**
         * createBy and updateBy are longs, while the matching dates stay Strings.
         */
        public long createBy;
        public String createDate;
        public long updateBy;
        public String updateDate;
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
        public Object isCollect;
        public Object comProfessionList;
        public Object isDel;
        public String video;
        /**
         * intruduce is a String here but an Object in ComInfoBean, so code that reads both must
         * handle the difference.
         */
        public String intruduce;
        public int hot;
        public Object bizType;
        public Object positionNumber;
        public Object companyHrStatus;
        public int companyHrLoginFlag;
        public Object licenseUrl;
        public String evaluationScore;
        /**
         * status is an int here but a String in ComInfoBean.
         */
        public int status;
        public Object licenseImgId;
        public List<CompanyImagesBean> companyImages;
        public Object businessLicenceUrl;

        public static class CompanyImagesBean {
            /**
             * Image ids are longs here, while ComInfoBean's image ids are Strings.
             */
            public long id;
            public String realname;
            public String fileType;
            public int fileSize;
            public String url;
        }
    }
}
