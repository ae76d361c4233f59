package net.garnovia.upgrader.client;

import java.util.Locale;

import net.garnovia.upgrader.network.ServerboundOpenArenaPacket;
import net.garnovia.upgrader.network.ServerboundOpenCasesPacket;
import net.garnovia.upgrader.network.ServerboundOpenDoublePacket;
import net.garnovia.upgrader.network.ServerboundOpenMarketPacket;
import net.garnovia.upgrader.network.ServerboundOpenMinesPacket;
import net.garnovia.upgrader.network.ServerboundOpenUpgraderPacket;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Боковой док навигации между экранами — появляется с лёгким slide-in при
 * входе в нишу, прижат к правой стороне центрального чёрного блока. У каждой
 * плитки свой неоновый цветовой код, текущая рисуется без карточки, с
 * вращающейся дугой. При переключении — анимированный hero-bubble слайдит к
 * новой плитке с пружинистым напором. Лейблы показываются при наведении и
 * плавно выезжают сбоку.
 */
public final class NavDock {

	/** Полный размер плитки + зазор между плитками. */
	public static final int TILE = 26;
	public static final int GAP = 6;
	/** Внутренний отступ колонки до плиток. */
	public static final int PAD = 5;
	/** Ширина колонки дока (передаётся наружу для расчёта reserve). */
	public static final int WIDTH = TILE + 2 * PAD;
	/** Сколько пикселей справа оставить под док — суммарно с отступом от краёв экрана. */
	public static final int RESERVE = WIDTH + 10;

	/** 6 плиток: рынок · кейсы · даблы · мины · апгрейд · арена. */
	private static final int COUNT = 6;

	/**
	 * COLORS, KEYS, FALLBACK, icon() and the packet switch in click() are all indexed by tile 0..5
	 * and must stay in the same order.
	 */
	private static final int[] COLORS = {
			0xFACC15,
			0xF472B6,
			0x22C55E,
			0xF97316,
			0x22D3EE,
			0xA855F7
	};

	private static final String[] KEYS = {
			"gui.flashstake.market",
			"gui.flashstake.cases",
			"gui.flashstake.double",
			"gui.flashstake.mines",
			"gui.flashstake.upgrade",
			"gui.flashstake.arena"
	};

	private static final String[] FALLBACK = {
			"МАРКЕТ", "КЕЙСЫ", "ДАБЛ", "МИНЫ", "АПГРЕЙД", "АРЕНА"
	};

	private static final ItemStack[] ICONS = new ItemStack[COUNT];

	/**
	 * The stack is built once per tile and cached. Any index past 4 gets the sword.
	 */
	private static ItemStack icon(int i) {
		if (ICONS[i] == null) {
			Item item;
			switch (i) {
				case UiTransition.MARKET: item = Items.EMERALD; break;
				case UiTransition.CASES: item = Items.CHEST; break;
				case UiTransition.DOUBLE: item = Items.GOLD_NUGGET; break;
				case UiTransition.MINES: item = Items.TNT; break;
				case UiTransition.UPGRADER: item = Items.ANVIL; break;
				default: item = Items.IRON_SWORD; break;
			}
			ICONS[i] = new ItemStack(item);
		}
		return ICONS[i];
	}

	private NavDock() {}

	/** Hover-карта для каждой плитки — анимирует неоновое свечение. */
	private static final float[] HOVER = new float[COUNT];
	/** X позиция плиток в док, рассчитанная в render. */
	private static final int[] TILE_X = new int[COUNT];
	/** Y позиция плиток. */
	private static final int[] TILE_Y = new int[COUNT];

	private static int shownIndex = -1;   // из какой позиции анимируем (для bubble-бега)
	private static int fromIndex = -1;
	private static long switchStartMs = 0;
	private static long lastFrameMs = 0;
	private static long openedMs = 0;
	private static boolean laidOut = false;
	private static boolean enabledNow = true;

	private static int currentNow = -1;

	/** Плитка, на которую нажали последней, и момент нажатия — для анимации нажатия. */
	private static int pressedIndex = -1;
	private static long pressedAtMs;

