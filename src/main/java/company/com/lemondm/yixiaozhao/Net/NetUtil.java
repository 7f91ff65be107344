/*
 * Reports connectivity from the system ConnectivityManager's active network, using the application
 * context stored in MyApplication. Both checks return false when there is no active network.
 */
package company.com.lemondm.yixiaozhao.Net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import company.com.lemondm.yixiaozhao.Global.MyApplication;

/**
 * 网络状态
 */
public class NetUtil {

    //是否有网络连接
    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    //当前是否为WiFi连接
    public static boolean isWiFiActive() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Mobile data or any other transport returns false here, even while connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
