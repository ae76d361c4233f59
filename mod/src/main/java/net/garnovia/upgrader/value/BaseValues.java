/*
 * Holds a fixed table of base values per item and a separate set of excluded items. Both are
 * filled once in the static initializer when the class first loads, and no shown method changes
 * them afterwards. Callers read them only through get, which yields null for unlisted items, and
 * isBlacklisted. The two collections are independent, so an item's value and its exclusion are
 * checked separately.
 */
package net.garnovia.upgrader.value;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BaseValues {
    /**
     * Keyed by Item instance, with int tiers widened to double by put.
     */
    private static final Map<Item, Double> VALUES = new HashMap<>();
    /**
     * Membership is by Item alone, so data-driven variants sharing one Item are all excluded
     * together.
     */
    private static final Set<Item> BLACKLIST = new HashSet<>();

    static {
        // --- Value tiers (later entries override earlier ones) ---
        put(1,   Items.DIRT, Items.COBBLESTONE, Items.COBBLED_DEEPSLATE, Items.SAND,
                Items.RED_SAND, Items.GRAVEL, Items.NETHERRACK, Items.END_STONE,
                Items.GRANITE, Items.DIORITE, Items.ANDESITE, Items.TUFF,
                Items.CALCITE, Items.BASALT, Items.BLACKSTONE, Items.SNOWBALL,
                Items.WHEAT_SEEDS, Items.KELP);

        put(2,   Items.STONE, Items.DEEPSLATE, Items.FLINT, Items.BAMBOO,
                Items.CACTUS, Items.SUGAR_CANE, Items.OBSIDIAN, Items.SOUL_SAND,
                Items.SOUL_SOIL, Items.CLAY_BALL, Items.MOSS_BLOCK);

        put(4,   Items.OAK_LOG, Items.SPRUCE_LOG, Items.BIRCH_LOG, Items.JUNGLE_LOG,
                Items.ACACIA_LOG, Items.DARK_OAK_LOG, Items.MANGROVE_LOG, Items.CHERRY_LOG,
                Items.CRIMSON_STEM, Items.WARPED_STEM);

        // The tiers are not listed in ascending order; this 3-tier follows a 4-tier. The stored
        // value depends only on which call last named an item, not on tier size.
        put(3,   Items.WHEAT, Items.POTATO, Items.CARROT, Items.BEETROOT,
                Items.APPLE, Items.EGG);

        put(6,   Items.PORKCHOP, Items.BEEF, Items.CHICKEN, Items.MUTTON,
                Items.COD, Items.SALMON);

        put(30,  Items.HONEYCOMB, Items.PUFFERFISH, Items.CHORUS_FRUIT);

        // A second 4-tier; the value matches the logs above, but these items are listed
        // separately.
        put(4,   Items.STRING, Items.FEATHER, Items.BONE, Items.ROTTEN_FLESH,
                Items.SPIDER_EYE, Items.INK_SAC);

        put(12,  Items.LEATHER, Items.SLIME_BALL, Items.RABBIT_HIDE, Items.PRISMARINE_SHARD,
                Items.PRISMARINE_CRYSTALS);

        put(20,  Items.GUNPOWDER, Items.MAGMA_CREAM, Items.GLOW_INK_SAC);

        put(50,  Items.ENDER_PEARL, Items.BLAZE_ROD, Items.PHANTOM_MEMBRANE, Items.NAUTILUS_SHELL);

        // Drop-only mob items sit here at 120, above the 60 for emerald further down.
        put(120, Items.GHAST_TEAR, Items.RABBIT_FOOT, Items.SHULKER_SHELL);
        put(6,   Items.COAL, Items.REDSTONE);
        put(8,   Items.GLOWSTONE_DUST, Items.LAPIS_LAZULI);
        put(10,  Items.COPPER_INGOT, Items.RAW_COPPER);
        put(12,  Items.QUARTZ, Items.AMETHYST_SHARD, Items.IRON_INGOT);
        put(35,  Items.RAW_IRON);
        put(40,  Items.GOLD_INGOT);
        put(55,  Items.RAW_GOLD);
        put(60,  Items.EMERALD);
        put(140, Items.DIAMOND);
        put(400, Items.ANCIENT_DEBRIS);
        // NETHERITE_SCRAP at 1200 is three times the ANCIENT_DEBRIS value on the previous line.
        put(1200, Items.NETHERITE_SCRAP, Items.HEART_OF_THE_SEA);
        put(300, Items.ECHO_SHARD, Items.SPONGE, Items.SADDLE);
        put(600, Items.NAME_TAG, Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE);
        put(800, Items.TOTEM_OF_UNDYING);
        put(1500, Items.TRIDENT, Items.ENCHANTED_GOLDEN_APPLE);
        put(2500, Items.ELYTRA);
        put(2500, Items.NETHER_STAR);
        put(4000, Items.WITHER_SKELETON_SKULL);
        // Highest value in the table, 20000, a thousand times the 20-tier.
        put(20000, Items.DRAGON_EGG);
        // --- End value tiers ---

        // --- Blacklist ---
        BLACKLIST.add(Items.BEDROCK);
        BLACKLIST.add(Items.BARRIER);
        BLACKLIST.add(Items.LIGHT);
        BLACKLIST.add(Items.STRUCTURE_BLOCK);
        BLACKLIST.add(Items.STRUCTURE_VOID);
        BLACKLIST.add(Items.JIGSAW);
        BLACKLIST.add(Items.COMMAND_BLOCK);
        BLACKLIST.add(Items.CHAIN_COMMAND_BLOCK);
        BLACKLIST.add(Items.REPEATING_COMMAND_BLOCK);
        BLACKLIST.add(Items.COMMAND_BLOCK_MINECART);
        BLACKLIST.add(Items.DEBUG_STICK);
        BLACKLIST.add(Items.KNOWLEDGE_BOOK);
        BLACKLIST.add(Items.SPAWNER);
        BLACKLIST.add(Items.BUDDING_AMETHYST);
        BLACKLIST.add(Items.END_PORTAL_FRAME);
        BLACKLIST.add(Items.REINFORCED_DEEPSLATE);
        BLACKLIST.add(Items.PETRIFIED_OAK_SLAB);
        BLACKLIST.add(Items.FARMLAND);
        BLACKLIST.add(Items.DIRT_PATH);
        BLACKLIST.add(Items.INFESTED_STONE);
        BLACKLIST.add(Items.INFESTED_COBBLESTONE);
        BLACKLIST.add(Items.INFESTED_DEEPSLATE);
        BLACKLIST.add(Items.INFESTED_STONE_BRICKS);
        BLACKLIST.add(Items.INFESTED_MOSSY_STONE_BRICKS);
        BLACKLIST.add(Items.INFESTED_CRACKED_STONE_BRICKS);
        BLACKLIST.add(Items.INFESTED_CHISELED_STONE_BRICKS);
        BLACKLIST.add(Items.TRIAL_SPAWNER);
        BLACKLIST.add(Items.VAULT);
        BLACKLIST.add(Items.SUSPICIOUS_SAND);
        BLACKLIST.add(Items.SUSPICIOUS_GRAVEL);
        BLACKLIST.add(Items.TRIAL_KEY);
        BLACKLIST.add(Items.OMINOUS_TRIAL_KEY);
        // Every potion kind shares one Item, so this single entry excludes all potions regardless
        // of their contents; the same holds for the arrow, book, stew and map entries below.
        BLACKLIST.add(Items.POTION);
        BLACKLIST.add(Items.SPLASH_POTION);
        BLACKLIST.add(Items.LINGERING_POTION);
        BLACKLIST.add(Items.TIPPED_ARROW);
        BLACKLIST.add(Items.ENCHANTED_BOOK);
        BLACKLIST.add(Items.WRITTEN_BOOK);
        BLACKLIST.add(Items.SUSPICIOUS_STEW);
        BLACKLIST.add(Items.FILLED_MAP);
        // --- End blacklist ---
    }

    /**
     * Assigns one value to every listed item; calling it with no items is a no-op.
     */
    private static void put(double value, Item... items) {
        for (Item item : items) {
            // Map.put overwrites, which is what lets a later call replace an earlier value for the
            // same item.
            VALUES.put(item, value);
        }
    }

    /**
     * Returns a boxed Double so unlisted items come back as null; a caller that unboxes straight
     * into a double will throw for them.
     */
    public static Double get(Item item) {
        return VALUES.get(item);
    }

    /**
     * Does not look at VALUES, so an item can be blacklisted whether or not it has a value.
     */
    public static boolean isBlacklisted(Item item) {
        return BLACKLIST.contains(item);
    }

    /**
     * The class only exposes static lookups, so the private constructor prevents instances.
     */
    private BaseValues() { }
}
