package net.garnovia.upgrader.client;

import java.lang.reflect.Field;

import net.garnovia.upgrader.mixin.GuiGraphicsAccessor;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;

/**
 * Retrieves the {@link GuiRenderState} a {@link GuiGraphicsExtractor} wraps.
 *
 * <p>Uses the accessor mixin when it is applied, otherwise reads the private
 * {@code guiRenderState} field by reflection. If resolution fails,
 * {@link #guiRenderState} returns null rather than throwing.
 */
public final class GuiGraphicsAccess {
	private GuiGraphicsAccess() {
	}

	private static Field field;
	private static boolean resolved;
	private static boolean failed;

	/**
	 * The {@link GuiRenderState} this graphics wraps, or null if unresolvable. Prefers the
	 * accessor-mixin path and falls back to reflection on the {@code guiRenderState} field.
	 */
	public static GuiRenderState guiRenderState(GuiGraphicsExtractor graphics) {
		// Checked before the failure flags, so mixed-in instances still resolve after reflection
		// has failed.
		if (graphics instanceof GuiGraphicsAccessor accessor) {
			return accessor.flashstake$guiRenderState();
		}
		if (failed) return null;
		resolve();
		if (field == null) return null;
		try {
			return (GuiRenderState) field.get(graphics);
		} catch (Throwable t) {
			// One failed read turns off the reflection path for every later call, which then
			// returns null without retrying.
			failed = true;
			return null;
		}
	}

	private static void resolve() {
		if (resolved) return;
		// Marked before the attempt so the field lookup runs at most once, even when it throws.
		resolved = true;
		try {
			Field f = GuiGraphicsExtractor.class.getDeclaredField("guiRenderState");
			f.setAccessible(true);
			field = f;
		} catch (Throwable t) {
			failed = true;
		}
	}
}
