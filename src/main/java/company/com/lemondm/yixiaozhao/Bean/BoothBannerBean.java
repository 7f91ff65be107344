/*
 * Holds a code, a message and a list of banner entries with id, URL and realname, all in public
 * fields.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class BoothBannerBean {

    public String code;
    public String message;
    public List<ResultBean> result;

    public static class ResultBean {

        public String id;
        public String url;
        public String realname;
    }
}
