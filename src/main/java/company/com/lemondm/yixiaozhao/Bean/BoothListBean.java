/*
 * Models a booth catalogue that is not paged. result is a plain list of ResultBean, each with text
 * fields and one nested image.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.ArrayList;

public class BoothListBean {

    public String code;
    public String message;
    public ArrayList<ResultBean> result;

    /**
     * size, price and enrollCount are Strings, so they must be parsed before any comparison or
     * sum.
     */
    public static class ResultBean {
        public String id;
        public String size;
        public String price;
        public String name;
        public String number;
        public ImgBean img;
        public String enrollCount;
        public String undersId;

        /**
         * This nested ImgBean is separate from the top-level ImgBean and adds realname, fileType
         * and fileSize.
         */
        public static class ImgBean {
            public String id;
            public String realname;
            public String fileType;
            public String fileSize;
            public String url;
        }
    }
}
