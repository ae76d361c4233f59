/*
 * Drives a client-side upgrade screen with an input card, a target card with a quantity slider, a
 * roulette wheel showing the success chance, a preset row and a searchable item-picker overlay.
 * The values shown (input and target value, chance, count, cooldown) arrive through onSync.
 * onResult starts a spin that the tick override advances until progress reaches 1, then plays a
 * win or lose sound and flashes the result for 1.6 s. Actions never decide outcomes locally: they
 * send start, set-target and set-count packets and wait for the next sync. Click, key, character
 * and scroll overrides check zone-drag and picker state first, so the overlay acts as a modal
 * layer over the menu.
 */
package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;

import net.garnovia.upgrader.UpgraderConfig;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.garnovia.upgrader.network.ClientboundUpgradeResultPacket;
import net.garnovia.upgrader.network.ClientboundUpgraderSyncPacket;
import net.garnovia.upgrader.network.ServerboundSetCountPacket;
import net.garnovia.upgrader.network.ServerboundSetTargetPacket;
import net.garnovia.upgrader.network.ServerboundStartUpgradePacket;
import net.garnovia.upgrader.network.UpgraderNetwork;
import net.garnovia.upgrader.value.UpgradeOdds;
import net.minecraft.class_1109;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_465;
import net.minecraft.class_5481;
import net.minecraft.class_7923;

/**
 * The upgrader screen: input/target slots flanking the roulette
 * wheel, preset buttons that scale the target to a multiplier or a chance,
 * and an item picker for jumping anywhere on the ladder. Chance and target
 * value are server-synced, so the wheel always reflects the authoritative
 * odds.
 */
public class UpgraderScreen extends class_465<UpgraderMenu> {

    // ---- layout (everything is relative to the screen's left/top) ---------
    static final int WIDTH = 288;
    static final int HEIGHT = 240;
    /**
     * Both cards run from y 22 to CARD_Y2 = 116, which makes them 94 px tall, and each is 82 px
     * wide: the left one spans x 8..90 and the right one x 198..280.
     */
    private static final int CARD_L_X1 = 8, CARD_R_X1 = 198, CARD_W = 82, CARD_Y1 = 22, CARD_Y2 = CARD_Y1 + 94;
    /**
     * The input slot sits 32 px into the left card and 12 px below its top, at panel position (40,
     * 34).
     */
    static final int INPUT_X = CARD_L_X1 + 32, INPUT_Y = CARD_Y1 + 12;
    private static final int TARGET_X = CARD_R_X1 + 32, TARGET_Y = CARD_Y1 + 12;
    /**
     * The wheel centre x of 144 is half of WIDTH. The success-zone ring spans radii 30..41, and
     * the tick ring sits just outside it at 43..47.
     */
    private static final float WHEEL_CX = 144, WHEEL_CY = 70, RING_IN = 30, RING_OUT = 41, TICK_IN = 43, TICK_OUT = 47;
    /**
     * HINT_Y = 56 is the baseline both cards use for their prompt text or value line, below the
     * slots.
     */
    private static final int HINT_Y = CARD_Y1 + 34;
    /**
     * The button row starts at y 122, six pixels under the cards, and is 22 px tall.
     */
    private static final int ROW_Y = CARD_Y2 + 6, ROW_H = 22;
    /**
     * INV_Y = 122 + 22 + 16 = 160. Three 18 px rows end at 214, so HOTBAR_Y = 218 leaves a 4 px
     * gap before the hotbar.
     */
    static final int INV_X = 63, INV_Y = ROW_Y + ROW_H + 16, HOTBAR_Y = INV_Y + 58;
    // slot-picker overlay
    private static final int PICKER_X1 = 8, PICKER_Y1 = 18, PICKER_X2 = WIDTH - 8, PICKER_Y2 = HEIGHT - 8;
    /**
     * The grid holds 14 × 9 cells of 18 px, which is 252 × 162 px. It spans x 18..270 and y
     * 44..206 inside the picker's 8..280 × 18..232, leaving room for the search box above and the
     * footer at y 218.
     */
    private static final int GRID_X = PICKER_X1 + 10, GRID_Y = PICKER_Y1 + 26, GRID_COLS = 14, GRID_ROWS = 9, CELL = 18;

    // ---- palette ------------------------------------------------------------
    private static final int ROOT_BORDER = 0xFF39415A, ROOT_TOP = 0xFF171B24, ROOT_BOTTOM = 0xFF0F121A;
    private static final int CARD_BORDER = 0xFF2E3444, CARD_TOP = 0xFF1E2330, CARD_BOTTOM = 0xFF161A24;
    private static final int HEX = 0x2ECBA24E, SLOT_BG = 0xFF0B0D12, SLOT_BORDER = 0xFF3D465E;
    private static final int TEXT = 0xFFE6EAF2, TEXT_DIM = 0xFF8790A3, TRACK = 0xFF222836;
    private static final int ZONE_FROM = 0xFFFFE066, ZONE_TO = 0xFFEE8A2B, GOLD = 0xFFF2C94C;

    // ---- state from the server ----------------------------------------------
    private long inputValue, targetValue;
    /**
     * A fraction in 0..1. It is multiplied by 360 for the zone sweep and by 100 for the percentage
     * text.
     */
    private float chance;
    /**
     * Starts at 1 and is also written by sendCount before the server confirms. The next onSync
     * replaces it with the server's value.
     */
    private int targetCount = 1;
    /**
     * While this is above zero, the upgrade button is disabled and its label shows the remaining
     * seconds.
     */
    private int cooldownSeconds;

    // ---- spin animation state (client side) ----------------------------------
    private boolean spinning;
    private long spinStartMs, spinDurationMs;
    /**
     * spinChance is copied from the result packet, so the wheel keeps showing the odds the spin
     * was rolled at even if a sync changes chance mid-spin.
     */
    private float spinTotalAngle, spinChance;
    private boolean spinWin;
    private int spinTicks;
    /**
     * A wall-clock deadline in milliseconds for the success/failure subtitle. A value of 0 or any
     * past time means no flash is shown.
     */
    private long resultFlashUntil;
    private boolean lastResultWin;

