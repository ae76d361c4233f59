package net.garnovia.upgrader.value;

import net.garnovia.upgrader.UpgraderConfig;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * win chance = (invested value × house edge) / target value, clamped to [minChance, maxChance].
 */
public final class UpgradeOdds {

    /** Win chance for {@code stack} chasing {@code target} in {@code level}. */
    public static double chance(Level level, ItemStack stack, Item target) {
        // An empty stack or a null target gives 0 before any value lookup.
        if (stack.m_41619_() || target == null) return 0;
        return chance(ItemValues.stackValue(level, stack), ItemValues.unitValue(level, target));
    }

    /**
     * The tunable formula on raw values. Zero or negative invested value or target value means odds 0.
     */
    public static double chance(double invested, double target) {
        // The early 0 also avoids dividing by zero, and it is not clamped, so it can fall below
        // minChance.
        if (invested <= 0 || target <= 0) return 0;
        // With houseEdge 0.9, invested 50 and target 100, raw is 0.45 before clamping.
        double raw = UpgraderConfig.houseEdge * invested / target;
        return Math.max(UpgraderConfig.minChance, Math.min(UpgraderConfig.maxChance, raw));
    }

    private UpgradeOdds() {}
}