	/** Цвет кнопки ИНВЕНТАРЬ (без альфы). */
	private static final int INV_COLOR = 0x60A5FA;
	/** Состояние кнопки ИНВЕНТАРЬ: иконка, hover-анимация и позиция для hit-теста. */
	private static ItemStack invIcon;
	private static float invHover;
	private static int invX = -1000;
	private static int invY = -1000;

	private static final long BUBBLE_DUR_MS = 420L;
	private static final long REOPEN_GRACE_MS = 30_000L;

	/**
	 * Рисует док навигации на правой стороне центрального блока.
	 *
	 * @param currentIndex текущий экран (0..5)
	 * @param contentLeft  левая граница чёрного блока
	 * @param contentWidth ширина чёрного блока
	 * @param blockTop     верхний край чёрного блока
	 * @param blockHeight  высота чёрного блока
	 * @param openAnim     анимация появления дока (0..1)
	 * @param enabled      доступен ли клик (нет — принцип «deny & inform»)
	 */
	public static void render(
			final GuiGraphicsExtractor gg,
			final Font font,
			final int currentIndex,
			final int contentLeft,
			final int contentWidth,
			final int blockTop,
			final int blockHeight,
			final float openAnim,
			final int mouseX,
			final int mouseY,
			final boolean enabled
	) {
		final long now = System.currentTimeMillis();
		// The first frame assumes a 16 ms step, and later gaps are capped at 100 ms. After a
		// pause, the hover easing then moves one bounded step instead of jumping straight to its
		// target.
		final long dt = lastFrameMs == 0 ? 16 : Math.min(100, now - lastFrameMs);
		lastFrameMs = now;

		if (currentIndex != currentNow) {
			// Бегущий снаряд: запоминаем откуда начали.
			fromIndex = (shownIndex < 0) ? currentIndex : shownIndex;
			switchStartMs = now;
			// The entrance animation restarts only after a reset or when the last open was more
			// than 30 s ago. Switching screens within that window keeps the dock in place.
			if (shownIndex < 0 || now - openedMs > REOPEN_GRACE_MS) {
				openedMs = now;
			}
			currentNow = currentIndex;
		}
		enabledNow = enabled;

		final float blockCx = contentLeft + contentWidth * 0.5f;
		final float blockCy = blockTop + blockHeight * 0.5f;
		final float anchorX = contentLeft + contentWidth;
		// 0..1 → 1..0 смещения: плитки начинают от blockCx (под блоком), заканчивают на anchorX.
		final float slideX = blockCx + (anchorX - blockCx) * openAnim;
		// The dock is pushed left if needed so it ends at least 4 px before the right screen edge.
		final int dockX = Math.min(Math.round(slideX) + 10, gg.guiWidth() - WIDTH - 4);
		final int tilesH = COUNT * TILE + (COUNT - 1) * GAP;
		final int padV = 5;
		// This centres the column on the block. Example: tilesH = 6·26 + 5·6 = 186 and dockH =
		// 196, so dockY = centre − 93 − 5.
		final int dockY = Math.round(blockCy) - tilesH / 2 - padV;
		final int dockW = WIDTH;
		final int dockH = tilesH + padV * 2;

		// Тайл-позиции для hit-теста — кладём ДО render чтобы click работал
		// мгновенно.
		for (int i = 0; i < COUNT; i++) {
			TILE_X[i] = dockX + PAD;
			TILE_Y[i] = dockY + padV + i * (TILE + GAP);
		}
		laidOut = true;

		final float enter = Ease.outCubic(Ease.progress(now, openedMs, 360L));
		// Полу-карточка-основа под плитками.
		gg.pose().pushMatrix();
		// The dock slides in from 24 px to the right. The inventory button applies the same offset
		// so both move together.
		gg.pose().translate(24f * (1f - enter), 0f);
		final int accent = COLORS[currentIndex];
		NeonFx.glow(gg, dockX, dockY, dockX + dockW, dockY + dockH, 18, accent, 0.35f * enter);
		WheelRenderer.card(gg, dockX, dockY, dockX + dockW, dockY + dockH, 18,
				Ease.fade(0xFF2A3656, enter),
				Ease.fade(0xF0111A2E, enter),
				Ease.fade(0xF00A0F1C, enter));
		gg.fillGradient(dockX + 4, dockY + 2, dockX + dockW - 4, dockY + 16,
				Ease.fade(0x22FFFFFF, enter), 0x00FFFFFF);

		// Бегущий «from → to» индикатор под плиткой текущей — рисуется до
		// плиток, то есть под ними.
		final float flightT = Ease.progress(now, switchStartMs, BUBBLE_DUR_MS);
		// outBack overshoots past 1, so the fractional index goes slightly beyond the target tile
		// and settles back. bubbleY follows the same fraction of the TILE + GAP step.
		final float bubbleIndex = fromIndex
				+ (currentIndex - fromIndex) * Ease.outBack(flightT, 1.4f);
		// The stretch is capped at 10 px (5 px above and below), whatever the distance between
		// tiles. It is zero when from equals current, so a still bubble keeps the tile size.
		final float extent = Math.min(1f, Math.abs(currentIndex - fromIndex));
		final float stretch = (float) Math.sin(flightT * Math.PI) * extent * 10f;
		final float bubbleY = dockY + padV + bubbleIndex * (TILE + GAP);
		// fromIndex is clamped into 0..COUNT-1 before indexing COLORS.
		final int bubbleColorA = COLORS[Math.max(0, Math.min(COUNT - 1, fromIndex))];
		final int bubbleColorB = accent;
		// The colour finishes blending at two-thirds of the flight time (1.5 × t reaches 1 at t ≈
		// 0.67).
		final float colorBlend = Ease.clamp01(flightT * 1.5f);
		final int bubbleColor = WheelRenderer.lerpColor(0xFF000000 | bubbleColorA, 0xFF000000 | bubbleColorB, colorBlend);
		final int bubbleY1 = Math.round(bubbleY - stretch * 0.5f);
		final int bubbleY2 = Math.round(bubbleY + TILE + stretch * 0.5f);
		final float bubblePulse = 0.75f + 0.25f * (float) Math.sin(now / 520.0);
		NeonFx.glow(gg, dockX + PAD, bubbleY1, dockX + PAD + TILE, bubbleY2, 13, bubbleColor & 0xFFFFFF, bubblePulse * enter);
		WheelRenderer.roundedRect(gg, dockX + PAD, bubbleY1, dockX + PAD + TILE, bubbleY2, 13,
				Ease.fade(WheelRenderer.lerpColor(bubbleColor, 0xFFFFFFFF, 0.15f), 0.95f * enter),
				Ease.fade(WheelRenderer.lerpColor(bubbleColor, 0xFF000000, 0.25f), 0.95f * enter));
		// Маленький маркер слева от дока на уровне bubble.
		gg.fill(dockX - 1, bubbleY1 + 6, dockX + 1, bubbleY2 - 6, Ease.fade(bubbleColor, enter));

		// Плитки со стаггерным появлением + неоновый glow при hover.
		int hoverIndex = -1;
		for (int i = 0; i < COUNT; i++) {
			// Staggered entrance: tile i starts 80 + 40·i ms after openedMs and lasts 300 ms. Tile
			// 5 starts at 280 ms and is complete at 580 ms. Tiles that haven't started are not
			// drawn and never count as hovered.
			final float tProg = Ease.progress(now, openedMs + 80L + i * 40L, 300L);
			if (tProg <= 0f) {
				continue;
			}
			final float pop = Ease.outCubic(tProg);
			final float slideBack = 14f * (1f - Ease.outBack(tProg, 1.6f));
			final int x = TILE_X[i];
			final int y = TILE_Y[i];
			// Hover is ignored until the dock has almost finished sliding in, because the drawn
			// tiles are still offset from the hit-test positions.
			final boolean hovered = enter > 0.9f
					&& mouseX >= x && mouseX < x + TILE && mouseY >= y && mouseY < y + TILE;
			if (hovered) {
				hoverIndex = i;
			}
			// While the stash is open, the Cases tile is drawn as a normal tile, not the current
			// one. It gets a card and hover, since clicking it returns to case selection.
			final boolean isCurrent = i == currentIndex && !((i == UiTransition.CASES) && CasesScreen.stashOpen());
			HOVER[i] = Ease.approach(HOVER[i],
					hovered && !isCurrent && enabledNow ? 1f : 0f, dt, 50f);
			final float scale = 1f + 0.12f * HOVER[i];
			float pressScale = 1f;
			// The press bounce lasts 220 ms. The scale dips to 0.88 at 110 ms and returns to 1.
			if (i == pressedIndex && now - pressedAtMs < 220L) {
				final double k = (now - pressedAtMs) / 220.0;
				pressScale = 1f - 0.12f * (float) Math.sin(k * Math.PI);
			}
			final float totalScale = scale * pressScale;
			final float cx = x + TILE / 2f + slideBack;
			final float cy = y + TILE / 2f;

			gg.pose().pushMatrix();
			gg.pose().translate(cx, cy);
			gg.pose().scale(totalScale, totalScale);
			// Translate, scale, translate back: this scales around the tile centre, so drawing
			// below uses 0..TILE local coordinates.
			gg.pose().translate(-TILE / 2f, -TILE / 2f);

			if (!isCurrent) {
				if (HOVER[i] > 0.01f) {
					NeonFx.glow(gg, 0, 0, TILE, TILE, TILE / 2, COLORS[i], HOVER[i] * pop);
				}
				WheelRenderer.card(gg, 0, 0, TILE, TILE, TILE / 2,
						Ease.fade(WheelRenderer.lerpColor(0xFF22304D, 0xFF000000 | COLORS[i], HOVER[i]), pop),
						Ease.fade(WheelRenderer.lerpColor(0xFF131C30, 0xFF1A2640, HOVER[i]), pop),
						Ease.fade(0xFF0B1120, pop));
				WheelRenderer.arc(gg, TILE / 2f, TILE / 2f,
						TILE / 2f - 2f, TILE / 2f - 1f,
						140f, 80f,
						Ease.fade(0xFF000000 | COLORS[i], (0.45f + 0.55f * HOVER[i]) * pop));
			} else {
				// Current — без карточки, только вращающаяся белая дуга.
				WheelRenderer.arc(gg, TILE / 2f, TILE / 2f,
						TILE / 2f + 1f, TILE / 2f + 2.5f,
						(now % 2400L) / 2400f * 360f, 70f,
						0x00FFFFFF, Ease.fade(0xFFFFFFFF, 0.8f * pop));
			}

			// Иконка плитки — не касаемся краёв, чуть приподнята вверх на hover,
			// покачивается на current. Для current — увеличена (1.05×), для
			// остальных — 0.95..1.05 в зависимости от hover.
			final float bob = (isCurrent) ? (float) Math.sin(now / 400.0) * 1f : -1.5f * HOVER[i];
			gg.pose().pushMatrix();
			gg.pose().translate(TILE / 2f, TILE / 2f + bob);
			final float iconScale = isCurrent ? 1.05f : (0.95f + 0.10f * HOVER[i]);
			gg.pose().scale(iconScale, iconScale);
			// Item icons are 16 px, so drawing at -8,-8 centres them on the translated point.
			gg.item(icon(i), -8, -8);
			gg.pose().popMatrix();

			// A disabled dock dims every tile except the current one. Only those tiles answer a
			// click with the refusal sound.
			if (!enabledNow && !isCurrent) {
				WheelRenderer.roundedRect(gg, 0, 0, TILE, TILE, TILE / 2,
						0x88070B14);
			}

			gg.pose().popMatrix();

			// Индикаторы событий (мигающий dot, счётчик).
			renderBadge(gg, font, i, x, y, now, pop);
		}
		gg.pose().popMatrix();

		// === Кнопка ИНВЕНТАРЬ сверху дока — открывает склад кейсов.
		invX = dockX + PAD;
		// The inventory button sits one tile plus 10 px above the first tile.
		invY = dockY - TILE - 10;
		final float invEnter = Ease.progress(now, openedMs + 40L, 300L);
		if (invEnter > 0f) {
			final float invPop = Ease.outCubic(invEnter);
			final boolean invActive = currentIndex == UiTransition.CASES && CasesScreen.stashOpen();
			final boolean invHovered = enter > 0.9f
					&& mouseX >= invX && mouseX < invX + TILE
					&& mouseY >= invY && mouseY < invY + TILE;
			invHover = Ease.approach(invHover,
					invHovered && enabledNow ? 1f : 0f, dt, 50f);
			final float invH = invHover;
			final int ic = 0xFF000000 | INV_COLOR;
			gg.pose().pushMatrix();
			gg.pose().translate(24f * (1f - enter), 0f); // согласованно с дочерней плиткой
			NeonFx.glow(gg, invX - 3, invY - 3, invX + TILE + 3, invY + TILE + 3, TILE / 2 + 3, INV_COLOR,
					(invActive ? 0.55f : 0.25f + 0.35f * invH) * invPop);
			WheelRenderer.card(gg, invX - 3, invY - 3, invX + TILE + 3, invY + TILE + 3, TILE / 2 + 3,
					Ease.fade(WheelRenderer.lerpColor(0xFF2A3656, ic, invActive ? 1f : invH), invPop),
					Ease.fade(invActive ? WheelRenderer.lerpColor(0xFF131C30, ic, 0.35f) : 0xF0111A2E, invPop),
					Ease.fade(0xF00A0F1C, invPop));
			WheelRenderer.arc(gg, invX + TILE / 2f, invY + TILE / 2f,
					TILE / 2f - 1f, TILE / 2f,
					140f, 80f, Ease.fade(ic, (0.5f + 0.5f * invH) * invPop));
			if (invIcon == null) {
				invIcon = new ItemStack(Items.ENDER_CHEST);
			}
			final float invBob = -1.5f * invH;
			gg.pose().pushMatrix();
			gg.pose().translate(invX + TILE / 2f, invY + TILE / 2f + invBob);
			final float invScale = 0.95f + 0.10f * invH;
			gg.pose().scale(invScale, invScale);
			gg.item(invIcon, -8, -8);
			gg.pose().popMatrix();
			gg.pose().popMatrix();
			if (invH > 0.02f) {
				final String tag = invLabel();
				final int pillW = font.width(tag) + 16;
				// The label goes to the right of the dock if it ends more than 2 px inside the
				// screen, otherwise to the left.
				final int labelSide = (dockX + dockW + 6 + pillW < gg.guiWidth() - 2) ? 1 : 0;
				final int labelX;
				final int pillY = invY + TILE / 2 - 8;
				final float pillOff = 8f * (1f - Ease.outCubic(invH));
				labelX = (labelSide != 0)
						? (dockX + dockW + 6 + Math.round(pillOff))
						: (dockX - 6 - pillW - Math.round(pillOff));
				NeonFx.glow(gg, labelX, pillY, labelX + pillW, pillY + 16, 8, INV_COLOR, 0.5f * invH);
				WheelRenderer.card(gg, labelX, pillY, labelX + pillW, pillY + 16, 8,
						Ease.fade(ic, invH),
						Ease.fade(0xFF131C30, invH),
						Ease.fade(0xFF0B1120, invH));
				WheelRenderer.disc(gg, labelX + 7, pillY + 8f, 2f,
						Ease.fade(ic, invH));
				gg.text(font, tag, labelX + 12, pillY + 4,
						Ease.fade(0xFFE6EDF7, invH), false);
			}
		}

		// === Подписи/громкие pill-лейблы — над всей коробкой. Показываются при
		// hover (плавно), для current-плитки — сразу полностью. Гасятся при уходе курсора.
		for (int i = 0; i < COUNT; i++) {
			final boolean isCurrentA = i == currentIndex;
			// The current tile's label is at full strength only while it is hovered. Its HOVER is
			// driven to 0, so moving the cursor away hides the label at once.
			final float appear = (isCurrentA && i == hoverIndex) ? 1f : HOVER[i];
			if (appear <= 0.02f) {
				continue;
			}
			final String label = label(i);
			final int pillW = font.width(label) + 16;
			final int y = TILE_Y[i];
			final int labelSide = (dockX + dockW + 6 + pillW < gg.guiWidth() - 2) ? 1 : 0;
			final int labelX;
			final int pillY = y + TILE / 2 - 8;
			final float pillOff = 8f * (1f - Ease.outCubic(appear));
			labelX = (labelSide != 0)
					? (dockX + dockW + 6 + Math.round(pillOff))
					: (dockX - 6 - pillW - Math.round(pillOff));
			final int accentRgb = COLORS[i];
			final int accentA = 0xFF000000 | accentRgb;
			NeonFx.glow(gg, labelX, pillY, labelX + pillW, pillY + 16, 8, accentRgb,
					0.5f * appear);
			WheelRenderer.card(gg, labelX, pillY, labelX + pillW, pillY + 16, 8,
					Ease.fade(accentA, appear),
					Ease.fade(0xFF131C30, appear),
					Ease.fade(0xFF0B1120, appear));
			// Маленькая цветная точка слева — привязывает label к плитке.
			WheelRenderer.disc(gg, labelX + 7, pillY + 8f, 2f, Ease.fade(accentA, appear));
			gg.text(font, label, labelX + 12, pillY + 4,
					Ease.fade(0xFFE6EDF7, appear), false);
		}

		// This must run after drawing, so the next index change knows which tile the bubble leaves
		// from.
		shownIndex = currentIndex;
	}

