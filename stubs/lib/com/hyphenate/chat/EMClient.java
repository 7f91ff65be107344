// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMClient), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the local IM stand-in. The IM server is replaced by memory of this process (one
 * static instance): accounts with their passwords, the logged-in user of the current app process, and (in
 * {@link #chatManager()} and {@link #userInfoManager()}) conversations and profiles. Nothing is
 * kept across processes. Callbacks run on the calling thread, as the SDK answers on threads of
 * its own; the app posts to its main handler where it needs the UI.
 */
public class EMClient {
    /** Guards all state of the local IM stand-in. */
    static final Object LOCK = new Object();

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMUserInfoManager userInfoManager = new EMUserInfoManager(this);
    private EMOptions options = new EMOptions();
    private String currentUser;
    private boolean inited;
    private boolean debugMode;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** A new app process starts here: the login and listeners of an earlier process are gone. */
    public void init(Context context, EMOptions options) {
        synchronized (LOCK) {
            if (options != null) {
                this.options = options;
            }
            currentUser = null;
            connectionListeners.clear();
            inited = true;
        }
    }

    public boolean isSdkInited() {
        synchronized (LOCK) {
            return inited;
        }
    }

    public EMOptions getOptions() {
        return options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /**
     * Registers a new account. Throws with INVALID_USER_NAME / INVALID_PASSWORD for an empty name
     * or password and with USER_ALREADY_EXIST for a taken name.
     */
    public void createAccount(String username, String password) throws HyphenateException {
        synchronized (LOCK) {
            if (username == null || username.isEmpty()) {
                throw new HyphenateException(EMError.INVALID_USER_NAME, "Username is invalid");
            }
            if (password == null || password.isEmpty()) {
                throw new HyphenateException(EMError.INVALID_PASSWORD, "Password is invalid");
            }
            if (passwords.containsKey(username)) {
                throw new HyphenateException(EMError.USER_ALREADY_EXIST, "User already exist");
            }
            passwords.put(username, password);
        }
    }

    /**
     * Logs the account in. Fails with INVALID_USER_NAME / INVALID_PASSWORD for an empty name or
     * password, USER_ALREADY_LOGIN while any user is logged in, USER_NOT_FOUND (204) for an unknown
     * account and USER_AUTHENTICATION_FAILED for a wrong password. On success the connection
     * listeners hear onConnected, the callback onSuccess, and then the message listeners hear of
     * messages that arrived for this account since its last login.
     */
    public void login(String username, String password, EMCallBack callback) {
        int error = EMError.EM_NO_ERROR;
        String errorMsg = null;
        synchronized (LOCK) {
            if (username == null || username.isEmpty()) {
                error = EMError.INVALID_USER_NAME;
                errorMsg = "Username is invalid";
            } else if (password == null || password.isEmpty()) {
                error = EMError.INVALID_PASSWORD;
                errorMsg = "Password is invalid";
            } else if (currentUser != null) {
                error = EMError.USER_ALREADY_LOGIN;
                errorMsg = "The user is already logged in";
            } else if (!passwords.containsKey(username)) {
                error = EMError.USER_NOT_FOUND;
                errorMsg = "User does not exist";
            } else if (!passwords.get(username).equals(password)) {
                error = EMError.USER_AUTHENTICATION_FAILED;
                errorMsg = "Username or password is wrong";
            } else {
                currentUser = username;
            }
        }
        if (error != EMError.EM_NO_ERROR) {
            if (callback != null) {
                callback.onError(error, errorMsg);
            }
            return;
        }
        for (EMConnectionListener l : connectionListeners) {
            l.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
        chatManager.deliverWaiting(username);
    }

    /** Logs out (the push-token flag has nothing to unbind here) and answers onSuccess. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Logs out; returns EM_NO_ERROR. */
    public int logout(boolean unbindToken) {
        synchronized (LOCK) {
            currentUser = null;
        }
        return EMError.EM_NO_ERROR;
    }

    /** The logged-in user's id, or null. */
    public String getCurrentUser() {
        return loggedInUser();
    }

    public boolean isLoggedIn() {
        return loggedInUser() != null;
    }

    /** Connected exactly while a user is logged in: the local service is always reachable. */
    public boolean isConnected() {
        return loggedInUser() != null;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMUserInfoManager userInfoManager() {
        return userInfoManager;
    }

    String loggedInUser() {
        synchronized (LOCK) {
            return currentUser;
        }
    }

    boolean accountExists(String username) {
        synchronized (LOCK) {
            return passwords.containsKey(username);
        }
    }
}
