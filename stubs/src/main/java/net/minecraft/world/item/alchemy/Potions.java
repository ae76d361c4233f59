// Stand-in for net.minecraft.world.item.alchemy.Potions: the base potions (no effects) and the effect potions.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;

public final class Potions {
    /**
     * Unlike the game's Potions, this stub has no EMPTY, long or strong variants, turtle master or
     * luck potions.
     */
    public static final Potion WATER = register("water");
    public static final Potion MUNDANE = register("mundane");
    public static final Potion THICK = register("thick");
    public static final Potion AWKWARD = register("awkward");
    public static final Potion NIGHT_VISION = register("night_vision", new MobEffectInstance("night_vision", 3600, 0));
    public static final Potion INVISIBILITY = register("invisibility", new MobEffectInstance("invisibility", 3600, 0));
    public static final Potion LEAPING = register("leaping", new MobEffectInstance("jump_boost", 3600, 0));
    public static final Potion FIRE_RESISTANCE = register("fire_resistance", new MobEffectInstance("fire_resistance", 3600, 0));
    public static final Potion SWIFTNESS = register("swiftness", new MobEffectInstance("speed", 3600, 0));
    public static final Potion SLOWNESS = register("slowness", new MobEffectInstance("slowness", 1800, 0));
    public static final Potion WATER_BREATHING = register("water_breathing", new MobEffectInstance("water_breathing", 3600, 0));
    public static final Potion HEALING = register("healing", new MobEffectInstance("instant_health", 1, 0));
    public static final Potion HARMING = register("harming", new MobEffectInstance("instant_damage", 1, 0));
    public static final Potion POISON = register("poison", new MobEffectInstance("poison", 900, 0));
    public static final Potion REGENERATION = register("regeneration", new MobEffectInstance("regeneration", 900, 0));
    public static final Potion STRENGTH = register("strength", new MobEffectInstance("strength", 3600, 0));
    public static final Potion WEAKNESS = register("weakness", new MobEffectInstance("weakness", 1800, 0));
    public static final Potion SLOW_FALLING = register("slow_falling", new MobEffectInstance("slow_falling", 1800, 0));

    private static Potion register(String name, MobEffectInstance... effects) {
        return Registry.register(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(name), new Potion(name, effects));
    }

    private Potions() {}
}