	private static void renderBadge(
			final GuiGraphicsExtractor gg,
			final Font font,
			final int index,
			final int x,
			final int y,
			final long now,
			final float pop
	) {
		if (index == UiTransition.DOUBLE && DoubleScreen.isBettingOpen()) {
			// Зелёный мигающий dot в правом верхнем углу плитки — приём ставок открыт.
			final float phase = (now % 1200) / 1200f;
			final float r = 2.5f + 2.5f * Ease.outCubic(phase);
			final float cx = x + TILE - 3;
			final float cy = y + 3;
			WheelRenderer.disc(gg, cx, cy, r,
					Ease.fade(0xFF22C55E, 0.5f * (1f - phase) * pop));
			WheelRenderer.disc(gg, cx, cy, 2.5f,
					Ease.fade(0xFF22C55E, pop));
		} else if (index == UiTransition.MINES && MinesScreen.roundActive()) {
			// Оранжевый мигающий dot — раунд сапёра идёт.
			final float phase = (now % 900) / 900f;
			final float r = 2.5f + 2.5f * Ease.outCubic(phase);
			final float cx = x + TILE - 3;
			final float cy = y + 3;
			WheelRenderer.disc(gg, cx, cy, r,
					Ease.fade(0xFFF97316, 0.5f * (1f - phase) * pop));
			WheelRenderer.disc(gg, cx, cy, 2.5f,
					Ease.fade(0xFFF97316, pop));
		} else if (index == UiTransition.ARENA) {
			// Счётчик открытых приглашений на арену.
			final int count = ArenaScreen.openInviteCount();
			if (count <= 0) {
				return;
			}
			// Counts above 9 show "9+". The badge is at least 9 px wide and grows leftward from
			// the tile's right edge.
			final String cs = count > 9 ? "9+" : Integer.toString(count);
			final int tw = Math.max(9, font.width(cs) + 4);
			final int bx = x + TILE + 2;
			final int by = y - 2;
			WheelRenderer.roundedRect(gg, bx - tw, by, bx, by + 9, 4,
					Ease.fade(0xFFF472B6, pop));
			gg.text(font, cs, bx - tw / 2 - font.width(cs) / 2, by + 1,
					Ease.fade(0xFF0B1120, pop), false);
		}
	}

