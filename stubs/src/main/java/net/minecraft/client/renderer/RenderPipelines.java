/*
 * Stand-in for net.minecraft.client.renderer.RenderPipelines: the pipelines GUI elements name.
 */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class RenderPipelines {
    public static final RenderPipeline GUI = new RenderPipeline("minecraft:pipeline/gui");
}
