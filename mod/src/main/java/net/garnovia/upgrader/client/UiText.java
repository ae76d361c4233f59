package net.garnovia.upgrader.client;

import net.minecraft.client.gui.Font;

public final class UiText {
    private UiText() {}

    /** The text cut to fit maxWidth with a trailing "…"; unchanged if it already fits. */
    public static String ellipsize(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        String s = text;
        while (!s.isEmpty() && font.width(s + "…") > maxWidth) s = s.substring(0, s.length() - 1);
        return s + "…";
    }
}
