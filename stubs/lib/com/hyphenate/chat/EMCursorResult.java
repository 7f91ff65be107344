// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMCursorResult), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

import java.util.List;

/** One page of a fetch; the cursor is empty when no further page exists. */
public class EMCursorResult<T> {
    private final String cursor;
    private final List<T> data;

    EMCursorResult(String cursor, List<T> data) {
        this.cursor = cursor;
        this.data = data;
    }

    public String getCursor() {
        return cursor;
    }

    public List<T> getData() {
        return data;
    }
}
