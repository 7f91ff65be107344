/*
 * RxJava observer that turns a raw response body into one of three listener calls. onNext reads
 * the body once as text, parses it as a JSON object and decides by its code field. onError maps
 * the type of the thrown exception to a readable network message. The listener always receives
 * either the whole response text or a message string, never the body object.
 */
package company.com.lemondm.yixiaozhao.Net;

import android.content.Context;

import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * 所有请求的回调：返回的code为200时走onSuccess，其它code走onFault，请求本身失败时走onNetError
 */
public class OnSuccessAndFaultSub extends DisposableObserver<ResponseBody> {
    private static final String TAG = "OnSuccessAndFaultSub";
    private OnSuccessAndFaultListener mOnSuccessAndFaultListener;

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener mOnSuccessAndFaultListener) {
        this.mOnSuccessAndFaultListener = mOnSuccessAndFaultListener;
    }

    /**
     * showProgress和context只为与调用处一致，回调方式与单参数构造相同
     */
    public OnSuccessAndFaultSub(OnSuccessAndFaultListener mOnSuccessAndFaultListener, boolean showProgress) {
        this(mOnSuccessAndFaultListener);
    }

    public OnSuccessAndFaultSub(OnSuccessAndFaultListener mOnSuccessAndFaultListener, Context context) {
        this(mOnSuccessAndFaultListener);
    }

    @Override
    public void onNext(ResponseBody body) {
        String result;
        try {
            // string() consumes the body, so it can be read only once.
            result = body.string();
        } catch (IOException e) {
            mOnSuccessAndFaultListener.onNetError("数据读取失败");
            return;
        }
        String code;
        try {
            // opt returns null when the code field is missing, and String.valueOf turns that into
            // "null", so such a reply goes to onFault; a reply that is not a JSON object fails
            // here and goes to onNetError.
            code = String.valueOf(new JSONObject(result).opt("code"));
        } catch (JSONException e) {
            MyLogUtils.e(TAG, "返回的数据不是JSON：" + result);
            mOnSuccessAndFaultListener.onNetError("数据解析失败");
            return;
        }
        //code为数字200或字符串"200"时为成功
        if ("200".equals(code)) {
            mOnSuccessAndFaultListener.onSuccess(result);
        } else {
            mOnSuccessAndFaultListener.onFault(result);
        }
    }

    @Override
    public void onError(Throwable e) {
        MyLogUtils.e(TAG, "onError：" + e);
        if (e instanceof SocketTimeoutException) {
            mOnSuccessAndFaultListener.onNetError("网络连接超时");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            mOnSuccessAndFaultListener.onNetError("网络连接失败，请检查网络");
        } else if (e instanceof HttpException) {
            // HttpException carries the HTTP status of a non-2xx reply; for example, 404 produces
            // "网络错误：404".
            mOnSuccessAndFaultListener.onNetError("网络错误：" + ((HttpException) e).code());
        } else {
            mOnSuccessAndFaultListener.onNetError("请求失败：" + e.getMessage());
        }
    }

    /**
     * Nothing is left to do here, because every result has already been delivered in onNext or
     * onError.
     */
    @Override
    public void onComplete() {
    }
}
