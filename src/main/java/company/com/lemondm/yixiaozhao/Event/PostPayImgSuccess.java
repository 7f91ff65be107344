/*
 * Holds a type string and an id in public, reassignable fields.
 */
package company.com.lemondm.yixiaozhao.Event;

public class PostPayImgSuccess {
    public String type;
    public String mId;

    public PostPayImgSuccess(String type, String mId) {
        this.type = type;
        this.mId = mId;
    }
}
