// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMTextMessageBody), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

/** Plain text content. */
public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    EMMessageBody copy() {
        return new EMTextMessageBody(message);
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
