// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMChatManager), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages and conversations of the local IM stand-in, in memory for the life of the process.
 * Every account has its own conversations. A sent message goes into the sender's conversation
 * with the recipient and, as a received copy, into the recipient's conversation with the sender;
 * the recipient's message listeners hear of it as the SDK tells of an arriving message: at once
 * when the recipient is the logged-in user, otherwise when the recipient next logs in.
 */
public class EMChatManager {
    private final EMClient client;
    /** owner account -> (peer account -> conversation) */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    /** owner account -> received messages not yet told to listeners */
    private final Map<String, List<EMMessage>> undelivered = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /**
     * Sends the message from the logged-in user to its recipient and tells its status callback
     * the outcome: onError with USER_NOT_LOGIN when nobody is logged in, with USER_NOT_FOUND when
     * the recipient is no account; otherwise the message is stored and onSuccess is called.
     */
    public void sendMessage(EMMessage message) {
        int error = EMError.EM_NO_ERROR;
        String errorMsg = null;
        List<EMMessage> arrived = null;
        synchronized (EMClient.LOCK) {
            String from = client.loggedInUser();
            String to = message.to;
            if (from == null) {
                error = EMError.USER_NOT_LOGIN;
                errorMsg = "User is not logged in";
            } else if (to == null || !client.accountExists(to)) {
                error = EMError.USER_NOT_FOUND;
                errorMsg = "User does not exist: " + to;
            } else {
                message.from = from;
                message.direct = EMMessage.Direct.SEND;
                message.unread = false;
                message.msgTime = System.currentTimeMillis();
                conversation(from, to).append(message);
                if (to.equals(from)) {
                    // a note to oneself: one stored message, which also arrives at once
                    arrived = Collections.singletonList(message);
                } else {
                    EMMessage copy = message.receivedCopy();
                    conversation(to, from).append(copy);
                    List<EMMessage> waiting = undelivered.get(to);
                    if (waiting == null) {
                        waiting = new ArrayList<>();
                        undelivered.put(to, waiting);
                    }
                    waiting.add(copy);
                }
            }
        }
        if (message.statusCallback != null) {
            if (error == EMError.EM_NO_ERROR) {
                message.statusCallback.onSuccess();
            } else {
                message.statusCallback.onError(error, errorMsg);
            }
        }
        if (arrived != null) {
            tellListeners(arrived);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The logged-in user's conversation with the given peer, created empty when there is none yet
     * (an empty conversation is not listed by {@link #getAllConversations()}). With nobody logged
     * in, an empty conversation that is not kept.
     */
    public EMConversation getConversation(String id) {
        synchronized (EMClient.LOCK) {
            String owner = client.loggedInUser();
            return owner == null ? new EMConversation(id) : conversation(owner, id);
        }
    }

    /** The logged-in user's conversations that hold messages, keyed by peer id, in a new map. */
    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMClient.LOCK) {
            return new LinkedHashMap<>(nonEmpty());
        }
    }

    /** The logged-in user's message with this id, or null. */
    public EMMessage getMessage(String messageId) {
        synchronized (EMClient.LOCK) {
            for (EMConversation c : nonEmpty().values()) {
                EMMessage m = c.find(messageId);
                if (m != null) {
                    return m;
                }
            }
            return null;
        }
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation c : getAllConversations().values()) {
            count += c.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * One page (at most pageSize) of the logged-in user's messages with the given peer that are
     * older than startMsgId (the newest when it is null or empty), oldest first. The cursor is the
     * id to start the next page from, or "" when no older message is left.
     */
    public void asyncFetchHistoryMessages(String conversationId, EMConversation.EMConversationType type, int pageSize,
                                          String startMsgId, EMFetchMessageOption option,
                                          EMValueCallBack<EMCursorResult<EMMessage>> callback) {
        List<EMMessage> page = null;
        String cursor = "";
        synchronized (EMClient.LOCK) {
            String owner = client.loggedInUser();
            if (owner != null) {
                EMConversation c = conversation(owner, conversationId);
                int end = c.endBefore(startMsgId);
                int start = Math.max(0, end - Math.max(0, pageSize));
                page = c.getAllMessages().subList(start, end);
                page = new ArrayList<>(page);
                if (start > 0 && !page.isEmpty()) {
                    cursor = page.get(0).msgId;
                }
            }
        }
        if (page == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
        } else {
            callback.onSuccess(new EMCursorResult<>(cursor, page));
        }
    }

    /**
     * One page (at most limit) of the logged-in user's conversations that hold messages. The cursor
     * is the position to go on from ("" or null for the first page; "" back when none is left).
     */
    public void asyncFetchConversationsFromServer(int limit, String cursor,
                                                  EMValueCallBack<EMCursorResult<EMConversation>> callback) {
        List<EMConversation> all;
        synchronized (EMClient.LOCK) {
            all = client.loggedInUser() == null ? null : new ArrayList<>(nonEmpty().values());
        }
        if (all == null) {
            callback.onError(EMError.USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        int start;
        try {
            start = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            start = 0;
        }
        start = Math.min(Math.max(0, start), all.size());
        int end = Math.min(all.size(), start + Math.max(0, limit));
        String next = end < all.size() ? String.valueOf(end) : "";
        callback.onSuccess(new EMCursorResult<>(next, new ArrayList<>(all.subList(start, end))));
    }

    /** Called by {@link EMClient} after a login: tells the listeners of messages that came meanwhile. */
    void deliverWaiting(String user) {
        List<EMMessage> waiting;
        synchronized (EMClient.LOCK) {
            waiting = undelivered.remove(user);
        }
        if (waiting != null && !waiting.isEmpty()) {
            tellListeners(waiting);
        }
    }

    private void tellListeners(List<EMMessage> messages) {
        for (EMMessageListener l : listeners) {
            l.onMessageReceived(new ArrayList<>(messages));
        }
    }

    /** owner's conversation with peer, created when missing; call with the lock held. */
    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        EMConversation c = own.get(peer);
        if (c == null) {
            c = new EMConversation(peer);
            own.put(peer, c);
        }
        return c;
    }

    /** The logged-in user's conversations that hold messages; call with the lock held. */
    private Map<String, EMConversation> nonEmpty() {
        Map<String, EMConversation> result = new LinkedHashMap<>();
        String owner = client.loggedInUser();
        Map<String, EMConversation> own = owner == null ? null : conversations.get(owner);
        if (own != null) {
            for (Map.Entry<String, EMConversation> e : own.entrySet()) {
                if (!e.getValue().isEmpty()) {
                    result.put(e.getKey(), e.getValue());
                }
            }
        }
        return result;
    }
}
