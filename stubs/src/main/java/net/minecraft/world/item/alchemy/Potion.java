// Stand-in for net.minecraft.world.item.alchemy.Potion: a named set of effects (m_43488_ = getEffects).
package net.minecraft.world.item.alchemy;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffectInstance;

public class Potion {
    private final String name;
    private final List<MobEffectInstance> effects;

    public Potion(String name, MobEffectInstance... effects) {
        this.name = name;
        this.effects = List.of(effects);
    }

    public String name() { return name; }

    public List<MobEffectInstance> getEffects() { return effects; }

    public List<MobEffectInstance> m_43488_() { return getEffects(); }

    @Override public String toString() {
        var id = BuiltInRegistries.POTION.getKey(this);
        return id == null ? name : id.toString();
    }
}
