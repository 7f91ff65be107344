/*
 * Event payload that carries either a text message or an integer ID. It can also hold a count, a
 * phone number, a password, a count text and a list of system message entries, all set after
 * construction. Each constructor fills only one of mMsg or ID, and every other field stays null
 * until its setter runs.
 */
package company.com.lemondm.yixiaozhao.Bean;

import java.util.List;

public class MessageEvent {

    private String mMsg;
    private Integer mCount;
    private String phoneNum;
    private String passWord;
    private String countMsg;

    private Integer ID;
    private List<SystemMsgBean.DataBean.ListBean> msgList;

    public List<SystemMsgBean.DataBean.ListBean> getMsgList() {
        return msgList;
    }
    public void setMsgList(List<SystemMsgBean.DataBean.ListBean> msgList) {
        this.msgList = msgList;
    }

    public String getmMsg() {
        return mMsg;
    }
    public void setmMsg(String mMsg) {
        this.mMsg = mMsg;
    }
    /**
     * Unboxes mCount, so it throws NullPointerException unless setmCount ran first.
     */
    public int getmCount() {
        return mCount;
    }
    public void setmCount(int mCount) {
        this.mCount = mCount;
    }
    public String getPhoneNum() {
        return phoneNum;
    }
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
    public String getPassWord() {
        return passWord;
    }
    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getCountMsg() {
        return countMsg;
    }

    public void setCountMsg(String countMsg) {
        this.countMsg = countMsg;
    }

    public MessageEvent(String msg){
           this.mMsg = msg;
    }
    public MessageEvent(int ID)
    {
        this.ID=ID;
    }

    /**
     * Returns the same field as getmMsg; it is null on instances built with the int constructor.
     */
    public String getMsg(){
        return mMsg;
    }

    /**
     * Unboxes ID, which only the int constructor or setID sets; on an instance built from a String
     * it throws NullPointerException.
     */
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
