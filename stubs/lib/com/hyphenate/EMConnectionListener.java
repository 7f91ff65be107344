// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.EMConnectionListener), an outside IM service that cannot run here; not the library's code.
package com.hyphenate;

/** Told when the client's connection to the (in-memory) IM service comes up or goes down. */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
