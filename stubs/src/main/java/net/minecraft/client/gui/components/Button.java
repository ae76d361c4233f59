/*
 * Stand-in for net.minecraft.client.gui.components.Button: a clickable widget that runs its OnPress on a left click
 * or Enter/Space while focused. Its face is drawn by extractWidgetRenderState → renderContents (1.21.11) →
 * extractContents (later generation) → renderDefaultSprite + the centred label, so overriding any of these is
 * drawn. DEFAULT_NARRATION and the Forge 1.20.1 twin f_252438_ are one object.
 */
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Button extends AbstractWidget {
    public static final CreateNarration DEFAULT_NARRATION = Supplier::get;
    public static final CreateNarration f_252438_ = DEFAULT_NARRATION;

    protected final OnPress onPress;
    protected final CreateNarration createNarration;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration createNarration) {
        super(x, y, width, height, message);
        this.onPress = onPress;
        this.createNarration = createNarration;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void onPress(InputWithModifiers input) { onPress.onPress(this); }

    @Override
    public void onClick(MouseButtonEvent event, boolean doubleClick) { onPress(event); }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!active || !visible || !event.isSelection()) return false;
        playDownSound(Minecraft.getInstance().getSoundManager());
        onPress(event);
        return true;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        renderContents(GuiGraphics.of(graphics), mouseX, mouseY, partialTick);
    }

    protected void renderContents(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        extractContents(graphics, mouseX, mouseY, partialTick);
    }

    protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        renderDefaultSprite(GuiGraphics.of(graphics));
        Font font = Minecraft.getInstance().font;
        int color = active ? 0xFFFFFFFF : 0xFFA0A0A0;
        int textY = getY() + (getHeight() - 8) / 2;
        // Minecraft scrolls a label that is too wide for the button; this stub instead cuts it to
        // the width less 2 px on each side and draws it left-aligned.
        if (font.width(getMessage()) <= getWidth() - 4) {
            graphics.centeredText(font, getMessage(), getX() + getWidth() / 2, textY, color);
        } else {
            graphics.text(font, font.plainSubstrByWidth(getMessage().getString(), getWidth() - 4), getX() + 2, textY, color);
        }
    }

    /** The plain button face: a rim (white while hovered or focused) around a grey face (darker while inactive). */
    protected void renderDefaultSprite(GuiGraphics graphics) {
        // Minecraft blits a button sprite picked by active and hovered-or-focused state; this stub
        // draws two solid fills instead, and its inner face turns blue on hover alone.
        int x0 = getX(), y0 = getY(), x1 = x0 + getWidth(), y1 = y0 + getHeight();
        graphics.fill(x0, y0, x1, y1, !active ? 0xFF2A2A2A : isHoveredOrFocused() ? 0xFFFFFFFF : 0xFF000000);
        graphics.fill(x0 + 1, y0 + 1, x1 - 1, y1 - 1, !active ? 0xFF3C3C3C : isHovered() ? 0xFF7E88BF : 0xFF6F6F6F);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        MutableComponent createNarrationMessage(Supplier<MutableComponent> defaultNarration);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private Tooltip tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return size(width, height);
        }

        public Builder tooltip(Tooltip tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        public Button build() {
            Button button = new Button(x, y, width, height, message, onPress, DEFAULT_NARRATION);
            button.setTooltip(tooltip);
            return button;
        }
    }
}
