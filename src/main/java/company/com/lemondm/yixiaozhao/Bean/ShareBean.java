/*
 * Carries share html, content and title; code is an int here, unlike the String code elsewhere.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class ShareBean {

    public int code;
    public String message;
    public DataBean result;


    public static class DataBean {

        public String html;
        public String content;
        public String title;

    }
}
