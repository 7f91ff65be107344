/*
 * Event payload with no setters, filled through Builder: the builder collects a type and a
 * conversation, and build copies them into a new Event. Fields left unset stay null.
 */
package company.com.lemondm.yixiaozhao.Utils;

import com.hyphenate.chat.EMConversation;

/**
 * EventBus事件：类型和相关的会话
 */
public class Event {
    private EventType type;
    private EMConversation conversation;

    private Event(Builder builder) {
        this.type = builder.type;
        this.conversation = builder.conversation;
    }

    public EventType getType() {
        return type;
    }

    public EMConversation getConversation() {
        return conversation;
    }

    public static class Builder {
        private EventType type;
        private EMConversation conversation;

        public Builder setType(EventType type) {
            this.type = type;
            return this;
        }

        public Builder setConversation(EMConversation conversation) {
            this.conversation = conversation;
            return this;
        }

        /**
         * Each call makes a new Event, so one builder can produce several.
         */
        public Event build() {
            return new Event(this);
        }
    }
}
