/*
 * Stand-in for net.minecraft.client.resources.sounds.SoundInstance: a sound to be played by the SoundManager.
 */
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    SoundEvent getSound();
}
