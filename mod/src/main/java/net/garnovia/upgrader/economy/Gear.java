/*
 * Builds item stacks from fixed tables indexed by the material, kind and tier constants: armorSet
 * and setIcon draw from the four-slot armor grid, single draws from the three-column tool grid or
 * a fixed bow item, and book draws from a table of sixteen enchantment/level pairs. Out-of-range
 * material and book indices are clamped into the tables rather than rejected. Every enchantment is
 * looked up by id in the minecraft namespace of the Forge registry and added through one helper
 * that caps the level and swallows failures, so a missing enchantment only leaves a stack less
 * enchanted. All members are static and the tables are never modified.
 */
package net.garnovia.upgrader.economy;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

/** Fixed grid of armor sets, weapons, tools and enchanted books by material and enchantment tier. */
public final class Gear {
    /**
     * Material codes index rows of both ARMOR and GEAR; clampMaterial bounds them by ARMOR.length
     * alone, so the two tables must keep the same number of rows.
     */
    public static final int LEATHER = 0, CHAIN = 1, GOLD = 2, IRON = 3, DIAMOND = 4, NETHERITE = 5;
    /**
     * Kind codes for single; only BOW, AXE and PICKAXE are tested, so SWORD and any unknown value
     * get column 0 and the sword enchantments.
     */
    public static final int SWORD = 0, AXE = 1, BOW = 2, PICKAXE = 3;
    /**
     * Tier codes are read differently by the two enchanters: for an out-of-range tier such as 7,
     * enchantArmor hits its default and adds nothing, while enchantSingle falls into the MAX
     * branch.
     */
    public static final int PLAIN = 0, WEAK = 1, GOOD = 2, MAX = 3; // PLAIN has no enchantments

    /**
     * The column index is the slot passed to enchantArmor; at MAX, slot 0 adds thorns, slot 1
     * respiration and aqua affinity, slot 3 feather falling and depth strider, and slot 2 nothing
     * extra.
     */
    private static final Item[][] ARMOR = {
            {Items.f_42408_, Items.f_42407_, Items.f_42462_, Items.f_42463_},
            {Items.f_42465_, Items.f_42464_, Items.f_42466_, Items.f_42467_},
            {Items.f_42477_, Items.f_42476_, Items.f_42478_, Items.f_42479_},
            {Items.f_42469_, Items.f_42468_, Items.f_42470_, Items.f_42471_},
            {Items.f_42473_, Items.f_42472_, Items.f_42474_, Items.f_42475_},
            {Items.f_42481_, Items.f_42480_, Items.f_42482_, Items.f_42483_},
    };
    /**
     * single picks column 0 for swords and unknown kinds, 1 for AXE and 2 for PICKAXE, so the
     * column is not the kind constant (PICKAXE is 3).
     */
    private static final Item[][] GEAR = {
            {Items.f_42420_, Items.f_42423_, Items.f_42422_},
            {Items.f_42425_, Items.f_42428_, Items.f_42427_},
            {Items.f_42430_, Items.f_42433_, Items.f_42432_},
            {Items.f_42383_, Items.f_42386_, Items.f_42385_},
            {Items.f_42388_, Items.f_42391_, Items.f_42390_},
            {Items.f_42393_, Items.f_42396_, Items.f_42395_},
    };

    /** Each entry: enchantment id, level (capped at the enchantment's max level). */
    private static final Object[][] BOOKS = {
            {"protection", 1}, {"efficiency", 1}, {"sharpness", 1}, {"unbreaking", 1},
            {"power", 2}, {"protection", 3}, {"efficiency", 4}, {"sharpness", 4},
            {"fortune", 2}, {"looting", 3}, {"unbreaking", 3}, {"protection", 4},
            {"efficiency", 5}, {"silk_touch", 1}, {"sharpness", 5}, {"mending", 1},
    };

    /**
     * Valid ids for book are 0 to bookCount() - 1; others are clamped there.
     */
    public static int bookCount() { return BOOKS.length; }

    public static ItemStack book(int id) {
        // The id is clamped instead of checked, so -5 yields entry 0 and 99 yields entry 15 with
        // no index exception.
        Object[] entry = BOOKS[Math.max(0, Math.min(BOOKS.length - 1, id))];
        try {
            Enchantment enchant = ForgeRegistries.ENCHANTMENTS.getValue(
                    new ResourceLocation("minecraft", (String) entry[0]));
            if (enchant != null) {
                // The level is the table level capped by m_6586_(), which is floored at 1; with
                // {"power", 2} it stays 2 unless m_6586_() reports less, and a report of 0 gives
                // level 1.
                int level = Math.min((Integer) entry[1], Math.max(1, enchant.m_6586_()));
                return EnchantedBookItem.m_41161_(new EnchantmentInstance(enchant, level));
            }
        } catch (Throwable ignored) {
        }
        // Reached when the lookup yields null or throws: the caller gets a plain stack of this
        // item with no enchantment.
        return new ItemStack(Items.f_42690_);
    }

    private static int clampMaterial(int material) {
        return Math.max(0, Math.min(ARMOR.length - 1, material));
    }

