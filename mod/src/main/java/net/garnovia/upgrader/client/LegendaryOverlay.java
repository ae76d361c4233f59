package net.garnovia.upgrader.client;

import java.util.Random;

import net.garnovia.upgrader.mixin.GuiGraphicsAccessor;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2f;

/**
 * A brief, full-screen celebratory overlay shown when the player pulls a Legendary
 * item from a case. It layers a timed sequence of effects (backdrop fade, glow field,
 * sweeping rays, expanding rings, sparks, a springy item reveal, staggered gradient title
 * and animated balance card) and may be dismissed early with a click.
 *
 * <p>The screen calls {@link #trigger(ItemStack, long)} once when a win arrives, then each frame
 * calls {@link #isActive()} to gate input and {@link #render(GuiGraphicsExtractor, Font)} after its
 * own GUI is drawn. All state is client-local and the effects are time-driven.
 */
public final class LegendaryOverlay {
    /** How long the overlay holds fully visible before it begins to fade on its own. */
    private static final long HOLD_MS = 3200L;
    /** Fade-out duration after the hold window. */
    private static final long FADE_MS = 450L;
    /** Shorter fade used when the player skips the animation with a click. */
    private static final long SKIP_FADE_MS = 250L;
    /** Number of sparks rendered, each with its own angle, speed, size and colour. */
    private static final int SPARKS = 60;

    /**
     * RGB only, with no alpha byte; callers OR in an alpha or pass these where only the RGB is
     * read.
     */
    private static final int GOLD = 0xFACC15;
    private static final int AMBER = 0xF59E0B;

    /**
     * All state is static, so only one celebration runs at a time and trigger replaces any running
     * one.
     */
    private static ItemStack stack = ItemStack.EMPTY;
    private static String itemName = "";
    private static long value;
    private static long startMs;
    private static long dismissAtMs;
    private static boolean active;

    private static final float[] SPARK_ANGLE = new float[SPARKS];
    private static final float[] SPARK_SPEED = new float[SPARKS];
    private static final float[] SPARK_SIZE = new float[SPARKS];
    private static final int[] SPARK_RGB = new int[SPARKS];
    private static final Random RANDOM = new Random();

    private LegendaryOverlay() {}

    /**
     * Starts (or restarts) the celebration for a freshly won Legendary item. Snapshots the stack
     * and pre-rolls the spark field so every replay looks fresh. Always plays the whoosh cue.
     */
    public static void trigger(ItemStack won, long pieces) {
        // A copy, so later changes to the won stack do not alter the reveal.
        stack = won.copy();
        itemName = won.getHoverName().getString();
        value = pieces;
        startMs = System.currentTimeMillis();
        // Zero means not dismissed; fadeAlpha checks this value first.
        dismissAtMs = 0L;
        active = true;
        for (int i = 0; i < SPARKS; i++) {
            SPARK_ANGLE[i] = RANDOM.nextFloat() * (float) (Math.PI * 2.0);
            // Outward speed of 0.08 to 0.30 pixels per millisecond before deceleration.
            SPARK_SPEED[i] = 0.08F + RANDOM.nextFloat() * 0.22F;
            SPARK_SIZE[i] = 1.0F + RANDOM.nextFloat() * 1.8F;
            // Randomly assign each spark a white sparkle, a gold glint or an amber mote.
            int roll = RANDOM.nextInt(3);
            SPARK_RGB[i] = roll == 0 ? 0xFFFFFF : roll == 1 ? GOLD : AMBER;
        }
        FlashFx.whoosh();
    }

    public static boolean isActive() {
        // Switches off lazily once the fade reaches 0: about 3650 ms after trigger without a
        // click, or 250 ms after a skip.
        if (active && fadeAlpha(System.currentTimeMillis()) <= 0.0F) active = false;
        return active;
    }

