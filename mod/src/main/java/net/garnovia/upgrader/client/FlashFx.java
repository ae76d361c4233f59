package net.garnovia.upgrader.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * UI sounds of the mode screens, played on the client only (no position, not heard by others).
 */
public final class FlashFx {
    private FlashFx() {}

    /** Plays a UI sound; pitch first, then volume. */
    public static void play(SoundEvent sound, float pitch, float volume) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;
        mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch, volume));
    }

    /** Navigation click. */
    public static void click() {
        play(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f, 0.5f);
    }

    /** Light tap on a chip or button. */
    public static void softClick() {
        play(SoundEvents.UI_BUTTON_CLICK.value(), 1.5f, 0.3f);
    }

    /** Refusal: the action is not available now. */
    public static void spend() {
        play(SoundEvents.NOTE_BLOCK_BASS.value(), 0.6f, 0.5f);
    }

    /** A bet placed. */
    public static void confirm() {
        play(SoundEvents.NOTE_BLOCK_PLING.value(), 1.2f, 0.5f);
    }

    /** A new round or an overlay sweeping in. */
    public static void whoosh() {
        play(SoundEvents.PLAYER_ATTACK_SWEEP, 1.4f, 0.4f);
    }

    public static void lose() {
        play(SoundEvents.NOTE_BLOCK_BASS.value(), 0.5f, 0.7f);
    }

    public static void win() {
        play(SoundEvents.PLAYER_LEVELUP, 1.2f, 0.5f);
    }

    public static void bigWin() {
        play(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, 1.0f, 0.6f);
    }
}
