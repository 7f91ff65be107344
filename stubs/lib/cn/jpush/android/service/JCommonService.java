// Local stand-in for JiGuang JPush (cn.jpush.android.service.JCommonService), an outside push service that cannot run here; not the library's code.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The push SDK's service that the app subclasses; with no push service here it does nothing and offers no binding. */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