    /**
     * Skips the remainder of the sequence. Returns whether the overlay was active (so a click can
     * be swallowed by it). Ignored for the first 0.5s so the entrance can be seen; the actual fade
     * uses a snappier duration via {@link #SKIP_FADE_MS}.
     */
    public static boolean dismiss() {
        if (!isActive()) return false;
        long now = System.currentTimeMillis();
        if (now - startMs < 500L) return true; // too early to skip, but consume the click
        // Only the first accepted click sets the skip time, so later clicks do not restart the
        // fade.
        if (dismissAtMs == 0L) dismissAtMs = now;
        return true;
    }

    /** Master opacity at {@code now}: stays 1 during normal play, then ramps to 0 once dismissed
     *  or after the hold window, on the matching fade timeline. */
    private static float fadeAlpha(long now) {
        // The skip fade is linear over 250 ms. The natural fade below uses inCubic, so it starts
        // slowly.
        if (dismissAtMs != 0L) return 1.0F - Ease.progress(now, dismissAtMs, SKIP_FADE_MS);
        if (now - startMs < HOLD_MS) return 1.0F;
        return 1.0F - Ease.inCubic(Ease.progress(now, startMs + HOLD_MS, FADE_MS));
    }

    /**
     * Draws the full-screen Legendary sequence. Call it after the rest of the screen has rendered;
     * the overlay layers its dim, effects and reveal on top. Does nothing when the overlay is inactive.
     */
    public static void render(GuiGraphicsExtractor graphics, Font font) {
        if (!isActive()) return;

        long now = System.currentTimeMillis();
        long t = now - startMs;
        float fade = fadeAlpha(now);
        int w = graphics.guiWidth();
        int h = graphics.guiHeight();
        float cx = w * 0.5F;
        // The centre sits above mid-screen, leaving room for the title, name and badge drawn below
        // it.
        float cy = h * 0.42F;
        // Generous reach so rays and rings extend past every corner of any aspect ratio.
        float reach = (float) Math.hypot(w, h) * 0.6F;

        // --- Backdrop: fade-in dim ---
        graphics.nextStratum();
        float dim = Ease.outCubic(Ease.progress(now, startMs, 350L)) * fade;
        graphics.fill(0, 0, w, h, Ease.fade(0xEE070B14, dim));

        // --- Radial glow field (two layered soft discs) ---
        float burst = Ease.outCubic(Ease.progress(now, startMs, 600L));
        // A slow, non-harsh "breathing" pulse layered over the glow.
        float pulse = 0.85F + 0.15F * (float) Math.sin(t / 260.0);
        // The outer glow radius grows from 30 to up to 180 pixels as the burst completes, scaled
        // by the pulse.
        radial(graphics, cx, cy, 30.0F + 150.0F * burst * pulse, Ease.fade(0xFFF59E0B, 0.55F * fade), AMBER);
        radial(graphics, cx, cy, 20.0F + 70.0F * burst, Ease.fade(0xFFFACC15, 0.65F * fade), GOLD);

        // --- Rotating rays with alternating widths ---
        float rayAppear = Ease.outCubic(Ease.progress(now, startMs + 150L, 550L));
        if (rayAppear > 0.0F) {
            // The spin is 0.018 degrees per millisecond, about 18 degrees per second. The 16 rays
            // 22.5 degrees apart cover the full circle.
            float spin = t * 0.018F;
            for (int i = 0; i < 16; i++) {
                float angle = spin + i * 22.5F;
                float rayAlpha = (i % 2 == 0 ? 0.30F : 0.14F) * rayAppear * fade;
                // Passed as the ray's full angular width, so even rays span 7 degrees and odd rays
                // 4.
                float rayWidth = i % 2 == 0 ? 7.0F : 4.0F;
                ray(graphics, cx, cy, reach, angle, rayWidth, Ease.fade(0xFFFACC15, rayAlpha));
            }
        }

        // --- Expanding rings, each delayed and fading; the first white, the rest gold ---
        for (int i = 0; i < 3; i++) {
            // Rings start 0, 180 and 360 ms after trigger and each lasts 900 ms.
            long start = startMs + i * 180L;
            float ring = Ease.progress(now, start, 900L);
            // Rings are skipped before they start and once they finish, so completed rings vanish.
            if (ring <= 0.0F || ring >= 1.0F) continue;
            float radius = 10.0F + reach * 0.55F * Ease.outCubic(ring);
            // The ring thins from 3 px to 1 px over its lifetime.
            float thickness = 3.0F - 2.0F * ring;
            int ringColor = i == 0 ? 0xFFFFFFFF : GOLD | 0xFF000000;
            WheelRenderer.arc(graphics, cx, cy, Math.max(0.0F, radius - thickness), radius, 0.0F, 360.0F,
                    Ease.fade(ringColor, 0.55F * (1.0F - ring) * fade));
        }

        // --- Sparks: burst outward, sink, and fade ---
        for (int i = 0; i < SPARKS; i++) {
            // Life is the same for every spark, so the break ends the whole spark field after 1800
            // ms.
            float life = t / 1800.0F;
            if (life >= 1.0F) break;
            // E.g. speed 0.2 at t=900: life is 0.5, so the distance is 0.2 * 900 * 0.775 = 139.5
            // px.
            float distance = SPARK_SPEED[i] * t * (1.0F - 0.45F * life); // decelerate outward
            // At t=900 this gives 0.00006 * 810000 = 48.6 px of downward drift.
            float sink = 0.00006F * (t * t); // gravity-like downward drift
            float x = cx + (float) Math.cos(SPARK_ANGLE[i]) * distance;
            float y = cy + (float) Math.sin(SPARK_ANGLE[i]) * distance + sink;
            WheelRenderer.disc(graphics, x, y, SPARK_SIZE[i] * (1.0F - 0.5F * life),
                    Ease.fade(0xFF000000 | SPARK_RGB[i], (1.0F - life) * fade));
        }

        // --- Flash frame: a quick white wash at the very start ---
        if (t < 300L) {
            // A white wash that fades linearly from 0.85 to 0 opacity over the first 300 ms.
            graphics.fill(0, 0, w, h, Ease.fade(0xFFFFFFFF, 0.85F * (1.0F - t / 300.0F)));
        }

        // --- Item reveal: a springy, tilted pop at the screen centre ---
        layerUp(graphics);
        float drop = Ease.progress(now, startMs + 200L, 700L);
        if (drop > 0.0F && !stack.isEmpty()) {
            // With s=1.7, outBack never goes below 0 and peaks near 1.1, a scale of about 4.4. It
            // settles at 4.
            float scale = 4.0F * Math.max(0.0F, Ease.outBack(drop, 1.7F));
            float tilt = -20.0F * (1.0F - Ease.outCubic(drop));
            // The bob starts only after the pop ends at t=900, so the sine begins at 0 with no
            // jump.
            float bob = drop >= 1.0F ? (float) Math.sin((t - 900L) / 420.0) * 3.0F : 0.0F;
            graphics.pose().pushMatrix();
            graphics.pose().translate(cx, cy + bob);
            graphics.pose().rotate((float) Math.toRadians(tilt));
            // Shrinks the item toward 60% size as the overlay fades out.
            graphics.pose().scale(scale * (0.6F + 0.4F * fade), scale * (0.6F + 0.4F * fade));
            // The -8 offset centres a 16 px item on the translated origin.
            graphics.item(stack, -8, -8);
            graphics.pose().popMatrix();
        }

        // --- Title: gradient text, staggered per letter, with a 1px drop shadow ---
        layerUp(graphics);
        String title = Component.translatable("gui.flashstake.cases.legendary_title").getString();
        // getString returns the key itself when no translation exists, so this falls back to
        // built-in text.
        if (title.equals("gui.flashstake.cases.legendary_title")) title = "ЛЕГЕНДАРНЫЙ ДРОП";
        float titleScale = 2.0F;
        int titleW = font.width(title);
        // Centres the title using its width after the 2x scale.
        float tx = cx - titleW * titleScale * 0.5F;
        float ty = cy + 52.0F;
        float letterX = 0.0F;
        for (int i = 0; i < title.length(); i++) {
            String letter = String.valueOf(title.charAt(i));
            // Letters start at 600 ms, each 35 ms after the previous one, and each takes 320 ms to
            // appear.
            long letterStart = 600L + i * 35L;
            float appear = Ease.progress(now, startMs + letterStart, 320L);
            if (appear > 0.0F) {
                float drift = -10.0F * (1.0F - Ease.outBack(appear, 1.7F));
                // Tone runs from 0 on the first letter to 1 on the last; max(1, ...) avoids
                // dividing by zero on a one-character title.
                float tone = Ease.clamp01((float) i / Math.max(1, title.length() - 1));
                int color = Ease.lerpColor(0xFFFFFFFF, 0xFFFACC15, tone);
                graphics.pose().pushMatrix();
                graphics.pose().translate(tx + letterX * titleScale, ty + drift);
                graphics.pose().scale(titleScale, titleScale);
                graphics.text(font, letter, 1, 1, Ease.fade(0xFF7C2D12, appear * fade), false); // shadow
                graphics.text(font, letter, 0, 0, Ease.fade(color, appear * fade), false);
                graphics.pose().popMatrix();
            }
            // The pen advances even for letters not yet shown, so visible letters keep their final
            // positions.
            letterX += font.width(letter);
        }

        // --- Gradient underline easing out under the title ---
        float lineGrow = Ease.outCubic(Ease.progress(now, startMs + 900L, 400L));
        if (lineGrow > 0.0F) {
            // The underline grows out from the centre up to the full scaled title width.
            int half = Math.round(titleW * titleScale * 0.5F * lineGrow);
            graphics.fillGradient((int) cx - half, (int) ty + 21, (int) cx + half, (int) ty + 22,
                    Ease.fade(0xFFFACC15, fade), Ease.fade(0xFFF59E0B, fade));
        }

        // --- Item name ---
        float nameIn = Ease.outCubic(Ease.progress(now, startMs + 850L, 400L));
        if (nameIn > 0.0F) {
            int nameW = font.width(itemName);
            float nameScale = 1.3F;
            graphics.pose().pushMatrix();
            graphics.pose().translate(cx - nameW * nameScale * 0.5F, ty + 30.0F + 6.0F * (1.0F - nameIn));
            graphics.pose().scale(nameScale, nameScale);
            graphics.text(font, itemName, 0, 0, Ease.fade(0xFFE6EDF7, nameIn * fade), false);
            graphics.pose().popMatrix();
        }

        // --- Balance badge ---
        float badgeIn = Ease.outBack(Ease.progress(now, startMs + 1050L, 350L), 1.7F);
        if (badgeIn > 0.0F) {
            String valueText = "◆ " + NeonFx.formatBalance(value);
            int badgeW = font.width(valueText) + 16;
            int badgeH = 16;
            int badgeX = (int) cx - badgeW / 2;
            int badgeY = (int) (ty + 46.0F);
            graphics.pose().pushMatrix();
            // Translate, scale, then translate back, so the badge scales about its own centre.
            graphics.pose().translate(cx, badgeY + badgeH * 0.5F);
            graphics.pose().scale(badgeIn, badgeIn);
            graphics.pose().translate(-cx, -(badgeY + badgeH * 0.5F));
            WheelRenderer.card(graphics, badgeX, badgeY, badgeX + badgeW, badgeY + badgeH,
                    8, Ease.fade(0xFFFACC15, fade), Ease.fade(0xFF3A2A0E, fade), Ease.fade(0xFF1E1504, fade));
            graphics.text(font, valueText, badgeX + 8, badgeY + 4, Ease.fade(0xFFFACC15, fade), false);
            graphics.pose().popMatrix();
        }

        // --- Skip hint ---
        float hintIn = Ease.progress(now, startMs + 1600L, 500L) * fade;
        // Skips the hint until it is noticeably visible, and again near the end of the fade.
        if (hintIn > 0.02F) {
            String hint = Component.translatable("gui.flashstake.cases.legendary_skip").getString();
            // Same fallback as the title when the translation key is missing.
            if (hint.equals("gui.flashstake.cases.legendary_skip")) hint = "клик — продолжить";
            int hintW = font.width(hint);
            float hintPulse = 0.6F + 0.4F * (float) Math.sin(t / 300.0);
            graphics.text(font, hint, (int) cx - hintW / 2, h - 18,
                    Ease.fade(0xFF8A97B0, hintIn * hintPulse), false);
        }
    }

