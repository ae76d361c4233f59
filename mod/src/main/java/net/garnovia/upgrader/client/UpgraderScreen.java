/*
 * Runs the client side of an item-upgrade gamble: the player puts an item and a coin stake in,
 * picks a target item and count, and a wheel shows the win chance and spins to the result. Server
 * packets feed the screen through onSync (values, chance, stake, count, cooldown), onResult
 * (starts a spin) and onCaseResult and onCaseTable (forwarded to the case overlays). Slider drags
 * change only local fields until press or release, when pushStake or pushCount writes the value to
 * the menu and sends it to the server. At most one panel covers the content: the item picker or
 * one lazily created overlay. Input handlers route every event to that panel first, and the render
 * method skips the target tooltip while one is open.
 */
package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.DoubleSupplier;
import java.util.function.Function;

import net.garnovia.upgrader.economy.Prices;
import net.garnovia.upgrader.menu.UpgraderMenu;
import net.garnovia.upgrader.network.ClientboundCaseResultPacket;
import net.garnovia.upgrader.network.ClientboundCaseTablePacket;
import net.garnovia.upgrader.network.ClientboundUpgradeResultPacket;
import net.garnovia.upgrader.network.ClientboundUpgraderSyncPacket;
import net.garnovia.upgrader.network.ModNetwork;
import net.garnovia.upgrader.network.ServerboundRequestEconomyPacket;
import net.garnovia.upgrader.network.ServerboundRequestValuesPacket;
import net.garnovia.upgrader.network.ServerboundSetStakePacket;
import net.garnovia.upgrader.network.ServerboundSetTargetCountPacket;
import net.garnovia.upgrader.network.ServerboundSetTargetPacket;
import net.garnovia.upgrader.network.ServerboundStartUpgradePacket;
import net.garnovia.upgrader.registry.ModSounds;
import net.garnovia.upgrader.value.ItemValues;
import net.garnovia.upgrader.value.UpgradeOdds;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.lwjgl.glfw.GLFW;

/**
 * The upgrader GUI: input slot, odds wheel, target slot, stake and count sliders,
 * preset chips and the player inventory. The item picker is a modal panel drawn
 * above the GUI.
 */
public class UpgraderScreen extends AbstractContainerScreen<UpgraderMenu> {

    /**
     * Outer layout size. The constructor adds 20 to HEIGHT, matching the root card that m_7286_
     * draws down to HEIGHT + 20.
     */
    static final int WIDTH = 288;
    static final int HEIGHT = 240;

    /**
     * Both cards share width and vertical span. The left card covers x 8 to 90 and the right card
     * x 198 to 280, each from y 22 to 116, relative to the GUI origin.
     */
    private static final int CARD_L_X1 = 8;
    private static final int CARD_R_X1 = 198;
    private static final int CARD_W = 82;
    private static final int CARD_Y1 = 22;
    private static final int CARD_Y2 = 116;
    static final int INPUT_X = 40;
    static final int INPUT_Y = 34;
    private static final int TARGET_X = 230;
    private static final int TARGET_Y = 34;

    /**
     * Wheel centre and radii in pixels. The chance arc fills the band from radius 30 to 41, and
     * the tick marks sit just outside it, from 43 to 47.
     */
    private static final float WHEEL_CX = 144;
    private static final float WHEEL_CY = 70;
    private static final float RING_IN = 30, RING_OUT = 41;
    private static final float TICK_IN = 43, TICK_OUT = 47;

    private static final int ROW_Y = 122;
    private static final int ROW_H = 22;

    /**
     * Slot backgrounds are drawn 20 px below these values (INV_Y + 20, HOTBAR_Y + 20), so these
     * constants alone do not give where the slot squares appear.
     */
    static final int INV_X = 63;
    static final int INV_Y = 160;
    static final int HOTBAR_Y = 218;

    /**
     * The picker panel covers x 8 to 280 and y 18 to 232. A 14 by 9 grid of 18 px cells holds 126
     * items per view and ends at x 270 and y 206, which leaves room for the footer at PICKER_Y2 -
     * 14.
     */
    private static final int PICKER_X1 = 8, PICKER_Y1 = 18, PICKER_X2 = 280, PICKER_Y2 = 232;
    private static final int GRID_X = 18, GRID_Y = 44, GRID_COLS = 14, GRID_ROWS = 9, CELL = 18;

    private static final int ROOT_BORDER = 0xFF39415A;
    private static final int ROOT_TOP = 0xFF171B24;
    private static final int ROOT_BOTTOM = 0xFF0F121A;
    private static final int CARD_BORDER = 0xFF2E3444;
    private static final int CARD_TOP = 0xFF1E2330;
    private static final int CARD_BOTTOM = 0xFF161A24;
    private static final int HEX = 0x2ECBA24E;
    private static final int SLOT_BG = 0xFF0B0D12;
    private static final int SLOT_BORDER = 0xFF3D465E;
    private static final int TEXT = 0xFFE6EAF2;
    private static final int TEXT_DIM = 0xFF8790A3;
    private static final int TRACK = 0xFF222836;
    private static final int ZONE_FROM = 0xFFFFE066;
    private static final int ZONE_TO = 0xFFEE8A2B;
    private static final int GOLD = 0xFFF2C94C;

    // Count slider geometry (absolute, inside the target card).
    private static final int CNT_X = CARD_L_X1 + 196;
    /**
     * CNT_X works out to 204 and CNT_Y to 88, so the 70 px track runs from x 204 to 274, inside
     * the right card's 198 to 280.
     */
    private static final int CNT_Y = CARD_Y1 + 66;
    private static final int CNT_W = 70;

    // ── synced state (from server) ──
    private long inputValue, targetValue;
    /**
     * Always at least 1 after a sync. It may exceed the target's maximum, so readers use
     * clampedCount().
     */
    private int targetCountUi = 1;       // responsive mirror of the count slider
    private boolean draggingCount;
    /**
     * The server's chance as a fraction. renderWheel scales it by 360 for the arc and by 100 for
     * the label.
     */
    private float chance;
    /** Seconds until the attempt limit allows the next upgrade; 0 = ready. */
    private int cooldownSeconds;
    /**
     * The spin fields are set together in onResult and read by m_181908_, needleAngle and
     * renderWheel. spinChance and spinWin keep the result's values so later syncs cannot change
     * what the running spin shows.
     */
    private boolean spinning;
    private long spinStartMs, spinDurationMs;
    private float spinTotalAngle, spinChance;
    private boolean spinWin;
    private int spinTicks;
    private long resultFlashUntil;
    private boolean lastResultWin;
    /**
     * Stays false until the first result arrives, so the needle rests at 0 degrees instead of
     * using an unset spin start time.
     */
    private boolean spun;

    // ── UI state ──────────────────────────────────────────────────────────
    private boolean pickerOpen;
    /**
     * Created fresh in every m_7856_ call. catalog is built once by ensureCatalog and then only
     * re-sorted in place.
     */
    private EditBox searchBox;
    private List<ItemStack> catalog;
    /**
     * Starts as an empty list so maxScrollRow and the render loop work before the picker is first
     * opened. refilter may later point it at the catalog list itself.
     */
    private List<ItemStack> filtered = List.of();
    /**
     * Measured in grid rows of 14 items, not whole pages. One view shows rows scrollRow through
     * scrollRow + 8.
     */
    private int scrollRow;
    /** 0 = value ↑, 1 = value ↓, 2 = id — cycled by the picker's sort button. */
    private int catalogSort;
    /**
     * Indexed by catalogSort. Its length sets how many sort modes cycleCatalogSort steps through.
     */
    private static final String[] SORT_KEYS = {"gui.upgrader.sort.cheap", "gui.upgrader.sort.rich", "gui.upgrader.sort.id"};
    private static final int SORT_X = 208, SORT_Y = 24, SORT_W = 66, SORT_H = 14;

