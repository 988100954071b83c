// Stand-in for the Hyphenate chat SDK's chat manager: conversations held in memory. Sent messages
// go into the conversation with their receiver; receiveMessage is the server's side, delivering an
// incoming message to its conversation and to the message listeners, unless its sender is blacklisted.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new ArrayList<EMMessageListener>();

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean create) {
        EMConversation conversation = conversations.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    /**
     * Empty here because this stub keeps conversations only in memory; Hyphenate loads stored
     * conversations from the device's local database at this call.
     */
    public void loadAllConversations() {
    }

    private static EMConversation.EMConversationType typeOf(EMMessage message) {
        return message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
    }

    public void sendMessage(EMMessage message) {
        getConversation(message.getTo(), typeOf(message), true).appendMessage(message);
    }

    public void receiveMessage(EMMessage message) {
        if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(message.getFrom())) {
            return;
        }
        EMConversation.EMConversationType type = typeOf(message);
        String id = type == EMConversation.EMConversationType.GroupChat ? message.getTo() : message.getFrom();
        getConversation(id, type, true).appendMessage(message);
        List<EMMessageListener> current;
        synchronized (this) {
            current = new ArrayList<EMMessageListener>(listeners);
        }
        for (EMMessageListener listener : current) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    /**
     * deleteMessages is ignored: the conversation and the messages it holds are dropped either
     * way, where Hyphenate keeps the stored chat history unless the flag is true.
     */
    public synchronized void deleteConversation(String id, boolean deleteMessages) {
        conversations.remove(id);
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
