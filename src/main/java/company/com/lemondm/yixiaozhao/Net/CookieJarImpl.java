/*
 * Adapts SPCookieStore to OkHttp's CookieJar. OkHttp passes response cookies to saveFromResponse
 * and calls loadForRequest before each request; both methods lock this jar, so saves and loads
 * never overlap.
 */
package company.com.lemondm.yixiaozhao.Net;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp的CookieJar，Cookie保存在SPCookieStore中
 */
public class CookieJarImpl implements CookieJar {
    private SPCookieStore cookieStore;

    public CookieJarImpl(SPCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }
}
