/*
 * Edits the mod's numeric settings and opens the price editor on one shared draft. The constructor
 * picks local editing, or asks the remote server and waits in LOADING; onServerConfig swaps in the
 * server's draft, and tick gives up after the timeout. init builds one SettingRow per setting,
 * bound to draft fields through getter and setter lambdas, and each edit rechecks that row and the
 * Done button. save sends the draft to the server or saves it locally, then returns to the parent
 * screen.
 */
package net.garnovia.upgrader.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.client.ClientValueCache;
import net.garnovia.upgrader.network.ClientboundConfigPacket;
import net.garnovia.upgrader.network.ServerboundConfigRequestPacket;
import net.garnovia.upgrader.network.ServerboundConfigSavePacket;
import net.garnovia.upgrader.network.UpgraderNetwork;
import net.minecraft.network.chat.Component;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.components.Tooltip;

/**
 * Root config screen: numeric settings plus the price editor. It edits one {@link ConfigSnapshot}
 * draft and writes it back to the target that supplied it (local file or server). Every numeric
 * field shows its allowed range on the tooltip and turns red while out of range; Done is disabled
 * until every field is valid.
 */
public class UpgraderConfigScreen extends Screen {

    /**
     * Opaque ARGB colours: the leading FF byte is full alpha. TEXT is used for normal text and
     * MUTED for the scope note.
     */
    static final int TEXT = 0xFFFFFFFF;
    static final int MUTED = 0xFFA0A0A0;
    /** Colour for invalid values. */
    static final int INVALID = 0xFFFF5555;
    static final int CHANGED = 0xFFFFD050;
    /** Ticks to wait for the server before the screen gives up and explains why. */
    private static final int SERVER_TIMEOUT = 100;

    /**
     * LOCAL edits this machine's config, LOADING waits for the server, SERVER_EDIT and SERVER_VIEW
     * show the server's config with and without edit permission, and NO_ANSWER follows a timeout
     * but still accepts a late reply.
     */
    private enum Mode { LOCAL, LOADING, SERVER_EDIT, SERVER_VIEW, NO_ANSWER }

    private final Screen parent;
    private Mode mode;
    /**
     * Every row reads and writes this object; when a server reply replaces it, the rows are
     * rebuilt so they follow the new object.
     */
    private ConfigSnapshot draft;
    /**
     * Stays null in local mode; set only from a server reply and handed to the price screen.
     */
    private Map<String, Double> serverPrices;

    private final List<SettingRow> rows = new ArrayList<>();
    /**
     * Kept between visits so price edits survive closing and reopening that screen; cleared when a
     * server reply replaces the draft.
     */
    private ItemPricesScreen pricesScreen;
    /**
     * Stays null when the screen is read-only or still waiting, so updateDone has nothing to
     * update.
     */
    private Button doneButton;
    /**
     * Counts ticks spent in LOADING and is never reset.
     */
    private int waited;

    /** Why the last Done could not be sent; while set, the header line shows it instead of the scope note. */
    private Component saveError;

    public UpgraderConfigScreen(Screen parent) {
        super(Component.translatable("config.upgrader.title"));
        this.parent = parent;
        draft = ConfigSnapshot.current();
        Minecraft mc = Minecraft.getInstance();
        // A connection with no integrated server means a remote server; singleplayer has an
        // integrated server, so it edits the local file.
        if (mc.getConnection() != null && mc.getSingleplayerServer() == null) {
            mode = Mode.LOADING; // a remote server is authoritative: ask before showing anything
            UpgraderNetwork.toServer(new ServerboundConfigRequestPacket());
        } else {
            mode = Mode.LOCAL;
        }
    }

    /** Opens the screen on top of {@code parent}. */
    public static void open(Screen parent) {
        ConfigWidgets.open(new UpgraderConfigScreen(parent));
    }

    public void onServerConfig(ClientboundConfigPacket packet) {
        // Replies are ignored once editing has begun, so a repeated reply cannot wipe edits in
        // progress; NO_ANSWER is accepted so a late reply still loads.
        if (mode != Mode.LOADING && mode != Mode.NO_ANSWER) {
            return;
        }
        draft = packet.config();
        serverPrices = packet.basePrices();
        mode = packet.canEdit() ? Mode.SERVER_EDIT : Mode.SERVER_VIEW;
        pricesScreen = null; // edits belong to the view that made them
        // Runs init again so the new rows bind to the new draft and use the new edit permission.
        rebuildWidgets();
    }

