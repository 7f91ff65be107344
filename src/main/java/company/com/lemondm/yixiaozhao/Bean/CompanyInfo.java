/*
 * Holds one company's profile under result: names, introduction, website, images, region codings,
 * address parts, refusal text, logo, industry, scale, nature name and licence. All fields are
 * private with getters only, except the image entries, whose id and URL are public.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class CompanyInfo {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        /**
         * Status is a string here, not a number.
         */
        private String status;
        private String name;
        private String shortName;
        private String intruduce;
        private String webSite;
        private List<CompanyImagesBean> companyImages;
        /**
         * The three codings are kept as strings, one per level: province, city and county.
         */
        private String provinceCoding;
        private String cityCoding;
        private String countyCoding;
        private String area;
        private String address;
        private String houseNumber;
        private String refuse;
        private String logo;
        /**
         * A primitive long, so a missing value reads as 0. Scale below is a boxed Integer that can
         * be null and throws if unboxed to int without a check.
         */
        private long industry;
        private Integer scale;
        private String natureName;
        /**
         * The licence image id and its URL are held as separate strings.
         */
        private String licenseImgId;
        private String licenseUrl;

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
        }

        public String getIntruduce() {
            return intruduce;
        }

        public String getWebSite() {
            return webSite;
        }

        public List<CompanyImagesBean> getCompanyImages() {
            return companyImages;
        }

        public String getProvinceCoding() {
            return provinceCoding;
        }

        public String getCityCoding() {
            return cityCoding;
        }

        public String getCountyCoding() {
            return countyCoding;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public String getRefuse() {
            return refuse;
        }

        public String getLogo() {
            return logo;
        }

        public long getIndustry() {
            return industry;
        }

        public Integer getScale() {
            return scale;
        }

        public String getNatureName() {
            return natureName;
        }

        public String getLicenseImgId() {
            return licenseImgId;
        }

        public String getLicenseUrl() {
            return licenseUrl;
        }

        /**
         * Image entries expose public id and url fields and have no getters.
         */
        public static class CompanyImagesBean {

            public String id;
            public String url;
        }
    }
}
