/*
 * Stand-in for net.minecraft.client.gui.GuiGraphics: the GUI drawing context of 1.21.x (drawString, renderItem,
 * setTooltipForNextFrame, pose() as a JOML Matrix3x2fStack) with the Forge 1.20.1 SRG names beside them (m_280509_
 * fill, m_280488_ drawString, m_280168_ pose as a PoseStack …). It extends GuiGraphicsExtractor, so what either
 * generation draws goes into the one frame record.
 */
package net.minecraft.client.gui;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics extends GuiGraphicsExtractor {
    private final PoseStack poseStack = new PoseStack(pose());

    public GuiGraphics(int width, int height, GuiRenderState state) { super(width, height, state); }

    /** The GuiGraphics behind a context the later generation was handed (the host always draws with one). */
    public static GuiGraphics of(GuiGraphicsExtractor graphics) { return (GuiGraphics) graphics; }

    // ---- 1.21.x names ----

    public void drawString(Font font, String text, int x, int y, int color) { text(font, text, x, y, color, true); }

    public void drawString(Font font, String text, int x, int y, int color, boolean shadow) { text(font, text, x, y, color, shadow); }

    public void drawString(Font font, Component text, int x, int y, int color) { text(font, text, x, y, color, true); }

    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, text, x, y, color, shadow); }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text, x, y, color, true); }

    public void drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { text(font, text, x, y, color, shadow); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { centeredText(font, text, x, y, color); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { centeredText(font, text, x, y, color); }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) { centeredText(font, text, x, y, color); }

    public void renderItem(ItemStack stack, int x, int y) { item(stack, x, y); }

    // ---- Forge 1.20.1 (SRG) names: text colours with no alpha draw opaque there ----

    private static int legacy(int color) { return (color & 0xFC000000) == 0 ? color | 0xFF000000 : color; }

    public PoseStack m_280168_() { return poseStack; }

    public void m_280509_(int x0, int y0, int x1, int y1, int color) { fill(x0, y0, x1, y1, color); }

    public void m_280653_(Font font, Component text, int x, int y, int color) { centeredText(font, text, x, y, legacy(color)); }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, legacy(color), true);
        return x + font.width(text) + 1;
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text, x, y, legacy(color), shadow);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text, x, y, legacy(color), shadow);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public void m_280480_(ItemStack stack, int x, int y) { item(stack, x, y); }

    public void m_280370_(Font font, ItemStack stack, int x, int y) { itemDecorations(font, stack, x, y); }

    public void m_280666_(Font font, List<Component> lines, int x, int y) { tooltip(toSequences(lines), x, y); }

    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        m_280666_(font, net.minecraft.client.gui.screens.Screen.getTooltipFromItem(net.minecraft.client.Minecraft.getInstance(), stack), x, y);
    }

    /** blit(texture, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight). */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int regionWidth,
            int regionHeight, int textureWidth, int textureHeight) {
        texture(String.valueOf(texture), x, y, x + width, y + height);
    }

    public void m_280588_(int x0, int y0, int x1, int y1) { enableScissor(x0, y0, x1, y1); }

    public void m_280618_() { disableScissor(); }
}
