/*
 * Holds one image entry with an id, a type, an image URL and a jump link, all as strings.
 */
package company.com.lemondm.yixiaozhao.Bean;

public class GuidePageBean {

    public String code;
    public String message;
    public ResultDTO result;

    public static class ResultDTO {
        public String id;
        public String type;
        public String imageUrl;
        public String jumpLinks;
    }
}
