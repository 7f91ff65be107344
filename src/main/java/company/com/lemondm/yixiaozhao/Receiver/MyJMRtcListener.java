/*
 * Reacts to video-call engine callbacks. After the engine initialises, it picks a video profile
 * from the network type, or releases the engine if initialisation failed. On an incoming invite it
 * fetches the inviter's user info asynchronously, then opens VideoCallActivity with the nickname
 * and avatar. When MyApplication counts no started and no resumed activity, it also posts a
 * notification whose tap rebuilds a MainActivity-then-VideoCallActivity back stack. Intents and
 * system services go through the application context passed to the constructor.
 */
package company.com.lemondm.yixiaozhao.Receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcListener;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.jmrtc.JMRTCInternalUse;
import cn.jpush.im.android.api.model.UserInfo;

import company.com.lemondm.yixiaozhao.Activity.Chat.VideoCallActivity;
import company.com.lemondm.yixiaozhao.Activity.MainActivity;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Net.NetUtil;
import company.com.lemondm.yixiaozhao.R;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;

public class MyJMRtcListener extends JMRtcListener {

    private Context appContext;

    public MyJMRtcListener(Context applicationContext) {
        this.appContext = applicationContext;
    }

    @Override
    public void onEngineInitComplete(int status, String desc) {
        super.onEngineInitComplete(status, desc);
        // Status 0 means the engine started. Wi-Fi gets the 720p profile, and every case where
        // isWiFiActive returns false gets 480p.
        if (status == 0) {
            if (NetUtil.isWiFiActive()) {
                JMRtcClient.getInstance().setVideoProfile(JMRtcClient.VideoProfile.Profile_720P);
            } else {
                JMRtcClient.getInstance().setVideoProfile(JMRtcClient.VideoProfile.Profile_480P);
            }

        } else {
            // Any non-zero status releases the engine, so no video profile is set.
            JMRtcClient.getInstance().releaseEngine();

        }
    }

    @Override
    public void onCallInviteReceived(JMRtcSession session) {
        super.onCallInviteReceived(session);
        MyLogUtils.e("myapplication", "onCallInviteReceived invoked!. session = " + session);
        //通过该方法获取发起方的用户信息
        session.getInviterUserInfo(new RequestCallback<UserInfo>() {

            @Override
            public void gotResult(int responseCode, String responseMessage, final UserInfo userInfo) {
                // responseCode is not checked. A failed lookup with a null userInfo still opens
                // the call screen, with null nickname and avatar extras.
                Intent inviteIntent = new Intent(appContext,VideoCallActivity.class);
                String username = userInfo != null ? userInfo.getNickname() : null;
                String avatar = userInfo != null ? userInfo.getAvatar() : null;
                inviteIntent.putExtra("userNick", username);
                inviteIntent.putExtra("userAvatar", avatar);
                inviteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                boolean isLIve = PrefUtils.getBoolean(appContext, "isLIve", true);
                MyLogUtils.e("isLive=====","isLive===="+ MyApplication.getActivityCount()+"+++resume===="+MyApplication.getActivityResume());
                // The call screen is started on every invite, before the background check below.
                // The notification is therefore an addition to this launch.
                appContext.startActivity(inviteIntent);

                // Both MyApplication counters must be 0. If either is non-zero, only the activity
                // launch above happens.
                if (MyApplication.getActivityCount()==0&& MyApplication.getActivityResume()==0){
                    //后台时候 引导进入app
                    sendNotification(userInfo);
                }

            }
        });
    }

    private void sendNotification(UserInfo userInfo){
        // NotificationChannel exists only from API 26. On older versions NotificationCompat
        // ignores the channel id given to the builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel("chat", "视频通话通知", NotificationManager.IMPORTANCE_HIGH);
            createNotificationChannel(
                    "subscribe", "视频通话通知", NotificationManager.IMPORTANCE_DEFAULT);
        }


        String username = userInfo != null ? userInfo.getNickname() : null;
        String avatar = userInfo != null ? userInfo.getAvatar() : null;
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts to the "subscribe" channel created above, whose importance is IMPORTANCE_DEFAULT.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext,  "subscribe");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);

        builder.setContentTitle("易校招");
        builder.setContentText("您有视频面试，请及时查看");
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Intent notificationIntent = new Intent(JMRTCInternalUse.getApplicationContext(),MainActivity.class);
        Intent inviteIntent = new Intent(JMRTCInternalUse.getApplicationContext(),VideoCallActivity.class);
        inviteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        inviteIntent.putExtra("userNick", username);
        inviteIntent.putExtra("userAvatar", avatar);
        // PendingIntent.getActivities starts these in array order, so MainActivity ends up beneath
        // VideoCallActivity in the back stack.
        Intent[] intents = {notificationIntent, inviteIntent};
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the same
        // request. The extras of the latest inviter are the ones delivered.
        builder.setContentIntent(PendingIntent.getActivities(appContext, 0, intents, PendingIntent.FLAG_CANCEL_CURRENT));

        // The notification id is always 0, so a new invite replaces the previous notification
        // rather than adding another.
        notificationManager.notify(0, builder.build());

    }

    /**
     * 安卓8.0+ 需要的通知管理
     */
    private void createNotificationChannel(String channelID, String channelNAME, int level){
        // The caller supplies the id, name and importance. Both calls in sendNotification pass the
        // same display name with different ids and levels.
        NotificationChannel channel = new NotificationChannel(channelID, channelNAME, level);

        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }
}
