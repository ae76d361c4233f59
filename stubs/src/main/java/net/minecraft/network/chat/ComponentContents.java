// Stand-in for net.minecraft.network.chat.ComponentContents: the own text of a component (literal or translated).
package net.minecraft.network.chat;

public interface ComponentContents {
    /** The text this content stands for, resolved through the current Language. */
    String resolve();
}
