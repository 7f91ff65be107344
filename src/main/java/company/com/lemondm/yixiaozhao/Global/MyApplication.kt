/*
 * Application entry point that sets up global state when the process starts. It restores the saved
 * token, installs activity lifecycle counters, opens the local chat database, and initialises file
 * downloads, both IM libraries and calling. The companion object exposes this state statically to
 * Java callers: the application instance, the context, the token, the current activity and the
 * foreground counts. onCreate must run before app or daoSession is used, because both are lateinit
 * and addChatList reads them.
 */
package company.com.lemondm.yixiaozhao.Global

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.jiguang.jmrtc.api.JMRtcClient
import cn.jpush.im.android.api.JMessageClient
import com.liulishuo.filedownloader.FileDownloader
import com.norretro.imlibrary.huanxin.HuanXinImUtil
import company.com.lemondm.yixiaozhao.callkit.CallKitHelper
import company.com.lemondm.yixiaozhao.Bean.ChatListConv
import company.com.lemondm.yixiaozhao.Receiver.GlobalEventListener
import company.com.lemondm.yixiaozhao.Receiver.MyJMRtcListener
import company.com.lemondm.yixiaozhao.Utils.PrefUtils
import company.com.lemondm.yixiaozhao.greenDao.DaoMaster
import company.com.lemondm.yixiaozhao.greenDao.DaoSession
import java.util.Calendar

class MyApplication : Application() {

    lateinit var daoSession: DaoSession
        private set

    override fun onCreate() {
        super.onCreate()
        // Both are set before any library setup below, so code running during that setup can
        // already read them.
        app = this
        mContext = applicationContext
        //恢复登录token，没有时为"default"
        setmToken(PrefUtils.getString(this, "token", "default"))
        //记录当前的Activity及前台Activity数量
        registerActivityLifecycleCallbacks(activityCallbacks)
        //数据库
        val helper = DaoMaster.DevOpenHelper(this, "chat-db")
        // writableDb creates or opens the chat-db database; the session is kept for the life of
        // the process and backs addChatList.
        daoSession = DaoMaster(helper.writableDb).newSession()
        //文件下载
        FileDownloader.setup(this)
        //环信IM
        HuanXinImUtil.init(this)
        HuanXinImUtil.registerReceiverMessageListener()
        CallKitHelper.getInstance().init(this)
        //极光IM
        JMessageClient.init(this)
        GlobalEventListener(this)
        JMRtcClient.getInstance().initEngine(MyJMRtcListener(this))
    }

    /**
     * As a property initialiser, this object is assigned while the application is constructed, so
     * it already exists when onCreate registers it, even though it appears later in the source.
     */
    private val activityCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityContext = activity
        }

        override fun onActivityStarted(activity: Activity) {
            // Each start is matched by a stop. For example, A starts, B starts on top of it, then
            // A stops: the count goes 1, 2, 1.
            mActivityCount++
        }

        override fun onActivityResumed(activity: Activity) {
            ActivityContext = activity
            mActivityResume++
        }

        override fun onActivityPaused(activity: Activity) {
            mActivityResume--
        }

        override fun onActivityStopped(activity: Activity) {
            mActivityCount--
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            // The identity check stops the destruction of an older activity from wiping the
            // reference held by a newer one.
            if (ActivityContext === activity) {
                ActivityContext = null
            }
        }
    }

    companion object {
        @JvmField
        var mContext: Context? = null

        @JvmStatic
        lateinit var app: MyApplication

        //请求头中的token，未登录时为"default"
        @JvmField
        var mToken: String = "default"

        //当前的Activity
        @JvmField
        var ActivityContext: Context? = null

        //极光IM的AppKey
        @JvmField
        var mAPPKey: String = "your_jmessage_app_key"

        //已启动和已显示的Activity数量，都为0时应用在后台
        private var mActivityCount = 0
        private var mActivityResume = 0

        @JvmStatic
        fun setmToken(token: String?) {
            // Null or empty input becomes "default", so mToken is never empty; the !! cannot
            // throw, because TextUtils.isEmpty returns true for null.
            mToken = if (TextUtils.isEmpty(token)) "default" else token!!
        }

        @JvmStatic
        fun addChatList(chatListConv: ChatListConv) {
            // insertOrReplace matches on the entity's primary key, so saving a conversation again
            // updates its row instead of adding a copy.
            app.daoSession.chatListConvDao.insertOrReplace(chatListConv)
        }

        /**
         * 直播前检查相机和录音权限，未授权时申请并返回false
         */
        @JvmStatic
        fun isPermissionOK(activity: Activity): Boolean {
            // If either permission is missing, both are requested together with request code 100;
            // the caller gets the result in onRequestPermissionsResult.
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, permissions, 100)
                    // Returns false at once, so the caller has to try again after the user answers
                    // the prompt.
                    return false
                }
            }
            return true
        }

        @JvmStatic
        fun getmToday(): Int {
            // Each getter creates a new Calendar, so separate calls made around midnight can come
            // from different days.
            return Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
        }

        //月份从1开始
        @JvmStatic
        fun getmMonth(): Int {
            // Calendar.MONTH counts from zero; January gives 0, which is returned as 1.
            return Calendar.getInstance().get(Calendar.MONTH) + 1
        }

        @JvmStatic
        fun getmYear(): Int {
            return Calendar.getInstance().get(Calendar.YEAR)
        }

        @JvmStatic
        fun getActivityCount(): Int {
            return mActivityCount
        }

        @JvmStatic
        fun getActivityResume(): Int {
            return mActivityResume
        }
    }
}
