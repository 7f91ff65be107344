/*
 * Represents a single banner-style result with its title, link, content and display settings as
 * public fields. Both levels implement Serializable, so the object can go through Java
 * serialization.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;

public class NewBannerBean implements Serializable{

    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean implements Serializable{

        public String id;
        public String title;
        public String subTitle;
        /**
         * When the bean is serialized, these Object-typed fields must hold Serializable values, or
         * writing fails with NotSerializableException.
         */
        public Object link;
        public String createDate;
        public String createBy;
        public String updateDate;
        public String updateBy;
        /**
         * The int flags and counters default to 0 when unset.
         */
        public int isDel;
        public String remark;
        public String url;
        public String content;
        public int type;
        public int linkType;
        public int sort;
        public int supportCompany;
        public int shelf;
        public Object label;
        public Object schoolIds;
    }
}
