/*
 * Registers itself with JMessageClient when constructed, so the IM SDK delivers events to its
 * onEvent overloads. A tap on a message notification opens ChatroomActivity for that message's
 * sender, and conversation refresh events are received and ignored.
 */
package company.com.lemondm.yixiaozhao.Receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import company.com.lemondm.yixiaozhao.Activity.Chat.ChatroomActivity;

public class GlobalEventListener {
    private Context appContext;
    public GlobalEventListener(Context applicationContext) {
        this.appContext = applicationContext;
        // From this call on, the SDK dispatches events to the public onEvent methods, chosen by
        // parameter type.
        JMessageClient.registerEventReceiver(this);
    }

    public void onEvent(NotificationClickEvent event) {

        Message msg = event.getMessage();
        jumpToActivity(msg);
    }

    private void jumpToActivity(Message message) {
        UserInfo info = message.getFromUser();
        Intent notificationIntent = new Intent(appContext, ChatroomActivity.class);
        // The intent is started from the application context rather than an activity, and Android
        // requires this flag for that.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The sender is identified by user name plus app key. The message id travels with them
        // under these three extra keys.
        notificationIntent.putExtra("from_username", info.getUserName());
        notificationIntent.putExtra("from_appkey", info.getAppKey());
        notificationIntent.putExtra("msgid", message.getId());

        appContext.startActivity(notificationIntent);
    }

    public void onEvent(ConversationRefreshEvent event) {

    }


}