    /**
     * Becomes true on the first result and is never reset, so needleAngle returns 0 until a spin
     * has happened.
     */
    private boolean spun;
    /**
     * While true, the picker overlay takes over clicks, keys, characters and scrolling, and the
     * slot tooltips and buttons are hidden.
     */
    private boolean pickerOpen;

    // ---- widgets -------------------------------------------------------------
    private class_342 searchBox;
    /**
     * Null until ensureCatalog succeeds. It holds one fresh stack per catalog item, in
     * ClientCatalog order.
     */
    private List<class_1799> catalog;
    /**
     * Either the catalog list itself (empty query) or a new list of matches. It starts empty so
     * the picker math never sees null.
     */
    private List<class_1799> filtered = List.of();
    /**
     * Index of the first visible grid row. It is reset to 0 on every search change and clamped to
     * maxScrollRow when scrolling.
     */
    private int scrollRow;

    // ---- preset buttons, kept so render can toggle them -----------------------
    private StyledButton upgradeButton;
    private final List<StyledButton> presets = new ArrayList<>();

    // ---- target-amount slider (right card) ------------------------------------
    private static final int AMOUNT_Y = 80, AMOUNT_H = 12;
    /**
     * The slider bar sits at y 98, six pixels under the 12 px stepper row at y 80.
     */
    private static final int BAR_Y = AMOUNT_Y + AMOUNT_H + 6, BAR_H = 5;
    /**
     * PAD insets the steppers and the bar 8 px from each side of the right card, which leaves a 66
     * px bar.
     */
    private static final int PAD = 8;
    /**
     * The start angle in degrees (0..360) of the success zone on the ring. It is static, so it
     * outlives a single screen instance and is shared by all of them.
     */
    private static float selectedZoneAngle = 0.0f;
    /**
     * Set by beginZoneDrag and cleared on mouse release. While it is set, drag events rotate the
     * zone relative to the angles recorded below.
     */
    private boolean draggingZone;
    private float dragStartMouseAngle;
    private float dragStartZoneAngle;

    /**
     * Stores the panel size of 288 × 240 and sets the position at which method_2388 draws
     * field_29347 to x 63, 10 px above the inventory rows.
     */
    public UpgraderScreen(UpgraderMenu menu, class_1661 inventory, class_2561 title) {
        super(menu, inventory, title);
        this.field_2792 = WIDTH;
        this.field_2779 = HEIGHT;
        this.field_25269 = INV_X;
        this.field_25270 = INV_Y - 10;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The preset list is cleared before buttons are added again, so it only ever holds the
        // buttons created by the current run of this method.
        presets.clear();

        // The upgrade button spans x 8..149. Clicking it only sends a start request, and any spin
        // is started later by onResult.
        upgradeButton = StyledButton.gold(field_2776 + CARD_L_X1, field_2800 + ROW_Y,
                141, ROW_H, class_2561.method_43471("gui.upgrader.upgrade"),
                b -> UpgraderNetwork.toServer(new ServerboundStartUpgradePacket()));
        method_37063(upgradeButton);

        // presets sit in a row to the right of the upgrade button
        addPreset(0, "x2", TEXT, () -> targetValueFor(inputValue * 2.0));
        addPreset(1, "x4", TEXT, () -> targetValueFor(inputValue * 4.0));
        addPreset(2, "x8", TEXT, () -> targetValueFor(inputValue * 8.0));
        // The percentage presets work backwards from a desired chance to a target value through
        // targetValueForChance.
        addPreset(3, "30%", 0xFFE8574C, () -> targetValueForChance(0.30));
        addPreset(4, "50%", GOLD, () -> targetValueForChance(0.50));
        addPreset(5, "70%", 0xFF4CD964, () -> targetValueForChance(0.70));

        // The search box is created here but drawn and fed events only while the picker is open.
        // It spans the picker width minus 6 px on each side.
        searchBox = new class_342(field_22793, field_2776 + PICKER_X1 + 6, field_2800 + PICKER_Y1 + 6, PICKER_X2 - PICKER_X1 - 12, 14,
                class_2561.method_43471("gui.upgrader.search"));
        searchBox.method_1880(64);
        searchBox.method_47404(class_2561.method_43471("gui.upgrader.search").method_27692(class_124.field_1063));
        // Every text change resets the scroll to the top before refiltering, so a shorter result
        // list never starts past its own end.
        searchBox.method_1863(s -> {
            scrollRow = 0;
            refilter();
        });
    }

    private void addPreset(int index, String label, int labelColor, DoubleSupplier target) {
        // Chips are 20 px wide on a 21 px step from x 155. For example, index 5 starts at 155 +
        // 105 = 260 and ends at 280, flush with the right card edge.
        StyledButton b = StyledButton.chip(field_2776 + 155 + index * 21, field_2800 + ROW_Y, 20, ROW_H,
                class_2561.method_43470(label), labelColor,
                btn -> applyPreset(target.getAsDouble()));
        presets.add(b);
        method_37063(b);
    }

    /**
     * Overwrites every server-owned field at once, including any targetCount that sendCount set
     * locally.
     */
    public void onSync(ClientboundUpgraderSyncPacket p) {
        inputValue = p.inputValue();
        targetValue = p.targetValue();
        chance = p.chance();
        targetCount = p.targetCount();
        cooldownSeconds = p.cooldownSeconds();
    }

