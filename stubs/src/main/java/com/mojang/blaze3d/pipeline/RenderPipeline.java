/*
 * Stand-in for com.mojang.blaze3d.pipeline.RenderPipeline: names how a GUI element is drawn.
 */
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    private final String name;

    public RenderPipeline(String name) { this.name = name; }

    public String getName() { return name; }

    @Override
    public String toString() { return name; }
}
