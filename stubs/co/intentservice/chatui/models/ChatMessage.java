// Stand-in for the chat UI library's ChatMessage.
package co.intentservice.chatui.models;

public class ChatMessage {
    public enum Type { SENT, RECEIVED }

    private final String message;
    private final long timestamp;
    private final Type type;

    public ChatMessage(String message, long timestamp, Type type) {
        this.message = message;
        this.timestamp = timestamp;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Type getType() {
        return type;
    }
}