    public void onResult(ClientboundUpgradeResultPacket p) {
        spinning = true;
        spun = true;
        spinStartMs = System.currentTimeMillis();
        // Converts ticks to milliseconds at 50 ms each. The minimum of 1 keeps progress() from
        // dividing by zero when durationTicks is 0.
        spinDurationMs = Math.max(1, p.durationTicks() * 50L);
        spinChance = p.chance();
        spinWin = p.success();
        spinTicks = 0;
        // Five full turns plus the landing angle, offset by the zone's start. The eased needle
        // ends at total mod 360. For example, landing 30 with the zone at 90 gives 1800 + 120 =
        // 1920, and the needle rests at 120°, which is 30° into the zone.
        spinTotalAngle = 360.0f * 5 + (p.landingAngle() + selectedZoneAngle);
        // Clears any flash left from an earlier result so it cannot show once this spin ends.
        resultFlashUntil = 0;
        // Closes an open picker so the spin is visible.
        if (pickerOpen) closePicker();
    }

    // =========================================================================
    // tick / animation
    // =========================================================================

    @Override
    protected void method_37432() {
        super.method_37432();
        if (!spinning) return;

        float progress = progress();
        // Completion is checked by elapsed time rather than by ticks, so a spin still ends on time
        // if ticks arrive late.
        if (progress >= 1.0f) {
            spinning = false;
            lastResultWin = spinWin;
            // The subtitle shows success or failure for 1.6 s. Zone dragging is also blocked until
            // this time passes.
            resultFlashUntil = System.currentTimeMillis() + 1600;
            playUi(spinWin ? class_3417.field_14709 : class_3417.field_14833, spinWin ? 1.5f : 0.7f);
        } else {
            // The click interval widens as the ease-out needle slows: every 2 ticks up to 55 %
            // progress, every 4 up to 85 %, then every 7.
            int interval = progress < 0.55f ? 2 : progress < 0.85f ? 4 : 7;
            // spinTicks counts ticks since the spin began, so a click plays whenever it is a
            // multiple of the current interval.
            if (spinTicks % interval == 0) {
                playUi(class_3417.field_15204.comp_349(), 1.7f);
            }
            spinTicks++;
        }
    }

    private void playUi(class_3414 sound, float pitch) {
        // Sounds are only played when field_22787 is set.
        if (field_22787 != null) {
            field_22787.method_1483().method_4873(class_1109.method_4757(sound, pitch, 0.35f));
        }
    }

    private float progress() {
        // The fraction of spinDurationMs that has elapsed since spinStartMs, clamped to 0..1. It
        // stays at 1 after the spin, so the needle holds its final angle.
        return class_3532.method_15363((System.currentTimeMillis() - spinStartMs) / (float) spinDurationMs, 0, 1);
    }

    private float needleAngle() {
        if (!spun) return 0; // before the first pull the pointer rests at 0°
        float t = progress();
        // Cubic ease-out, 1 − (1 − t)³. It is fast early and slow at the end: t = 0.5 already
        // covers 87.5 % of the total angle.
        float eased = 1 - (float) Math.pow(1 - t, 3);
        return (eased * spinTotalAngle) % 360.0f;
    }

    private float displayedChance() {
        // Shows the spin's own chance during the spin and its result flash, and the live synced
        // chance otherwise.
        return spinning || resultFlashUntil > System.currentTimeMillis() ? spinChance : chance;
    }

