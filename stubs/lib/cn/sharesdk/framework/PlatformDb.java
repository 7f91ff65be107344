// Local stand-in for MobTech ShareSDK (cn.sharesdk.framework.PlatformDb), an outside sign-in/share service that cannot run here; not the library's code.
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** What a platform stored about the signed-in user; nobody can sign in here, so it stays empty. */
public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    PlatformDb() {
    }

    /** All stored values as a JSON object text. */
    public String exportData() {
        return new JSONObject(values).toString();
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getUserGender() {
        return values.get("gender");
    }
}