    /** A filled disc from a gradient fan: {@code centerColor} at the centre to a transparent rim of {@code outerColor}'s RGB. */
    private static void radial(GuiGraphicsExtractor graphics, float cx, float cy, float radius, int centerColor,
                               int outerColor) {
        // Each segment emits four vertices: the centre, two rim points and the centre again,
        // forming a quad that collapses into a triangle.
        int segments = 40;
        float[] x = new float[segments * 4];
        float[] y = new float[segments * 4];
        int[] color = new int[segments * 4];
        // Rim vertices carry zero alpha, so each disc fades out to transparent at its edge.
        int outerRgb = outerColor & 0x00FFFFFF;
        int idx = 0;
        for (int i = 0; i < segments; i++) {
            double a0 = (Math.PI * 2.0) * i / segments;
            double a1 = (Math.PI * 2.0) * (i + 1) / segments;
            x[idx] = cx; y[idx] = cy; color[idx++] = centerColor;
            x[idx] = cx + (float) Math.cos(a0) * radius; y[idx] = cy + (float) Math.sin(a0) * radius; color[idx++] = outerRgb;
            x[idx] = cx + (float) Math.cos(a1) * radius; y[idx] = cy + (float) Math.sin(a1) * radius; color[idx++] = outerRgb;
            x[idx] = cx; y[idx] = cy; color[idx++] = centerColor;
        }
        submit(graphics, x, y, color, idx);
    }