    @Override
    public void tick() {
        super.tick();
        // waited grows only while LOADING; the mode switches on the 101st such tick.
        if (mode == Mode.LOADING && ++waited > SERVER_TIMEOUT) {
            mode = Mode.NO_ANSWER;
            rebuildWidgets();
        }
    }

    private boolean editable() {
        // Local edits need a writable config; server edits need the server's permission.
        return mode == Mode.SERVER_EDIT
                || (mode == Mode.LOCAL && ConfigSnapshot.canSave());
    }

    @Override
    protected void init() {
        // init runs again on every resize and rebuild; without this, old rows would stay in the
        // list and could keep Done disabled.
        rows.clear();
        doneButton = null;

        if (mode == Mode.LOADING || mode == Mode.NO_ANSWER) {
            // Until the server answers, the only way out is Cancel.
            addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                    .bounds(width / 2 - 75, height - 28, 150, 20)
                    .build());
            return;
        }

        // The list is 68 px shorter than the screen: 32 px for the title and scope line at the top
        // and 36 for the button row.
        SettingsList list = new SettingsList(minecraft, width, height - 32 - 36, 32);
        // The lambdas read the draft field when they are called, not when they are created, so
        // they always act on the current draft.
        decimal(list, "house_edge", () -> draft.houseEdge, v -> draft.houseEdge = v, ConfigSnapshot.HOUSE_EDGE_MIN, ConfigSnapshot.HOUSE_EDGE_MAX);
        decimal(list, "min_chance", () -> draft.minChance, v -> draft.minChance = v, ConfigSnapshot.MIN_CHANCE_MIN, ConfigSnapshot.MIN_CHANCE_MAX);
        decimal(list, "max_chance", () -> draft.maxChance, v -> draft.maxChance = v, ConfigSnapshot.MAX_CHANCE_MIN, ConfigSnapshot.MAX_CHANCE_MAX);
        // Integer setters cast with (int), so they drop any fraction; values only reach them after
        // passing the range check.
        integer(list, "spin_ticks", () -> draft.spinTicks, v -> draft.spinTicks = (int) v, ConfigSnapshot.SPIN_TICKS_MIN, ConfigSnapshot.SPIN_TICKS_MAX);
        integer(list, "max_target_count", () -> draft.maxTargetCount, v -> draft.maxTargetCount = (int) v, ConfigSnapshot.MAX_TARGET_COUNT_MIN, ConfigSnapshot.MAX_TARGET_COUNT_MAX);
        integer(list, "attempt_limit", () -> draft.attemptLimit, v -> draft.attemptLimit = (int) v, ConfigSnapshot.ATTEMPT_LIMIT_MIN, ConfigSnapshot.ATTEMPT_LIMIT_MAX);
        integer(list, "attempt_window", () -> draft.attemptWindowSeconds, v -> draft.attemptWindowSeconds = (int) v, ConfigSnapshot.ATTEMPT_WINDOW_MIN, ConfigSnapshot.ATTEMPT_WINDOW_MAX);
        decimal(list, "global_multiplier", () -> draft.globalValueMultiplier, v -> draft.globalValueMultiplier = v, ConfigSnapshot.GLOBAL_MULTIPLIER_MIN, ConfigSnapshot.GLOBAL_MULTIPLIER_MAX);
        addRenderableWidget(list);

