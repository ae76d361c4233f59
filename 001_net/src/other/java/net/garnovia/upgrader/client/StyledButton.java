package net.garnovia.upgrader.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Flat buttons drawn as a bordered gradient card: "gold" for actions, "chip" for options.
 * Mouse hover lightens the base colors. A button with a non-zero chevron color draws a
 * small double chevron before its label. Inactive buttons use a dark "disabled" palette.
 */
public class StyledButton extends class_4185
{
	private static final int DISABLED_BORDER  = 0xFF2A2F3C;
	private static final int DISABLED_TOP     = 0xFF272C38;
	private static final int DISABLED_BOTTOM  = 0xFF20242E;
	private static final int DISABLED_TEXT    = 0xFF5A6172;

	private final int border;
	private final int top;
	private final int bottom;
	private final int textColor;
	private final int chevronColor;

	public StyledButton(int x, int y, int width, int height, class_2561 message,
	        int border, int top, int bottom, int textColor, int chevronColor, class_4185.class_4241 onPress)
	{
		super(x, y, width, height, message, onPress, field_40754);
		this.border = border;
		this.top = top;
		this.bottom = bottom;
		this.textColor = textColor;
		this.chevronColor = chevronColor;
	}

	/**
	 * The primary action: brown border, gold fill, dark label and chevron; brightens on hover.
	 */
	public static StyledButton gold(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress)
	{
		return new StyledButton(x, y, width, height, message,
		        0xFF6E5416, 0xFFE0B845, 0xFFB0821F, 0xFF241A03, 0xFF241A03, onPress);
	}

	/**
	 * An option chip: dark slate palette with a caller-chosen label color and no chevron.
	 */
	public static StyledButton chip(int x, int y, int width, int height, class_2561 message, int textColor,
	        class_4185.class_4241 onPress)
	{
		// Passing 0 as the chevron color keeps chips chevron-free.
		return new StyledButton(x, y, width, height, message,
		        0xFF39415A, 0xFF262C3A, 0xFF1E232E, textColor, 0, onPress);
	}

	@Override
	protected void method_75752(class_332 context, int mouseX, int mouseY, float deltaTicks)
	{
		int x1 = this.method_46426();
		int y1 = this.method_46427();
		int x2 = x1 + this.field_22758;
		int y2 = y1 + this.field_22759;
		// Hover counts only while active, so disabled buttons never lighten.
		boolean hovered = this.field_22763 && this.method_49606();

		int borderColor = this.field_22763 ? (hovered ? WheelRenderer.lerpColor(this.border, 0xFFFFFFFF, 0.35F) : this.border) : DISABLED_BORDER;
		int top = this.field_22763         ? (hovered ? WheelRenderer.lerpColor(this.top,    0xFFFFFFFF, 0.18F) : this.top)    : DISABLED_TOP;
		int bottom = this.field_22763      ? (hovered ? WheelRenderer.lerpColor(this.bottom, 0xFFFFFFFF, 0.18F) : this.bottom) : DISABLED_BOTTOM;

		WheelRenderer.card(context, x1, y1, x2, y2, 4, borderColor, top, bottom);

		class_327 font = class_310.method_1551().field_1772;
		class_2561 label = this.method_25369();
		int labelColor = this.field_22763 ? this.textColor : DISABLED_TEXT;
		int textWidth = font.method_27525(label);
		// The 12-pixel gap matches the chevron offset below. The chevron starts 11 pixels left of
		// the label, leaving a few pixels of space. For a width of 100 with a 40-pixel label,
		// textX is x1 + 36 and the chevron starts at x1 + 25.
		int gap = this.chevronColor != 0 ? 12 : 0;
		// shift the label right so label plus chevron stay centered together
		int textX = x1 + (this.field_22758 - textWidth + gap) / 2;
		// This centers an 8-pixel-tall label. A height of 20 gives y1 + 6.
		int textY = y1 + (this.field_22759 - 8) / 2;

		// A chevron color of exactly 0 means no chevron, so a fully transparent chevron cannot be
		// requested.
		if(this.chevronColor != 0)
		{
			drawChevron(context, textX - 11, textY + 1, this.field_22763 ? this.chevronColor : DISABLED_TEXT);
		}

		context.method_51439(font, label, textX, textY, labelColor, false);
	}

	/**
	 * A small double up-chevron, 7 pixels wide and 6 tall.
	 */
	private static void drawChevron(class_332 context, int x, int y, int color)
	{
		for(int row = 0; row < 3; row++)
		{
			// Each row sets two pixels mirrored about column x + 3. They coincide on row 0, so the
			// narrowest row is on top and the shape points up. The second chevron repeats this
			// three rows lower.
			context.method_25294(x + 3 - row, y + row, x + 4 - row, y + row + 1, color);
			context.method_25294(x + 3 + row, y + row, x + 4 + row, y + row + 1, color);
			context.method_25294(x + 3 - row, y + row + 3, x + 4 - row, y + row + 4, color);
			context.method_25294(x + 3 + row, y + row + 3, x + 4 + row, y + row + 4, color);
		}
	}
}
