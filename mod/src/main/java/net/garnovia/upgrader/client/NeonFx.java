package net.garnovia.upgrader.client;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

// "Neon" effect recipes composed purely from the rounded-rect / triangle / arc primitives — no new
// render pipelines. All colors are 0xRRGGBB; callers pass `alpha` to fade the whole effect.
public final class NeonFx {
	private NeonFx() {
	}

	// 3-ring outer glow halo around [x0,y0]-[x1,y1]: concentric rounded rects, decreasing alpha, each a
	// pixel larger per ring. `radius` should match the radius of the element being halo'd.
	public static void glow(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int radius, int rgb, float alpha) {
		// Below 1% opacity the halo would be invisible, so nothing is drawn; this also keeps
		// negative alpha out of the ring math.
		if (alpha <= 0.01f) return;
		// Any alpha byte in rgb is masked off so each ring's own alpha can be ORed in.
		int c = rgb & 0xFFFFFF;
		float[] layerAlpha = {0.05f, 0.09f, 0.16f};
		for (int k = 0; k < 3; k++) {
			// Outer ring (k=0) spreads 3 px at 5% opacity and the inner ring 1 px at 16%. At alpha
			// 1 that is ring alphas 13, 23 and 41.
			int spread = 3 - k;
			int a = Math.round(255f * layerAlpha[k] * Math.min(1f, alpha));
			WheelRenderer.roundedRect(g, x0 - spread, y0 - spread, x1 + spread, y1 + spread, radius + spread, (a << 24) | c);
		}
	}

	// pulsing "live" dot — a core disc + a ring that expands and fades over a ~1.2s loop
	public static void liveDot(GuiGraphicsExtractor g, float cx, float cy, long ms) {
		int red = 0xFFEF4444;
		// Phase runs 0..1 every 1200 ms, so the ring grows from 2.5 to 5 px and fades to nothing
		// by the loop's end. It is drawn before the core.
		float phase = Ease.outCubic((ms % 1200L) / 1200f);
		float ringR = 2.5f + phase * 2.5f;
		WheelRenderer.disc(g, cx, cy, ringR, Ease.fade(red, 0.45f * (1f - phase)));
		WheelRenderer.disc(g, cx, cy, 2.5f, red);
	}

	// periodic diagonal shine sweeping across [x0,y0]-[x1,y1] — a faint white parallelogram,
	// only visible during the first 700ms of each `period`
	public static void shine(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, long ms, long period, long phase) {
		// period must be non-zero, because long % 0 throws.
		long t = (ms + phase) % period;
		if (t > 700L) return;
		float u = Ease.inOutSine(t / 700f);
		int w = x1 - x0;
		int h = y1 - y0;
		// The band starts h px left of x0 and ends h px past x1, so the slanted edge fully enters
		// and leaves. With w=100 and h=20 it sweeps from x0-20 to x0+120.
		float sweep = x0 - h + u * (w + h * 2);
		int halfW = 5;
		float[] px = {sweep - halfW, sweep + halfW, sweep + halfW - h, sweep - halfW - h};
		float[] py = {y0, y0, y1, y1};
		// render the parallelogram as two triangles
		int color = 0x1AFFFFFF; // faint white
		WheelRenderer.triangle(g, px[0], py[0], px[1], py[1], px[2], py[2], color);
		WheelRenderer.triangle(g, px[0], py[0], px[2], py[2], px[3], py[3], color);
	}