	/**
	 * Hit-test по дочерним плиткам + кнопке ИНВЕНТАРЬ. Возвращает true, если клик
	 * попал на док (так что главный экран блокирует проброс).
	 *
	 * Клик на ТЕКУЩУЮ плитку: для кейсов с открытым складом — возврат к выбору
	 * кейсов; иначе — только мягкий звук клика.
	 */
	public static boolean click(final double mouseX, final double mouseY) {
		// Clicks are ignored until render has laid out the tiles after a fresh reset.
		if (!laidOut || currentNow < 0) {
			return false;
		}
		// ИНВЕНТАРЬ — отдельная кнопка сверху; при отключённом доке —
		// отказ через FlashFx.spend.
		if (mouseX >= invX && mouseX < invX + TILE
				&& mouseY >= invY && mouseY < invY + TILE) {
			if (!enabledNow) {
				FlashFx.spend();
				return true;
			}
			FlashFx.click();
			// If the stash can't be shown on the spot, the flag is set before the Cases open
			// request is sent. This lets the arriving Cases screen go straight to the stash.
			if (!CasesScreen.showStashIfOpen()) {
				UiCursor.captureIfInFlashStakeUi();
				CasesScreen.openStashNext = true;
				ModNetworkClient.sendToServer(new ServerboundOpenCasesPacket());
			}
			return true;
		}

		for (int i = 0; i < COUNT; i++) {
			if (mouseX < TILE_X[i] || mouseX >= TILE_X[i] + TILE
					|| mouseY < TILE_Y[i] || mouseY >= TILE_Y[i] + TILE) {
				continue;
			}
			// Триггерим короткую анимацию нажатия — bounce через 0.12 пульсу.
			pressedIndex = i;
			pressedAtMs = System.currentTimeMillis();
			// Clicking the current tile never sends a packet, and it works even while the dock is
			// disabled.
			if (i == currentNow) {
				// кейсы: активна + стэш открыт → вернуться к выбору кейсов.
				if (i == UiTransition.CASES && CasesScreen.showCasesIfOpen()) {
					FlashFx.click();
					return true;
				}
				FlashFx.softClick();
				return true;
			}
			// A disabled dock still consumes the click, so the screen below doesn't receive it.
			if (!enabledNow) {
				FlashFx.spend();
				return true;
			}
			FlashFx.click();
			UiCursor.captureIfInFlashStakeUi();
			switch (i) {
				case UiTransition.MARKET -> ModNetworkClient.sendToServer(new ServerboundOpenMarketPacket());
				case UiTransition.CASES -> ModNetworkClient.sendToServer(new ServerboundOpenCasesPacket());
				case UiTransition.DOUBLE -> ModNetworkClient.sendToServer(new ServerboundOpenDoublePacket());
				case UiTransition.MINES -> ModNetworkClient.sendToServer(new ServerboundOpenMinesPacket());
				case UiTransition.UPGRADER -> ModNetworkClient.sendToServer(new ServerboundOpenUpgraderPacket());
				case UiTransition.ARENA -> ModNetworkClient.sendToServer(new ServerboundOpenArenaPacket());
			}
			return true;
		}
		return false;
	}

	/** Сброс состояния при создании нового экрана — анимация появления дока
	 *  начинается заново. */
	public static void onScreenCreated(final boolean fresh) {
		// With fresh false the timing state is kept, so the entrance and bubble animations carry
		// on across the new screen.
		if (fresh) {
			openedMs = System.currentTimeMillis();
			shownIndex = -1;
			currentNow = -1;
		}
	}

	private static String label(final int i) {
		final String key = KEYS[i];
		final String loc = Component.translatable(key).getString();
		// A missing translation makes getString return the key itself, which here selects the
		// built-in fallback name.
		final String out = loc.equals(key) ? FALLBACK[i] : loc;
		return out.toUpperCase(Locale.ROOT);
	}

	private static String invLabel() {
		final String key = "gui.flashstake.cases.tab_stash";
		final String loc = Component.translatable(key).getString();
		final String out = loc.equals(key) ? "ИНВЕНТАРЬ" : loc;
		return out.toUpperCase(Locale.ROOT);
	}
}
