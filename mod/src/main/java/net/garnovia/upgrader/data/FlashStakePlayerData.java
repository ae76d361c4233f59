package net.garnovia.upgrader.data;

import net.minecraft.nbt.CompoundTag;

/**
 * Added to every Player by PlayerPersistentDataMixin: the mod's own tag, saved with the player under
 * "FlashStakeData". Never null.
 */
public interface FlashStakePlayerData {
    CompoundTag flashstake$getPersistentData();
}