    private StyledButton upgradeButton;
    private final List<StyledButton> presets = new ArrayList<>();     // 3 multipliers then 3 percentages
    private final List<StyledButton> economyButtons = new ArrayList<>();

    // Slider geometry.
    private static final int STAKE_LABEL_Y = 74;
    /**
     * Only STAKE_TRACK_H is read in the shown code. renderStakeSlider and overStakeTrack use
     * literal positions (x 10, y 156, width 137).
     */
    private static final int STAKE_TRACK_Y = 86;
    private static final int STAKE_TRACK_X = CARD_L_X1 + 4;
    private static final int STAKE_TRACK_W = CARD_W - 8;
    private static final int STAKE_TRACK_H = 6;

    private static final int ICON_SIZE = 14;

    /** This screen's own stake draft (integer money). */
    private double stakeUi;
    /**
     * True between a left press on the stake track and the release. While it is set, onSync leaves
     * stakeUi alone and displayedChance uses a local estimate.
     */
    private boolean draggingStake;
    /**
     * The ClientSettings version that the chip labels were last built from. m_88315_ compares it
     * on every frame and rebuilds the labels when settings change.
     */
    private int presetVersion = -1;
    private IconButton settingsButton;
    private SpeedButton speedButton;
    private SettingsOverlay settingsOverlay;

    // ── overlays painted over the content area ──
    private Overlay overlay;
    /**
     * Each overlay is created on first use by its accessor method and dropped in m_7856_. Only the
     * one assigned to overlay receives input and is drawn.
     */
    private ShopOverlay shopOverlay;
    private SellOverlay sellOverlay;
    private CaseOverlay caseOverlay;
    private ProfileOverlay profileOverlay;
    private CaseDetailOverlay caseDetailOverlay;

    public UpgraderScreen(UpgraderMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97726_ = WIDTH;
        this.f_97727_ = HEIGHT + 20;
        this.f_97730_ = 63;
        this.f_97731_ = 170;
    }

    /**
     * Re-runs on every (re)initialisation. It rebuilds all widgets at the current GUI origin and
     * resets the overlays, but keeps pickerOpen, catalog and catalogSort.
     */
    @Override
    protected void m_7856_() {
        super.m_7856_();
        presets.clear();

        // The upgrade button and the six preset chips share one row.

        upgradeButton = StyledButton.gold(f_97735_ + 8, f_97736_ + ROW_Y, 141, ROW_H,
                Component.m_237115_("gui.upgrader.upgrade"),
                b -> ModNetwork.sendToServer(new ServerboundStartUpgradePacket(ClientSettings.effectiveSpinMode())));
        // The upgrade button sends only the spin mode. Stake, target and count have already
        // reached the server through their own packets.
        m_142416_(upgradeButton);

        // Six chips: three value multipliers, then three win chances. Labels and targets
        // come from ClientSettings.
        addPreset(0, TEXT, () -> targetValueFor(totalStakeValue() * ClientSettings.multiplier(0)));
        // The first three chips aim for a multiple of the current total stake. With input value
        // 200, stake 300 and multiplier 2, the chip asks for a target worth 1000.
        addPreset(1, TEXT, () -> targetValueFor(totalStakeValue() * ClientSettings.multiplier(1)));
        addPreset(2, TEXT, () -> targetValueFor(totalStakeValue() * ClientSettings.multiplier(2)));
        // The last three chips aim for a win chance. ClientSettings gives whole percentages, so 25
        // becomes a probability of 0.25 for targetValueForChance.
        addPreset(3, 0xFFE8574C, () -> targetValueForChance(ClientSettings.percent(0) / 100.0));
        addPreset(4, GOLD, () -> targetValueForChance(ClientSettings.percent(1) / 100.0));
        addPreset(5, 0xFF4CD964, () -> targetValueForChance(ClientSettings.percent(2) / 100.0));
        // Labels already come from presetLabel in addPreset. This call also records presetVersion,
        // so the first frame does not rebuild them again.
        refreshPresetLabels();

        // Settings gear in the top-left corner of the input card.
        settingsButton = new IconButton(f_97735_ + 11, f_97736_ + CARD_Y1 + 3, ICON_SIZE, IconButton.GEAR,
                Component.m_237115_("gui.upgrader.settings.title"), () -> overlay != null && overlay == settingsOverlay,
                b -> openOverlay(settingsOverlay()));
        // Its highlight test reads overlay at render time, so it stays correct after the overlays
        // are reset below.
        m_142416_(settingsButton);
        // Spin-speed toggle; each press cycles the animation speed.
        speedButton = new SpeedButton(f_97735_ + 60, f_97736_ + CARD_Y1 + 3, 26, ICON_SIZE,
                b -> {
                    // The click pitch rises with the new speed setting, so each step of the cycle
                    // sounds different.
                    ClientSettings.cycleSpinSpeed();
                    ui(ModSounds.CLICK.get(), 0.9f + 0.25f * ClientSettings.spinSpeed());
                });
        m_142416_(speedButton);

        // Starts from the menu's stake; onSync replaces it once the server answers.
        stakeUi = f_97732_.getStake();
        draggingStake = false;

        // Economy buttons; the overlays are recreated lazily after every init.
        economyButtons.clear();
        // Nulling these forces new overlay instances that capture the fresh GUI origin from
        // guiLeft and guiTop. Any open overlay is closed by the resize.
        settingsOverlay = null;
        shopOverlay = null;
        sellOverlay = null;
        caseOverlay = null;
        profileOverlay = null;
        caseDetailOverlay = null;
        overlay = null;
        addEconomyButton(0, "gui.upgrader.shop.button", b -> openOverlay(shopOverlay()));
        addEconomyButton(1, "gui.upgrader.cases.button", b -> openOverlay(caseOverlay()));
        addEconomyButton(2, "gui.upgrader.sell.button", b -> openOverlay(sellOverlay()));
        // Profile button on the right side.
        StyledButton profile = StyledButton.chip(f_97735_ + 228, f_97736_ + CARD_Y1 + 146, 52, 20,
                Component.m_237115_("gui.upgrader.profile.button"), GOLD, b -> openOverlay(profileOverlay()));
        // Kept in economyButtons with the three left-side chips, so m_88315_ switches it together
        // with them.
        economyButtons.add(profile);
        m_142416_(profile);
        // Asks for current economy data each time the screen is initialised. Item values are asked
        // for only while the client cache is empty.
        ModNetwork.sendToServer(new ServerboundRequestEconomyPacket());
        // Request the item values only if they are not cached yet.
        if (!ClientValueCache.isLoaded()) {
            ModNetwork.sendToServer(new ServerboundRequestValuesPacket());
        }

        // A fresh box starts empty. Its change listener jumps back to the first row and refilters,
        // so every keystroke narrows the list from the top.
        searchBox = new EditBox(f_96547_, f_97735_ + 14, f_97736_ + 24, 190, 14,
                Component.m_237115_("gui.upgrader.search"));
        // Caps the search text at 64 characters.
        searchBox.m_94199_(64);
        searchBox.m_257771_(Component.m_237115_("gui.upgrader.search").m_130940_(ChatFormatting.DARK_GRAY));
        searchBox.m_94151_(s -> {
            scrollRow = 0;
            refilter();
        });
        // A picker left open across a re-init (a resize) starts again on the new, focused box.
        if (pickerOpen) openPicker();
    }

