package net.garnovia.upgrader.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.InputWithModifiers;
import net.minecraft.network.chat.Component;

/**
 * Programmatic-art button: gradient fill + hover glow, no sprites.
 */
public class StyledButton extends Button {
	private final int border;
	private final int top;
	private final int bottom;
	private final int textColor;
	private final int neon;
	private float hoverAnim;
	private long lastFrameMs;
	private long pressedAtMs;
	private boolean ghost;

	public StyledButton(int x, int y, int w, int h, Component label, int border, int top, int bottom, int textColor, int accent, int neon, OnPress onPress) {
		super(x, y, w, h, label, onPress, DEFAULT_NARRATION);
		this.border = border;
		this.top = top;
		this.bottom = bottom;
		this.textColor = textColor;
		this.neon = neon;
	}

	// ── factories ──
	public static StyledButton gold(int x, int y, int w, int h, Component label, OnPress onPress) {
		// gold CTA: bright rim, gold face, dark-brown label
		return new StyledButton(x, y, w, h, label, 0xFFFDE047, 0xFFFACC15, 0xFFF59E0B, 0xFF1A1203, 0, 0xFFFACC15, onPress);
	}

	/**
	 * Ghost buttons keep zero face colours and draw only their label.
	 */
	public static StyledButton ghost(int x, int y, int w, int h, Component label, int color, OnPress onPress) {
		StyledButton b = new StyledButton(x, y, w, h, label, 0, 0, 0, color, 0, 0, onPress);
		b.ghost = true;
		return b;
	}

	public static StyledButton chip(int x, int y, int w, int h, Component label, int accentRgb, OnPress onPress) {
		// neutral dark card; accent only tints the glow and label
		return new StyledButton(x, y, w, h, label, 0xFF22304D, 0xFF131C30, 0xFF0D1424, accentRgb, 0, accentRgb, onPress);
	}

	// dark face with its own accent on rim, label and neon — primary CTA
	public static StyledButton neon(int x, int y, int w, int h, Component label, int accentRgb, OnPress onPress) {
		return new StyledButton(x, y, w, h, label, accentRgb, 0xFF131C30, 0xFF0D1424, accentRgb, 0, accentRgb, onPress);
	}

	@Override
	protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
		long now = System.currentTimeMillis();
		// The first frame assumes 16 ms. Gaps are capped at 100 ms so a stall does not snap the
		// hover animation.
		long dtMs = lastFrameMs == 0 ? 16 : Math.min(100, now - lastFrameMs);
		lastFrameMs = now;
		boolean hovered = this.active && isHovered();
		hoverAnim = Ease.approach(hoverAnim, hovered ? 1f : 0f, dtMs, 50f);
		float hover = hoverAnim;
		// press squash: quick ease-in compression (80ms), then a slight overshoot recovery (160ms)
		float pressScale = 1f;
		long pressAge = now - pressedAtMs;
		// pressedAtMs == 0 means never pressed. 240 ms covers the 80 ms squash plus the 160 ms
		// recovery.
		if (pressedAtMs != 0 && pressAge < 240) {
			// Scale eases from 1 down to 0.96, then outBack carries it back past 1 before
			// settling.
			pressScale = pressAge < 80 ? 1f - 0.04f * Ease.outCubic(pressAge / 80f)
					: 0.96f + 0.04f * Ease.outBack((pressAge - 80) / 160f, 1.70158f);
		}

		int x0 = getX();
		int y0 = getY();
		int x1 = x0 + this.width;
		int y1 = y0 + this.height;
		// Radius is a third of the height, clamped to 3..6. A 9 px button gives 3 and an 18 px
		// button gives 6.
		int r = Math.min(6, Math.max(3, this.height / 3)); // soft panel radius, scales with button height
		// Overshoot above 1 also counts, so the pose is pushed whenever the scale differs visibly
		// from 1.
		boolean press = pressScale < 0.999f || pressScale > 1.001f;
		if (press) {
			float cx = (x0 + x1) * 0.5f;
			float cy = (y0 + y1) * 0.5f;
			// Translate, scale, translate back, so the squash happens around the button centre.
			g.pose().pushMatrix();
			g.pose().translate(cx, cy);
			g.pose().scale(pressScale, pressScale);
			g.pose().translate(-cx, -cy);
		}

		if (ghost) {
			Font font = Minecraft.getInstance().font;
			String s = getMessage().getString();
			int tx = x0 + (this.width - font.width(s)) / 2;
			int ty = y0 + (this.height - 8) / 2;
			int tc = this.active ? WheelRenderer.lerpColor(0xFF8A97B0, 0xFFFFFFFF, hover) : this.textColor;
			g.text(font, s, tx, ty, tc, false);
			if (press) {
				// The press matrix must be popped before this early return, or the pose stack
				// stays unbalanced.
				g.pose().popMatrix();
			}
			return;
		}

