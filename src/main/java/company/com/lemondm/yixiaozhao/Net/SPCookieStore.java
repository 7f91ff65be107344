/*
 * Persists cookies in a private SharedPreferences file, storing each host's cookies as a set of
 * header-text strings. saveCookie merges the incoming cookies into what is stored for the host and
 * writes the whole set back. loadCookie reads the host's set and keeps only the cookies OkHttp
 * says match the URL. Both go through readCookies, which drops expired and unparsable entries, so
 * stale cookies disappear on the next save.
 */
package company.com.lemondm.yixiaozhao.Net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 用SharedPreferences保存Cookie，每个host一组，按Set-Cookie的格式保存
 */
public class SPCookieStore {
    private static final String COOKIE_PREFS = "cookie_store";
    private SharedPreferences cookiePrefs;

    public SPCookieStore(Context context) {
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> saved = readCookies(url);
        for (Cookie cookie : cookies) {
            //同名、同域、同路径的Cookie被新的替换
            for (int i = saved.size() - 1; i >= 0; i--) {
                Cookie old = saved.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    saved.remove(i);
                }
            }
            // A cookie that arrives already expired, as servers send to delete one, has removed
            // the old copy above and is not added again. Cookies without an expiry get OkHttp's
            // far-future date, so they are kept.
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                saved.add(cookie);
            }
        }
        Set<String> values = new HashSet<>();
        for (Cookie cookie : saved) {
            values.add(cookie.toString());
        }
        // The host's whole entry is replaced with the new set each time; apply writes it in the
        // background.
        cookiePrefs.edit().putStringSet(url.host(), values).apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : readCookies(url)) {
            // Cookies are stored by host, but matches also checks the domain, path and secure
            // flag; for example, a cookie set for /api is not sent to /home.
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    //读取该host保存的未过期Cookie
    private List<Cookie> readCookies(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        Set<String> values = cookiePrefs.getStringSet(url.host(), null);
        if (values == null) {
            return cookies;
        }
        long now = System.currentTimeMillis();
        for (String value : values) {
            // Parsed against the current URL; the result is null when the stored text is not valid
            // for it.
            Cookie cookie = Cookie.parse(url, value);
            if (cookie != null && cookie.expiresAt() > now) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
