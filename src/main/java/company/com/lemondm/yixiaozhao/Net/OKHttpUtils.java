/*
 * A singleton, created on first use, that wraps one OkHttpClient shared by every call. It sends a
 * JSON body with PUT asynchronously and passes the outcome to a MyNetCall. Implementers must
 * switch to the main thread before touching views.
 */
package company.com.lemondm.yixiaozhao.Net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 直接用OkHttp发送的请求，回调在OkHttp的线程中
 */
public class OKHttpUtils {
    private static OKHttpUtils instance;
    private OkHttpClient client;

    private OKHttpUtils() {
        client = new OkHttpClient();
    }

    /**
     * synchronized, so two threads calling at the same moment cannot both create an instance.
     */
    public static synchronized OKHttpUtils getInstance() {
        if (instance == null) {
            instance = new OKHttpUtils();
        }
        return instance;
    }

    //PUT一段JSON
    public void putData(String url, String json, final MyNetCall myNetCall) {
        // The body is sent as UTF-8 JSON text exactly as given; the string is not validated.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder().url(url).put(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every HTTP status, including 4xx and 5xx, arrives here; only transport failures
                // reach failed. Reading and closing the response is left to the callee.
                myNetCall.success(call, response);
            }
        });
    }

    public interface MyNetCall {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}
