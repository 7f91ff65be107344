/*
 * Builds one shared OkHttp client and a Retrofit instance for RSAService, and offers an RxJava
 * helper that runs calls on the io scheduler and delivers results on the Android main thread. Each
 * request passes three application interceptors in the order they are added: the cache and header
 * rewriter, then the token and signature stamper, then the body logger. The private constructor
 * reads MyApplication.mContext, so that context must be set before the first getInstance call,
 * which triggers construction.
 */
package company.com.lemondm.yixiaozhao.Net;

import company.com.lemondm.yixiaozhao.Global.ApiConfig;
import company.com.lemondm.yixiaozhao.Global.MyApplication;
import company.com.lemondm.yixiaozhao.Utils.MyLogUtils;
import company.com.lemondm.yixiaozhao.Utils.PrefUtils;
import company.com.lemondm.yixiaozhao.Utils.ReadResume.Md5Tool;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RxJava Retrofit加缓存 加签名
 */

public class HttpRSA {
    /**
     * Read once by the constructor; changing it after the singleton exists has no effect, and
     * changeBaseUrl is the way to switch hosts.
     */
    public static String BASE_URL = "https://api.recruit.example/";//接口域名地址
    private RSAService httpService;
    public String TAG = "HttpMethods";
    private Retrofit retrofit;
    private OkHttpClient client;
    private OkHttpClient.Builder okHttpBuilder;
    /**
     * Passed to retry in toSubscribe; with 0 a failed Observable is not resubscribed, and the
     * error goes straight to the observer.
     */
    private int RETRY_COUNT = 0;//请求失败重试次数
    ConcurrentHashMap<String, List<Cookie>> cookieStore = new ConcurrentHashMap<>();
    public static final String CACHE_NAME = "xxx";//缓存文件的根目录
    private static final int DEFAULT_READ_TIMEOUT = 300;//读数据超时
    private static final int DEFAULT_WRITE_TIMEOUT = 300;//写数据超时
    private static final int DEFAULT_CONNECT_TIMEOUT = 300;//连接超时

