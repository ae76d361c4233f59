/*
 * Generates stacks carrying random enchantment or potion data for five specific items, and also
 * builds fixed high-level netherite tools and a random high-level enchanted book. needsData and
 * create check the same five items: one becomes a book with a random enchantment, and the other
 * four get a random potion. The potion and enchantment pools are built lazily from the Forge
 * registries and cached in static fields until invalidate clears them, while the pool for topBook
 * is rebuilt on every call. The caller supplies the random source.
 */
package net.garnovia.upgrader.economy;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraftforge.registries.ForgeRegistries;

/** Adds random enchantment / potion data to generated item stacks. */
public final class ItemDecor {
    /**
     * Null means not built yet; once built it holds only potions whose m_43488_() list is
     * non-empty.
     */
    private static List<Potion> potionList;
    private static List<Enchantment> enchantList;

    /**
     * True for the same five items that create gives special handling.
     */
    public static boolean needsData(Item item) {
        return item == Items.f_42589_ || item == Items.f_42736_ || item == Items.f_42739_
                || item == Items.f_42738_ || item == Items.f_42690_;
    }

    /**
     * Real item with enchantment/potion data where applicable.
     */
    public static ItemStack create(Item item, int count, RandomSource random) {
        // If no enchantment is available this falls through to a plain stack of the same item.
        if (item == Items.f_42690_) {
            Enchantment enchant = randomEnchantment(random);
            if (enchant != null) {
                int max = Math.max(1, enchant.m_6586_());
                // m_188503_(n) is also used below as a list index for a list of size n, so this
                // draws 0 to max-1 and the level spans 1 to max; with max 5, levels 1 through 5
                // are possible.
                int level = 1 + random.m_188503_(max);
                ItemStack book = EnchantedBookItem.m_41161_(new EnchantmentInstance(enchant, level));
                // The book is built as a single item, so the count is set afterwards; a count of 0
                // or less becomes 1.
                book.m_41764_(Math.max(1, count));
                return book;
            }
        }
        ItemStack stack = new ItemStack(item, Math.max(1, count));
        if (item == Items.f_42589_ || item == Items.f_42736_ || item == Items.f_42739_
                || item == Items.f_42738_) {
            Potion potion = randomPotion(random);
            // When the pool is empty the stack is returned with no potion data.
            if (potion != null) PotionUtils.m_43549_(stack, potion);
        }
        return stack;
    }

    private static Potion randomPotion(RandomSource random) {
        if (potionList == null) {
            List<Potion> list = new ArrayList<>();
            for (Potion potion : ForgeRegistries.POTIONS.getValues()) {
                if (!potion.m_43488_().isEmpty()) list.add(potion);
            }
            potionList = list;
        }
        // The pool can stay empty after being built; returning null lets create skip the potion.
        if (potionList.isEmpty()) return null;
        return potionList.get(random.m_188503_(potionList.size()));
    }

    private static Enchantment randomEnchantment(RandomSource random) {
        // Copies every registered enchantment, curses included, unlike the filtered pool used by
        // topBook.
        if (enchantList == null) enchantList = new ArrayList<>(
                ForgeRegistries.ENCHANTMENTS.getValues());
        if (enchantList.isEmpty()) return null;
        return enchantList.get(random.m_188503_(enchantList.size()));
    }

    /** Enchanted book of a non-curse enchantment at max level or one below. */
    public static ItemStack topBook(RandomSource random) {
        // Built fresh on each call, so it reflects the current registry without needing
        // invalidate.
        List<Enchantment> pool = usefulEnchantments();
        // With no usable enchantment, the caller gets an unenchanted stack of the book item.
        if (pool.isEmpty()) return new ItemStack(Items.f_42690_);
        Enchantment e = pool.get(random.m_188503_(pool.size()));
        int max = Math.max(1, e.m_6586_());
        // A coin flip picks one level below the maximum when the maximum exceeds 1: max 5 gives 4
        // or 5, and max 1 always gives 1.
        int level = max > 1 && random.m_188499_() ? max - 1 : max;
        return EnchantedBookItem.m_41161_(new EnchantmentInstance(e, level));
    }

    /**
     * Netherite pickaxe with Efficiency 5, Fortune 3, Unbreaking 3 and Mending.
     */
    public static ItemStack maxPickaxe() {
        ItemStack pick = new ItemStack(Items.f_42395_);
        apply(pick, "efficiency", 5);
        apply(pick, "fortune", 3);
        apply(pick, "unbreaking", 3);
        apply(pick, "mending", 1);
        return pick;
    }

    /** Netherite axe with the pickaxe enchantments plus Sharpness 5. */
    public static ItemStack maxAxe() {
        ItemStack axe = new ItemStack(Items.f_42396_);
        apply(axe, "sharpness", 5);
        apply(axe, "efficiency", 5);
        apply(axe, "fortune", 3);
        apply(axe, "unbreaking", 3);
        apply(axe, "mending", 1);
        return axe;
    }

    /**
     * Same capping as Gear.apply, but exceptions from the lookup or from applying the enchantment
     * propagate to the caller.
     */
    private static void apply(ItemStack stack, String id, int level) {
        Enchantment ench = ForgeRegistries.ENCHANTMENTS.getValue(
                new ResourceLocation("minecraft", id));
        if (ench != null) stack.m_41663_(ench, Math.min(level, Math.max(1, ench.m_6586_())));
    }

    private static List<Enchantment> usefulEnchantments() {
        List<Enchantment> list = new ArrayList<>();
        for (Enchantment e : ForgeRegistries.ENCHANTMENTS.getValues()) {
            ResourceLocation rl = ForgeRegistries.ENCHANTMENTS.getKey(e);
            // An enchantment with no registry key gets an empty path and is skipped below.
            String path = rl == null ? "" : rl.m_135815_().toLowerCase(Locale.ROOT);
            // Filtering is by substring of the key path, so any id containing one of these words
            // is excluded.
            if (path.isEmpty() || path.contains("curse") || path.contains("binding")
                    || path.contains("vanishing")) continue;
            list.add(e);
        }
        return list;
    }

    /** Call if registries change at runtime. */
    public static void invalidate() {
        // The next randomPotion or randomEnchantment call rebuilds its list from the registry.
        potionList = null;
        enchantList = null;
    }

    private ItemDecor() {}
}
