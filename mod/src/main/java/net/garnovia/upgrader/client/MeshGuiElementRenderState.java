/*
 * Wraps a mesh of flat-coloured quads as one GUI render element. The constructor checks that the
 * vertex count is a whole number of quads, copies the pose and works out the on-screen bounds
 * once. It keeps the coordinate and colour arrays as given, without copying them. buildVertices
 * then sends every vertex through that pose with its own colour, using the untextured GUI
 * pipeline. scissorArea and bounds return the values fixed at construction.
 */
package net.garnovia.upgrader.client;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fc;

public final class MeshGuiElementRenderState implements GuiElementRenderState {
    private final Matrix3x2f pose;
    private final float[] xs;
    private final float[] ys;
    private final int[] colors;
    private final int vertexCount;
    private final ScreenRectangle scissorArea;
    private final ScreenRectangle bounds;

    public MeshGuiElementRenderState(Matrix3x2fc pose, float[] xs, float[] ys, int[] colors, int vertexCount, ScreenRectangle scissorArea) {
        // Rejects negative counts and counts that are not multiples of four, since masking with 3
        // keeps the remainder mod 4: 8 passes, but 6 gives 2 and throws. The arrays are read at
        // indexes 0 to vertexCount-1, so each must hold at least that many entries.
        if (vertexCount < 0 || (vertexCount & 3) != 0) {
            throw new IllegalArgumentException("GUI mesh must use quads (vertexCount % 4 == 0)");
        }

        // The copy keeps later changes to the caller's matrix out of both the stored pose and the
        // bounds worked out from it.
        this.pose = new Matrix3x2f(pose);
        this.xs = xs;
        this.ys = ys;
        this.colors = colors;
        this.vertexCount = vertexCount;
        this.scissorArea = scissorArea;
        this.bounds = computeBounds(this.pose, xs, ys, vertexCount, scissorArea);
    }

    @Override
    public void buildVertices(VertexConsumer consumer) {
        // Vertices are emitted in array order, so every four consecutive entries form one quad.
        for (int i = 0; i < vertexCount; i++) {
            consumer.addVertexWith2DPose(pose, xs[i], ys[i]).setColor(colors[i]);
        }
    }

    @Override
    public RenderPipeline pipeline() {
        return RenderPipelines.GUI;
    }

    @Override
    public TextureSetup textureSetup() {
        return TextureSetup.noTexture();
    }

    @Override
    public ScreenRectangle scissorArea() {
        return scissorArea;
    }

    @Override
    public ScreenRectangle bounds() {
        return bounds;
    }

    private static ScreenRectangle computeBounds(Matrix3x2fc pose, float[] xs, float[] ys, int vertexCount, ScreenRectangle scissorArea) {
        // An empty mesh has no extent, so it falls back to the scissor area, or to a 1x1 box at
        // the origin when there is none.
        if (vertexCount == 0) {
            return scissorArea != null ? scissorArea : new ScreenRectangle(0, 0, 1, 1);
        }

        float minX = xs[0];
        float minY = ys[0];
        float maxX = xs[0];
        float maxY = ys[0];
        for (int i = 1; i < vertexCount; i++) {
            minX = Math.min(minX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxX = Math.max(maxX, xs[i]);
            maxY = Math.max(maxY, ys[i]);
        }

        // Pads the rounded box by one pixel on each side so antialiased edges are not cut off:
        // minX 2.3 and maxX 10.6 give x0 1 and x1 12, a width of 11.
        int x0 = (int) Math.floor(minX) - 1;
        int y0 = (int) Math.floor(minY) - 1;
        int x1 = (int) Math.ceil(maxX) + 1;
        int y1 = (int) Math.ceil(maxY) + 1;
        // The box is found in local mesh coordinates and only then mapped through the pose, giving
        // screen-space bounds.
        ScreenRectangle rect = new ScreenRectangle(x0, y0, Math.max(1, x1 - x0), Math.max(1, y1 - y0))
                .transformMaxBounds(pose);

        if (scissorArea == null) {
            return rect;
        }

        // A mesh lying wholly outside the scissor area has no intersection, so the unclipped box
        // is kept instead of null.
        ScreenRectangle clipped = scissorArea.intersection(rect);
        return clipped != null ? clipped : rect;
    }
}
