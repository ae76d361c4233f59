/*
 * Stand-in for net.minecraft.client.gui.components.ChatComponent: the chat lines the client shows. The host takes
 * the new ones after each action (takeNew) and prints them.
 */
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();
    private int taken;

    public void addMessage(Component message) { messages.add(message); }

    /** The lines added since the last call. */
    public List<Component> takeNew() {
        List<Component> out = List.copyOf(messages.subList(taken, messages.size()));
        taken = messages.size();
        return out;
    }
}
