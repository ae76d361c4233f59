// Stand-in for net.minecraft.world.item.CreativeModeTab: a titled tab with an icon and a content generator. Builder
// under the Mojang names, Forge's builder()/withTabsBefore, and the SRG names 004 uses (m_257941_ title, m_257737_ icon,
// m_257501_ displayItems, m_257652_ build; Output.m_246326_ accept).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    private final Component displayName;
    private final Supplier<ItemStack> iconGenerator;
    private final DisplayItemsGenerator displayItemsGenerator;
    private final List<Object> tabsBefore;
    private ItemStack iconItemStack;
    private List<ItemStack> displayItems = List.of();

    CreativeModeTab(Builder b) {
        this.displayName = b.displayName;
        this.iconGenerator = b.iconGenerator;
        this.displayItemsGenerator = b.displayItemsGenerator;
        this.tabsBefore = List.copyOf(b.tabsBefore);
    }

    public static Builder builder() { return new Builder(); }

    public static Builder builder(Row row, int column) { return new Builder(); }

    public Component getDisplayName() { return displayName; }

    public ItemStack getIconItem() {
        if (iconItemStack == null) iconItemStack = iconGenerator.get();
        return iconItemStack;
    }

    /** Keys/ids of the tabs this one comes after (Forge ordering). */
    public List<Object> getTabsBefore() { return tabsBefore; }

    /** Runs the generator and returns the items it accepted. */
    public List<ItemStack> buildContents() {
        List<ItemStack> out = new ArrayList<>();
        displayItemsGenerator.accept(new ItemDisplayParameters(FeatureFlags.VANILLA_SET, false), new Output() {
            @Override public void accept(ItemStack stack, TabVisibility visibility) {
                if (stack.getCount() != 1) throw new IllegalArgumentException("Stack size must be exactly 1");
                out.add(stack);
            }
        });
        displayItems = Collections.unmodifiableList(out);
        return displayItems;
    }

    public List<ItemStack> getDisplayItems() { return displayItems; }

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

        default void acceptAll(java.util.Collection<ItemStack> stacks) { stacks.forEach(this::accept); }

        default void m_246326_(ItemLike item) { accept(item); }
    }

    public static class Builder {
        private Component displayName = Component.empty();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator displayItemsGenerator = (p, o) -> {};
        private final List<Object> tabsBefore = new ArrayList<>();

        public Builder() {}

        public Builder title(Component c) { displayName = c; return this; }
        public Builder icon(Supplier<ItemStack> icon) { iconGenerator = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator g) { displayItemsGenerator = g; return this; }

        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... keys) {
            Collections.addAll(tabsBefore, (Object[]) keys);
            return this;
        }

        public Builder withTabsBefore(Identifier... ids) {
            Collections.addAll(tabsBefore, (Object[]) ids);
            return this;
        }

        public CreativeModeTab build() { return new CreativeModeTab(this); }

        public Builder m_257941_(Component c) { return title(c); }
        public Builder m_257737_(Supplier<ItemStack> icon) { return icon(icon); }
        public Builder m_257501_(DisplayItemsGenerator g) { return displayItems(g); }
        public CreativeModeTab m_257652_() { return build(); }
    }
}
