// Stand-in for net.minecraft.network.chat.Component: a text tree (own contents, style, siblings). Factories under
// the Mojang names and the SRG names 004 uses (m_237113_ literal, m_237115_/m_237110_ translatable, m_237119_ empty,
// m_6881_ copy).
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText, com.mojang.brigadier.Message {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text of this component and its siblings, translated. */
    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(getContents().resolve());
        for (Component c : getSiblings()) sb.append(c.getString());
        return sb.toString();
    }

    default MutableComponent copy() { return MutableComponent.copyOf(this); }

    default MutableComponent m_6881_() { return copy(); }

    /** Styled code points of the whole tree, for renderers. */
    default FormattedCharSequence getVisualOrderText() {
        return sink -> visit(this, Style.EMPTY, sink);
    }

    private static boolean visit(Component c, Style parent, net.minecraft.util.FormattedCharSink sink) {
        Style style = c.getStyle().applyTo(parent);
        if (!FormattedCharSequence.forward(c.getContents().resolve(), style).accept(sink)) return false;
        for (Component s : c.getSiblings()) if (!visit(s, style, sink)) return false;
        return true;
    }

    static MutableComponent literal(String text) { return MutableComponent.create(PlainTextContents.create(text)); }

    static MutableComponent translatable(String key) { return MutableComponent.create(new TranslatableContents(key, null, new Object[0])); }

    static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, null, args)); }

    static MutableComponent empty() { return MutableComponent.create(PlainTextContents.EMPTY); }

    static MutableComponent m_237113_(String text) { return literal(text); }
    static MutableComponent m_237115_(String key) { return translatable(key); }
    static MutableComponent m_237110_(String key, Object... args) { return translatable(key, args); }
    static MutableComponent m_237119_() { return empty(); }
}
