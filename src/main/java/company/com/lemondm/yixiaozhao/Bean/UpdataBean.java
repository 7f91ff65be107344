/*
 * Holds a code, a message and one result describing an app version entry, with its version, APK
 * URL, title, content and forceUpdate flag.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class UpdataBean {


    public String code;
    public String message;
    public ResultBean result;

    public static class ResultBean {

        public String content;
        public String forceUpdate;
        public Object createBy;
        public String createDate;
        public Object remark;
        public int isDel;
        public String title;
        public Object updateBy;
        public Object updateDate;
        public int iosSwitch;
        public Object homepageShow;
        public String apkUrl;
        public Object apkID;
        public String version;
        public int configType;
        /**
         * id and versionOrder are boxed, so they are null when not set. The primitive isDel,
         * iosSwitch and configType instead read as 0.
         */
        public Long id;
        public Integer versionOrder;
        public String url;
    }
}