    /**
     * Returns one stack per ARMOR column, in column order, each enchanted for its own slot.
     */
    public static List<ItemStack> armorSet(int material, int tier) {
        List<ItemStack> set = new ArrayList<>();
        Item[] items = ARMOR[clampMaterial(material)];
        for (int slot = 0; slot < items.length; slot++) {
            ItemStack stack = new ItemStack(items[slot]);
            enchantArmor(stack, slot, tier);
            set.add(stack);
        }
        return set;
    }

    /**
     * Uses the slot-0 item and slot-0 enchantments, so at MAX the icon carries thorns like the
     * first piece of the set.
     */
    public static ItemStack setIcon(int material, int tier) {
        ItemStack stack = new ItemStack(ARMOR[clampMaterial(material)][0]);
        enchantArmor(stack, 0, tier);
        return stack;
    }

    public static ItemStack single(int kind, int material, int tier) {
        ItemStack stack;
        // Bows take no material, so the material argument is ignored for them.
        if (kind == BOW) {
            // The bow is the same item for every material; only its enchantments vary by tier.
            stack = new ItemStack(Items.f_42411_);
        } else {
            int column = kind == PICKAXE ? 2 : kind == AXE ? 1 : 0;
            stack = new ItemStack(GEAR[clampMaterial(material)][column]);
        }
        enchantSingle(stack, kind, tier);
        return stack;
    }

    /**
     * PLAIN and any unrecognised tier reach the default branch and leave the stack unenchanted.
     */
    private static void enchantArmor(ItemStack stack, int slot, int tier) {
        switch (tier) {
            case WEAK -> { apply(stack, "protection", 1); apply(stack, "unbreaking", 1); }
            case GOOD -> { apply(stack, "protection", 3); apply(stack, "unbreaking", 2); }
            case MAX -> {
                apply(stack, "protection", 4);
                apply(stack, "unbreaking", 3);
                apply(stack, "mending", 1);
                if (slot == 0) apply(stack, "thorns", 3);
                else if (slot == 1) { apply(stack, "respiration", 3); apply(stack, "aqua_affinity", 1); }
                else if (slot == 3) { apply(stack, "feather_falling", 4); apply(stack, "depth_strider", 3); }
            }
            default -> {
            }
        }
    }

    private static void enchantSingle(ItemStack stack, int kind, int tier) {
        // PLAIN returns early because each branch below treats any tier other than WEAK or GOOD as
        // MAX.
        if (tier == PLAIN) return;
        switch (kind) {
            case AXE -> {
                if (tier == WEAK) { apply(stack, "sharpness", 1); apply(stack, "efficiency", 1); }
                else if (tier == GOOD) { apply(stack, "sharpness", 3); apply(stack, "efficiency", 3); apply(stack, "unbreaking", 2); }
                else {
                    apply(stack, "sharpness", 5); apply(stack, "efficiency", 5);
                    apply(stack, "fortune", 3); apply(stack, "unbreaking", 3); apply(stack, "mending", 1);
                }
            }
            case BOW -> {
                if (tier == WEAK) { apply(stack, "power", 1); }
                else if (tier == GOOD) { apply(stack, "power", 3); apply(stack, "punch", 1); apply(stack, "unbreaking", 2); }
                else {
                    apply(stack, "power", 5); apply(stack, "punch", 2); apply(stack, "flame", 1);
                    apply(stack, "infinity", 1); apply(stack, "unbreaking", 3); apply(stack, "mending", 1);
                }
            }
            case PICKAXE -> {
                if (tier == WEAK) { apply(stack, "efficiency", 1); apply(stack, "unbreaking", 1); }
                else if (tier == GOOD) { apply(stack, "efficiency", 4); apply(stack, "fortune", 2); apply(stack, "unbreaking", 2); }
                else {
                    apply(stack, "efficiency", 5); apply(stack, "fortune", 3);
                    apply(stack, "unbreaking", 3); apply(stack, "mending", 1);
                }
            }
            // Covers SWORD and every kind value not matched above.
            default -> { // sword
                if (tier == WEAK) { apply(stack, "sharpness", 1); apply(stack, "unbreaking", 1); }
                else if (tier == GOOD) { apply(stack, "sharpness", 3); apply(stack, "looting", 2); apply(stack, "unbreaking", 2); }
                else {
                    apply(stack, "sharpness", 5); apply(stack, "looting", 3);
                    apply(stack, "fire_aspect", 2); apply(stack, "sweeping", 3);
                    apply(stack, "unbreaking", 3); apply(stack, "mending", 1);
                }
            }
        }
    }

    /**
     * Caps the level at m_6586_() floored at 1, so a request above the registry's limit is
     * lowered; a null lookup, or any Throwable from building the id or applying the enchantment,
     * skips it silently.
     */
    private static void apply(ItemStack stack, String id, int level) {
        try {
            Enchantment enchant = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("minecraft", id));
            if (enchant != null) {
                stack.m_41663_(enchant, Math.min(level, Math.max(1, enchant.m_6586_())));
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only static members are used; no instance is ever built.
     */
    private Gear() {}
}
