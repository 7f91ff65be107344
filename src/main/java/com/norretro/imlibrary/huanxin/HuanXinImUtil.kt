/*
 * Wraps the Hyphenate EMClient singleton for one-to-one chat: setup, login, registration, logout,
 * sending text, receiving messages and paging history. init sets the options and a connection
 * logger, and every other method acts on that same client instance. login and register run on one
 * single-thread executor, so they execute one at a time in call order, while the other methods
 * call the SDK on the caller's thread. Once registerReceiverMessageListener has attached
 * mMessageListener, incoming messages flow to OnMsgReceiveHandler and then out as an EventBus
 * RefreshEMConvEvent. Results reach callers through the nested listener interfaces or lambdas.
 */
package com.norretro.imlibrary.huanxin

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.hyphenate.EMCallBack
import com.hyphenate.EMConnectionListener
import com.hyphenate.EMError
import com.hyphenate.EMMessageListener
import com.hyphenate.EMValueCallBack
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMCursorResult
import com.hyphenate.chat.EMFetchMessageOption
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMOptions
import com.hyphenate.chat.EMUserInfo
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.Executors

/*
    环信IM管理类
 */
object HuanXinImUtil {
    /**
     * Single worker thread shared by login and register, so a queued task waits for the one before
     * it and a slow createAccount delays a later login.
     */
    private val services = Executors.newSingleThreadExecutor()
    private val TAG = "HuanXinImUtil"
    /**
     * Builds the options, initializes the client, then adds the connection listener and turns on
     * debug logging; connection changes are only logged, never passed to callers.
     */
    fun init(mContext:Context){
        var options = EMOptions()
        options.appKey = "your_org#your_app"
        EMClient.getInstance().init(mContext, options)
        // 注册连接状态监听器
        EMClient.getInstance().addConnectionListener(object :EMConnectionListener{
            override fun onDisconnected(errorCode: Int) {
                Log.e(TAG,"连接失败:error="+errorCode.toString())
            }

            override fun onConnected() {
                Log.e(TAG,"连接成功")
            }

        })
        EMClient.getInstance().setDebugMode(true)
    }
    /**
     * Queues the SDK login on the executor, and the listener is called from the SDK callback
     * rather than on the calling thread; with a null listener only the log line remains.
     */
    fun login(account:String?, password:String?,listener: OnImLoginListener?){
        services.execute({
            EMClient.getInstance().login(account, password, object : EMCallBack {
                override fun onSuccess() {
                    Log.e(TAG,"登录成功")
                    listener?.onSuccess()
                }
                override fun onError(code: Int, error: String?) {
                    Log.e(TAG,"登录失败:code="+code.toString()+",error="+error)
                    // An already-logged-in session is reported to the listener as onSuccess.
                    if(code == EMError.USER_ALREADY_LOGIN){
                        listener?.onSuccess()
                    }else{
                        // Every other error code is passed through unchanged for the caller to
                        // interpret.
                        listener?.onFail(code)

                    }
                }
            });
        })
    }
    /**
     * createAccount blocks until it finishes, so it runs on the executor; any exception ends in
     * onFail with no code, and the reason is only logged.
     */
    fun register(username:String?,password:String?,listener: OnImRegisterListener?){
        services.execute({
            try {
                EMClient.getInstance().createAccount(username, password)//同步方法
                Log.e(TAG,"环信账号注册成功")
                listener?.onSuccess()
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG,"环信账号注册失败:"+e.message)
                listener?.onFail()
            }
        })
    }
    /**
     * Unlike login, this runs on the caller's thread; the error code and text are only logged, and
     * the listener gets a bare onFail.
     */
    fun logout(listener: OnImLogoutListener?){
        EMClient.getInstance().logout(true,object : EMCallBack {
            override fun onSuccess() {
                Log.e(TAG,"退出登录成功")
                listener?.onSuccess()
            }

            override fun onError(code: Int, error: String?) {
                Log.e(TAG,"退出登录失败:code="+code.toString()+",error="+error)
                listener?.onFail()
            }
        });
    }


    fun isSdkInited():Boolean{
        return EMClient.getInstance().isSdkInited
    }
    fun getCurrentUser():String?{
        EMClient.getInstance().isSdkInited
        return EMClient.getInstance().currentUser
    }


    fun isConnected():Boolean{
        return EMClient.getInstance().isConnected()
    }
    fun isLogin():Boolean{
        return EMClient.getInstance().isLoggedIn
    }
    /**
     * Builds a single-chat text message to the target account and sends it; the outcome is only
     * logged, so the caller gets no success or failure signal.
     */
    fun sendMessage(sendContent:String?,mTargetAccount:String?){
        val message = EMMessage.createTextSendMessage(sendContent, mTargetAccount)
        message.chatType = EMMessage.ChatType.Chat
        message.setMessageStatusCallback(object :EMCallBack{
            override fun onSuccess() {
                Log.e(TAG,"消息发送成功")
            }

            override fun onError(code: Int, error: String?) {
                Log.e(TAG,"消息发送失败:code="+code.toString()+",error="+error)
            }

        })
        EMClient.getInstance().chatManager().sendMessage(message)
    }
    /**
     * A single shared instance, so unRegisterReceiverMessageListener removes exactly the listener
     * that registerReceiverMessageListener added.
     */
    private val mMessageListener: EMMessageListener = object : EMMessageListener {
        override fun onMessageReceived(messages: MutableList<EMMessage>?) {
            //收到消息
            try {
                Log.e(TAG,"当收到消息:"+messages?.size)
                // The handler runs first, then the refresh event; if the handler throws, the catch
                // below swallows it and no event is posted for that batch.
                OnMsgReceiveHandler.onReceiverMessage(messages)
                EventBus.getDefault().post(RefreshEMConvEvent())
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
    }

    fun registerReceiverMessageListener(){
        EMClient.getInstance().chatManager().addMessageListener(mMessageListener);
    }
    fun unRegisterReceiverMessageListener(){
        EMClient.getInstance().chatManager().removeMessageListener(mMessageListener);
    }


    /**
     * Starts a paged fetch of the account's single-chat history at startMsgId, 50 messages per
     * page, with isSave set on the one option object reused for every page.
     */
    fun getHistoryMessagesList(mAccount:String?,startMsgId:String?){

        val conversation = mAccount
        val type = EMConversation.EMConversationType.Chat
        val pageSize = 50
        val option: EMFetchMessageOption = EMFetchMessageOption()
        option.isSave = true
        var messages:MutableList<EMMessage> = mutableListOf()
        doAsyncFetchHistoryMessages(conversation, type, pageSize, startMsgId, option, messages)


    }
    /**
     * Each successful page is appended to the same messages list, and the call recurses with the
     * returned cursor, so one call walks every page: with 120 messages and pages of 50, it runs
     * three times if the server returns a cursor after the first two pages. A null result, an
     * empty cursor or an error ends the chain, and an error keeps the pages already collected.
     */
    fun doAsyncFetchHistoryMessages(conversation: String?, type: EMConversation.EMConversationType, pageSize: Int, startMsgId: String?, option: EMFetchMessageOption, messages: MutableList<EMMessage>){
        EMClient.getInstance().chatManager().asyncFetchHistoryMessages(conversation, type, pageSize, startMsgId, option, object :EMValueCallBack<EMCursorResult<EMMessage> >{
            override fun onSuccess(valueList: EMCursorResult<EMMessage>?) {
                Log.e(TAG,"获取聊天历史记录成功")
                if (valueList != null) {
                    val data = valueList.getData();
                    if(data!=null){
                        if(!data.isEmpty()){
                            messages.addAll(data)
                        }
                    }
                    // 如果游标不为空,则证明还有下一页了
                    val cursor = valueList.getCursor();
                    if(!TextUtils.isEmpty(cursor)){
                        doAsyncFetchHistoryMessages(conversation, type, pageSize, cursor,option,messages);
                    }
                }
            }

            override fun onError(error: Int, errorMsg: String?) {
                Log.e(TAG,"获取聊天历史记录失败:error="+error+",errorMsg="+errorMsg)
            }

        })
    }

    /**
     * Reads only the local conversation, and returns null when getConversation returns null for
     * the account.
     */
    fun getAllMessages(mAccount:String?):MutableList<EMMessage>?{
        val emConversation = EMClient.getInstance().chatManager().getConversation(mAccount)
        return emConversation?.allMessages
    }
    fun getMessageById(msgId:String?):EMMessage?{
        return EMClient.getInstance().chatManager().getMessage(msgId)
    }
    fun getImUserInfo(userids:Array<String>){
        EMClient.getInstance().userInfoManager().fetchUserInfoByUserId(userids, object : EMValueCallBack<Map<String, EMUserInfo>> {
            override fun onSuccess(value: Map<String, EMUserInfo>?) {
            }

            override fun onError(error: Int, errorMsg: String?) {
            }

        })
    }
    fun updateImUserInfo(userInfo: EMUserInfo) {

        EMClient.getInstance().userInfoManager().updateOwnInfo(userInfo, object : EMValueCallBack<String> {
            override fun onSuccess(value: String?) {

            }

            override fun onError(error: Int, errorMsg: String?) {

            }

        })
    }
    fun getImConversationList(){
        EMClient.getInstance().chatManager().asyncFetchConversationsFromServer(50, "", object : EMValueCallBack<EMCursorResult<EMConversation> >{
            override fun onSuccess(result: EMCursorResult<EMConversation>?) {
                val data = result?.getData();
                val nextCursor = result?.getCursor();
            }

            override fun onError(error: Int, errorMsg: String?) {

            }

        })
    }
    /**
     * The unread total as the chat manager reports it from local data.
     */
    fun getUnReadMessageCount():Int{
       return EMClient.getInstance().chatManager().unreadMessageCount
    }

    // 用固定密码尝试登录，根据错误码判断用户是否存在
    fun checkUserIsExits(userId:String?,isUserExits:(Boolean) -> Unit){
        // A successful login calls back nothing; error code 204 reports false, and every other
        // error code reports true.
        EMClient.getInstance().login(userId,"CHECK_USER_PASSWORD_PLACEHOLDER", object : EMCallBack {
            override fun onSuccess() {

            }
            override fun onProgress(progress: Int, status: String) {
            }
            override fun onError(code: Int, error: String) {
               if(code == 204){
                    isUserExits(false)
                }else{
                    isUserExits(true)
                }
            }
        });
    }
    interface OnImLoginListener{

        fun onSuccess()
        /**
         * Receives the raw SDK error code.
         */
        fun onFail(code: Int)
    }
    interface OnImLogoutListener{
        fun onSuccess()
        fun onFail()
    }
    interface OnImRegisterListener{
        fun onSuccess()
        fun onFail()
    }
}
