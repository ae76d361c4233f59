// Stand-in for net.minecraft.world.item.Item: a kind of item (max stack size, rarity, name, use, tooltip), under the
// Mojang names and the SRG names 004 uses (m_41459_ getMaxStackSize, m_41466_ getDescription; overridable m_7203_
// use and m_7373_ appendHoverText of 1.20.1).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike, MappedRegistry.HolderOwner<Item> {
    private final Holder.Reference<Item> holder = new Holder.Reference<>();
    private final int maxStackSize;
    private final Rarity rarity;
    private final ResourceKey<Item> id;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.rarity = properties.rarity;
        this.id = properties.id;
    }

    @Override public Item asItem() { return this; }

    @Override public Holder.Reference<Item> builtInRegistryHolder() { return holder; }

    public int getMaxStackSize() { return maxStackSize; }
    public int m_41459_() { return getMaxStackSize(); }

    public Rarity getRarity(ItemStack stack) {
        if (!stack.isEnchanted() || rarity == Rarity.EPIC) return rarity;
        return rarity == Rarity.RARE ? Rarity.EPIC : Rarity.RARE;
    }

    public String getDescriptionId() {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(this);
        if (key.equals(BuiltInRegistries.ITEM.getDefaultKey()) && id != null && this != Items.AIR) key = id.location();
        return Util.makeDescriptionId("item", key);
    }

    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public Component m_41466_() { return getDescription(); }

    public Component getName(ItemStack stack) { return getDescription(); }
    public Component getName() { return getDescription(); }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public boolean isFoil(ItemStack stack) { return stack.isEnchanted(); }

    /** Right-click with the item (1.21 form); by default the 1.20.1 form decides. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        InteractionResultHolder<ItemStack> r = m_7203_(level, player, hand);
        if (r.getObject() != player.getItemInHand(hand)) player.setItemInHand(hand, r.getObject());
        return r.getResult();
    }

    /** 1.20.1 use (SRG m_7203_): passes. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Always passes here; Minecraft's default use also starts eating when the item is edible.
        return InteractionResultHolder.pass(player.getItemInHand(hand));
    }

    /** Tooltip lines below the name (1.21.5 form); by default the 1.20.1 form adds them. */
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> adder, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        m_7373_(stack, context.level(), lines, flag);
        lines.forEach(adder);
    }

    /** 1.20.1 appendHoverText (SRG m_7373_): nothing. */
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {}

    @Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

    public static Item byId(int id) { return BuiltInRegistries.ITEM.byId(id); }

    /** What a tooltip may ask of the world. */
    public interface TooltipContext {
        TooltipContext EMPTY = () -> null;

        Level level();

        static TooltipContext of(Level level) { return () -> level; }
    }

    /** Item settings. */
    public static class Properties {
        int maxStackSize = 64;
        Rarity rarity = Rarity.COMMON;
        ResourceKey<Item> id;

        /**
         * No check here; Minecraft's stacksTo throws when a durability is set, and this stub has
         * no durability at all.
         */
        public Properties stacksTo(int n) { maxStackSize = n; return this; }
        public Properties rarity(Rarity r) { rarity = r; return this; }
        public Properties setId(ResourceKey<Item> key) { id = key; return this; }
    }
}
