/*
 * Bound service that looks up a chat room's total member count. onBind reads a chatroomId long
 * extra and, when it is non-zero, asks ChatRoomManager for that room's info. The asynchronous
 * callback stores the count in mCount. Clients read mCount through MyBinder, either via getService
 * or with transaction code 0. getNumber re-runs the lookup with the last bound intent and returns
 * whatever count is held at that moment.
 */
package company.com.lemondm.yixiaozhao.Service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.ChatRoomInfo;

import company.com.lemondm.yixiaozhao.Bean.MessageEvent;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import java.util.Collections;
import java.util.List;

public class GetChatRoomOnlineService extends Service {
    private MyBinder binder = new MyBinder();
    private int mCount;
    private Intent intent;

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogUtils.e("service========", "onCreate+++++");

    }

    @Override
    public IBinder onBind(Intent intent) {
        MyLogUtils.e("service========", "onBind+++++");
        this.intent=intent;
        // A missing extra gives 0. That skips the lookup and leaves mCount unchanged, which is 0
        // on the first bind.
        long longExtra = intent.getLongExtra("chatroomId", 0);
        if (longExtra!=0) {
            ChatRoomManager.getChatRoomInfos(Collections.singleton(longExtra), new RequestCallback<List<ChatRoomInfo>>() {
                @Override
                public void gotResult(int i, String s, List<ChatRoomInfo> chatRoomInfos) {
                    // A non-zero result code, a null list or an empty list all return early,
                    // keeping the previous count.
                    if (i != 0 || chatRoomInfos == null || chatRoomInfos.isEmpty()) {
                        return;
                    }
                    // Only the first entry is read, because the request asks for a single room id.
                    mCount=chatRoomInfos.get(0).getTotalMemberCount();
                    MyLogUtils.e("service========", "onBind+++++"+mCount);
                    MessageEvent messageEvent = new MessageEvent("service");
                    messageEvent.setmCount(mCount);
                }
            });
        }
        MyLogUtils.e("service========", "onStartCommand+++++");
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MyLogUtils.e("service========", "onUnbind+++++");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogUtils.e("service========", "onDestroy+++++");
    }

    public class MyBinder extends Binder {
        public GetChatRoomOnlineService getService() {
            return GetChatRoomOnlineService.this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // For code 0 the count is written into reply before the default Binder handling runs.
            if (code == 0) {
                reply.writeInt(mCount);
            }
            return super.onTransact(code, data, reply, flags);
        }

    }

    public int getNumber() {
        // The lookup completes asynchronously. The value returned here comes from an earlier
        // finished callback, not from the request started on this line.
        onBind(intent);
        return mCount;
    }
}
