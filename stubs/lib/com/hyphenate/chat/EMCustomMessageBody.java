// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMCustomMessageBody), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

/** Custom content: an event name and string parameters. */
public class EMCustomMessageBody extends EMMessageBody {
    final String event;
    private Map<String, String> params = new LinkedHashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    /** Keeps a copy of the given parameters. */
    public void setParams(Map<String, String> params) {
        this.params = params == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(params);
    }

    /** The parameters; empty when none were set. */
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    EMMessageBody copy() {
        EMCustomMessageBody body = new EMCustomMessageBody(event);
        body.setParams(params);
        return body;
    }

    @Override
    public String toString() {
        return "custom:" + event + params;
    }
}
