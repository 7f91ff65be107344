/*
 * Copies the chat SDK's conversations into the local greenDAO chat-list table and signals the UI
 * through EventBus. For each conversation, setHuanXinChatList asks for the peer's user info on a
 * background thread. When the answer arrives, it writes a ChatListConv row and posts a refresh
 * event. It also offers logout.
 */
package company.com.lemondm.yixiaozhao.Utils.huanxin

import android.util.Log
import com.google.gson.Gson
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMUserInfo
import company.com.lemondm.yixiaozhao.Bean.ChatListConv
import company.com.lemondm.yixiaozhao.Global.MyApplication
import company.com.lemondm.yixiaozhao.Utils.PrefUtils
import company.com.lemondm.yixiaozhao.callkit.RefreshEMMessageEvent
import company.com.lemondm.yixiaozhao.greenDao.ChatListConvDao
import java.util.Date
import org.greenrobot.eventbus.EventBus

object HXUtils {

    private val TAG = "HXUtils"
    /**
     * 自定义消息的发送广播关键字
     */
    const val CUSTOM_MESSAGE_SEND_EVENT = "custom_message_send_event"

    fun setHuanXinChatList() {
        // Runs off the calling thread. The rows are written later, in the SDK callbacks.
        Thread(Runnable {
            val chatManager = EMClient.getInstance().chatManager()
            val conversations = chatManager.allConversations
            for (conversation in conversations.values) {
                val daoSession = MyApplication.app.daoSession
                val chatListConv = ChatListConv()
                // The row's owner id comes from the "JGNAME" preference, and its target id is the
                // conversation id.
                chatListConv.id = PrefUtils.getString(MyApplication.mContext, "JGNAME", "")
                val s = conversation.conversationId()
                chatListConv.targetId = s
                EMClient.getInstance().userInfoManager()
                        .fetchUserInfoByUserId(arrayOf(s), object : EMValueCallBack<Map<String, EMUserInfo>> {
                            override fun onSuccess(mMapUser: Map<String, EMUserInfo>?) {
                                val it = mMapUser?.get(s)
                                // The peer's user info is stored as JSON. A missing entry
                                // serializes to the text "null".
                                val toJson = Gson().toJson(it)
                                Log.e(TAG, toJson)
                                chatListConv.conv = toJson
                                val chatListConvs = daoSession.queryBuilder(ChatListConv::class.java).where(ChatListConvDao.Properties.TargetId.eq(s)).list()
                                // Copies isTop and isDel from an existing row with the same target
                                // id, so refreshing does not reset pinning or deletion.
                                if (chatListConvs.size > 0) {
                                    chatListConv.isTop = chatListConvs[0].isTop
                                    chatListConv.isDel = chatListConvs[0].isDel
                                }
                                // Stays null when the conversation has no last message.
                                chatListConv.lastMsgTime = conversation.lastMessage?.let { Date(it.msgTime) }
                                // insertOrReplace overwrites any row that has the same key.
                                daoSession.chatListConvDao.insertOrReplace(chatListConv)
                                EventBus.getDefault().post(RefreshEMMessageEvent())
                            }

                            override fun onError(error: Int, errorMsg: String?) {
                                Log.e(TAG, "获取用户信息失败：onError->error=$error,errorMsg=$errorMsg")
                            }

                    })
            }
            // This is posted once the fetches have been started; each successful callback posts
            // again after writing its row, so subscribers also refresh once the rows are there.
            EventBus.getDefault().post(RefreshEMMessageEvent())
        }).start()
    }

    fun logout() {
        EMClient.getInstance().logout(true)
    }

    fun sendCustomMessage() {
    }
}
