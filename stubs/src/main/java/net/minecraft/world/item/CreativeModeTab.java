// Stand-in for net.minecraft.world.item.CreativeModeTab: a titled tab with a content generator (no screen here shows
// tab icons). Builder under the Mojang names and Forge's builder().
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final DisplayItemsGenerator displayItemsGenerator;

    CreativeModeTab(Builder b) {
        this.displayName = b.displayName;
        this.displayItemsGenerator = b.displayItemsGenerator;
    }

    public static Builder builder() { return new Builder(); }

    /**
     * Row and column are ignored, unlike Minecraft, which places the tab by them.
     */
    public static Builder builder(Row row, int column) { return new Builder(); }

    public Component getDisplayName() { return displayName; }

    /** Runs the generator and returns the items it accepted. */
    public List<ItemStack> buildContents() {
        List<ItemStack> out = new ArrayList<>();
        displayItemsGenerator.accept(new ItemDisplayParameters(FeatureFlags.VANILLA_SET, false), new Output() {
            // Unlike Minecraft, visibility is ignored and a stack added twice does not throw.
            @Override public void accept(ItemStack stack, TabVisibility visibility) {
                if (stack.getCount() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
                out.add(stack);
            }
        });
        return Collections.unmodifiableList(out);
    }

    public enum Row { TOP, BOTTOM }

    public enum TabVisibility { PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY }

    public record ItemDisplayParameters(FeatureFlagSet enabledFeatures, boolean hasPermissions) {}

    @FunctionalInterface
    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public interface Output {
        void accept(ItemStack stack, TabVisibility visibility);

        default void accept(ItemStack stack) { accept(stack, TabVisibility.PARENT_AND_SEARCH_TABS); }

        default void accept(ItemLike item) { accept(new ItemStack(item), TabVisibility.PARENT_AND_SEARCH_TABS); }
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private DisplayItemsGenerator displayItemsGenerator = (p, o) -> {};

        public Builder() {}

        public Builder title(Component c) { displayName = c; return this; }
        /**
         * The icon is dropped, unlike Minecraft's builder, which keeps it.
         */
        public Builder icon(Supplier<ItemStack> icon) { return this; }
        public Builder displayItems(DisplayItemsGenerator g) { displayItemsGenerator = g; return this; }

        public CreativeModeTab build() { return new CreativeModeTab(this); }
    }
}