    // =========================================================================
    // rendering
    // =========================================================================

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float partialTick) {
        // Buttons only respond when no spin is running and the picker is closed.
        boolean idle = !spinning && !pickerOpen;
        if (upgradeButton != null) {
            // disallow pulling during the cooldown or without an input item and a chosen target
            boolean hasTarget = !field_2797.getInputStack().method_7960() && field_2797.getTarget() != null;
            upgradeButton.field_22763 = idle && cooldownSeconds <= 0 && hasTarget;
            // During the cooldown the label becomes the cooldown text with the seconds left. It is
            // set every frame, so it switches back as soon as a sync reports 0.
            upgradeButton.method_25355(cooldownSeconds > 0
                    ? class_2561.method_43469("gui.upgrader.cooldown", cooldownSeconds)
                    : class_2561.method_43471("gui.upgrader.upgrade"));
            // Buttons are hidden rather than only disabled under the picker, so they do not draw
            // over the overlay.
            upgradeButton.field_22764 = !pickerOpen;
        }
        for (StyledButton b : presets) {
            // Presets need a positive input value, because applyPreset ignores desired values of 0
            // or less.
            b.field_22763 = idle && inputValue > 0;
            b.field_22764 = !pickerOpen;
        }

        // The background goes first and the inherited render second. The picker is drawn after
        // both so it covers the slots and their items.
        method_25420(g, mouseX, mouseY, partialTick);
        super.method_25394(g, mouseX, mouseY, partialTick);

        if (pickerOpen) {
            renderPicker(g, mouseX, mouseY, partialTick);
        } else {
            renderTargetTooltip(g, mouseX, mouseY);
        }
    }

    @Override
    protected void method_2389(class_332 g, float partialTick, int mouseX, int mouseY) {
        int cx = field_2776;
        int cy = field_2800;

        // one cached plate for the whole chrome
        WheelRenderer.cached(g, "panel", WIDTH + "x" + HEIGHT, cx, cy, WIDTH, HEIGHT, () -> {
            // Only static chrome is drawn inside this cached block. Card text, the amount slider
            // and the wheel change over time and are drawn after it, outside the block.
            WheelRenderer.card(g, cx, cy, cx + WIDTH, cy + HEIGHT, 6, ROOT_BORDER, ROOT_TOP, ROOT_BOTTOM);

            int cardLx1 = cx + CARD_L_X1, cardRx1 = cx + CARD_R_X1;
            renderCard(g, cardLx1, cy + CARD_Y1);
            renderCard(g, cardRx1, cy + CARD_Y1);

            slot(g, cx + INPUT_X, cy + INPUT_Y);
            slot(g, cx + TARGET_X, cy + TARGET_Y);

            // inventory + hotbar backdrops under the injected vanilla rows
            renderInventoryBg(g);
        });

        renderCardText(g);
        renderAmount(g);
        renderWheel(g);
    }

    /** Highest target quantity the selected item can be stacked to. */
    private int maxCount() {
        class_1792 target = field_2797.getTarget();
        // Uses the maximum stack size of a fresh stack of the target, at least 1. With no target
        // it returns 1.
        return target == null ? 1 : Math.max(1, new class_1799(target).method_7914());
    }

    /**
     * Draws the target-amount slider centred on the right card: an amount
     * label over a [-] n [+] row and a clickable bar. Hidden until an item
     * is selected as the target.
     */
    private void renderAmount(class_332 g) {
        // Nothing is drawn without a target, which matches clickAmount ignoring clicks in that
        // case.
        if (field_2797.getTarget() == null) return;
        int rx1 = field_2776 + CARD_R_X1;
        int rcx = rx1 + CARD_W / 2;
        int max = maxCount();

        // label above the +/- row
        g.method_27534(field_22793, class_2561.method_43471("gui.upgrader.amount"), rcx, field_2800 + AMOUNT_Y - 10, TEXT_DIM);

        // [-] count [+]
        WheelRenderer.card(g, rx1 + PAD, field_2800 + AMOUNT_Y, rx1 + PAD + AMOUNT_H, field_2800 + AMOUNT_Y + AMOUNT_H, 3, SLOT_BORDER, CARD_TOP, CARD_BOTTOM);
        // The minus and plus glyphs dim when the count is at its bound of 1 or max. sendCount
        // clamps to the same bounds.
        g.method_27534(field_22793, class_2561.method_43470("-"), rx1 + PAD + AMOUNT_H / 2, field_2800 + AMOUNT_Y + 2, targetCount > 1 ? TEXT : TEXT_DIM);
        WheelRenderer.card(g, rx1 + CARD_W - PAD - AMOUNT_H, field_2800 + AMOUNT_Y, rx1 + CARD_W - PAD, field_2800 + AMOUNT_Y + AMOUNT_H, 3, SLOT_BORDER, CARD_TOP, CARD_BOTTOM);
        g.method_27534(field_22793, class_2561.method_43470("+"), rx1 + CARD_W - PAD - AMOUNT_H / 2, field_2800 + AMOUNT_Y + 2, targetCount < max ? TEXT : TEXT_DIM);
        g.method_27534(field_22793, class_2561.method_43470(Integer.toString(targetCount)), rcx, field_2800 + AMOUNT_Y + 2, GOLD);

        // slider track + fill + thumb
        int bx1 = rx1 + PAD, bx2 = rx1 + CARD_W - PAD;
        WheelRenderer.roundedRect(g, bx1, field_2800 + BAR_Y, bx2, field_2800 + BAR_Y + BAR_H, BAR_H / 2, TRACK);
        // The check on max > 1 keeps (max − 1) from being zero. An item that cannot stack shows
        // only the empty track.
        if (max > 1) {
            // The thumb moves linearly from bx1 at count 1 to bx2 at max. For example, max 64 and
            // count 33 give 66 · 32 / 63 = 33.5, which rounds to 34 px from bx1.
            int tx = bx1 + Math.round((bx2 - bx1) * (float) (targetCount - 1) / (max - 1));
            // The fill is at least BAR_H / 2 = 2 px wide, so it still shows a rounded cap at count
            // 1.
            WheelRenderer.roundedRect(g, bx1, field_2800 + BAR_Y, Math.max(bx1 + BAR_H / 2, tx), field_2800 + BAR_Y + BAR_H, BAR_H / 2, ZONE_FROM, ZONE_TO);
            WheelRenderer.roundedRect(g, tx - 2, field_2800 + BAR_Y - 2, tx + 2, field_2800 + BAR_Y + BAR_H + 2, 2, GOLD);
        }
    }

    /** Mouse-down on the +/- steppers or the slider track. Returns true when handled. */
    private boolean clickAmount(double mouseX, double mouseY) {
        // Returns false without a target, so the click falls through to the later handlers.
        if (field_2797.getTarget() == null) return false;
        int rx1 = field_2776 + CARD_R_X1;
        int max = maxCount();
        int mx = (int) mouseX, my = (int) mouseY;

        // The steppers are the same 12 × 12 boxes renderAmount draws, with minus on the left and
        // plus on the right. sendCount clamps the result.
        if (inBox(mx, my, rx1 + PAD, field_2800 + AMOUNT_Y, AMOUNT_H, AMOUNT_H)) {
            sendCount(targetCount - 1);
            return true;
        }
        if (inBox(mx, my, rx1 + CARD_W - PAD - AMOUNT_H, field_2800 + AMOUNT_Y, AMOUNT_H, AMOUNT_H)) {
            sendCount(targetCount + 1);
            return true;
        }
        int bx1 = rx1 + PAD, bx2 = rx1 + CARD_W - PAD;
        // The bar hit area reaches 4 px above and below the 5 px bar to make it easier to hit. Bar
        // clicks are ignored when max is 1.
        if (inBox(mx, my, bx1, field_2800 + BAR_Y - 4, bx2 - bx1, BAR_H + 8) && max > 1) {
            float t = class_3532.method_15363((mx - bx1) / (float) (bx2 - bx1), 0, 1);
            // The click fraction maps back to a count. For example, the midpoint with max 64 gives
            // 1 + round(31.5) = 33, which is the inverse of the thumb placement in renderAmount.
            sendCount(1 + Math.round(t * (max - 1)));
            return true;
        }
        return false;
    }

    private void sendCount(int count) {
        // The count is clamped to 1..maxCount. When the clamped value already matches, no packet
        // or sound is sent, so clicks at a bound do nothing.
        int clamped = class_3532.method_15340(count, 1, maxCount());
        if (clamped == targetCount) return;
        // The count is updated locally before the server replies so the slider moves at once.
        // onSync later overwrites it with the server's value.
        targetCount = clamped;
        UpgraderNetwork.toServer(new ServerboundSetCountPacket(clamped));
        playUi(class_3417.field_15015.comp_349(), 1.2f);
    }

    /** A glass card cell behind a slot pair. */
    private void renderCard(class_332 g, int x1, int y1) {
        int x2 = x1 + CARD_W;
        // The bottom edge comes from CARD_Y2 rather than from y1, so both cards end at the same
        // height.
        int y2 = field_2800 + CARD_Y2;
        WheelRenderer.card(g, x1, y1, x2, y2, 5, CARD_BORDER, CARD_TOP, CARD_BOTTOM);
        WheelRenderer.hexGrid(g, x1 + 2, y1 + 2, x2 - 2, y2 - 2, 9f, HEX);
    }

    private void renderCardText(class_332 g) {
        int cx = field_2776, cy = field_2800;
        int lcx = cx + CARD_L_X1 + CARD_W / 2;
        int rcx = cx + CARD_R_X1 + CARD_W / 2;

        // With no input stack, the card shows a wrapped prompt with a dimmer hint 3 px under its
        // last line. Otherwise it shows the synced input value.
        if (field_2797.getInputStack().method_7960()) {
            int next = wrapped(g, class_2561.method_43471("gui.upgrader.pick_input"), lcx, cy + HINT_Y, CARD_W - 10, TEXT);
            wrapped(g, class_2561.method_43471("gui.upgrader.pick_input_hint"), lcx, next + 3, CARD_W - 10, TEXT_DIM);
        } else {
            g.method_27534(field_22793, class_2561.method_43469("gui.upgrader.value", format(inputValue)), lcx, cy + HINT_Y + 4, TEXT_DIM);
        }

        class_1792 target = field_2797.getTarget();
        if (target == null) {
            int next = wrapped(g, class_2561.method_43471("gui.upgrader.pick_target"), rcx, cy + HINT_Y, CARD_W - 10, TEXT);
            wrapped(g, class_2561.method_43471("gui.upgrader.pick_target_hint"), rcx, next + 3, CARD_W - 10, TEXT_DIM);
        } else {
            // The target is drawn as a fresh stack 1 px inside its slot frame, matching the 1 px
            // inset that slot() leaves around the 18 px box.
            g.method_51427(new class_1799(target), cx + TARGET_X + 1, cy + TARGET_Y + 1);
            g.method_27534(field_22793, class_2561.method_43469("gui.upgrader.value", format(targetValue)), rcx, cy + HINT_Y + 4, TEXT_DIM);
        }
    }

    /**
     * The roulette. Everything except the needle arc is static; the face, ring
     * and zone slice are baked into one cached plate keyed by the zone's sweep
     * and angle, so a pull stops rebuilding geometry every frame.
     */
    private void renderWheel(class_332 g) {
        float cx = field_2776 + WHEEL_CX;
        float cy = field_2800 + WHEEL_CY;

        float displayChance = displayedChance();
        float needle = needleAngle();
        // A minimum sweep of 1.2° keeps a near-zero chance visible as a sliver.
        float sweep = Math.max(displayChance * 360.0f, 1.2f);
        // quantise sweep for the cache key (re-bake only when the zone changes)
        int outer = 50;
        // The cache key packs the sweep in hundredths of a degree, times 1000, plus the rounded
        // zone angle. For example, a 50 % chance (180°) with the zone at 90 gives 18 000 090.
        // Since the angle stays at or below 360 it never reaches the sweep part, and a full 360°
        // sweep gives 36 000 000, which fits in an int.
        WheelRenderer.cached(g, "wheel", Math.round(sweep * 100.0f) * 1000 + Math.round(selectedZoneAngle),
                Math.round(cx) - outer, Math.round(cy) - outer, outer * 2, outer * 2, () -> {
                    // dark face plate
                    WheelRenderer.disc(g, cx, cy, outer - 1, 0xFF12151D);

                    // hair-line tick ring
                    WheelRenderer.tickRing(g, cx, cy, TICK_IN, TICK_OUT, 0, 60, 5, ROOT_BORDER, 0xFF6B7592);

                    // background track, then the yellow→orange success zone slice
                    WheelRenderer.arc(g, cx, cy, RING_IN, RING_OUT, 0, 360, TRACK);
                    // The zone slice starts at selectedZoneAngle and sweeps clockwise by the
                    // chance share of the circle, drawn over the full grey track.
                    WheelRenderer.arc(g, cx, cy, RING_IN, RING_OUT, selectedZoneAngle, sweep, ZONE_FROM, ZONE_TO);
                    // The inner disc covers everything inside RING_IN so the ring reads as a band.
                    WheelRenderer.disc(g, cx, cy, RING_IN - 1, 0xFF12151D);
                });

        // the needle is the only animated part: a white flare trailing the pointer
        WheelRenderer.movingArc(g, cx, cy, RING_IN - 2, RING_OUT + 1, needle - 0.8f, 1.6f, 0xFFFFFFFF);
        WheelRenderer.pointer(g, cx, cy, TICK_IN, TICK_OUT + 2, needle, 4.5f, GOLD);

        // headline: chance percentage
        class_2561 pct = class_2561.method_43470(String.format(Locale.ROOT, "%.2f%%", displayChance * 100));
        // The text is scaled about the translated point (cx, cy − 12), so the 1.4× headline stays
        // centred over the wheel.
        g.method_51448().pushMatrix();
        g.method_51448().translate(cx, cy - 12);
        g.method_51448().scale(1.4f, 1.4f);
        g.method_27534(field_22793, pct, 0, 0, WheelRenderer.chanceColor(displayChance));
        g.method_51448().popMatrix();

        long now = System.currentTimeMillis();
        class_2561 sub;
        // The subtitle shows spinning, then success or failure until resultFlashUntil passes, then
        // the plain chance caption.
        if (spinning) {
            sub = class_2561.method_43471("gui.upgrader.spinning").method_27692(class_124.field_1054);
        } else if (resultFlashUntil > now) {
            sub = lastResultWin
                    ? class_2561.method_43471("gui.upgrader.success").method_27692(class_124.field_1060)
                    : class_2561.method_43471("gui.upgrader.failure").method_27692(class_124.field_1061);
        } else {
            sub = class_2561.method_43471("gui.upgrader.chance");
        }
        g.method_27534(field_22793, sub, (int) cx, (int) cy + 4, TEXT_DIM);
    }

    private void renderInventoryBg(class_332 g) {
        int invX1 = field_2776 + INV_X;
        // Draws 3 rows of 9 slots on an 18 px pitch, plus the hotbar row at HOTBAR_Y.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(g, invX1 + col * 18, field_2800 + INV_Y + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(g, invX1 + col * 18, field_2800 + HOTBAR_Y);
        }
    }

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        // Positions here are panel-relative, like the constants, with no field_2776 or field_2800
        // added. The title is scaled 1.5× about x = WIDTH / 2, 6 px from the top.
        g.method_51448().pushMatrix();
        g.method_51448().translate(WIDTH / 2f, 6);
        g.method_51448().scale(1.5f, 1.5f);
        g.method_27534(field_22793, field_22785, 0, 0, TEXT);
        g.method_51448().popMatrix();
        g.method_51439(field_22793, field_29347, field_25269, field_25270, TEXT_DIM, false);
    }

    @Override
    protected void method_2380(class_332 g, int mouseX, int mouseY) {
        // slot tooltips are suppressed while the picker covers the slots
        if (!pickerOpen) {
            // Inherited tooltips are skipped while the picker is open, so hovering under the
            // overlay shows nothing.
            super.method_2380(g, mouseX, mouseY);
        }
    }

    private void renderTargetTooltip(class_332 g, int mouseX, int mouseY) {
        class_1792 target = field_2797.getTarget();
        // Shows the target's tooltip when the mouse is over its 18 × 18 slot box.
        if (target != null && inBox(mouseX, mouseY, field_2776 + TARGET_X, field_2800 + TARGET_Y, 18, 18)) {
            g.method_51446(field_22793, new class_1799(target), mouseX, mouseY);
        }
    }

    // =========================================================================
    // item picker overlay
    // =========================================================================

    private void renderPicker(class_332 g, int mouseX, int mouseY, float partialTick) {
        WheelRenderer.card(g, field_2776 + PICKER_X1, field_2800 + PICKER_Y1, field_2776 + PICKER_X2, field_2800 + PICKER_Y2, 5, ROOT_BORDER, 0xFF12151D, 0xFF0D1016);

        searchBox.method_25394(g, mouseX, mouseY, partialTick);
        // The visible window is 14 × 9 = 126 cells starting at row scrollRow. For example,
        // scrollRow 2 starts at index 28.
        int first = scrollRow * GRID_COLS;
        class_1799 hovered = null;
        for (int i = 0; i < GRID_COLS * GRID_ROWS; i++) {
            int index = first + i;
            // The loop stops at the end of the filtered list, so the last page can be partly
            // filled.
            if (index >= filtered.size()) break;
            int ix = field_2776 + GRID_X + (i % GRID_COLS) * CELL;
            int iy = field_2800 + GRID_Y + (i / GRID_COLS) * CELL;
            boolean over = inBox(mouseX, mouseY, ix, iy, CELL, CELL);
            g.method_25294(ix, iy, ix + CELL, iy + CELL, over ? 0xFF3C4560 : SLOT_BG);
            class_1799 stack = filtered.get(index);
            g.method_51427(stack, ix + 1, iy + 1);
            if (over) hovered = stack;
        }

        // The footer counts scroll positions, not full pages. For example, 300 items make 22 rows,
        // maxScrollRow is 13, and the footer shows "n/14".
        int maxRow = Math.max(1, maxScrollRow() + 1);
        g.method_27534(field_22793, class_2561.method_43469("gui.upgrader.picker_footer", filtered.size(), scrollRow + 1, maxRow),
                field_2776 + WIDTH / 2, field_2800 + PICKER_Y2 - 14, TEXT_DIM);

        if (hovered != null) {
            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(hovered.method_7964());
            // The catalog value is rounded to a long so format can abbreviate it.
            long valueOfHovered = Math.round(ClientCatalog.value(hovered.method_7909()));
            tooltip.add(class_2561.method_43469("gui.upgrader.value", format(valueOfHovered)).method_27692(class_124.field_1080));
            class_1799 input = field_2797.getInputStack();
            if (!input.method_7960()) {
                // The estimate only appears with an input present. It combines the synced
                // inputValue with the hovered item's catalog value through UpgradeOdds.chance.
                double p = UpgradeOdds.chance(inputValue, ClientCatalog.value(hovered.method_7909()));
                tooltip.add(class_2561.method_43469("gui.upgrader.estimate", String.format(Locale.ROOT, "%.2f%%", p * 100))
                        .method_27692(class_124.field_1063));
            }
            g.method_64038(field_22793, tooltip, Optional.empty(), mouseX, mouseY);
        }
    }

    private void ensureCatalog() {
        List<class_1792> vanilla = ClientCatalog.items();
        // If the catalog is empty, catalog keeps whatever it held before, which is null on first
        // use, so the picker and presets stay inactive.
        if (vanilla.isEmpty()) return; // catalog not received yet
        // The catalog is rebuilt only when its size differs from the list already built.
        if (catalog != null && catalog.size() == vanilla.size()) return; // already built for this catalog

        catalog = new ArrayList<>(vanilla.size());
        for (class_1792 item : vanilla) {
            catalog.add(new class_1799(item));
        }
    }

    private void openPicker() {
        ensureCatalog();
        // The picker does not open until a catalog exists.
        if (catalog == null) return;
        pickerOpen = true;
        scrollRow = 0;
        // Each opening starts with an empty query, focus in the search box and the full list.
        // refilter runs explicitly afterwards.
        searchBox.method_1852("");
        searchBox.method_25365(true);
        refilter();
    }

    private void closePicker() {
        pickerOpen = false;
        searchBox.method_25365(false);
    }

    private void refilter() {
        // The query is trimmed and lowercased with Locale.ROOT, and matching is case-insensitive
        // against the lowercased name.
        String query = searchBox.method_1882().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            // An empty query shares the catalog list itself instead of copying it.
            filtered = catalog;
            return;
        }
        List<class_1799> result = new ArrayList<>();
        for (class_1799 stack : catalog) {
            String name = stack.method_7964().getString().toLowerCase(Locale.ROOT);
            // Also matches against the item's registry identifier string, so a query can find an
            // item by its id as well as its display name.
            String id = String.valueOf(class_7923.field_41178.method_10221(stack.method_7909()));
            if (name.contains(query) || id.contains(query)) {
                result.add(stack);
            }
        }
        filtered = result;
    }

    private int maxScrollRow() {
        // Ceiling division gives the total row count, and only rows beyond the 9 visible ones can
        // be scrolled. For example, 130 items make 10 rows and a maximum of 1. Anything up to 126
        // items gives 0.
        int rows = (filtered.size() + GRID_COLS - 1) / GRID_COLS;
        return Math.max(0, rows - GRID_ROWS);
    }

    // =========================================================================
    // target presets
    // =========================================================================

    /** Scale value: target item worth exactly n × the input item's value. */
    private double targetValueFor(double desired) {
        // Returns its argument unchanged. The multiplier presets already pass inputValue times n,
        // so x4 with an input of 250 passes 1000.
        return desired;
    }

    /** Chance value: the target value that yields an n% chance for this input. */
    private double targetValueForChance(double desiredChance) {
        // Computes houseEdge × inputValue / chance. Halving the desired chance doubles the target
        // value. An input value of 0 yields 0, which applyPreset rejects.
        return UpgraderConfig.houseEdge * inputValue / desiredChance;
    }

    /** Snap the target to the catalog item closest to the desired value and send it. */
    private void applyPreset(double desiredValue) {
        ensureCatalog();
        // Does nothing without a catalog or for a desired value of 0 or less.
        if (catalog == null || desiredValue <= 0) return;

        class_1792 best = null;
        double bestDiff = Double.MAX_VALUE;
        // A linear scan for the smallest absolute value difference. On ties the first item in
        // catalog order is kept because the comparison is strict.
        for (class_1799 s : catalog) {
            double diff = Math.abs(ClientCatalog.value(s.method_7909()) - desiredValue);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s.method_7909();
            }
        }
        if (best != null) {
            // Only the target choice is sent. The new target value and chance arrive in a later
            // sync.
            UpgraderNetwork.toServer(ServerboundSetTargetPacket.of(best));
            playUi(class_3417.field_15015.comp_349(), 1.0f);
        }
    }

    // =========================================================================
    // input handling
    // =========================================================================

    @Override
    public boolean method_25402(class_11909 event, boolean isDoubleClick) {
        // Screen.mouseClicked still routes to every child, so modal interaction
        // is handled here, before the widgets see the click.
        if (handleClick(event.comp_4798(), event.comp_4799(), event.method_74245(),
                () -> searchBox.method_25402(event, isDoubleClick))) {
            return true;
        }
        // Only clicks that handleClick leaves unhandled reach the inherited handler, so slots and
        // buttons never see clicks consumed by the picker or a zone drag.
        return super.method_25402(event, isDoubleClick);
    }

    /**
     * Handlers run in priority order: zone drag, then the picker (which consumes every click while
     * open), then the amount controls, then the target slot.
     */
    private boolean handleClick(double mouseX, double mouseY, int button, BooleanSupplier searchBoxClick) {
        // wheel zone dragging has priority over everything (picker is closed)
        if (beginZoneDrag(mouseX, mouseY, button)) return true;

        if (pickerOpen) {
            // The search box is offered the click first. A hit focuses it, and any other click
            // unfocuses it before the grid is tested.
            if (searchBoxClick.getAsBoolean()) {
                searchBox.method_25365(true);
                return true;
            }
            searchBox.method_25365(false);

            // The hit test must use the same grid math as renderPicker so a click selects the cell
            // drawn under the mouse.
            int first = scrollRow * GRID_COLS;
            for (int i = 0; i < GRID_COLS * GRID_ROWS; i++) {
                int index = first + i;
                if (index >= filtered.size()) break;
                int ix = field_2776 + GRID_X + (i % GRID_COLS) * CELL;
                int iy = field_2800 + GRID_Y + (i / GRID_COLS) * CELL;
                if (inBox((int) mouseX, (int) mouseY, ix, iy, CELL, CELL)) {
                    UpgraderNetwork.toServer(ServerboundSetTargetPacket.of(filtered.get(index).method_7909()));
                    playUi(class_3417.field_15015.comp_349(), 1.0f);
                    closePicker();
                    return true;
                }
            }
            // click outside the panel closes the picker
            if (!inBox((int) mouseX, (int) mouseY, field_2776 + PICKER_X1, field_2800 + PICKER_Y1, PICKER_X2 - PICKER_X1, PICKER_Y2 - PICKER_Y1)) {
                // A click inside the panel that hits no cell leaves the picker open but is still
                // consumed.
                closePicker();
            }
            return true;
        }

        // target-amount slider / steppers
        if (!spinning && clickAmount(mouseX, mouseY)) return true;

        // target slot: left opens the picker, right clears the target
        if (!spinning && inBox((int) mouseX, (int) mouseY, field_2776 + TARGET_X, field_2800 + TARGET_Y, 18, 18)) {
            // A right click (button 1) clears the target. Any other button opens the picker.
            if (button == 1) {
                UpgraderNetwork.toServer(ServerboundSetTargetPacket.clear());
            } else {
                openPicker();
            }
            playUi(class_3417.field_15015.comp_349(), 1.0f);
            return true;
        }

        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (pickerOpen) {
            // Each scroll event moves exactly one row whatever its magnitude, because only the
            // sign of scrollY is used. The result is clamped to 0..maxScrollRow.
            scrollRow = class_3532.method_15340(scrollRow - (int) Math.signum(scrollY), 0, maxScrollRow());
            return true;
        }
        return super.method_25401(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean method_25404(class_11908 event) {
        // The key goes to the inherited handler only when handleKeyPress returns false, which
        // happens only while the picker is closed.
        if (handleKeyPress(event.comp_4795(), () -> searchBox.method_25404(event))) return true;
        return super.method_25404(event);
    }

    /**
     * Esc closes the picker first instead of the whole screen, and the search
     * box otherwise swallows keystrokes so inventory/hotbar binds don't fire
     * while typing.
     */
    private boolean handleKeyPress(int key, BooleanSupplier searchBoxKey) {
        if (!pickerOpen) return false;
        // Key code 256 closes the picker and is consumed, so the screen itself stays open.
        if (key == 256) { // Esc
            closePicker();
            return true;
        }
        // The search box's result is ignored. Every key is consumed while the picker is open,
        // whether or not the box used it.
        searchBoxKey.getAsBoolean();
        return true; // swallow all other keys with the picker open
    }

    @Override
    public boolean method_25400(class_11905 event) {
        if (pickerOpen) {
            // Typed characters go only to the search box while the picker is open.
            searchBox.method_25400(event);
            return true;
        }
        return super.method_25400(event);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // =========================================================================
    // helpers
    // =========================================================================

    private static void slot(class_332 g, int x, int y) {
        // Draws a 1 px border frame behind an 18 × 18 fill, so the slot occupies 20 × 20 starting
        // one pixel up and left of (x, y).
        WheelRenderer.rect(g, x - 1, y - 1, x + 19, y + 19, SLOT_BORDER);
        WheelRenderer.rect(g, x, y, x + 18, y + 18, SLOT_BG);
    }

    private static boolean inBox(int mouseX, int mouseY, int x, int y, int width, int height) {
        // The box is half-open: the left and top edges count as inside, the right and bottom edges
        // do not.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /** Centred word-wrapped text; returns the y after the last line. */
    private int wrapped(class_332 g, class_2561 text, int centerX, int y, int width, int color) {
        // Each line is centred on centerX and the next one drops by the font's line height, so the
        // returned y is where following text can start.
        for (class_5481 line : field_22793.method_1728(text, width)) {
            g.method_51430(field_22793, line, centerX - field_22793.method_30880(line) / 2, y, color, false);
            y += field_22793.field_2000;
        }
        return y;
    }

    private static String format(long value) {
        // Values of a million or more show in millions with one decimal (1 500 000 → "1.5M").
        // Values from 10 000 show in thousands (12 345 → "12.3K"). Smaller values print in full (9
        // 999 → "9999").
        if (value >= 1_000_000) return String.format(Locale.ROOT, "%.1fM", value / 1_000_000.0);
        if (value >= 10_000) return String.format(Locale.ROOT, "%.1fK", value / 1_000.0);
        return Long.toString(value);
    }

    // =========================================================================
    // wheel zone dragging
    // =========================================================================

    /** Mouse angle (0..360, clockwise from east) around the wheel centre. */
    private float zoneMouseAngle(double mouseX, double mouseY) {
        double dx = mouseX - (field_2776 + WHEEL_CX);
        double dy = mouseY - (field_2800 + WHEEL_CY);
        // Screen y grows downward, so the atan2 angle increases clockwise from east, matching the
        // direction the zone arc and needle are drawn.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        // atan2 returns −180..180. Negative results wrap into 0..360, so a point straight above
        // the centre gives −90 + 360 = 270.
        if (!(angle >= 0)) angle += 360f;
        return angle;
    }

    private boolean isOnZoneRing(double mouseX, double mouseY) {
        double dx = mouseX - (field_2776 + WHEEL_CX);
        double dy = mouseY - (field_2800 + WHEEL_CY);
        // Squared distances are compared to avoid a square root. The grab band spans radii 26..55,
        // wider than the drawn 30..41 ring.
        double d = dx * dx + dy * dy;
        double in = (RING_IN - 4) * (RING_IN - 4);
        double out = (RING_OUT + 14) * (RING_OUT + 14);
        return d >= in && d <= out;
    }

    private boolean beginZoneDrag(double mouseX, double mouseY, int button) {
        // A drag only starts with button 0 and no picker, no spin and no active result flash, so
        // the zone cannot move while a result is being shown against it.
        if (button == 0 && !pickerOpen && !spinning && resultFlashUntil <= System.currentTimeMillis() && isOnZoneRing(mouseX, mouseY)) {
            draggingZone = true;
            // The drag is relative: the mouse angle and zone angle at press time are recorded, and
            // later moves add the change in mouse angle.
            dragStartMouseAngle = zoneMouseAngle(mouseX, mouseY);
            dragStartZoneAngle = selectedZoneAngle;
            return true;
        }
        return false;
    }

    private boolean updateZoneDrag(double mouseX, double mouseY) {
        if (!draggingZone || spinning || resultFlashUntil > System.currentTimeMillis()) return false;
        float delta = zoneMouseAngle(mouseX, mouseY) - dragStartMouseAngle;
        // The delta is wrapped into −180..180 so crossing east does not jump the zone. For
        // example, a drag from 350° to 10° gives −340 + 360 = 20, and a zone starting at 100 moves
        // to 120.
        if (delta > 180.0f) delta -= 360.0f;
        if (delta < -180.0f) delta += 360.0f;
        float next = dragStartZoneAngle + delta;
        // The new angle is normalised back into 0..360 so the cache key and arc start stay in
        // range.
        if (next >= 360.0f) next -= 360.0f;
        if (!(next >= 0f)) next += 360.0f;
        selectedZoneAngle = next;
        return true;
    }

    @Override
    public boolean method_25403(class_11909 event, double mouseX, double mouseY) {
        // Drag events rotate the zone while a drag is active. Otherwise they go to the inherited
        // handler.
        if (updateZoneDrag(event.comp_4798(), event.comp_4799())) return true;
        return super.method_25403(event, mouseX, mouseY);
    }

    @Override
    public boolean method_25406(class_11909 event) {
        // Releasing after a zone drag ends it and consumes the event, so the release does not
        // reach the slots.
        if (draggingZone) {
            draggingZone = false;
            return true;
        }
        return super.method_25406(event);
    }
}