		// ambient accent glow behind — neon bloom, faked with layered translucent rings
		if (this.active && this.neon != 0) {
			NeonFx.glow(g, x0, y0, x1, y1, r, this.neon, 0.3f + 0.7f * hover);
		}

		// face gradient — slow top→bottom shade, brightening on hover
		int fBorder;
		int fTop;
		int fBot;
		if (!this.active) {
			fBorder = 0xFF1A2640;
			fTop = 0xFF111827;
			fBot = 0xFF0B1120;
		} else {
			// accented buttons stay in their tint family: the rim pulses into the accent color itself
			int rim = neon != 0 ? Ease.fade(this.border, 0.75f) : this.border;
			int rimHot = neon != 0 ? (0xFF000000 | this.neon) : WheelRenderer.lerpColor(this.border, 0xFFFFFFFF, 0.3f);
			fBorder = Ease.lerpColor(rim, rimHot, hover);
			fTop = WheelRenderer.lerpColor(this.top, WheelRenderer.lerpColor(this.top, 0xFFFFFFFF, 0.1f), hover);
			fBot = WheelRenderer.lerpColor(this.bottom, WheelRenderer.lerpColor(this.bottom, 0xFFFFFFFF, 0.06f), hover);
		}
		WheelRenderer.card(g, x0, y0, x1, y1, r, fBorder, fTop, fBot);
		// hover sheen: soft vertical light falloff on the upper face
		if (this.active) {
			int sheenTint = (neon != 0 ? neon : 0xFFFFFF) & 0xFFFFFF;
			// Sheen alpha rises from 40 to 90 with hover and fades to zero over the top 30% of the
			// face, at least 2 px.
			int sheenA = Math.round(40f + 50f * hover);
			g.fillGradient(x0 + 2, y0 + 1, x1 - 2, y0 + Math.max(2, this.height * 3 / 10), sheenA << 24 | sheenTint, sheenTint);
		}

		Font font = Minecraft.getInstance().font;
		// auto-contrast: dark authored text stays as is; light text brightens toward white on hover
		int tc0 = this.textColor;
		// A channel sum below 200 counts as dark. The gold label 0x1A1203 sums to 47.
		boolean darkText = ((tc0 >> 16 & 0xFF) + (tc0 >> 8 & 0xFF) + (tc0 & 0xFF)) < 200;
		int tc = !this.active ? 0xFF4B5873
				: darkText ? tc0 : WheelRenderer.lerpColor(tc0, 0xFFFFFFFF, 0.35f * hover);
		// a label must never blow past its button: shrink it, then clip with an ellipsis if still too wide
		String s = getMessage().getString();
		int pad = 4;
		int inner = Math.max(4, this.width - pad * 2);
		float textScale = 1f;
		if (font.width(s) > inner) {
			// prefer shrinking the label (down to 65%) over chopping it
			textScale = Math.max(0.65f, (float) inner / Math.max(1, font.width(s)));
		}
		// shrink may not be enough for a very long label — clip the rest with an ellipsis
		if (font.width(s) * textScale > inner + 0.5f) {
			s = UiText.ellipsize(font, s, inner);
			textScale = 1f;
		}
		int sw = Math.round(font.width(s) * textScale);
		int tx = x0 + (this.width - sw) / 2;
		int ty = y0 + (this.height - Math.round(9 * textScale)) / 2;
		// Scaled text is drawn at the local origin after translating to (tx, ty).
		if (textScale < 0.999f) {
			g.pose().pushMatrix();
			g.pose().translate(tx, ty);
			g.pose().scale(textScale, textScale);
			if (this.active && !darkText) {
				// The 1 px offset shadow at 0x66 black is drawn only behind light labels.
				g.text(font, s, 1, 1, 0x66000000, false);
			}
			g.text(font, s, 0, 0, tc, false);
			g.pose().popMatrix();
		} else {
			if (this.active && !darkText) {
				g.text(font, s, tx + 1, ty + 1, 0x66000000, false);
			}
			g.text(font, s, tx, ty, tc, false);
		}
		if (press) {
			g.pose().popMatrix();
		}
	}

	@Override
	public void onPress(InputWithModifiers input) {
		// The click sound and squash start only for active buttons.
		if (this.active) {
			FlashFx.softClick();
			this.pressedAtMs = System.currentTimeMillis();
		}
		super.onPress(input);
	}
}