        int buttonWidth = 100;
        int gap = 6;
        int rowY = height - 28;
        // Centres three 100 px buttons with 6 px gaps, 312 px in all; on a 400 px wide screen x =
        // 200 - 156 = 44.
        int x = width / 2 - (buttonWidth * 3 + gap * 2) / 2;
        addRenderableWidget(Button.builder(Component.translatable("config.upgrader.item_prices"),
                        b -> openPrices())
                .bounds(x, rowY, buttonWidth, 20)
                .tooltip(Tooltip.create(Component.translatable("config.upgrader.item_prices.tooltip")))
                .build());
        // Read-only views get one Back button that spans the Done and Cancel slots (206 px).
        if (editable()) {
            doneButton = addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> save())
                    .bounds(x + buttonWidth + gap, rowY, buttonWidth, 20)
                    .build());
            addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> onClose())
                    .bounds(x + (buttonWidth + gap) * 2, rowY, buttonWidth, 20)
                    .build());
        } else {
            addRenderableWidget(Button.builder(Component.translatable("gui.back"), b -> onClose())
                    .bounds(x + buttonWidth + gap, rowY, buttonWidth * 2 + gap, 20)
                    .build());
        }
        // Runs after the rows exist, so Done starts disabled if any loaded value is already out of
        // range.
        updateDone();
    }

    private void openPrices() {
        // The price screen gets the same draft object, so both screens work on one snapshot; its
        // editable flag is fixed when it is first created.
        if (pricesScreen == null) {
            pricesScreen = new ItemPricesScreen(this, draft, serverPrices, editable());
        }
        ConfigWidgets.open(pricesScreen);
    }

    private void save() {
        if (mode == Mode.SERVER_EDIT) {
            // Check the size first: an oversized save packet cannot be sent.
            if (draft.encodedSize() > ServerboundConfigSavePacket.MAX_SIZE) {
                saveError = Component.translatable("config.upgrader.server.too_big");
                return; // stay open so the error is shown
            }
            // The screen closes without waiting for the server to confirm the save.
            UpgraderNetwork.toServer(new ServerboundConfigSavePacket(draft));
        } else {
            // Only reachable when the file is writable: in LOCAL mode Done exists only if
            // canSave() holds.
            draft.save();
            ClientValueCache.clear(); // prices may have changed: the next upgrader screen asks again
        }
        ConfigWidgets.open(parent);
    }

    @Override
    public void onClose() {
        ConfigWidgets.open(parent);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(font, title, width / 2, 8, TEXT);
        // While waiting there is no list, so the note moves to mid-screen and turns red once the
        // wait has timed out.
        if (mode == Mode.LOADING || mode == Mode.NO_ANSWER) {
            graphics.drawCenteredString(font, scopeNote(), width / 2, height / 2 - 4,
                    mode == Mode.NO_ANSWER ? INVALID : MUTED);
            return;
        }
        graphics.drawCenteredString(font, saveError != null ? saveError : scopeNote(),
                width / 2, 19, saveError != null ? INVALID : MUTED);
    }

    private Component scopeNote() {
        // Builds the key from the mode; for example, LOCAL with an unwritable config gives
        // config.upgrader.scope.read_only.
        return Component.translatable("config.upgrader.scope." + (switch (mode) {
            case LOCAL -> ConfigSnapshot.canSave()
                    ? "local" : "read_only";
            case LOADING -> "loading";
            case SERVER_EDIT -> "server_edit";
            case SERVER_VIEW -> "server_view";
            case NO_ANSWER -> "no_answer";
        }));
    }

    private void updateDone() {
        if (doneButton == null) {
            return;
        }
        boolean valid = true;
        // Non-short-circuit AND over every row; an empty row list leaves Done active.
        for (SettingRow row : rows) {
            valid &= row.valid;
        }
        doneButton.active = valid;
    }

    private void decimal(SettingsList list, String key, DoubleSupplier get, DoubleConsumer set, double min, double max) {
        add(list, key, get, set, min, max, false);
    }

    /**
     * The int bounds widen to double, so one SettingRow type serves both kinds of field.
     */
    private void integer(SettingsList list, String key, DoubleSupplier get, DoubleConsumer set, int min, int max) {
        add(list, key, get, set, min, max, true);
    }

    private void add(SettingsList list, String key, DoubleSupplier get, DoubleConsumer set, double min, double max,
            boolean whole) {
        SettingRow row = new SettingRow(key, get, set, min, max, whole);
        rows.add(row);
        list.add(row);
    }

    /** Whole numbers without a decimal point, everything else as {@link Double#toString}. */
    static String exact(double value) {
        // The 1e15 limit keeps the long cast in range, well below 2^53, where doubles stop holding
        // every integer exactly. So 5.0 gives "5", 0.9 gives "0.9" and 1e20 gives "1.0E20".
        return value == Math.rint(value) && Math.abs(value) < 1e15
                ? Long.toString((long) value)
                : Double.toString(value);
    }

    /** Compact form: whole numbers from 100 up, one decimal below. */
    static String rounded(double value) {
        // 123.6 gives "124"; below 100, 12.34 becomes round(123.4) / 10.0 = 12.3, and 12.04
        // becomes 12.0, shown as "12".
        if (Math.abs(value) >= 100) {
            return Long.toString(Math.round(value));
        }
        return exact(Math.round(value * 10) / 10.0);
    }

    /** Accepts what the parser below understands: plain decimals, no signs, no exponents. */
    static boolean numeric(String s, boolean whole) {
        // Empty text, ".", "12." and ".5" all match, so partly typed values are allowed. A
        // 10-digit whole number can go past the int range, but it fails the range check before any
        // cast.
        return s.matches(whole ? "\\d{0,10}" : "\\d{0,12}(\\.\\d{0,8})?");
    }

    /** Lenient on purpose: in-progress input ("", ".") simply fails range validation until finished. */
    static Double parse(String s) {
        if (s.isEmpty() || s.equals(".")) {
            return null;
        }
        try {
            // parseDouble turns "5." into 5.0 and ".5" into 0.5.
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The scrollable column of label/field rows. */
    private static final class SettingsList extends ConfigWidgets.RowList<SettingRow> {
        SettingsList(Minecraft mc, int width, int height, int top) {
            super(mc, width, height, top, 24, 340);
        }

        void add(SettingRow row) {
            addEntry(row);
        }
    }

    /**
     * A non-static inner class, so rows use the outer screen's font, editable() and updateDone().
     */
    private final class SettingRow extends ConfigWidgets.Row<SettingRow> {
        private static final int BOX_WIDTH = 80;

        private final Component label;
        private final EditBox box;
        private boolean valid;

        SettingRow(String key, DoubleSupplier get, DoubleConsumer set, double min, double max, boolean whole) {
            this.label = Component.translatable("config.upgrader." + key);
            double current = get.getAsDouble();
            // Checks the starting value too, so an out-of-range value loaded from the file or the
            // server shows red and blocks Done from the start.
            valid = current >= min && current <= max;

            Component valueTooltip = Component.translatable("config.upgrader." + key + ".tooltip")
                    .append("\n")
                    .append(Component.translatable("config.upgrader.range",
                            UpgraderConfigScreen.exact(min), UpgraderConfigScreen.exact(max)));
            box = new EditBox(font, 0, 0, BOX_WIDTH, 16, label);
            // 24 characters is more than the longest input numeric allows (12 + 1 + 8 = 21).
            box.setMaxLength(24);
            box.setValue(UpgraderConfigScreen.exact(current));
            box.setTooltip(Tooltip.create(valueTooltip));
            box.setTextColor(valid ? TEXT : INVALID);
            box.setEditable(editable());
            // Invalid text never reaches the draft: the field keeps its last valid value while the
            // box shows red.
            ConfigWidgets.numericInput(box, whole, text -> {
                Double parsed = UpgraderConfigScreen.parse(text);
                valid = parsed != null && parsed >= min && parsed <= max;
                box.setTextColor(valid ? TEXT : INVALID);
                if (valid) {
                    set.accept(parsed);
                }
                updateDone();
            });
        }

        @Override
        void drawRow(GuiGraphics graphics, int x, int y, int width, int height,
                       int mouseX, int mouseY, float partialTick) {
            // The box sits at the right edge; the label is cut to fit the space left of it, minus
            // a 6 px gap.
            int boxX = x + width - BOX_WIDTH;
            String shown = font.plainSubstrByWidth(label.getString(), boxX - x - 6);
            graphics.drawString(font, shown, x, y + height / 2 - 4, valid ? TEXT : INVALID);
            box.setX(boxX);
            // Centres the 16 px box vertically; in a 24 px row it sits 4 px down.
            box.setY(y + (height - 16) / 2);
            ConfigWidgets.draw(box, graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public List<? extends GuiEventListener> children() {
            // The edit box is this row's only child for input focus and narration.
            return List.of(box);
        }

        @Override
        public List<? extends NarratableEntry> narratables() {
            return List.of(box);
        }
    }
}
