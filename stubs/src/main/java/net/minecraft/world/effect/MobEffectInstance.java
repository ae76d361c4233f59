// Stand-in for net.minecraft.world.effect.MobEffectInstance: a status effect (by id) with duration and amplifier.
package net.minecraft.world.effect;

public record MobEffectInstance(String effect, int duration, int amplifier) {
    public String getDescriptionId() { return "effect.minecraft." + effect; }
}
