package net.garnovia.upgrader;

import net.garnovia.upgrader.data.FlashStakePlayerData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Access to the mod's persistent data tag stored on the player.
 */
public final class PlayerData {

    private PlayerData() {}

    public static CompoundTag get(Player player) {
        // Casts the player to FlashStakePlayerData; a player without that interface throws
        // ClassCastException here.
        return ((FlashStakePlayerData) player).flashstake$getPersistentData();
    }
}
