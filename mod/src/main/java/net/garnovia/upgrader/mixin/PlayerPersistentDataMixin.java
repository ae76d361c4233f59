/*
 * Gives every Player a private CompoundTag, reachable through FlashStakePlayerData, that persists
 * with the player. After the vanilla save runs, the tag is stored under "FlashStakeData". After
 * the vanilla load, it is replaced by the stored tag when that key exists.
 */
package net.garnovia.upgrader.mixin;

import net.garnovia.upgrader.data.FlashStakePlayerData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerPersistentDataMixin implements FlashStakePlayerData {
    @Unique
    private CompoundTag flashstake$data = new CompoundTag();

    @Override
    public CompoundTag flashstake$getPersistentData() {
        // Recreated lazily, so callers and the save hook always get a non-null tag.
        if (this.flashstake$data == null) {
            this.flashstake$data = new CompoundTag();
        }

        return this.flashstake$data;
    }

    /**
     * Injected at RETURN so the vanilla fields are written before this entry.
     */
    @Inject(method = {"addAdditionalSaveData"}, at = {@At("RETURN")})
    private void flashstake$save(ValueOutput output, CallbackInfo ci) {
        output.store("FlashStakeData", CompoundTag.CODEC, this.flashstake$getPersistentData());
    }

    @Inject(method = {"readAdditionalSaveData"}, at = {@At("RETURN")})
    private void flashstake$load(ValueInput input, CallbackInfo ci) {
        // When the key is absent, the existing tag stays in place.
        input.read("FlashStakeData", CompoundTag.CODEC).ifPresent((tag) -> this.flashstake$data = tag);
    }
}
