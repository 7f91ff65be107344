/*
 * Serializable bundle of screen arguments: type, title, edit hint and text, status, an id and a
 * list of images, most with getter and setter pairs.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class IntentExtras implements Serializable {

    private String type;
    private String title;
    private String editHint;
    private String editText;
    private String status;
    /**
     * Has a getter, getmId, but no setter, so nothing in this class sets it.
     */
    private String mId;
    /**
     * Java serialization of this object succeeds only if every ImgBean in the list is serializable
     * too.
     */
    private ArrayList<ImgBean> imgs;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEditHint() {
        return editHint;
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
    }

    public String getEditText() {
        return editText;
    }

    public void setEditText(String editText) {
        this.editText = editText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getmId() {
        return mId;
    }

    public ArrayList<ImgBean> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<ImgBean> imgs) {
        this.imgs = imgs;
    }
}
