// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMUserInfoManager), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

import java.util.HashMap;
import java.util.Map;

/** Keeps each account's own profile in memory; reached through {@link EMClient#userInfoManager()}. */
public class EMUserInfoManager {
    private final EMClient client;
    private final Map<String, EMUserInfo> profiles = new HashMap<>();

    EMUserInfoManager(EMClient client) {
        this.client = client;
    }

    /**
     * Answers with the profile of every given id that is an existing account (one with no
     * profile yet has only its id set); ids of unknown accounts are left out of the map.
     */
    public void fetchUserInfoByUserId(String[] userIds, EMValueCallBack<Map<String, EMUserInfo>> callback) {
        Map<String, EMUserInfo> result = new HashMap<>();
        synchronized (EMClient.LOCK) {
            if (client.loggedInUser() == null) {
                result = null;
            } else if (userIds != null) {
                for (String id : userIds) {
                    if (id != null && client.accountExists(id)) {
                        EMUserInfo stored = profiles.get(id);
                        result.put(id, (stored == null ? new EMUserInfo() : stored).storedCopy(id));
                    }
                }
            }
        }
        if (result == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
        } else {
            callback.onSuccess(result);
        }
    }

    /** Stores the given profile as the logged-in user's own; answers with that user's id. */
    public void updateOwnInfo(EMUserInfo info, EMValueCallBack<String> callback) {
        String user;
        synchronized (EMClient.LOCK) {
            user = client.loggedInUser();
            if (user != null) {
                profiles.put(user, info.storedCopy(user));
            }
        }
        if (user == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
        } else {
            callback.onSuccess(user);
        }
    }
}
