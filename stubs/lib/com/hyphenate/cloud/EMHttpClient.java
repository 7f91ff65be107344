// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.cloud.EMHttpClient), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.cloud;

import android.util.Pair;

import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

/**
 * Token-carrying HTTP calls to the IM provider's REST service. That service is not reachable
 * here, so every request fails with {@link EMError#NETWORK_ERROR}.
 */
public class EMHttpClient {
    public static final String GET = "GET";

    private static final EMHttpClient INSTANCE = new EMHttpClient();

    private EMHttpClient() {
    }

    public static EMHttpClient getInstance() {
        return INSTANCE;
    }

    public Pair<Integer, String> sendRequestWithToken(String url, String body, String method) throws HyphenateException {
        throw new HyphenateException(EMError.NETWORK_ERROR,
                "the IM provider's REST service is not available here (local stand-in): " + method + " " + url);
    }
}
