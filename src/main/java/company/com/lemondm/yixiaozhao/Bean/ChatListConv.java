/*
 * A mutable conversation row keyed by id and targetId, with top and deleted flags, a last message
 * time and a conv string.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.Date;

public class ChatListConv {
    private  String id;
    private String targetId;
    /**
     * isTop and isDel are ints used as flags, and the values they may hold are not checked.
     */
    private  int isTop;
    private  int isDel;
    private String conv;

    /**
     * The field name starts with a capital L, which is why the constructor and setter can assign
     * it without "this.".
     */
    private  Date LastMsgTime;

    /**
     * The arguments list lastMsgTime before conv, which is not the order the fields are declared
     * in.
     */
    public ChatListConv(String id, String targetId, int isTop, int isDel, Date lastMsgTime, String conv) {
        this.id = id;
        this.targetId = targetId;
        this.isTop = isTop;
        this.isDel = isDel;
        LastMsgTime = lastMsgTime;
        this.conv = conv;
    }
    /**
     * The no-argument form leaves the strings and date null and both flags 0.
     */
    public ChatListConv(){}

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsDel() {
        return isDel;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public String getConv() {
        return conv;
    }

    public void setConv(String conv) {
        this.conv = conv;
    }

    /**
     * Returns the stored Date itself, so changing it through the returned reference changes this
     * object's time too.
     */
    public Date getLastMsgTime() {
        return LastMsgTime;
    }

    public void setLastMsgTime(Date lastMsgTime) {
        LastMsgTime = lastMsgTime;
    }
}
