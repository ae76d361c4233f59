/*
 * Holds the upgrader's curated value for each listed item and a set of refused items, both filled
 * once in the static initializer. Each put call writes one value into VALUES for every item it
 * names, in source order, so an item named twice keeps its later value. get reads VALUES and
 * isBlacklisted reads BLACKLIST, and both are read-only outside this class.
 */
package net.garnovia.upgrader.value;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Curated base values per item for the upgrader, plus a blacklist. When an item is listed more
 * than once, the last entry wins.
 */
public final class BaseValues {

    /**
     * Item to base value. Entries go in only through put during class initialisation, and a key
     * absent here makes get return null.
     */
    private static final Map<Item, Double> VALUES = new HashMap<>();
    /**
     * Items that isBlacklisted reports as refused. Nothing in this class adds to it.
     */
    private static final Set<Item> BLACKLIST = new HashSet<>();

    static {
        // Groups share one value per put call. The int literal widens to the double parameter, so
        // 1 is stored as 1.0.
        put(1,   Items.f_42329_, Items.f_42594_, Items.f_151035_, Items.f_41830_, Items.f_41831_,
            Items.f_41832_, Items.f_42048_, Items.f_42102_, Items.f_41958_, Items.f_42064_, Items.f_42170_,
            Items.f_151048_, Items.f_151047_, Items.f_42051_, Items.f_42755_, Items.f_42452_, Items.f_42404_,
            Items.f_41910_);
        put(2, Items.f_41905_, Items.f_151034_, Items.f_42484_, Items.f_41911_, Items.f_41982_,
            Items.f_41909_, Items.f_42461_, Items.f_151016_, Items.f_42049_, Items.f_42050_);
        put(3, Items.f_42405_, Items.f_42620_, Items.f_42619_, Items.f_42732_, Items.f_42410_, Items.f_42521_);
        put(4, Items.f_41837_, Items.f_41838_, Items.f_41839_, Items.f_41840_, Items.f_41841_, Items.f_41842_,
            Items.f_220179_, Items.f_271090_, Items.f_41843_, Items.f_41844_);
        // A second group at value 4. It names different items from the group above, so neither
        // group overrides the other.
        put(4, Items.f_42401_, Items.f_42402_, Items.f_42500_, Items.f_42583_, Items.f_42591_, Items.f_42532_);

        put(5,  Items.f_42413_, Items.f_42414_);
        put(6,  Items.f_42485_, Items.f_42579_, Items.f_42581_, Items.f_42658_, Items.f_42526_, Items.f_42527_);
        put(8,  Items.f_41999_, Items.f_42451_, Items.f_42525_);
        put(10, Items.f_42534_, Items.f_151051_, Items.f_42454_, Items.f_42518_, Items.f_42649_);
        put(12, Items.f_151052_, Items.f_42692_, Items.f_151049_, Items.f_42695_, Items.f_42696_);
        put(16, Items.f_42784_, Items.f_42529_, Items.f_42730_);
        put(20, Items.f_42403_, Items.f_42542_, Items.f_151056_, Items.f_41961_, Items.f_151032_);
        put(20, Items.f_42012_, Items.f_42013_, Items.f_151027_, Items.f_42014_,
            Items.f_42015_, Items.f_42016_, Items.f_42017_);

        put(30, Items.f_151050_);
        put(36, Items.f_42416_);
        put(45, Items.f_151053_);
        put(55, Items.f_42417_);
        // Values need not rise down the list. Order only matters when the same item appears twice.
        put(50, Items.f_42584_, Items.f_42585_, Items.f_42714_, Items.f_42715_);

        put(100,  Items.f_42573_);
        put(120,  Items.f_42616_, Items.f_42718_, Items.f_42738_);
        put(200,  Items.f_42586_, Items.f_42648_, Items.f_42615_);
        put(250,  Items.f_42589_);

        put(350,  Items.f_42415_);
        put(400,  Items.f_42736_, Items.f_220224_);
        put(500,  Items.f_42739_);
        put(600,  Items.f_42748_, Items.f_42450_, Items.f_42656_);
        put(800,  Items.f_42716_, Items.f_265918_, Items.f_41902_);

        put(1300, Items.f_42792_, Items.f_42419_);

        // Items.f_41926_ is overwritten further down by put(26000, ...), so its lookup yields
        // 26000.0, not 2000.0.
        put(2000,  Items.f_41926_);
        put(2200,  Items.f_42690_);
        put(3000,  Items.f_42437_, Items.f_42713_);
        put(3500,  Items.f_42747_);
        put(9000,  Items.f_42686_);
        // Both items are later reassigned: Items.f_150999_ ends at 95000 and Items.f_42101_ at
        // 115000, because the later put replaces the HashMap entry.
        put(12000, Items.f_150999_, Items.f_42101_);
        put(14000, Items.f_42741_);

        put(20000,  Items.f_42007_, Items.f_42263_, Items.f_220187_);
        put(25000,  Items.f_42104_);
        put(30000,  Items.f_41829_);
        put(45000,  Items.f_151033_);
        put(50000,  Items.f_42127_);
        put(60000,  Items.f_42352_, Items.f_42353_);
        put(65000,  Items.f_42750_);
        put(75000,  Items.f_42751_);
        // From here on, many items named earlier are reassigned higher values. For example,
        // Items.f_42127_ goes from 50000 to 400000, and Items.f_42353_ from 60000 to 780000.
        put(15000,  Items.f_42065_);
        put(18000,  Items.f_42791_);
        put(22000,  Items.f_42364_);
        put(26000,  Items.f_41926_);
        put(30000,  Items.f_42683_);
        put(36000,  Items.f_220194_);
        put(42000,  Items.f_220195_);
        put(50000,  Items.f_220223_);
        put(58000,  Items.f_276468_);
        put(68000,  Items.f_271327_);
        put(80000,  Items.f_276672_);
        put(95000,  Items.f_150999_);
        put(115000, Items.f_42101_);
        put(140000, Items.f_220187_);
        put(170000, Items.f_42007_);
        put(210000, Items.f_42104_);
        put(260000, Items.f_41829_);
        put(320000, Items.f_151033_);
        put(400000, Items.f_42127_);
        put(500000, Items.f_42263_);
        put(620000, Items.f_42352_);
        put(780000, Items.f_42353_);

        // Items.f_42750_ was set to 65000 above and ends at 1000000. Likewise Items.f_42751_ ends
        // at 3500000 rather than 75000.
        put(1000000, Items.f_42750_);
        put(1300000, Items.f_42116_);
        put(1650000, Items.f_42257_);
        put(2100000, Items.f_42256_);
        put(2700000, Items.f_42657_);
        put(3500000, Items.f_42751_);
    }

    /**
     * Overwrites any earlier value for each item. A zero-length varargs call changes nothing.
     */
    private static void put(double value, Item... items) {
        for (Item item : items) VALUES.put(item, value);
    }

    /** Base value, or {@code null} if this item has no curated entry. */
    public static Double get(Item item) { return VALUES.get(item); }

    /**
     * Pure set-membership test. An item is refused only if it was added to BLACKLIST.
     */
    public static boolean isBlacklisted(Item item) { return BLACKLIST.contains(item); }

    private BaseValues() {}
}
