// Stand-in for net.minecraft.sounds.SoundEvents: the vanilla sounds the mod plays (f_12490_ = SRG UI_BUTTON_CLICK).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Defines only the few sounds listed, unlike Minecraft's class, which registers every vanilla
 * sound.
 */
public final class SoundEvents {
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = holder("ui.button.click");
    public static final Holder.Reference<SoundEvent> f_12490_ = UI_BUTTON_CLICK;
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_CHIME = holder("block.note_block.chime");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("entity.generic.explode");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_BASS = holder("block.note_block.bass");
    public static final Holder.Reference<SoundEvent> NOTE_BLOCK_PLING = holder("block.note_block.pling");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("entity.player.attack.sweep");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast.challenge_complete");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");

    private static SoundEvent register(String id) {
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, rl, SoundEvent.createVariableRangeEvent(rl));
    }

    private static Holder.Reference<SoundEvent> holder(String id) {
        ResourceLocation rl = ResourceLocation.withDefaultNamespace(id);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, ResourceKey.create(BuiltInRegistries.SOUND_EVENT.key(), rl),
                SoundEvent.createVariableRangeEvent(rl));
    }

    private SoundEvents() {}
}
