/*
 * Stand-in for net.minecraft.client.resources.sounds.SimpleSoundInstance: a sound at a fixed volume and pitch
 * (forUI: an interface sound, heard at the listener). Forge 1.20.1 twin: m_119755_ forUI(event, pitch, volume).
 */
package net.minecraft.client.resources.sounds;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

/**
 * Keeps only the sound event, volume and pitch; the game's class also carries a position,
 * attenuation and looping, which this stub lacks.
 */
public class SimpleSoundInstance implements SoundInstance {
    private final SoundEvent sound;
    private final float volume;
    private final float pitch;

    public SimpleSoundInstance(SoundEvent sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch) { return forUI(sound, pitch, 0.25F); }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, volume, pitch);
    }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch) { return forUI(sound.value(), pitch); }

    public static SimpleSoundInstance forUI(Holder<SoundEvent> sound, float pitch, float volume) {
        return forUI(sound.value(), pitch, volume);
    }

    public static SimpleSoundInstance m_119755_(SoundEvent sound, float pitch, float volume) { return forUI(sound, pitch, volume); }

    @Override
    public SoundEvent getSound() { return sound; }

    @Override
    public String toString() { return sound + " (volume " + volume + ", pitch " + pitch + ")"; }
}
