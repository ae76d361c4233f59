package net.garnovia.upgrader.client.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.network.ClientboundConfigPacket;
import net.garnovia.upgrader.network.ServerboundConfigRequestPacket;
import net.garnovia.upgrader.network.ServerboundConfigSavePacket;
import net.garnovia.upgrader.network.UpgraderNetwork;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_6379;
import net.minecraft.class_7919;

/**
 * Root config screen: numeric settings plus the price editor. It edits one {@link ConfigSnapshot}
 * draft and writes it back to the target that supplied it (local file or server). Every numeric
 * field shows its allowed range on the tooltip and turns red while out of range; Done is disabled
 * until every field is valid.
 */
public class UpgraderConfigScreen extends class_437 {

    static final int TEXT = 0xFFFFFFFF;
    static final int MUTED = 0xFFA0A0A0;
    /** Colour for invalid values. */
    static final int INVALID = 0xFFFF5555;
    static final int CHANGED = 0xFFFFD050;
    /** Ticks to wait for the server before the screen gives up and explains why. */
    private static final int SERVER_TIMEOUT = 100;

    private enum Mode { LOCAL, LOADING, SERVER_EDIT, SERVER_VIEW, NO_ANSWER }

    private final class_437 parent;
    private Mode mode;
    private ConfigSnapshot draft;
    private Map<String, Double> serverPrices;

    private final List<SettingRow> rows = new ArrayList<>();
    private ItemPricesScreen pricesScreen;
    private class_4185 doneButton;
    private int waited;

    /** Why the last Done could not be sent; while set, the header line shows it instead of the scope note. */
    private class_2561 saveError;

    public UpgraderConfigScreen(class_437 parent) {
        super(class_2561.method_43471("config.upgrader.title"));
        this.parent = parent;
        draft = ConfigSnapshot.current();
        class_310 mc = class_310.method_1551();
        // Only this combination takes the server path: a connection is open and the second call
        // returns null. Every other case edits locally.
        if (mc.method_1562() != null && mc.method_1576() == null) {
            mode = Mode.LOADING; // a remote server is authoritative: ask before showing anything
            UpgraderNetwork.toServer(new ServerboundConfigRequestPacket());
        } else {
            mode = Mode.LOCAL;
        }
    }

    /** Opens the screen on top of {@code parent}. */
    public static void open(class_437 parent) {
        ConfigWidgets.open(new UpgraderConfigScreen(parent));
    }

    public void onServerConfig(ClientboundConfigPacket packet) {
        // Answers are accepted only while waiting or after a timeout. A late reply still recovers
        // the screen, and a stray packet never replaces a draft being edited.
        if (mode != Mode.LOADING && mode != Mode.NO_ANSWER) {
            return;
        }
        draft = packet.config();
        serverPrices = packet.basePrices();
        mode = packet.canEdit() ? Mode.SERVER_EDIT : Mode.SERVER_VIEW;
        // A cached prices screen holds a reference to the old draft, so it is dropped.
        pricesScreen = null; // edits belong to the view that made them
        method_41843();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // waited is never reset, so each screen instance times out at most once. 100 ticks is
        // about five seconds at 20 ticks per second.
        if (mode == Mode.LOADING && ++waited > SERVER_TIMEOUT) {
            mode = Mode.NO_ANSWER;
            method_41843();
        }
    }

    private boolean editable() {
        // Local edits need a writable config; server edits need the server's permission.
        return mode == Mode.SERVER_EDIT
                || (mode == Mode.LOCAL && ConfigSnapshot.canSave());
    }

