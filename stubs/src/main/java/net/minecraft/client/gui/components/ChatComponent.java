// Host stand-in, not the real ChatComponent: the chat lines the client has received, newest last.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private static final int MAX = 100;
    private final List<Component> messages = new ArrayList<>();

    public void addMessage(Component message) {
        messages.add(message);
        if (messages.size() > MAX) messages.remove(0);
        System.out.println("[CHAT] " + message.getString());
    }

    public void clearMessages(boolean clearSentMsgHistory) {
        messages.clear();
    }

    public List<Component> getMessages() {
        return List.copyOf(messages);
    }
}
