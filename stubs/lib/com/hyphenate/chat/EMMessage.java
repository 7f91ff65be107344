// Local stand-in for the Easemob IM SDK 4.x (com.hyphenate.chat.EMMessage), an outside IM service that cannot run here; not the library's code.
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.JsonAdapter;
import com.hyphenate.EMCallBack;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message of the local IM stand-in.
 *
 * <p>Gson form: the app turns a message into JSON with Gson and reads keys such as
 * {@code mType} and {@code studentName} from the top level. So a message serialises as one flat
 * JSON object: its own keys ({@code msgId, from, to, msgTime, type, direct, chatType, unread,
 * body, attributes}), then every custom-body parameter and every attribute as a top-level key of
 * its own (an attribute wins over a parameter of the same name; neither replaces an own key).
 */
@JsonAdapter(EMMessage.GsonForm.class)
public class EMMessage {
    public enum Type {
        TXT, CUSTOM
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum ChatType {
        Chat
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 1000L);

    String msgId;
    String from;
    String to;
    long msgTime;
    Type type;
    Direct direct;
    ChatType chatType = ChatType.Chat;
    boolean unread;
    EMMessageBody body;
    final Map<String, String> attributes = new LinkedHashMap<>();
    transient EMCallBack statusCallback;
    transient EMMessage recipientCopy;

    private EMMessage(Type type) {
        this.type = type;
        this.msgId = String.valueOf(NEXT_ID.incrementAndGet());
        this.msgTime = System.currentTimeMillis();
    }

    /** A new outgoing message of the given type, from the logged-in user. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.direct = Direct.SEND;
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /** A new outgoing text message to the given user. */
    public static EMMessage createTextSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.setBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    public void setBody(EMMessageBody body) {
        this.body = body;
    }

    public String getMsgId() {
        return msgId;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    /** True for a received message not yet marked read; false for sent messages. */
    public boolean isUnread() {
        return unread;
    }

    /** True for a sent message that its recipient has read. */
    public boolean isAcked() {
        return recipientCopy != null && !recipientCopy.unread;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    /** Told once whether {@link EMChatManager#sendMessage} delivered this message. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    /** The attribute set under key, or defaultValue when there is none. */
    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }

    /** The recipient's own copy of this (sent) message. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.direct = Direct.RECEIVE;
        copy.chatType = chatType;
        copy.unread = true;
        copy.body = body == null ? null : body.copy();
        copy.attributes.putAll(attributes);
        recipientCopy = copy;
        return copy;
    }

    @Override
    public String toString() {
        return "msg{id:" + msgId + ", from:" + from + ", to:" + to + ", type:" + type
                + ", direct:" + direct + ", body:" + body + ", attributes:" + attributes + "}";
    }

    /** Writes the flat JSON form described on {@link EMMessage}. */
    static final class GsonForm implements JsonSerializer<EMMessage> {
        private static final Set<String> OWN_KEYS = new HashSet<>(Arrays.asList(
                "msgId", "from", "to", "msgTime", "type", "direct", "chatType", "unread", "body", "attributes"));

        @Override
        public JsonElement serialize(EMMessage m, java.lang.reflect.Type typeOfSrc, JsonSerializationContext context) {
            JsonObject json = new JsonObject();
            json.addProperty("msgId", m.msgId);
            json.addProperty("from", m.from);
            json.addProperty("to", m.to);
            json.addProperty("msgTime", m.msgTime);
            json.addProperty("type", m.type == null ? null : m.type.name());
            json.addProperty("direct", m.direct == null ? null : m.direct.name());
            json.addProperty("chatType", m.chatType == null ? null : m.chatType.name());
            json.addProperty("unread", m.unread);
            JsonObject body = new JsonObject();
            Map<String, String> params = new LinkedHashMap<>();
            if (m.body instanceof EMTextMessageBody) {
                body.addProperty("message", ((EMTextMessageBody) m.body).getMessage());
            } else if (m.body instanceof EMCustomMessageBody) {
                EMCustomMessageBody custom = (EMCustomMessageBody) m.body;
                body.addProperty("event", custom.event);
                params.putAll(custom.getParams());
                body.add("params", toJson(params));
            }
            json.add("body", body);
            json.add("attributes", toJson(m.attributes));
            Map<String, String> flat = new LinkedHashMap<>(params);
            flat.putAll(m.attributes);
            for (Map.Entry<String, String> e : flat.entrySet()) {
                if (!OWN_KEYS.contains(e.getKey())) {
                    json.addProperty(e.getKey(), e.getValue());
                }
            }
            return json;
        }

        private static JsonObject toJson(Map<String, String> map) {
            JsonObject json = new JsonObject();
            for (Map.Entry<String, String> e : map.entrySet()) {
                json.addProperty(e.getKey(), e.getValue());
            }
            return json;
        }
    }
}