	// win celebration: a white flash plus a big centered ring that expands + fades out over 0..400 ms after
	// (triggeredAt-relative time `elapsed`). Returns true while still active so the caller knows when to stop.
	public static boolean winFlash(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int rgb, long triggeredAt, long now) {
		long elapsed = now - triggeredAt;
		// Returns false before the trigger time and after 450 ms.
		if (elapsed < 0 || elapsed > 450L) return false;
		if (elapsed < 250L) {
			// The white flash lasts only 250 ms, fading from 90% opacity to zero.
			g.fill(x0, y0, x1, y1, Ease.fade(0xFFFFFFFF, 0.9f * (1f - elapsed / 250f)));
		}
		float u = Ease.outCubic(elapsed / 400f);
		float cx = (x0 + x1) * 0.5f;
		float cy = (y0 + y1) * 0.5f;
		// Ring radius grows from 4 to 64 px with a 2.5 px thickness. The inner radius is clamped
		// at 0.
		float ringR = 4f + 60f * u;
		int argb = 0xFF000000 | rgb;
		WheelRenderer.arc(g, cx, cy, Math.max(0f, ringR - 2.5f), ringR, 0f, 360f, Ease.fade(argb, 0.6f * (1f - u)));
		return true;
	}

	// rarity underline, sits just above a card's top edge.
	public static void rarityStripe(GuiGraphicsExtractor g, int x0, int y0, int x1, int rgb) {
		// Two-pixel strip occupying rows y0-2 and y0-1, forced opaque.
		g.fill(x0, y0 - 2, x1, y0, 0xFF000000 | (rgb & 0xFFFFFF));
	}

	// fade a carousel tile toward a rarity color at its very bottom
	public static void bottomFade(GuiGraphicsExtractor g, int x0, int y0, int x1, int y1, int rgb) {
		// Top colour has zero alpha, so the tile fades from transparent to opaque rarity colour at
		// y1.
		g.fillGradient(x0, y0, x1, y1, rgb & 0xFFFFFF, 0xFF000000 | (rgb & 0xFFFFFF));
	}

	// ── animated balance chip — smooth count-up, impact flash + floating deltas (see UiMotion) ──
	public static void balanceChip(GuiGraphicsExtractor g, Font f, int anchorRight, int cy) {
		String text = formatBalance(UiMotion.smoothBalance());
		String full = "◆ " + text;
		int w = f.width(full) + 12;
		// The chip is centred horizontally on anchorRight, with 6 px padding on each side and a
		// height of 14 px around cy.
		int x0 = anchorRight - w / 2;
		int y0 = cy - 7;
		int x1 = x0 + w;
		int y1 = cy + 7;
		float flash = UiMotion.balanceFlash();
		int dCol = UiMotion.balanceFlashRgb();
		if (flash > 0.02f) NeonFx.glow(g, x0, y0, x1, y1, 7, dCol, flash);
		int fill = flash > 0.02f ? Ease.lerpColor(0xFF22304D, 0xFF000000 | dCol, flash) : 0xFF22304D;
		WheelRenderer.card(g, x0, y0, x1, y1, 7, fill, 0xFF131C30, 0xFF0D1424);
		g.text(f, "◆", x0 + 6, cy - 4, 0xFFFACC15, false);
		int col = flash > 0.05f ? Ease.lerpColor(0xFFE6EDF7, 0xFF000000 | dCol, flash) : 0xFFE6EDF7;
		g.text(f, text, x0 + 6 + f.width("◆ "), cy - 4, col, false);
		UiMotion.renderFloaters(g, f, x1 - 10, y0 - 2);
	}

	// compact balance for the chip: 1 234 567 (space-separated thousands), 10M+ as 12.3M
	public static String formatBalance(long b) {
		// Locale.ROOT keeps '.' as the decimal separator. For example, 12_345_678 gives "12.3M".
		if (Math.abs(b) >= 10_000_000L) return String.format(Locale.ROOT, "%.1fM", b / 1_000_000.0);
		String digits = Long.toString(Math.abs(b));
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// A space goes before each digit that starts a group of three from the right, so
			// 1234567 gives "1 234 567" and 999 stays "999".
			if (i > 0 && (digits.length() - i) % 3 == 0) sb.append(' ');
			sb.append(digits.charAt(i));
		}
		return (b < 0 ? "-" : "") + sb;
	}
}