    @Override
    protected void method_25426() {
        // Init runs again after a mode change, so rows and the Done button are rebuilt. Stale rows
        // would otherwise still count toward validation.
        rows.clear();
        doneButton = null;

        if (mode == Mode.LOADING || mode == Mode.NO_ANSWER) {
            // Until the server answers, the only way out is Cancel.
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> method_25419())
                    .method_46434(field_22789 / 2 - 75, field_22790 - 28, 150, 20)
                    .method_46431());
            return;
        }

        // The list fills the space between the 32-pixel header and the 36-pixel button strip.
        SettingsList list = new SettingsList(field_22787, field_22789, field_22790 - 32 - 36, 32);
        decimal(list, "house_edge", () -> draft.houseEdge, v -> draft.houseEdge = v, 0.01, 1.0);
        decimal(list, "min_chance", () -> draft.minChance, v -> draft.minChance = v, 0.0, 1.0);
        decimal(list, "max_chance", () -> draft.maxChance, v -> draft.maxChance = v, 0.01, 1.0);
        integer(list, "spin_ticks", () -> draft.spinTicks, v -> draft.spinTicks = (int) v, 20, 600);
        integer(list, "max_target_count", () -> draft.maxTargetCount, v -> draft.maxTargetCount = (int) v, 1, 64);
        integer(list, "attempt_limit", () -> draft.attemptLimit, v -> draft.attemptLimit = (int) v, 0, 10_000);
        integer(list, "attempt_window", () -> draft.attemptWindowSeconds, v -> draft.attemptWindowSeconds = (int) v, 0, 86_400);
        decimal(list, "global_multiplier", () -> draft.globalValueMultiplier, v -> draft.globalValueMultiplier = v, 0.01, 1000.0);
        method_37063(list);

        int buttonWidth = 100;
        int gap = 6;
        int rowY = field_22790 - 28;
        // Centres three 100-wide buttons with two 6-pixel gaps: 312 pixels in all, so x = width /
        // 2 - 156.
        int x = field_22789 / 2 - (buttonWidth * 3 + gap * 2) / 2;
        method_37063(class_4185.method_46430(class_2561.method_43471("config.upgrader.item_prices"),
                        b -> openPrices())
                .method_46434(x, rowY, buttonWidth, 20)
                .method_46436(class_7919.method_47407(class_2561.method_43471("config.upgrader.item_prices.tooltip")))
                .method_46431());
        if (editable()) {
            doneButton = method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> save())
                    .method_46434(x + buttonWidth + gap, rowY, buttonWidth, 20)
                    .method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> method_25419())
                    .method_46434(x + (buttonWidth + gap) * 2, rowY, buttonWidth, 20)
                    .method_46431());
        } else {
            // Back spans the Done and Cancel slots: 2 * 100 + 6 = 206 pixels.
            method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), b -> method_25419())
                    .method_46434(x + buttonWidth + gap, rowY, buttonWidth * 2 + gap, 20)
                    .method_46431());
        }
        // Runs after the rows exist, so a stored value that is already out of range disables Done
        // from the start.
        updateDone();
    }

    private void openPrices() {
        // The screen is reused, so price edits survive leaving it and coming back until the draft
        // is replaced.
        if (pricesScreen == null) {
            pricesScreen = new ItemPricesScreen(this, draft, serverPrices, editable());
        }
        ConfigWidgets.open(pricesScreen);
    }

    private void save() {
        if (mode == Mode.SERVER_EDIT) {
            // Check the size first: an oversized save packet cannot be sent.
            if (draft.encodedSize() > 30_000) {
                saveError = class_2561.method_43471("config.upgrader.server.too_big");
                // Nothing is sent and the draft is kept, so the user can trim it and try again.
                return; // stay open so the error is shown
            }
            UpgraderNetwork.toServer(new ServerboundConfigSavePacket(draft));
        } else {
            draft.save();
        }
        ConfigWidgets.open(parent);
    }

    @Override
    public void method_25419() {
        // Leaves without writing the file or sending a save packet.
        ConfigWidgets.open(parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        graphics.method_27534(field_22793, field_22785, field_22789 / 2, 8, TEXT);
        if (mode == Mode.LOADING || mode == Mode.NO_ANSWER) {
            graphics.method_27534(field_22793, scopeNote(), field_22789 / 2, field_22790 / 2 - 4,
                    mode == Mode.NO_ANSWER ? INVALID : MUTED);
            return;
        }
        graphics.method_27534(field_22793, saveError != null ? saveError : scopeNote(),
                field_22789 / 2, 19, saveError != null ? INVALID : MUTED);
    }

    private class_2561 scopeNote() {
        // The key is composed from the mode, e.g. "config.upgrader.scope.server_edit". In local
        // mode without a writable config it becomes "read_only".
        return class_2561.method_43471("config.upgrader.scope." + (switch (mode) {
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
        for (SettingRow row : rows) {
            // Done is enabled only when every row is valid; with no rows it stays enabled.
            valid &= row.valid;
        }
        doneButton.field_22763 = valid;
    }

    private void decimal(SettingsList list, String key, DoubleSupplier get, DoubleConsumer set, double min, double max) {
        add(list, key, get, set, min, max, false);
    }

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
        // The 1e15 bound keeps the long cast exact. 64.0 gives "64" and 0.5 gives "0.5". NaN fails
        // the rint test and Infinity fails the bound, so both go to Double.toString.
        return value == Math.rint(value) && Math.abs(value) < 1e15
                ? Long.toString((long) value)
                : Double.toString(value);
    }

    /** Compact form: whole numbers from 100 up, one decimal below. */
    static String rounded(double value) {
        // 123.6 gives "124". 0.125 gives round(1.25) / 10 = "0.1", and 2.0 gives "2".
        if (Math.abs(value) >= 100) {
            return Long.toString(Math.round(value));
        }
        return exact(Math.round(value * 10) / 10.0);
    }

    /** Accepts what the parser below understands: plain decimals, no signs, no exponents. */
    static boolean numeric(String s, boolean whole) {
        // The empty string and a trailing or leading dot ("5.", ".5") match, so typing is never
        // blocked midway. Whole fields allow 10 digits; decimal fields allow 12 digits plus 8
        // after the point.
        return s.matches(whole ? "\\d{0,10}" : "\\d{0,12}(\\.\\d{0,8})?");
    }

    /** Lenient on purpose: in-progress input ("", ".") simply fails range validation until finished. */
    static Double parse(String s) {
        // "5." still parses to 5.0 because Double.parseDouble accepts a trailing dot.
        if (s.isEmpty() || s.equals(".")) {
            return null;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The scrollable column of label/field rows. */
    private static final class SettingsList extends ConfigWidgets.RowList<SettingRow> {
        SettingsList(class_310 mc, int width, int height, int top) {
            super(mc, width, height, top, 24, 340);
        }

        void add(SettingRow row) {
            method_25321(row);
        }
    }

    private final class SettingRow extends ConfigWidgets.Row<SettingRow> {
        private static final int BOX_WIDTH = 80;

        private final class_2561 label;
        private final class_342 box;
        private boolean valid;

        SettingRow(String key, DoubleSupplier get, DoubleConsumer set, double min, double max, boolean whole) {
            this.label = class_2561.method_43471("config.upgrader." + key);
            double current = get.getAsDouble();
            // An out-of-range stored value shows red and keeps Done disabled until it is
            // corrected.
            valid = current >= min && current <= max;

            class_2561 valueTooltip = class_2561.method_43471("config.upgrader." + key + ".tooltip")
                    .method_27693("\n")
                    .method_10852(class_2561.method_43469("config.upgrader.range",
                            UpgraderConfigScreen.exact(min), UpgraderConfigScreen.exact(max)));
            box = new class_342(field_22793, 0, 0, BOX_WIDTH, 16, label);
            box.method_1880(24);
            box.method_1852(UpgraderConfigScreen.exact(current));
            box.method_47400(class_7919.method_47407(valueTooltip));
            box.method_1868(valid ? TEXT : INVALID);
            // In view-only or read-only modes the box shows the value but takes no input.
            box.method_1888(editable());
            ConfigWidgets.numericInput(box, whole, text -> {
                Double parsed = UpgraderConfigScreen.parse(text);
                valid = parsed != null && parsed >= min && parsed <= max;
                box.method_1868(valid ? TEXT : INVALID);
                // Invalid text never reaches the draft; the last valid value stays in place.
                // Integer setters truncate with an int cast.
                if (valid) {
                    set.accept(parsed);
                }
                updateDone();
            });
        }

        @Override
        void drawRow(class_332 graphics, int x, int y, int width, int height,
                       int mouseX, int mouseY, float partialTick) {
            int boxX = x + width - BOX_WIDTH;
            // The label is trimmed to the width left of the box, minus a 6-pixel gap.
            String shown = field_22793.method_27523(label.getString(), boxX - x - 6);
            graphics.method_25303(field_22793, shown, x, y + height / 2 - 4, valid ? TEXT : INVALID);
            box.method_46421(boxX);
            // Centres the 16-pixel box vertically in the row.
            box.method_46419(y + (height - 16) / 2);
            ConfigWidgets.draw(box, graphics, mouseX, mouseY, partialTick);
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(box);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(box);
        }
    }
}
