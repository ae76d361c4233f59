package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * The balance chip's motion: the shown balance counts toward the client balance, each change
 * flashes the chip (green up, red down) and floats its delta up from the chip.
 */
public final class UiMotion {
    private static final long FLASH_MS = 700L;
    private static final long FLOAT_MS = 1400L;

    private static boolean known;
    private static long target;
    private static double shown;
    private static long lastMs;
    private static long flashAt;
    private static int flashRgb = 0x22C55E;
    /** {delta, startedAtMs} per floating delta, oldest first. */
    private static final List<long[]> FLOATERS = new ArrayList<>();

    private UiMotion() {}

    /** Forgets the balance, so the next one is shown at once instead of counted toward. */
    public static void resetBalance() {
        known = false;
        FLOATERS.clear();
        flashAt = 0;
    }

    /** The animated balance; call once per frame (the chip does). */
    public static long smoothBalance() {
        long now = System.currentTimeMillis();
        long balance = MarketScreen.getClientBalance();
        if (!known) {
            known = true;
            target = balance;
            shown = balance;
        } else if (balance != target) {
            long delta = balance - target;
            target = balance;
            flashAt = now;
            flashRgb = delta > 0 ? 0x22C55E : 0xEF4444;
            FLOATERS.add(new long[] {delta, now});
        }
        long dt = lastMs == 0 ? 16 : Math.min(100, now - lastMs);
        lastMs = now;
        // Eases 63% of the gap per 150 ms and snaps within half a coin.
        shown += (target - shown) * (1 - Math.exp(-dt / 150.0));
        if (Math.abs(target - shown) < 0.5) shown = target;
        return Math.round(shown);
    }

    /** 1 at a change, fading to 0 over FLASH_MS. */
    public static float balanceFlash() {
        if (flashAt == 0) return 0f;
        return 1f - Ease.progress(System.currentTimeMillis(), flashAt, FLASH_MS);
    }

    public static int balanceFlashRgb() {
        return flashRgb;
    }

    /** The floating deltas, right-aligned at (x, y), rising 14 px and fading out. */
    public static void renderFloaters(GuiGraphicsExtractor g, Font font, int x, int y) {
        long now = System.currentTimeMillis();
        FLOATERS.removeIf(f -> now - f[1] >= FLOAT_MS);
        for (long[] f : FLOATERS) {
            float k = Ease.progress(now, f[1], FLOAT_MS);
            String text = (f[0] > 0 ? "+" : "-") + NeonFx.formatBalance(Math.abs(f[0]));
            int color = f[0] > 0 ? 0xFF22C55E : 0xFFEF4444;
            g.text(font, text, x - font.width(text), Math.round(y - 8 - 14 * Ease.outCubic(k)), Ease.fade(color, 1f - k), false);
        }
    }
}