    private HttpRSA() {
        // The builder is kept in a field because changeBaseUrl builds a second client from it with
        // the same interceptors, cache and cookie jar; the cache below holds 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        okHttpBuilder = new OkHttpClient.Builder();
        //cookies
        okHttpBuilder.cookieJar(new CookieJarImpl(new SPCookieStore(MyApplication.mContext)));
        //缓存目录
        File httpCacheDirectory = new File(MyApplication.mContext.getExternalCacheDir(), CACHE_NAME);
        //设置缓存 设置缓存目录和缓存的最大大小
        Cache cache = new Cache(httpCacheDirectory, 50 * 1024 * 1024);
        //增加头部信息
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Offline, FORCE_CACHE makes OkHttp answer only from the cache; if nothing usable
                // is stored, OkHttp returns a 504 response instead of using the network.
                if (!NetUtil.isNetworkConnected()) {//检测网络连接状态，没网状态下把缓存读出来使用
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                Response originalResponse = chain.proceed(request);

                // Connectivity is checked again after proceed, so this branch follows the state
                // when the response arrives, not when the request left.
                if (!NetUtil.isNetworkConnected()) {
                    int maxAge = 0; // 缓存超时时间0
                    // These calls edit the Response passed back up the chain, not the outgoing
                    // Request; the headers the server receives come from addTokenInterceptor.
                    originalResponse = originalResponse.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .header("Content-Type", "application/json")
                            .header("X-Auth-Token", MyApplication.mToken)
                            .header("source", "app")
                            .addHeader("from", "android")
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", getUserAgent()).removeHeader("xxx")
                            .build();
                } else {
                    // 60 * 60 * 24 * 28 = 2,419,200 seconds, the four weeks written into
                    // max-stale.
                    int maxStale = 60 * 60 * 24 * 28; // 过期时间4周
                    originalResponse = originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).removeHeader("xxx")
                            .build();
                }
                return originalResponse;
            }
        };
        //设置cache 缓存
        okHttpBuilder.cache(cache).addInterceptor(headerInterceptor);

        //token
        Interceptor addTokenInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // One millisecond timestamp feeds both the timestamp header and getSign, so for
                // any request the two carry the same value.
                final String timestamp = String.valueOf(System.currentTimeMillis());
                Request oldRequest = chain.request();
                // 新的请求
                Request newRequest = oldRequest.newBuilder()
                        .addHeader("token",MyApplication.mToken)
                        .addHeader("sign",getSign(timestamp))
                        .addHeader("from", "android")
                        .addHeader("source", "app")
                        .addHeader("Content-Type","application/json")
                        .removeHeader("User-Agent")
                        .addHeader("timestamp",timestamp)
                        .addHeader("User-Agent", getUserAgent())
                        .method(oldRequest.method(), oldRequest.body())
                        .build();
                // The rebuilt request keeps the original method and body. User-Agent is removed
                // before it is added, so only the escaped value from getUserAgent is sent, while
                // addHeader on the other names appends to any same-named header already present.
                return chain.proceed(newRequest);
            }
        };
        okHttpBuilder.addInterceptor(addTokenInterceptor);


        // Added after the token interceptor, so the logged request already carries the token, sign
        // and timestamp headers; at BODY level, full bodies are logged too.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                MyLogUtils.e("request", message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);//设置日志拦截器
        okHttpBuilder.addInterceptor(loggingInterceptor);
        //设置超时
        okHttpBuilder.connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS);
        // 错误重连
        okHttpBuilder.retryOnConnectionFailure(true);

        client = okHttpBuilder.build();
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL).build();
        httpService = retrofit.create(RSAService.class);
    }

    /**
     * Concatenates APP_KEY, the stored SIGN_SEC, the timestamp, the stored VERSION and MD5_SALT
     * with no separators, then hashes the result with Md5Tool.toMD5.
     */
    private String getSign(String timestamp) {
        String sign = ApiConfig.APP_KEY + PrefUtils.getString(MyApplication.getApp(),"SIGN_SEC", "") + timestamp + PrefUtils.getString(MyApplication.getApp(),"VERSION", "") +
                ApiConfig.MD5_SALT;
        return Md5Tool.toMD5(sign);
    }

    /**
     * INSTANCE is created when getInstance first touches this class, and JVM class initialization
     * runs that creation once, even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final HttpRSA INSTANCE = new HttpRSA();
    }

    //获取单例
    public static HttpRSA getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public CookieJarImpl getCookieJar() {
        // The cast holds because the constructor installs a CookieJarImpl, and client is never
        // replaced.
        return (CookieJarImpl) client.cookieJar();
    }

    /*获取Retrofit对象*/
    public Retrofit getRetrofit() {
        return retrofit;
    }

    //设置自己的BaseUrl
    public void changeBaseUrl(String newUrl) {
        // Replaces retrofit and httpService but not client; services fetched earlier from
        // getHttpService keep the old base URL. Retrofit's baseUrl throws IllegalArgumentException
        // unless newUrl ends in a slash.
        retrofit = new Retrofit.Builder().client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(newUrl).build();
        httpService = retrofit.create(RSAService.class);
    }

    public RSAService getHttpService() {
        return httpService;
    }

    public <T> void toSubscribe(Observable<T> o, DisposableObserver<T> s) {
        // subscribeOn moves the HTTP call to the io pool, observeOn delivers every callback on the
        // main thread, and retry applies RETRY_COUNT before s sees an error.
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(RETRY_COUNT)
                .subscribe(s);
    }
    private static String getUserAgent() {
        StringBuffer userAgent = new StringBuffer();
        String sysUserAgent = System.getProperty("http.agent");
        // Control characters and those at 0x7F or above become a backslash, a u and four hex
        // digits, so code 0xE9 turns into that prefix plus 00e9, leaving only printable ASCII,
        // which OkHttp accepts in header values.
        for(int i = 0, length = sysUserAgent.length(); i < length; i++) {
            char c = sysUserAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                userAgent.append(String.format("\\u%04x", (int) c));
            } else {
                userAgent.append(c);
            }
        }
        return userAgent.toString();
    }
}