    /** A single radial ray: bright at the origin, fading out along its length. */
    private static void ray(GuiGraphicsExtractor graphics, float cx, float cy, float length, float degrees,
                            float widthDegrees, int centerColor) {
        double a0 = Math.toRadians(degrees - widthDegrees * 0.5F);
        double a1 = Math.toRadians(degrees + widthDegrees * 0.5F);
        int outerRgb = centerColor & 0x00FFFFFF;
        float[] x = {cx, cx + (float) Math.cos(a0) * length, cx + (float) Math.cos(a1) * length, cx};
        float[] y = {cy, cy + (float) Math.sin(a0) * length, cy + (float) Math.sin(a1) * length, cy};
        // The colour fades along the ray length because the far vertices keep the RGB but have
        // zero alpha.
        int[] color = {centerColor, outerRgb, outerRgb, centerColor};
        submit(graphics, x, y, color, 4);
    }

    private static void submit(GuiGraphicsExtractor graphics, float[] x, float[] y, int[] color, int count) {
        // Copies the current pose, so later push, pop and transform calls do not move an already
        // submitted mesh.
        Matrix3x2f pose = new Matrix3x2f(graphics.pose());
        GuiRenderState state = renderState(graphics);
        // Nothing is drawn if the accessor yields no render state.
        if (state != null) state.addGuiElement(new MeshGuiElementRenderState(pose, x, y, color, count, null));
    }

    private static void layerUp(GuiGraphicsExtractor graphics) {
        GuiRenderState state = renderState(graphics);
        if (state != null) state.up();
    }

    private static GuiRenderState renderState(GuiGraphicsExtractor graphics) {
        return ((GuiGraphicsAccessor) graphics).flashstake$guiRenderState();
    }
}