    /** Economy chips stacked down the left side. */
    private void addEconomyButton(int index, String labelKey, Button.OnPress action) {
        // Chips are 24 px apart vertically, starting 146 px below the card top. Index 2 lands at y
        // 22 + 146 + 48 = 216.
        StyledButton b = StyledButton.chip(f_97735_ + 8, f_97736_ + CARD_Y1 + 146 + index * 24, 52, 20,
                Component.m_237115_(labelKey), GOLD, action);
        economyButtons.add(b);
        m_142416_(b);
    }

    /**
     * The same lazy pattern is used by all six overlay accessors: create on first call, reuse
     * until m_7856_ clears the field.
     */
    private ShopOverlay shopOverlay() {
        if (shopOverlay == null) shopOverlay = new ShopOverlay(this);
        return shopOverlay;
    }

    private SellOverlay sellOverlay() {
        if (sellOverlay == null) sellOverlay = new SellOverlay(this);
        return sellOverlay;
    }

    private CaseOverlay caseOverlay() {
        if (caseOverlay == null) caseOverlay = new CaseOverlay(this);
        return caseOverlay;
    }

    private ProfileOverlay profileOverlay() {
        if (profileOverlay == null) profileOverlay = new ProfileOverlay(this);
        return profileOverlay;
    }

    private CaseDetailOverlay caseDetailOverlay() {
        if (caseDetailOverlay == null) caseDetailOverlay = new CaseDetailOverlay(this);
        return caseDetailOverlay;
    }

    /** Drill from the case list into one case's full drop table. */
    public void openCaseDetail(String caseId) {
        // setCase runs before openOverlay, so the overlay's onOpen already sees the chosen case.
        CaseDetailOverlay detail = caseDetailOverlay();
        detail.setCase(caseId);
        openOverlay(detail);
    }

    /** Returns to the case list. */
    public void openCaseList() {
        openOverlay(caseOverlay());
    }

    /**
     * Closes the picker first. m_88315_ draws the picker in preference to any overlay, so a picker
     * left open would hide the new overlay. onOpen runs on every open, including reopening an
     * existing instance.
     */
    private void openOverlay(Overlay target) {
        if (pickerOpen) closePicker();
        overlay = target;
        target.onOpen();
        ui(ModSounds.CLICK.get(), 1.0f);
    }

    /**
     * Plays the close sound only when an overlay was actually shown, so repeated calls make no
     * sound.
     */
    public void closeOverlay() {
        if (overlay != null) {
            overlay = null;
            ui(ModSounds.CLICK.get(), 0.9f);
        }
    }

    /** Passes a case result to both case overlays. */
    public void onCaseResult(ClientboundCaseResultPacket p) {
        // Both overlays are created here if needed, so a result reaches them even before they were
        // ever opened.
        caseOverlay().onResult(p);
        caseDetailOverlay().onResult(p);
    }

    public void onCaseTable(ClientboundCaseTablePacket p) {
        caseDetailOverlay().onTable(p);
    }

    // Accessors for overlay classes living in this package.
    public int guiLeft() { return f_97735_; }
    /**
     * Let the overlays place themselves and play sounds through this screen's settings-aware sound
     * path. The level and inventory accessors return null when those are not available.
     */
    public int guiTop() { return f_97736_; }
    public Font fontRef() { return f_96547_; }
    public Level levelRef() { return f_96541_ == null ? null : f_96541_.f_91073_; }
    public Inventory playerInventory() { return f_96541_ == null || f_96541_.f_91074_ == null ? null : f_96541_.f_91074_.m_150109_(); }
    public void ui(SoundEvent sound, float pitch) { playUiSound(sound, pitch); }

    /**
     * Chips sit 21 px apart starting at x 155, so the sixth ends at 155 + 5 * 21 + 20 = 280.
     * valueFn is evaluated at click time, so it uses the stake as it is then.
     */
    private void addPreset(int index, int color, DoubleSupplier valueFn) {
        StyledButton b = StyledButton.chip(f_97735_ + 155 + index * 21, f_97736_ + ROW_Y, 20, ROW_H,
                presetLabel(index), color, button -> applyPreset(valueFn.getAsDouble()));
        presets.add(b);
        m_142416_(b);
    }

    /**
     * Indices 0 to 2 show a multiplier ("x2"), indices 3 to 5 a percentage ("25%").
     */
    private static Component presetLabel(int index) {
        return index < 3
                ? Component.m_237113_("x" + trimNumber(ClientSettings.multiplier(index)))
                : Component.m_237113_(trimNumber(ClientSettings.percent(index - 3)) + "%");
    }

    /** Reflects changed multiplier and percentage settings in the six chips. */
    private void refreshPresetLabels() {
        // Relabels the existing chips in place, so a settings change does not rebuild the buttons.
        for (int i = 0; i < presets.size(); i++) {
            presets.get(i).m_93666_(presetLabel(i));
        }
        presetVersion = ClientSettings.version();
    }

