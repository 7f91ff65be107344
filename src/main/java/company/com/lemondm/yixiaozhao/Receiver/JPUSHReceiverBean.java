/*
 * Public string fields with no behaviour, each null until assigned.
 */
package company.com.lemondm.yixiaozhao.Receiver;

/**
 * 极光推送收到的消息自定义包含内容
 */
public class JPUSHReceiverBean {
    public String schoolId;
    public String type;
    public String undersId;
}
