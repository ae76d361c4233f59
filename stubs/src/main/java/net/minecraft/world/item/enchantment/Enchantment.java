// Stand-in for net.minecraft.world.item.enchantment.Enchantment: an enchantment with its maximum level
// (m_6586_ = getMaxLevel).
package net.minecraft.world.item.enchantment;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class Enchantment {
    private final int maxLevel;
    private final boolean curse;

    /**
     * The game's subclasses override the maximum level and curse flag; here both are constructor
     * values.
     */
    public Enchantment(int maxLevel, boolean curse) {
        this.maxLevel = maxLevel;
        this.curse = curse;
    }

    public int getMaxLevel() { return maxLevel; }
    public int m_6586_() { return getMaxLevel(); }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ENCHANTMENT.getKey(this);
        // An unregistered enchantment gives enchantment.unknown here; the game gives
        // enchantment.unregistered_sadface.
        return id == null ? "enchantment.unknown" : id.toLanguageKey("enchantment");
    }

    /** "Sharpness V" (red for curses); level I of a one-level enchantment is left out. */
    public Component getFullname(int level) {
        MutableComponent c = Component.translatable(getDescriptionId());
        c.withStyle(curse ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || maxLevel != 1) c.append(" ").append(Component.translatable("enchantment.level." + level));
        return c;
    }

    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.ENCHANTMENT.getKey(this);
        return id == null ? "Enchantment" : id.toString();
    }
}