    /**
     * Whole numbers print without decimals (2.0 gives "2"). Others are rounded to two places and
     * trailing zeros are stripped: 1.10 gives "1.1" and 0.25 stays "0.25".
     */
    private static String trimNumber(double v) {
        if (v == Math.rint(v)) return Long.toString((long) v);
        String s = String.format(Locale.ROOT, "%.2f", v);
        while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
        // Only reached after stripping zeros; drops a dot left over at the end.
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * Follows the same lazy pattern as the other overlay accessors.
     */
    private SettingsOverlay settingsOverlay() {
        if (settingsOverlay == null) settingsOverlay = new SettingsOverlay(this);
        return settingsOverlay;
    }

    /**
     * Silent when there is no client, when sound is off or when the volume is zero. Otherwise the
     * volume is 85% of the configured level.
     */
    private void playUiSound(SoundEvent sound, float pitch) {
        if (f_96541_ == null || !ClientSettings.sound() || ClientSettings.volume() <= 0f) return;
        f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound, pitch, 0.85f * ClientSettings.volume()));
    }

    /** Input item value plus the coin stake. */
    private double totalStakeValue() {
        // A negative draft stake counts as zero. Input value 200 with stake 300 gives 500.
        return inputValue + Math.max(0, stakeUi);
    }

    /**
     * The whole-coin part of the balance, never negative. A balance of 1000.7 allows at most 1000.
     */
    private double maxStake() {
        return Math.max(0, Math.floor(ClientEconomy.balance()));
    }

    /** Adopts the server's values, chance, stake and target count; a slider that is
     *  being dragged keeps its local value. */
    public void onSync(ClientboundUpgraderSyncPacket pkt) {
        // Assigned on every sync. Only the two draft fields are protected, so a sync arriving
        // mid-drag does not pull a slider back under the cursor.
        inputValue = pkt.inputValue();
        targetValue = pkt.targetValue();
        chance = pkt.chance();
        cooldownSeconds = pkt.cooldownSeconds();
        if (!draggingStake) stakeUi = pkt.stake();
        if (!draggingCount) targetCountUi = Math.max(1, pkt.targetCount());
    }

    /**
     * Turns the result into an animation. The duration in ticks becomes milliseconds at 50 ms per
     * tick, with a 1 ms floor so progress() never divides by zero. The number of full turns is the
     * tick count divided by 14, rounded and held between 1 and 5: 60 ticks gives 4 turns, so the
     * needle travels 1440 degrees plus the landing angle over 3000 ms.
     */
    public void onResult(ClientboundUpgradeResultPacket pkt) {
        spinning = true;
        spun = true;
        spinStartMs = System.currentTimeMillis();
        spinDurationMs = Math.max(1L, pkt.durationTicks() * 50L);
        spinChance = pkt.chance();
        spinWin = pkt.success();
        spinTicks = 0;
        int turns = Mth.m_14045_(Math.round(pkt.durationTicks() / 14f), 1, 5);
        spinTotalAngle = turns * 360f + pkt.landingAngle();
        // Cancels any earlier result flash so the wheel shows the spinning state at once. The
        // picker is closed because the spin disables those controls.
        resultFlashUntil = 0;
        if (pickerOpen) closePicker();
    }

    /**
     * Advances the search box and the open overlay, then drives the spin. When progress reaches 1
     * it stops the spin, keeps the outcome for a 1600 ms flash and plays the stop sound followed
     * by the win or lose sound.
     */
    @Override
    protected void m_181908_() {
        super.m_181908_();
        if (searchBox != null) searchBox.m_94120_();
        if (overlay != null) overlay.tick();
        if (spinning) {
            float p = progress();
            if (p >= 1f) {
                spinning = false;
                lastResultWin = spinWin;
                resultFlashUntil = System.currentTimeMillis() + 1600L;
                ui(ModSounds.SPIN_STOP.get(), 1.0f);
                ui(spinWin ? ModSounds.WIN.get() : ModSounds.LOSE.get(), 1.0f);
            } else {
                // Tick sound that gets sparser as the needle slows down.
                int period = p < 0.55f ? 2 : p < 0.85f ? 4 : 7;
                // Ticks play every 2 calls below 55% progress, every 4 up to 85% and every 7 after
                // that. Pitch climbs from 0.95 towards 1.3 as p approaches 1.
                if (spinTicks % period == 0) ui(ModSounds.SPIN_TICK.get(), 0.95f + p * 0.35f);
                spinTicks++;
            }
        }
    }

    /**
     * Spin progress from wall-clock time, clamped to 0 to 1. It keeps reading 1 after the spin
     * ends.
     */
    private float progress() {
        return Mth.m_14036_((System.currentTimeMillis() - spinStartMs) / (float) spinDurationMs, 0f, 1f);
    }

    /**
     * Cubic ease-out: at t = 0.5 the needle has covered 1 - 0.5^3 = 87.5% of spinTotalAngle. At t
     * = 1 it rests at spinTotalAngle modulo 360, and it stays there after the spin, since progress
     * keeps returning 1.
     */
    private float needleAngle() {
        if (!spun) return 0f;
        float t = progress();
        float eased = 1f - (float) Math.pow(1f - t, 3);
        return (eased * spinTotalAngle) % 360f;
    }

    /** The spin's chance while a spin or its result is shown; a local estimate while a
     *  slider is dragged; otherwise the server's synced chance. */
    private float displayedChance() {
        // While the spin or its flash is shown, the spin's own chance is shown even if a newer
        // sync has arrived.
        if (spinning || resultFlashUntil > System.currentTimeMillis()) return spinChance;
        // Without an active drag, or without a target value to divide into, it falls back to the
        // server's chance.
        if ((!draggingStake && !draggingCount) || targetValue <= 0) return chance;
        return (float) UpgradeOdds.chance(totalStakeValue(), scaledTargetValue());
    }

    // ── render ────────────────────────────────────────────────────────────

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // blocked means a panel covers the content. Controls work only when nothing covers them
        // and no spin is running.
        boolean blocked = pickerOpen || overlay != null;
        boolean controlsLive = !spinning && !blocked;
        if (presetVersion != ClientSettings.version()) refreshPresetLabels();
        if (upgradeButton != null) {
            boolean anyStake = !f_97732_.getInputStack().m_41619_() || stakeUi > 0.0;
            // Upgrading needs no spin, no panel, no cooldown, something staked (an input item or
            // coins) and a chosen target.
            upgradeButton.f_93623_ = controlsLive && cooldownSeconds <= 0 && anyStake && f_97732_.getTarget() != null;
            // While the attempt limit holds, the button counts down instead.
            upgradeButton.m_93666_(cooldownSeconds > 0
                    ? Component.m_237110_("gui.upgrader.cooldown", cooldownSeconds)
                    : Component.m_237115_("gui.upgrader.upgrade"));
            // The two flags are recomputed from current state on every frame, so no handler has to
            // update them when a spin, sync or panel changes things.
            upgradeButton.f_93624_ = !blocked;
        }
        if (settingsButton != null) {
            settingsButton.f_93623_ = !spinning;
            settingsButton.f_93624_ = !blocked;
        }
        if (speedButton != null) {
            speedButton.f_93623_ = !spinning;
            speedButton.f_93624_ = !blocked;
        }
        for (StyledButton preset : presets) {
            // Preset chips need a positive total stake, since every preset target is derived from
            // it.
            preset.f_93623_ = controlsLive && totalStakeValue() > 0;
            preset.f_93624_ = !blocked;
        }
        for (StyledButton b : economyButtons) {
            b.f_93623_ = !spinning && !blocked;
            b.f_93624_ = !blocked;
        }
        // The picker and the overlay are drawn after the superclass render, so they cover the
        // slots and items. The overlay is lifted 300 units in z, as the picker is in renderPicker.
        m_280273_(g);
        super.m_88315_(g, mouseX, mouseY, partialTick);
        if (pickerOpen) {
            renderPicker(g, mouseX, mouseY, partialTick);
        } else if (overlay != null) {
            g.m_280168_().m_85836_();
            g.m_280168_().m_252880_(0, 0, 300);
            overlay.render(g, mouseX, mouseY, partialTick);
            g.m_280168_().m_85849_();
        } else {
            // The target tooltip is shown only when nothing covers the card.
            renderTargetTooltip(g, mouseX, mouseY);
        }
    }

    /**
     * Paints in order from back to front: root card, both cards, the two slot frames, card text,
     * wheel, then inventory slot frames.
     */
    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int gl = f_97735_, gt = f_97736_;
        WheelRenderer.card(g, gl, gt, gl + WIDTH, gt + HEIGHT + 20, 6, ROOT_BORDER, ROOT_TOP, ROOT_BOTTOM);

        renderCard(g, gl + CARD_L_X1, gt + CARD_Y1);
        renderCard(g, gl + CARD_R_X1, gt + CARD_Y1);

        slot(g, gl + INPUT_X, gt + INPUT_Y);
        slot(g, gl + TARGET_X, gt + TARGET_Y);

        renderCardText(g);
        renderWheel(g);
        renderInventoryBg(g);
    }

    /**
     * The bottom edge is the absolute CARD_Y2 offset rather than a height added to y1, so both
     * cards end at the same line.
     */
    private void renderCard(GuiGraphics g, int x1, int y1) {
        int x2 = x1 + CARD_W, y2 = f_97736_ + CARD_Y2;
        WheelRenderer.card(g, x1, y1, x2, y2, 5, CARD_BORDER, CARD_TOP, CARD_BOTTOM);
        WheelRenderer.hexGrid(g, x1 + 2, y1 + 2, x2 - 2, y2 - 2, 9f, HEX);
    }

    /**
     * The left card shows either a prompt or the input value. The right card shows a prompt and
     * hint, or the target icon drawn at the chosen count with its scaled value and the count
     * slider.
     */
    private void renderCardText(GuiGraphics g) {
        int gl = f_97735_, gt = f_97736_;
        int inputCx = gl + CARD_L_X1 + CARD_W / 2;
        int targetCx = gl + CARD_R_X1 + CARD_W / 2;

        if (f_97732_.getInputStack().m_41619_()) {
            wrapped(g, Component.m_237115_("gui.upgrader.pick_input"), inputCx, gt + CARD_Y1 + 34, CARD_W - 10, TEXT);
        } else {
            g.m_280653_(f_96547_, Component.m_237110_("gui.upgrader.value", format(inputValue)),
                    inputCx, gt + CARD_Y1 + 36, TEXT_DIM);
        }

        renderStakeSlider(g);

        Item target = f_97732_.getTarget();
        if (target == null) {
            // wrapped returns the y below its last line, so the hint starts 3 px under the prompt
            // however many lines the prompt wrapped into.
            int y = wrapped(g, Component.m_237115_("gui.upgrader.pick_target"), targetCx, gt + CARD_Y1 + 34, CARD_W - 10, TEXT);
            wrapped(g, Component.m_237115_("gui.upgrader.pick_target_hint"), targetCx, y + 3, CARD_W - 10, TEXT_DIM);
        } else {
            ItemStack icon = new ItemStack(target, clampedCount());
            g.m_280480_(icon, gl + TARGET_X + 1, gt + TARGET_Y + 1);
            g.m_280370_(f_96547_, icon, gl + TARGET_X + 1, gt + TARGET_Y + 1);
            g.m_280653_(f_96547_,
                    Component.m_237110_("gui.upgrader.value", format(Math.round(scaledTargetValue()))),
                    targetCx, gt + CARD_Y1 + 38, TEXT_DIM);
            renderCountSlider(g);
        }
    }

    /** Largest count the menu allows for the current target. */
    private int maxTargetCount() {
        // The upper bound for the count slider and for clampedCount.
        return UpgraderMenu.maxCountFor(f_97732_.getTarget());
    }

    /**
     * Holds the draft count between 1 and the target's maximum, so a count left over from a larger
     * target cannot be shown or sent.
     */
    private int clampedCount() {
        return Mth.m_14045_(targetCountUi, 1, maxTargetCount());
    }

    /**
     * Rescales the server's target value to the draft count by unit price. If the server priced 3
     * items at 300 and the slider shows 5, the label reads 300 / 3 * 5 = 500 before any sync
     * arrives. A stored count below 1 is treated as 1.
     */
    private double scaledTargetValue() {
        int base = Math.max(1, f_97732_.getTargetCount());
        return targetValue / (double) base * clampedCount();
    }

    /** Stack-count slider in the target card, labelled with the chosen count and the maximum. */
    private void renderCountSlider(GuiGraphics g) {
        // With maximum 64 and count 33 the fill is (33 - 1) / 63 = 0.508 of 70 px, which is 35 px.
        // When the maximum is 1 the fill is zero. The knob is kept 2 px inside each end of the
        // track.
        int gl = f_97735_, gt = f_97736_;
        int max = maxTargetCount();
        int n = clampedCount();
        g.m_280653_(f_96547_, Component.m_237110_("gui.upgrader.target_count", n, max),
                gl + CARD_R_X1 + CARD_W / 2, gt + STAKE_LABEL_Y - 1, n > 1 ? GOLD : TEXT_DIM);
        int x1 = gl + CNT_X, y1 = gt + CNT_Y;
        g.m_280509_(x1, y1, x1 + CNT_W, y1 + STAKE_TRACK_H, TRACK);
        float frac = max <= 1 ? 0f : (n - 1) / (float) (max - 1);
        int filled = (int) (CNT_W * frac);
        if (filled > 0) g.m_280509_(x1, y1, x1 + filled, y1 + STAKE_TRACK_H, GOLD);
        int knob = x1 + Math.max(2, Math.min(CNT_W - 2, filled));
        WheelRenderer.card(g, knob - 3, y1 - 4, knob + 3, y1 + STAKE_TRACK_H + 4, 2,
                0xFF6E5416, 0xFFE0B845, 0xFFB0821F);
    }

    /**
     * Hits count only when a target exists and more than one item is allowed. The box extends 4 px
     * past each end and 5 px above and below the 6 px track.
     */
    private boolean overCountTrack(double mx, double my) {
        return f_97732_.getTarget() != null && maxTargetCount() > 1
                && mx >= f_97735_ + CNT_X - 4 && mx <= f_97735_ + CNT_X + CNT_W + 4
                && my >= f_97736_ + CNT_Y - 5 && my <= f_97736_ + CNT_Y + STAKE_TRACK_H + 5;
    }

    /**
     * Maps the cursor across the 70 px track to counts 1 through max. Halfway, with max 64, gives
     * 1 + round(0.5 * 63) = 33. With max 1 the count is left alone.
     */
    private void setCountFromMouse(double mx) {
        int max = maxTargetCount();
        if (max <= 1) return;
        double f = Mth.m_14008_((mx - (f_97735_ + CNT_X)) / CNT_W, 0.0, 1.0);
        targetCountUi = 1 + (int) Math.round(f * (max - 1));
    }

    /**
     * Clamps first, then updates the menu locally and tells the server, so both hold the same
     * count.
     */
    private void pushCount() {
        targetCountUi = clampedCount();
        f_97732_.setTargetCountClient(targetCountUi);
        ModNetwork.sendToServer(new ServerboundSetTargetCountPacket(targetCountUi));
    }

    /** Stake slider below the cards: dragging is purely local, pushStake sends the value
     *  on click and on release. */
    private void renderStakeSlider(GuiGraphics g) {
        // Shows the draft stake clamped to 0 through the whole-coin balance, a 137 px track filled
        // in proportion (500 of 1000 fills 68 px), and on the right the rounded total of input
        // value plus stake. The knob is kept 2 px inside each end.
        int gl = f_97735_, gt = f_97736_;
        double max = maxStake();
        double shown = Math.max(0, Math.min(max, stakeUi));
        Component label = Component.m_237110_("gui.upgrader.stake", Prices.format(shown));
        g.m_280614_(f_96547_, label, gl + 10, gt + 146, shown > 0 ? GOLD : TEXT_DIM, false);

        int x1 = gl + 10, y1 = gt + 156;
        g.m_280509_(x1, y1, x1 + 137, y1 + STAKE_TRACK_H, TRACK);
        float frac = max <= 0 ? 0f : (float) (shown / max);
        int filled = (int) (137 * frac);
        if (filled > 0) g.m_280509_(x1, y1, x1 + filled, y1 + STAKE_TRACK_H, GOLD);
        int knob = x1 + Math.max(2, Math.min(137 - 2, filled));
        WheelRenderer.card(g, knob - 3, y1 - 4, knob + 3, y1 + STAKE_TRACK_H + 4, 2,
                0xFF6E5416, 0xFFE0B845, 0xFFB0821F);

        long spinTotal = Math.round(totalStakeValue());
        Component stakeLine = Component.m_237110_("gui.upgrader.stake_total", format(spinTotal));
        g.m_280614_(f_96547_, stakeLine, gl + 274 - f_96547_.m_92852_(stakeLine), gt + 146,
                spinTotal > 0 ? TEXT : TEXT_DIM, false);
    }

    /**
     * The hit box is the 137 px track at x 10, y 156, widened by 4 px left and right and 5 px
     * above and below.
     */
    private boolean overStakeTrack(double mx, double my) {
        return mx >= f_97735_ + 10 - 4 && mx <= f_97735_ + 10 + 137 + 4
                && my >= f_97736_ + 156 - 5 && my <= f_97736_ + 156 + STAKE_TRACK_H + 5;
    }

    /** Local drag only — integer money so the label and packets stay exact. */
    private void setStakeFromMouse(double mx) {
        // Halfway along the track with 1000 coins available gives floor(0.5 * 1000) = 500. The
        // result is floored, so a full drag never exceeds the whole-coin balance. With no balance
        // the stake stays where it was.
        double max = maxStake();
        if (max <= 0) return;
        double f = Mth.m_14008_((mx - (f_97735_ + 10)) / 137.0, 0.0, 1.0);
        stakeUi = Math.floor(f * max);
    }

    /**
     * Clamps and floors the draft again, because the balance may have changed since the drag, then
     * updates the menu and sends the value.
     */
    private void pushStake() {
        stakeUi = Math.max(0, Math.min(maxStake(), Math.floor(stakeUi)));
        f_97732_.setStakeClient(stakeUi);
        ModNetwork.sendToServer(new ServerboundSetStakePacket(stakeUi));
    }

    /**
     * The win zone is an arc from 0 degrees spanning chance * 360. It is at least 1.2 degrees so a
     * tiny chance is still visible. A thin white arc and the pointer mark the needle angle.
     */
    private void renderWheel(GuiGraphics g) {
        float cx = f_97735_ + WHEEL_CX;
        float cy = f_97736_ + WHEEL_CY;
        float chance = displayedChance();
        float angle = needleAngle();

        WheelRenderer.disc(g, cx, cy, RING_OUT + 8, 0xFF12151D);
        WheelRenderer.tickRing(g, cx, cy, TICK_IN, TICK_OUT, 0f, 60, 5, ROOT_BORDER, 0xFF6B7592);
        WheelRenderer.arc(g, cx, cy, RING_IN, RING_OUT, 0f, 360f, TRACK);
        WheelRenderer.arc(g, cx, cy, RING_IN, RING_OUT, 0f, Math.max(chance * 360f, 1.2f), ZONE_FROM, ZONE_TO);
        WheelRenderer.disc(g, cx, cy, RING_IN - 1, 0xFF12151D);
        WheelRenderer.arc(g, cx, cy, RING_IN - 2f, RING_OUT + 1f, angle - 0.8f, 1.6f, 0xFFFFFFFF);
        WheelRenderer.pointer(g, cx, cy, TICK_IN, TICK_OUT + 2f, angle, 4.5f, GOLD);

        // The percentage is drawn at 1.4× scale, 12 px above the centre, coloured by chance. The
        // line below switches between spinning, the result while its flash lasts, and the default
        // chance caption.
        Component chanceText = Component.m_237113_(String.format(Locale.ROOT, "%.2f%%", chance * 100f));
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, cy - 12, 0);
        g.m_280168_().m_85841_(1.4f, 1.4f, 1f);
        g.m_280653_(f_96547_, chanceText, 0, 0, WheelRenderer.chanceColor(chance));
        g.m_280168_().m_85849_();

        long now = System.currentTimeMillis();
        Component sub;
        if (spinning) {
            sub = Component.m_237115_("gui.upgrader.spinning").m_130940_(ChatFormatting.YELLOW);
        } else if (resultFlashUntil > now) {
            sub = lastResultWin
                    ? Component.m_237115_("gui.upgrader.success").m_130940_(ChatFormatting.GREEN)
                    : Component.m_237115_("gui.upgrader.failure").m_130940_(ChatFormatting.RED);
        } else {
            sub = Component.m_237115_("gui.upgrader.chance");
        }
        g.m_280653_(f_96547_, sub, (int) cx, (int) cy + 4, TEXT_DIM);
    }

    /**
     * Draws 27 main inventory frames and 9 hotbar frames in 18 px steps, 20 px below INV_Y and
     * HOTBAR_Y.
     */
    private void renderInventoryBg(GuiGraphics g) {
        int gl = f_97735_, gt = f_97736_;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                slot(g, gl + INV_X + col * 18, gt + INV_Y + 20 + row * 18);
            }
        }
        for (int col = 0; col < 9; col++) {
            slot(g, gl + INV_X + col * 18, gt + HOTBAR_Y + 20);
        }
    }

    /**
     * Positions here carry no f_97735_ or f_97736_ offset, unlike the other drawing methods. The
     * title is centred at 1.5× scale and the balance is right-aligned to x 274.
     */
    @Override
    protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(WIDTH / 2f, 6, 0);
        g.m_280168_().m_85841_(1.5f, 1.5f, 1f);
        g.m_280653_(f_96547_, f_96539_, 0, 0, TEXT);
        g.m_280168_().m_85849_();

        g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, TEXT_DIM, false);
        Component bal = Component.m_237110_("gui.upgrader.balance", Prices.format(ClientEconomy.balance()));
        g.m_280614_(f_96547_, bal, 274 - f_96547_.m_92852_(bal), 158, GOLD, false);
    }

    /**
     * The inherited behaviour is skipped while the picker or an overlay is open, so nothing is
     * drawn for slots hidden under the panel.
     */
    @Override
    protected void m_280072_(GuiGraphics g, int mouseX, int mouseY) {
        if (!pickerOpen && overlay == null) super.m_280072_(g, mouseX, mouseY);
    }

    /**
     * The target slot is not a menu slot, so this gives it its own tooltip over the 18 px square.
     */
    private void renderTargetTooltip(GuiGraphics g, int mouseX, int mouseY) {
        Item target = f_97732_.getTarget();
        if (target != null && inBox(mouseX, mouseY, f_97735_ + TARGET_X, f_97736_ + TARGET_Y, 18, 18)) {
            g.m_280153_(f_96547_, new ItemStack(target), mouseX, mouseY);
        }
    }

    // ── item picker overlay ───────────────────────────────────────────────

    private void renderPicker(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The whole picker is drawn 300 units forward in z so it covers the slots and items
        // beneath.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(0, 0, 300);

        WheelRenderer.card(g, f_97735_ + PICKER_X1, f_97736_ + PICKER_Y1, f_97735_ + PICKER_X2, f_97736_ + PICKER_Y2,
                5, 0xFF39415A, 0xFF12151D, 0xFF0D1016);
        searchBox.m_88315_(g, mouseX, mouseY, partialTick);

        // Draws the cells from scrollRow * 14 onward and stops at the end of the list, so the last
        // view may be partly empty. The hovered stack is remembered so its tooltip can be drawn
        // after the grid.
        int pageStart = scrollRow * GRID_COLS;
        ItemStack hovered = null;
        for (int i = 0; i < GRID_COLS * GRID_ROWS && pageStart + i < filtered.size(); i++) {
            int col = i % GRID_COLS, row = i / GRID_COLS;
            int cx = f_97735_ + GRID_X + col * CELL, cy = f_97736_ + GRID_Y + row * CELL;
            boolean hov = inBox(mouseX, mouseY, cx, cy, CELL, CELL);
            g.m_280509_(cx, cy, cx + CELL, cy + CELL, hov ? 0xFF3C4560 : SLOT_BG);
            ItemStack stack = filtered.get(pageStart + i);
            g.m_280480_(stack, cx + 1, cy + 1);
            if (hov) hovered = stack;
        }

        // Sort-order toggle, pinned to the right edge of the picker.
        int sx = f_97735_ + SORT_X, sy = f_97736_ + SORT_Y;
        boolean sortHov = inBox(mouseX, mouseY, sx, sy, SORT_W, SORT_H);
        g.m_280509_(sx - 1, sy - 1, sx + SORT_W + 1, sy + SORT_H + 1, SLOT_BORDER);
        g.m_280509_(sx, sy, sx + SORT_W, sy + SORT_H, sortHov ? 0xFF3C4560 : SLOT_BG);
        g.m_280653_(f_96547_, Component.m_237115_(SORT_KEYS[catalogSort]),
                sx + SORT_W / 2, sy + 3, sortHov ? GOLD : TEXT);

        // The footer shows the number of matches, the current row position and the last row
        // position, counting from 1.
        int maxRow = Math.max(1, maxScrollRow() + 1);
        g.m_280653_(f_96547_,
                Component.m_237110_("gui.upgrader.picker_footer", filtered.size(), scrollRow + 1, maxRow),
                f_97735_ + WIDTH / 2, f_97736_ + PICKER_Y2 - 14, TEXT_DIM);

        if (hovered != null) {
            List<Component> tip = new ArrayList<>();
            tip.add(hovered.m_41786_());
            // The tooltip gives the item's unit value and, only when an input item is present, an
            // estimated chance of upgrading that input into it.
            long value = Math.round(ItemValues.unitValue(f_96541_.f_91073_, hovered.m_41720_()));
            tip.add(Component.m_237110_("gui.upgrader.value", format(value)).m_130940_(ChatFormatting.GRAY));
            ItemStack input = f_97732_.getInputStack();
            if (!input.m_41619_()) {
                double p = UpgradeOdds.chance(f_96541_.f_91073_, input, hovered.m_41720_());
                tip.add(Component.m_237110_("gui.upgrader.estimate",
                        String.format(Locale.ROOT, "%.2f%%", p * 100.0)).m_130940_(ChatFormatting.DARK_GRAY));
            }
            g.m_280666_(f_96547_, tip, mouseX, mouseY);
        }
        g.m_280168_().m_85849_();
    }

    /**
     * Builds the catalog once the level is available and leaves it in place afterwards. Without a
     * client or level it stays null, and callers must check for that.
     */
    private void ensureCatalog() {
        if (catalog != null || f_96541_ == null || f_96541_.f_91073_ == null) return;
        catalog = new ArrayList<>();
        for (Item item : ItemValues.catalog(f_96541_.f_91073_)) {
            catalog.add(new ItemStack(item));
        }
        sortCatalog();
    }

    private void sortCatalog() {
        if (catalog == null || f_96541_ == null || f_96541_.f_91073_ == null) return;
        // Mode 2 orders by registry id alone. Modes 0 and 1 order by unit value, ascending or
        // descending, and break ties by registry id so equal values keep a stable order.
        if (catalogSort == 2) {
            catalog.sort(Comparator.comparing(st ->
                    String.valueOf(ForgeRegistries.ITEMS.getKey(st.m_41720_()))));
            return;
        }
        Comparator<ItemStack> byValue = Comparator.comparingDouble(
                st -> ItemValues.unitValue(f_96541_.f_91073_, st.m_41720_()));
        if (catalogSort == 1) byValue = byValue.reversed();
        catalog.sort(byValue.thenComparing((Function<ItemStack, String>) st -> String.valueOf(ForgeRegistries.ITEMS.getKey(st.m_41720_()))));
    }

    /**
     * Steps through the modes in turn (0, 1, 2, then back to 0). It re-sorts the catalog in place
     * and refilters, so filtered follows the new order, and returns to the first row.
     */
    private void cycleCatalogSort() {
        catalogSort = (catalogSort + 1) % SORT_KEYS.length;
        scrollRow = 0;
        sortCatalog();
        refilter();
        ui(ModSounds.CLICK.get(), 1.2f);
    }

    /**
     * Moves by dir rows and wraps around at both ends. With 300 matches there are 22 rows and 14
     * scroll positions, so row 12 plus 9 becomes 21 % 14 = 7, and row 0 minus 1 becomes 13.
     */
    private void flipPicker(int dir) {
        int pages = maxScrollRow() + 1; // number of scroll positions, one grid row each
        if (pages <= 0) return;
        scrollRow = ((scrollRow + dir) % pages + pages) % pages;
    }

    private void openPicker() {
        ensureCatalog();
        if (catalog == null) return;
        pickerOpen = true;
        // Each opening starts on the first page (never remembers where you scrolled).
        scrollRow = 0;
        // Clears the search and focuses the box, then refilters, so the picker opens on the full
        // catalog ready for typing.
        searchBox.m_94144_("");
        searchBox.m_93692_(true);
        refilter();
    }

    /**
     * Clearing focus stops the box from holding focus after the picker is gone.
     */
    private void closePicker() {
        pickerOpen = false;
        searchBox.m_93692_(false);
    }

    /**
     * Matches the trimmed, lower-cased query against the display name or the registry id; "iron"
     * matches an id such as "minecraft:iron_ingot". An empty query reuses the catalog list itself
     * instead of copying it.
     */
    private void refilter() {
        String query = searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) {
            filtered = catalog;
            return;
        }
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack stack : catalog) {
            String name = stack.m_41786_().getString().toLowerCase(Locale.ROOT);
            String id = String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
            if (name.contains(query) || id.contains(query)) out.add(stack);
        }
        filtered = out;
    }

    /**
     * The last row at which a full 9-row view still fits. 300 items make (300 + 13) / 14 = 22
     * rows, so 13. Any list of 126 or fewer items gives 0.
     */
    private int maxScrollRow() {
        return Math.max(0, (filtered.size() + GRID_COLS - 1) / GRID_COLS - GRID_ROWS);
    }

    // ── preset math ───────────────────────────────────────────────────────

    private double targetValueFor(double requested) {
        // Returns the requested value unchanged.
        return requested;
    }

    /**
     * Solves chance = houseEdge * stake / target for the target. With a house edge of 0.9, a total
     * stake of 1000 and p = 0.5 the target value is 1800. A probability of zero or less yields 0,
     * which applyPreset ignores.
     */
    private double targetValueForChance(double probability) {
        if (probability <= 0) return 0;
        return ClientEconomy.houseEdge() * totalStakeValue() / probability;
    }

    /** Picks the nearest catalog item to the requested target value. */
    private void applyPreset(double requested) {
        // A linear scan for the smallest difference between unit value and requested value.
        // Because the comparison is strict, a tie keeps the first item in the current sort order.
        // Only the chosen item is sent; the server replies with the new target through a sync.
        ensureCatalog();
        if (catalog == null || requested <= 0) return;
        Item best = null;
        double bestDelta = Double.MAX_VALUE;
        for (ItemStack stack : catalog) {
            double value = ItemValues.unitValue(f_96541_.f_91073_, stack.m_41720_());
            double delta = Math.abs(value - requested);
            if (delta < bestDelta) {
                bestDelta = delta;
                best = stack.m_41720_();
            }
        }
        if (best != null) {
            ModNetwork.sendToServer(ServerboundSetTargetPacket.of(best));
            ui(ModSounds.CLICK.get(), 1.0f);
        }
    }

    // ── input ─────────────────────────────────────────────────────────────

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // An open overlay takes every click.
        if (overlay != null) {
            // A click outside the overlay area closes it. The overlay card runs down to 252
            // (Overlay.panel), so its back button (226 to 244) is inside.
            if (!inBox((int) mouseX, (int) mouseY, f_97735_ + PICKER_X1, f_97736_ + PICKER_Y1, PICKER_X2 - PICKER_X1, 252 - PICKER_Y1)) {
                // The outside click only closes the overlay and does nothing else.
                closeOverlay();
                return true;
            }
            return overlay.mouseClicked(mouseX, mouseY, button);
        }
        if (!pickerOpen) {
            // On the stake track, a right click clears the stake and a left click starts a drag.
            // Either way the value is pushed at once, and the release pushes it again.
            if (!spinning && overStakeTrack(mouseX, mouseY)) {
                if (button == 1) stakeUi = 0;  // right click clears the stake
                else {
                    draggingStake = true;
                    setStakeFromMouse(mouseX);
                }
                pushStake();
                ui(ModSounds.COINS.get(), 1.0f);
                return true;
            }
            // The count track follows the same pattern: a right click resets to 1, a left click
            // starts a drag, and the value is pushed on press and on release.
            if (!spinning && overCountTrack(mouseX, mouseY)) {
                if (button == 1) targetCountUi = 1; // right click drops back to a single item
                else {
                    draggingCount = true;
                    setCountFromMouse(mouseX);
                }
                pushCount();
                ui(ModSounds.CLICK.get(), 1.0f);
                return true;
            }
            // A left click on the target slot opens the picker; a right click asks the server to
            // clear the target.
            if (!spinning && inBox((int) mouseX, (int) mouseY, f_97735_ + TARGET_X, f_97736_ + TARGET_Y, 18, 18)) {
                if (button == 1) {
                    ModNetwork.sendToServer(ServerboundSetTargetPacket.clear());
                } else {
                    openPicker();
                }
                ui(ModSounds.CLICK.get(), 1.0f);
                return true;
            }
            return super.m_6375_(mouseX, mouseY, button);
        }
        // Checked before the search box and grid, so the sort button always gets its clicks.
        if (inBox((int) mouseX, (int) mouseY, f_97735_ + SORT_X, f_97736_ + SORT_Y, SORT_W, SORT_H)) {
            cycleCatalogSort();
            return true;
        }
        if (searchBox.m_6375_(mouseX, mouseY, button)) {
            searchBox.m_93692_(true);
            return true;
        }
        // Any click that misses the search box takes focus away from it.
        searchBox.m_93692_(false);
        int pageStart = scrollRow * GRID_COLS;
        for (int i = 0; i < GRID_COLS * GRID_ROWS && pageStart + i < filtered.size(); i++) {
            int col = i % GRID_COLS, row = i / GRID_COLS;
            if (inBox((int) mouseX, (int) mouseY, f_97735_ + GRID_X + col * CELL, f_97736_ + GRID_Y + row * CELL, CELL, CELL)) {
                // Choosing a cell sends the item and closes the picker. The new target appears
                // only after the server syncs.
                ModNetwork.sendToServer(ServerboundSetTargetPacket.of(filtered.get(pageStart + i).m_41720_()));
                ui(ModSounds.CLICK.get(), 1.0f);
                closePicker();
                return true;
            }
        }
        // A click outside the panel closes it. Clicks inside that hit nothing are still consumed,
        // so they never reach the slots beneath.
        if (!inBox((int) mouseX, (int) mouseY, f_97735_ + PICKER_X1, f_97736_ + PICKER_Y1, PICKER_X2 - PICKER_X1, PICKER_Y2 - PICKER_Y1)) {
            closePicker();
        }
        return true;
    }

    /**
     * Slider drags take priority whenever no overlay is open. With an overlay open, the overlay is
     * asked first and the superclass handles the event if it declines.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (overlay == null) {
            if (draggingStake) {
                setStakeFromMouse(mouseX);
                return true;
            }
            if (draggingCount) {
                setCountFromMouse(mouseX);
                return true;
            }
            return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
        }
        return overlay.mouseDragged(mouseX, mouseY, button) || super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * The overlay gets first refusal. Then an active drag ends and sends its final value, which is
     * the only packet sent for the movement between press and release.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (overlay != null && overlay.mouseReleased(mouseX, mouseY, button)) return true;
        if (draggingStake) {
            draggingStake = false;
            pushStake();
            return true;
        }
        if (draggingCount) {
            draggingCount = false;
            pushCount();
            return true;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * In the picker, scrolling up, a positive amount, moves back one row and scrolling down moves
     * forward one. Both wrap around at the ends.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double scroll) {
        if (overlay != null) return overlay.mouseScrolled(mouseX, mouseY, scroll);
        if (pickerOpen) {
            flipPicker(-(int) Math.signum(scroll));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, scroll);
    }

    /**
     * ESC closes only the covering panel. Left and right jump nine rows only while the search box
     * is empty, so that when text is present the box receives those keys. Page up and down move
     * one row, and Tab cycles the sort order.
     */
    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (overlay != null) {
            if (key == GLFW.GLFW_KEY_ESCAPE) { // ESC closes the overlay, not the whole GUI
                closeOverlay();
                return true;
            }
            return overlay.keyPressed(key, scanCode, modifiers);
        }
        if (pickerOpen) {
            if (key == GLFW.GLFW_KEY_ESCAPE) {
                closePicker();
                return true;
            }
            if (key == GLFW.GLFW_KEY_LEFT && searchBox.m_94155_().isEmpty()) { // only while the search box is empty
                flipPicker(-GRID_ROWS);
                return true;
            }
            if (key == GLFW.GLFW_KEY_RIGHT && searchBox.m_94155_().isEmpty()) { // only while the search box is empty
                flipPicker(GRID_ROWS);
                return true;
            }
            if (key == GLFW.GLFW_KEY_PAGE_UP) {
                flipPicker(-1);
                return true;
            }
            if (key == GLFW.GLFW_KEY_PAGE_DOWN) {
                flipPicker(1);
                return true;
            }
            if (key == GLFW.GLFW_KEY_TAB) { // sort cycle
                cycleCatalogSort();
                return true;
            }
            // Every other key goes to the search box and is consumed, so keys never fall through
            // to the superclass while the picker is open.
            searchBox.m_7933_(key, scanCode, modifiers);
            return true;
        }
        return super.m_7933_(key, scanCode, modifiers);
    }

    /**
     * Typed characters go to the overlay or the picker's search box before the superclass sees
     * them.
     */
    @Override
    public boolean m_5534_(char c, int modifiers) {
        if (overlay != null) return overlay.charTyped(c, modifiers);
        if (pickerOpen) {
            searchBox.m_5534_(c, modifiers);
            return true;
        }
        return super.m_5534_(c, modifiers);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    // ── helpers ───────────────────────────────────────────────────────────

    private static void slot(GuiGraphics g, int x, int y) {
        // Paints a 20 px border square with an 18 px fill inside, offset by 1 px.
        g.m_280509_(x - 1, y - 1, x + 19, y + 19, SLOT_BORDER);
        g.m_280509_(x, y, x + 18, y + 18, SLOT_BG);
    }

    /**
     * Half-open bounds: a box at x 10 with width 18 covers 10 to 27, not 28.
     */
    private static boolean inBox(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    /**
     * Breaks the text to the given width and centres each line on cx at a 10 px line height. It
     * returns the y just below the last line.
     */
    private int wrapped(GuiGraphics g, Component text, int cx, int y, int width, int color) {
        for (FormattedCharSequence line : f_96547_.m_92923_(text, width)) {
            g.m_280649_(f_96547_, line, cx - f_96547_.m_92724_(line) / 2, y, color, false);
            y += 10;
        }
        return y;
    }

    /**
     * Values under 10,000 print in full. Larger ones print with one decimal: 15000 gives "15.0K"
     * and 2500000 gives "2.5M".
     */
    private static String format(long value) {
        if (value >= 1_000_000L) {
            return String.format(Locale.ROOT, "%.1fM", value / 1_000_000.0);
        }
        if (value >= 10_000L) {
            return String.format(Locale.ROOT, "%.1fK", value / 1_000.0);
        }
        return Long.toString(value);
    }
}
