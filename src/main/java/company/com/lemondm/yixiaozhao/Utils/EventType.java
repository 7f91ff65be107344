package company.com.lemondm.yixiaozhao.Utils;

/**
 * EventBus事件Event的类型
 */
public enum EventType {
    refresh,//刷新会话列表
    dot,//刷新未读消息红点
    chatList,//会话列表
    draft,//会话草稿
    download,//下载新版本APK
    createConversation,//新建会话
    deleteConversation,//删除会话
    weChatPay,//微信支付成功
    canclePay//取消支付
}
