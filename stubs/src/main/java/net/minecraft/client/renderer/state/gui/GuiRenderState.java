/*
 * Stand-in for net.minecraft.client.renderer.state.gui.GuiRenderState: everything a GUI frame draws, in drawing
 * order. Here it is also the frame record the stand-in host reads back (standin.Gui describes it and draws it to a
 * PNG): fills and gradients, texts with their colour, items, meshes of submitted elements, textures and tooltips,
 * each in GUI pixels after the pose, with the scissor area in force (null: none).
 */
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.gui.navigation.ScreenRectangle;

public class GuiRenderState {
    /** A rectangle, plain (top == bottom) or with a vertical gradient. */
    public record Fill(float x0, float y0, float x1, float y1, int top, int bottom, ScreenRectangle clip) {}

    public record Text(float x, float y, float scale, String text, int color, boolean shadow, ScreenRectangle clip) {}

    public record Item(float x, float y, float size, String id, int count, ScreenRectangle clip) {}

    /** Quads: four vertices each. */
    public record Mesh(float[] xs, float[] ys, int[] colors, int count, ScreenRectangle clip) {}

    public record Texture(float x0, float y0, float x1, float y1, String id, ScreenRectangle clip) {}

    public record Tooltip(int x, int y, List<String> lines) {}

    public final List<Object> elements = new ArrayList<>();

    public void add(Object element) { elements.add(element); }

    /** Adds a submitted element: its vertices are collected as quads. */
    public void addGuiElement(GuiElementRenderState element) {
        List<float[]> points = new ArrayList<>();
        List<Integer> argb = new ArrayList<>();
        element.buildVertices(new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(float x, float y, float z) {
                points.add(new float[] {x, y});
                argb.add(0xFFFFFFFF);
                return this;
            }

            @Override
            public VertexConsumer setColor(int color) {
                argb.set(argb.size() - 1, color);
                return this;
            }
        });
        int n = points.size() & ~3;
        float[] xs = new float[n], ys = new float[n];
        int[] colors = new int[n];
        for (int i = 0; i < n; i++) {
            xs[i] = points.get(i)[0];
            ys[i] = points.get(i)[1];
            colors[i] = argb.get(i);
        }
        elements.add(new Mesh(xs, ys, colors, n, element.scissorArea()));
    }

    /** The next elements go on a layer above the ones before: the record keeps drawing order, which does that. */
    public void up() {}

    /** Everything after draws above everything before: again the record's drawing order. */
    public void nextStratum() {}
}
