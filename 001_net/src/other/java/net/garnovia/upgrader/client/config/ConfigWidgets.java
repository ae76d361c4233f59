package net.garnovia.upgrader.client.config;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_5481;

import org.jspecify.annotations.Nullable;

/**
 * Config-screen building blocks: screen switching, numeric input, small rendering helpers and the
 * shared row-list base. Upgrader-specific vocabulary stays in {@link UpgraderConfigScreen} and
 * {@link ConfigButton}.
 */
final class ConfigWidgets {

    // ── Navigation ───────────────────────────────────────────────────────

    /** Switches the client to the given screen. */
    static void open(class_437 next) {
        class_310.method_1551().method_1507(next);
    }

    // ── Numeric input ────────────────────────────────────────────────────

    /**
     * Restricts {@code box} to the shared numeric form (see
     * {@link UpgraderConfigScreen#numeric(String, boolean)}) and reports every accepted edit.
     */
    static void numericInput(class_342 box, boolean whole, Consumer<String> onChange) {
        // Edits the filter rejects never reach the box, so onChange only ever sees text in the
        // numeric form.
        box.method_1890(s -> UpgraderConfigScreen.numeric(s, whole));
        box.method_1863(onChange);
    }

    // ── Rendering ────────────────────────────────────────────────────────

    /** Renders a widget itself. */
    static void draw(class_339 widget, class_332 graphics, int mouseX, int mouseY, float partialTick) {
        widget.method_25394(graphics, mouseX, mouseY, partialTick);
    }

    /** Draws the given formatted lines as a tooltip at the mouse position. */
    static void tooltip(class_437 screen, class_332 graphics, List<class_5481> lines, int mouseX, int mouseY) {
        graphics.method_71274(lines, mouseX, mouseY);
    }

    /** Draws an item stack's tooltip at the mouse position. */
    static void itemTooltip(class_332 graphics, class_1799 stack, int mouseX, int mouseY) {
        class_327 font = class_310.method_1551().field_1772;
        graphics.method_51446(font, stack, mouseX, mouseY);
    }

    // ── Menu-widget glue ─────────────────────────────────────────────────

    /** A scrolling list of labeled control rows, one per line, with a capped row width. */
    abstract static class RowList<E extends Row<E>> extends class_4265<E> {
        /**
         * Upper bound on row width, however wide the list itself gets.
         */
        private final int maxRowWidth;

        RowList(class_310 mc, int width, int height, int top, int itemHeight, int maxRowWidth) {
            super(mc, width, height, top, itemHeight);
            this.maxRowWidth = maxRowWidth;
        }

        /** Row width: the list width minus room for the scrollbar, capped at {@code maxRowWidth}. */
        @Override
        public int method_25322() {
            // For example, width 300 with a cap of 260 gives 260. Width 200 gives 176.
            return Math.min(field_22758 - 24, maxRowWidth);
        }

        /** Right edge value/control columns anchor inside of — leaves room for the slim scrollbar. */
        int contentRight() { return method_31383() - 2; }

        /** Left edge the anchored key labels start from, matching {@link #contentRight()}'s inset on the right. */
        int contentLeft() { return method_25342() + 2; }

        @Override
        public @Nullable class_364 method_25399() {
            return super.method_25336();
        }
    }

    /** One control row of a {@link RowList}, drawn by {@link #drawRow}. */
    abstract static class Row<E extends Row<E>> extends class_4265.class_4266<E> {

        /** Draws this row's label and controls at the given geometry (the list supplies x/y/width/height). */
        abstract void drawRow(class_332 graphics, int x, int y, int width,
                int height, int mouseX, int mouseY, float partialTick);

        @Override
        public void method_25343(class_332 graphics, int mouseX, int mouseY, boolean hovered, float partialTick) {
            // The row's own geometry is handed to drawRow. The hovered flag is not passed on, so
            // rows must work out hover from mouseX/mouseY.
            drawRow(graphics, method_73380(), method_73382(), method_73387(), method_73384(), mouseX, mouseY, partialTick);
        }
    }

    /**
     * Static helpers only, so no instances.
     */
    private ConfigWidgets() {}
}
