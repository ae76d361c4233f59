/*
 * Stand-in for net.minecraft.client.gui.Font: text metrics of the default GUI font (9 px lines; most glyphs 6 px
 * wide with their spacing, some narrower), word wrapping and trimming. Forge 1.20.1 twins:
 * m_92852_ width(FormattedText), m_92724_ width(FormattedCharSequence), m_92923_ split.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** Advance of one glyph, spacing included. */
    public int width(int codePoint) {
        if ("i!.,:;|'".indexOf(codePoint) >= 0) return 2;
        if ("l`".indexOf(codePoint) >= 0) return 3;
        if (" It[]".indexOf(codePoint) >= 0) return 4;
        if ("fk<>(){}\"*".indexOf(codePoint) >= 0) return 5;
        return codePoint < 32 ? 0 : 6;
    }

    public int width(String text) {
        if (text == null) return 0;
        int w = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            w += width(cp);
            i += Character.charCount(cp);
        }
        return w;
    }

    public int width(FormattedText text) { return width(text.getString()); }

    public int width(FormattedCharSequence text) { return width(FormattedCharSequence.plain(text)); }

    public int m_92852_(FormattedText text) { return width(text); }

    public int m_92724_(FormattedCharSequence text) { return width(text); }

    /** The longest start of the text that fits in the width (the longest end with tail). */
    public String plainSubstrByWidth(String text, int maxWidth, boolean tail) {
        int w = 0;
        if (tail) {
            int i = text.length();
            while (i > 0) {
                int cp = text.codePointBefore(i);
                if (w + width(cp) > maxWidth) break;
                w += width(cp);
                i -= Character.charCount(cp);
            }
            return text.substring(i);
        }
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            if (w + width(cp) > maxWidth) break;
            w += width(cp);
            i += Character.charCount(cp);
        }
        return text.substring(0, i);
    }

    public String plainSubstrByWidth(String text, int maxWidth) { return plainSubstrByWidth(text, maxWidth, false); }

    /** Word-wraps the text into lines no wider than maxWidth (a word wider than that is cut); '\n' breaks a line. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<int[]> chars = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        FormattedCharSequence all = text instanceof Component c ? c.getVisualOrderText()
                : FormattedCharSequence.forward(text.getString(), Style.EMPTY);
        all.accept((index, style, cp) -> {
            chars.add(new int[] {cp});
            styles.add(style);
            return true;
        });
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start <= chars.size()) {
            int w = 0, end = start, lastSpace = -1;
            while (end < chars.size() && chars.get(end)[0] != '\n') {
                int cw = width(chars.get(end)[0]);
                if (w + cw > maxWidth && end > start) break;
                if (chars.get(end)[0] == ' ') lastSpace = end;
                w += cw;
                end++;
            }
            boolean wrapped = end < chars.size() && chars.get(end)[0] != '\n';
            if (wrapped && lastSpace > start) end = lastSpace;
            List<FormattedCharSequence> parts = new ArrayList<>();
            for (int i = start; i < end; i++) parts.add(FormattedCharSequence.codepoint(chars.get(i)[0], styles.get(i)));
            lines.add(FormattedCharSequence.composite(parts));
            // The space or newline at the break is dropped.
            start = end < chars.size() && (chars.get(end)[0] == ' ' || chars.get(end)[0] == '\n') ? end + 1 : end;
            if (end >= chars.size()) break;
        }
        return lines;
    }

    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) { return split(text, maxWidth); }
}
