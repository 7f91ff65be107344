// Local stand-in for JiGuang JMessage (cn.jpush.im.android.api.content.MessageContent), an outside IM service that cannot run here; not the library's code.
package cn.jpush.im.android.api.content;

import java.util.HashMap;
import java.util.Map;

/** Content of a JMessage message with its string extras. */
public abstract class MessageContent {
    private final Map<String, String> stringExtras = new HashMap<>();

    public void setStringExtra(String key, String value) {
        stringExtras.put(key, value);
    }
}
