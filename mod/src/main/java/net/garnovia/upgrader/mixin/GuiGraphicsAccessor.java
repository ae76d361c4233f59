/*
 * Mixin accessor letting mod code read GuiGraphicsExtractor's guiRenderState field through a
 * prefixed method.
 */
package net.garnovia.upgrader.mixin;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GuiGraphicsExtractor.class)
public interface GuiGraphicsAccessor {
    @Accessor("guiRenderState")
    GuiRenderState flashstake$guiRenderState();
}
