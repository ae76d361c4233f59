// Stand-in for net.minecraft.world.item.ItemStack: an item with a count, a custom name, enchantments, a potion and a
// free tag. Mojang names plus the SRG names 004 uses (f_41583_ EMPTY, m_41619_ isEmpty, m_41720_ getItem,
// m_41613_ getCount, m_41764_ setCount, m_41777_ copy, m_41786_ getHoverName, m_41714_ setHoverName, m_41663_ enchant,
// m_41698_ getOrCreateTagElement). save/of turn a stack into NBT and back (the network codecs use them).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    public static final ItemStack f_41583_ = EMPTY;

    private final Item item;
    private int count;
    private Component customName;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private Potion potion;
    private CompoundTag tag;

    private ItemStack(Void empty) {
        this.item = null;
        this.count = 0;
    }

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return this == EMPTY || item == null || item == Items.AIR || count <= 0; }
    public boolean m_41619_() { return isEmpty(); }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public Item m_41720_() { return getItem(); }

    public boolean is(Item other) { return getItem() == other; }

    public int getCount() { return isEmpty() ? 0 : count; }
    public int m_41613_() { return getCount(); }

    public void setCount(int n) {
        if (this != EMPTY) count = n;
    }
    public void m_41764_(int n) { setCount(n); }

    public void grow(int n) { setCount(count + n); }
    public void shrink(int n) { grow(-n); }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) setCount(max);
    }

    public int getMaxStackSize() { return isEmpty() ? 64 : item.getMaxStackSize(); }
    public boolean isStackable() { return getMaxStackSize() > 1; }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack split(int n) {
        int take = Math.min(n, getCount());
        ItemStack out = copyWithCount(take);
        shrink(take);
        return out;
    }

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.customName = customName;
        c.enchantments.putAll(enchantments);
        c.potion = potion;
        c.tag = tag == null ? null : tag.copy();
        return c;
    }
    public ItemStack m_41777_() { return copy(); }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack c = copy();
        c.setCount(n);
        return c;
    }

    // ---- name ----
    public Component getHoverName() {
        if (customName != null) return customName;
        return isEmpty() ? Items.AIR.getName(this) : item.getName(this);
    }
    public Component m_41786_() { return getHoverName(); }

    public ItemStack setHoverName(Component name) {
        customName = name;
        return this;
    }
    public ItemStack m_41714_(Component name) { return setHoverName(name); }

    public Rarity getRarity() { return isEmpty() ? Rarity.COMMON : item.getRarity(this); }

    /** The name in the rarity colour (italic when renamed). */
    public Component getStyledHoverName() {
        MutableComponent c = Component.empty().append(getHoverName()).withStyle(getRarity().color());
        if (customName != null) c.withStyle(ChatFormatting.ITALIC);
        return c;
    }

    // ---- enchantments / potion ----
    public void enchant(Enchantment enchantment, int level) {
        if (enchantment != null) enchantments.put(enchantment, level);
    }
    public void m_41663_(Enchantment enchantment, int level) { enchant(enchantment, level); }

    public boolean isEnchanted() { return !enchantments.isEmpty(); }

    public Potion getPotion() { return potion; }
    public void setPotion(Potion potion) { this.potion = potion; }

    // ---- tag (1.20.1 form) ----
    public boolean hasTag() { return tag != null && !tag.isEmpty(); }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public CompoundTag getOrCreateTagElement(String key) {
        CompoundTag root = getOrCreateTag();
        if (!(root.get(key) instanceof CompoundTag)) root.put(key, new CompoundTag());
        return (CompoundTag) root.get(key);
    }
    public CompoundTag m_41698_(String key) { return getOrCreateTagElement(key); }

    // ---- use / tooltip ----
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    /** Name, enchantments, potion effects, then the item's own lines. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        if (isEmpty()) return lines;
        lines.add(getStyledHoverName());
        enchantments.forEach((e, lvl) -> lines.add(e.getFullname(lvl)));
        if (potion != null) {
            if (potion.getEffects().isEmpty()) lines.add(Component.translatable("effect.none").withStyle(ChatFormatting.GRAY));
            // Every effect is shown in blue with its name only, unlike Minecraft, which shows
            // harmful effects in red and adds potency and duration.
            for (var eff : potion.getEffects())
                lines.add(Component.translatable(eff.getDescriptionId()).withStyle(ChatFormatting.BLUE));
        }
        item.appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        if (flag.isAdvanced()) lines.add(Component.literal(BuiltInRegistries.ITEM.getKey(item).toString()).withStyle(ChatFormatting.DARK_GRAY));
        return lines;
    }

    // ---- equality ----
    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }

    /** Same item and same data (name, enchantments, potion, tag); counts may differ. */
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        // Names are compared by text alone, so names that differ only in style match here, unlike
        // Minecraft, which compares the whole component.
        return Objects.equals(a.customName == null ? null : a.customName.getString(), b.customName == null ? null : b.customName.getString())
                && a.enchantments.equals(b.enchantments) && a.potion == b.potion
                && Objects.equals(a.hasTag() ? a.tag : null, b.hasTag() ? b.tag : null);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a == b || (a.getCount() == b.getCount() && isSameItemSameComponents(a, b));
    }

    // ---- NBT form ----
    public CompoundTag save(CompoundTag out) {
        out.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        out.putInt("count", getCount());
        // The name is saved as plain text and read back as a literal, so its style and any
        // translation are lost, unlike Minecraft, which keeps the whole component.
        if (customName != null) out.putString("name", customName.getString());
        if (!enchantments.isEmpty()) {
            ListTag list = new ListTag();
            enchantments.forEach((e, lvl) -> {
                CompoundTag t = new CompoundTag();
                t.putString("id", String.valueOf(BuiltInRegistries.ENCHANTMENT.getKey(e)));
                t.putInt("lvl", lvl);
                list.add(t);
            });
            out.put("enchantments", list);
        }
        if (potion != null) out.putString("potion", String.valueOf(BuiltInRegistries.POTION.getKey(potion)));
        if (tag != null) out.put("tag", tag.copy());
        return out;
    }

    public CompoundTag save() { return save(new CompoundTag()); }

    public static ItemStack of(CompoundTag in) {
        Item item = BuiltInRegistries.ITEM.getValue(ResourceLocation.tryParse(in.getStringOr("id", "minecraft:air")));
        int count = in.getIntOr("count", 0);
        if (item == Items.AIR || count <= 0) return EMPTY;
        ItemStack s = new ItemStack(item, count);
        in.getString("name").ifPresent(n -> s.customName = Component.literal(n));
        for (Tag t : in.getListOrEmpty("enchantments")) {
            if (t instanceof CompoundTag c) {
                Enchantment e = BuiltInRegistries.ENCHANTMENT.getValue(ResourceLocation.tryParse(c.getStringOr("id", "")));
                if (e != null) s.enchantments.put(e, c.getIntOr("lvl", 1));
            }
        }
        in.getString("potion").ifPresent(p -> s.potion = BuiltInRegistries.POTION.getValue(ResourceLocation.tryParse(p)));
        in.getCompound("tag").ifPresent(t -> s.tag = t.copy());
        return s;
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
