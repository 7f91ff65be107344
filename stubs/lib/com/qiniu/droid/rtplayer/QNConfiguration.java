// Local stand-in for Qiniu QNRTPlayer (com.qiniu.droid.rtplayer.QNConfiguration), an outside live-video playing service that cannot run here; not the library's code.
package com.qiniu.droid.rtplayer;

import java.util.HashMap;
import java.util.Map;

/** Named player options, kept as given. */
public class QNConfiguration {
    final Map<String, Object> values = new HashMap<>();

    public QNConfiguration setConfigure(String key, Object value) {
        values.put(key, value);
        return this;
    }
}
