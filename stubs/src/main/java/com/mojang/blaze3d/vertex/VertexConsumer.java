/*
 * Stand-in for com.mojang.blaze3d.vertex.VertexConsumer: receives the vertices of GUI elements (here collected into
 * the frame record instead of a GPU buffer).
 */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3x2fc;
import org.joml.Vector2f;

public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int argb);

    /** The vertex (x, y) mapped through the 2D pose. */
    default VertexConsumer addVertexWith2DPose(Matrix3x2fc pose, float x, float y) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        return addVertex(p.x, p.y, 0);
    }
}
