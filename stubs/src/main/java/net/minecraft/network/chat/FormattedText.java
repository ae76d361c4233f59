// Stand-in for net.minecraft.network.chat.FormattedText: a text that can give its plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    FormattedText EMPTY = () -> "";

    String getString();

    static FormattedText of(String text) { return () -> text; }
}
