// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMConversation), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** The messages between the logged-in user and one peer, oldest first, kept in memory. */
public class EMConversation {
    public enum EMConversationType {
        Chat
    }

    private final String id;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String id) {
        this.id = id;
    }

    /** The peer's user id. */
    public String conversationId() {
        return id;
    }

    /** A new list of all messages, oldest first. */
    public List<EMMessage> getAllMessages() {
        synchronized (EMClient.LOCK) {
            return new ArrayList<>(messages);
        }
    }

    /** The newest message, or null when there is none. */
    public EMMessage getLastMessage() {
        synchronized (EMClient.LOCK) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    public int getUnreadMsgCount() {
        synchronized (EMClient.LOCK) {
            int count = 0;
            for (EMMessage m : messages) {
                if (m.unread) {
                    count++;
                }
            }
            return count;
        }
    }

    /**
     * Up to pageSize messages older than the message with id startMsgId (the newest ones when
     * startMsgId is null or empty), oldest first, in a new list.
     */
    public List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        synchronized (EMClient.LOCK) {
            int end = endBefore(startMsgId);
            return new ArrayList<>(messages.subList(Math.max(0, end - Math.max(0, pageSize)), end));
        }
    }

    public void markAllMessagesAsRead() {
        synchronized (EMClient.LOCK) {
            for (EMMessage m : messages) {
                m.unread = false;
            }
        }
    }

    /**
     * Stores the given message in place of this conversation's message with the same id (so
     * changed attributes are kept); false when the conversation has no such message.
     */
    public boolean updateMessage(EMMessage message) {
        synchronized (EMClient.LOCK) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).msgId.equals(message.msgId)) {
                    messages.set(i, message);
                    return true;
                }
            }
            return false;
        }
    }

    /** Index just past the page that ends before startMsgId; 0 when that id is unknown. */
    int endBefore(String startMsgId) {
        if (startMsgId == null || startMsgId.isEmpty()) {
            return messages.size();
        }
        for (int i = 0; i < messages.size(); i++) {
            if (startMsgId.equals(messages.get(i).msgId)) {
                return i;
            }
        }
        return 0;
    }

    void append(EMMessage message) {
        messages.add(message);
    }

    boolean isEmpty() {
        return messages.isEmpty();
    }

    EMMessage find(String msgId) {
        for (EMMessage m : messages) {
            if (m.msgId.equals(msgId)) {
                return m;
            }
        }
        return null;
    }
}
