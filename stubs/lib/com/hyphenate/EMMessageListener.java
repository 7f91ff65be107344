// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.EMMessageListener), an outside IM service that cannot run here; not the library's code.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/** Told about messages that arrive for the logged-in user. */
public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
