/*
 * Stand-in for com.mojang.blaze3d.vertex.PoseStack as Forge 1.20.1 names it (m_85836_ pushPose, m_85849_ popPose,
 * m_252880_ translate, m_85841_ scale): a view of the GUI's 2D pose stack, so both generations move the same matrix.
 * The z parts have no effect on a 2D frame.
 */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3x2fStack;

public class PoseStack {
    private final Matrix3x2fStack pose;

    public PoseStack(Matrix3x2fStack pose) { this.pose = pose; }

    public void pushPose() { pose.pushMatrix(); }

    public void popPose() { pose.popMatrix(); }

    public void translate(float x, float y, float z) { pose.translate(x, y); }

    public void scale(float x, float y, float z) { pose.scale(x, y); }

    public void m_85836_() { pushPose(); }

    public void m_85849_() { popPose(); }

    public void m_252880_(float x, float y, float z) { translate(x, y, z); }

    public void m_85841_(float x, float y, float z) { scale(x, y, z); }
}
