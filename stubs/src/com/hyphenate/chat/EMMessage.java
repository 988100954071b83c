// Stand-in for the Hyphenate chat SDK's message: sender, receiver, direction, a text or video
// body and string attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum ChatType { Chat, GroupChat }

    public enum Direct { SEND, RECEIVE }

    public enum Type { TXT, VIDEO }

    private String from;
    private String to;
    private Direct direct;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    /**
     * Set when the object is built, for received messages too; Hyphenate stamps messages with the
     * server's time.
     */
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<String, String>();

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.direct = Direct.SEND;
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /**
     * thumbPath is dropped and the body keeps only the video path and duration; Hyphenate's video
     * body keeps the thumbnail as well.
     */
    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int duration, String to) {
        EMMessage message = createTxtSendMessage(null, to);
        message.body = new EMVideoMessageBody(videoPath, duration);
        return message;
    }

    public static EMMessage createTxtReceiveMessage(String content, String from, String to) {
        EMMessage message = new EMMessage();
        message.direct = Direct.RECEIVE;
        message.from = from;
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return body instanceof EMVideoMessageBody ? Type.VIDEO : Type.TXT;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        if (!attributes.containsKey(key)) {
            throw new HyphenateException("attribute " + key + " not found");
        }
        return attributes.get(key);
    }

    public String getStringAttribute(String key, String defaultValue) {
        return attributes.containsKey(key) ? attributes.get(key) : defaultValue;
    }
}
