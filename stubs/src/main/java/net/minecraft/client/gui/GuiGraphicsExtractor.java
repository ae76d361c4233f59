/*
 * Stand-in for net.minecraft.client.gui.GuiGraphicsExtractor, the GUI drawing context of the later generation
 * (text, centeredText, item, extract… methods). GuiGraphics (1.21.x and Forge 1.20.1 names) extends it, so the
 * three generations draw into one frame record: the GuiRenderState this context wraps. Every shape is recorded in
 * GUI pixels after the 2D pose, with the scissor area in force.
 */
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final GuiRenderState guiRenderState;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final Deque<ScreenRectangle> scissors = new ArrayDeque<>();
    private final int width;
    private final int height;
    private List<FormattedCharSequence> deferredTooltip;
    private int tooltipX;
    private int tooltipY;
    /** Set once the screen's background has been drawn in this frame (a second request draws nothing). */
    public boolean backgroundDrawn;

    public GuiGraphicsExtractor(int width, int height, GuiRenderState guiRenderState) {
        this.width = width;
        this.height = height;
        this.guiRenderState = guiRenderState;
    }

    public int guiWidth() { return width; }

    public int guiHeight() { return height; }

    public Matrix3x2fStack pose() { return pose; }

    /** The frame record (stand-in helper for standin.Gui). */
    public GuiRenderState frame() { return guiRenderState; }

    public void nextStratum() { guiRenderState.nextStratum(); }

    // ---- shapes ----

    public void fill(int x0, int y0, int x1, int y1, int color) { fillGradient(x0, y0, x1, y1, color, color); }

    public void fillGradient(int x0, int y0, int x1, int y1, int top, int bottom) {
        if (x1 < x0) { int t = x0; x0 = x1; x1 = t; }
        if (y1 < y0) { int t = y0; y0 = y1; y1 = t; }
        float[] box = box(x0, y0, x1, y1);
        if ((top >>> 24) == 0 && (bottom >>> 24) == 0) return;
        guiRenderState.add(new GuiRenderState.Fill(box[0], box[1], box[2], box[3], top, bottom, scissors.peek()));
    }

    /** Draws a texture region as a box labelled with the texture id. */
    public void texture(String id, int x0, int y0, int x1, int y1) {
        float[] box = box(x0, y0, x1, y1);
        guiRenderState.add(new GuiRenderState.Texture(box[0], box[1], box[2], box[3], id, scissors.peek()));
    }

    public void enableScissor(int x0, int y0, int x1, int y1) {
        ScreenRectangle rect = new ScreenRectangle(x0, y0, x1 - x0, y1 - y0).transformMaxBounds(pose);
        ScreenRectangle outer = scissors.peek();
        if (outer != null) {
            ScreenRectangle inner = outer.intersection(rect);
            rect = inner != null ? inner : new ScreenRectangle(rect.left(), rect.top(), 0, 0);
        }
        scissors.push(rect);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    // ---- text ----

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text != null) text(font, FormattedCharSequence.forward(text, Style.EMPTY), x, y, color, shadow);
    }

    public void text(Font font, String text, int x, int y, int color) { text(font, text, x, y, color, true); }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getVisualOrderText(), x, y, color, shadow);
    }

    public void text(Font font, Component text, int x, int y, int color) { text(font, text, x, y, color, true); }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        // From 1.21.6 on the colour's alpha counts: a fully transparent colour draws nothing.
        if ((color >>> 24) == 0) return;
        int[] styled = {-1};
        text.accept((index, style, cp) -> {
            if (style.getColor() != null) styled[0] = style.getColor().getValue();
            return false;
        });
        if (styled[0] >= 0) color = (color & 0xFF000000) | styled[0];
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        float scale = (float) Math.sqrt(Math.abs(pose.determinant()));
        guiRenderState.add(new GuiRenderState.Text(p.x, p.y, scale, FormattedCharSequence.plain(text), color, shadow,
                scissors.peek()));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text, x, y, color, true); }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        FormattedCharSequence seq = text.getVisualOrderText();
        text(font, seq, x - font.width(seq) / 2, y, color, true);
    }

    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    // ---- items ----

    public void item(ItemStack stack, int x, int y) {
        if (stack == null || stack.isEmpty()) return;
        float[] box = box(x, y, x + 16, y + 16);
        guiRenderState.add(new GuiRenderState.Item(box[0], box[1], box[2] - box[0],
                String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())), stack.getCount(), scissors.peek()));
    }

    /** The stack size (when above one) at the slot's bottom right. */
    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        if (stack == null || stack.getCount() <= 1) return;
        String count = String.valueOf(stack.getCount());
        text(font, count, x + 19 - 2 - font.width(count), y + 6 + 3, 0xFFFFFFFF, true);
    }

    // ---- tooltips ----

    /** Shows the lines at (x, y) once this frame is done; the first tooltip asked for in a frame is the one shown. */
    public void setTooltipForNextFrame(List<FormattedCharSequence> lines, int x, int y) {
        if (deferredTooltip != null) return;
        deferredTooltip = lines;
        tooltipX = x;
        tooltipY = y;
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        setTooltipForNextFrame(font, Screen.getTooltipFromItem(Minecraft.getInstance(), stack), x, y);
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
        setTooltipForNextFrame(font.split(text, Integer.MAX_VALUE), x, y);
    }

    public void setTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        setTooltipForNextFrame(toSequences(lines), x, y);
    }

    /** Draws a tooltip now. */
    public void tooltip(List<FormattedCharSequence> lines, int x, int y) {
        if (lines.isEmpty()) return;
        List<String> text = new ArrayList<>();
        for (FormattedCharSequence line : lines) text.add(FormattedCharSequence.plain(line));
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        guiRenderState.add(new GuiRenderState.Tooltip(Math.round(p.x), Math.round(p.y), text));
    }

    /** Draws the tooltip set for this frame, if any (the end of a frame). */
    public void renderDeferredTooltip() {
        if (deferredTooltip == null) return;
        tooltip(deferredTooltip, tooltipX, tooltipY);
        deferredTooltip = null;
    }

    protected static List<FormattedCharSequence> toSequences(List<Component> lines) {
        List<FormattedCharSequence> out = new ArrayList<>();
        for (Component line : lines) out.add(line.getVisualOrderText());
        return out;
    }

    /** The box (x0, y0)–(x1, y1) after the pose: the bounds of its four corners. */
    private float[] box(float x0, float y0, float x1, float y1) {
        Vector2f a = pose.transformPosition(x0, y0, new Vector2f());
        Vector2f b = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f c = pose.transformPosition(x0, y1, new Vector2f());
        Vector2f d = pose.transformPosition(x1, y0, new Vector2f());
        return new float[] {Math.min(Math.min(a.x, b.x), Math.min(c.x, d.x)), Math.min(Math.min(a.y, b.y), Math.min(c.y, d.y)),
                Math.max(Math.max(a.x, b.x), Math.max(c.x, d.x)), Math.max(Math.max(a.y, b.y), Math.max(c.y, d.y))};
    }
}
