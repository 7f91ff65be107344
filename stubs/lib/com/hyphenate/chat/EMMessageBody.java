// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMMessageBody), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

/** Content of a message. */
public abstract class EMMessageBody {
    /** A body of its own for the recipient's copy of a message. */
    abstract EMMessageBody copy();
}
