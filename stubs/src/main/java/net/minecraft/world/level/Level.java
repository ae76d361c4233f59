// Stand-in for net.minecraft.world.level.Level: blocks by position, random
// (SRG m_5776_ isClientSide, m_8055_ getBlockState, m_7731_ setBlock, m_7966_ mayInteract).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }
    public boolean m_5776_() { return isClientSide(); }

    /**
     * Always null in this stub; a server-side level in the game returns its server.
     */
    public MinecraftServer getServer() { return null; }

    public RandomSource getRandom() { return random; }

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }
    public BlockState m_8055_(BlockPos pos) { return getBlockState(pos); }

    /** Sets the block; air removes it. True if the state changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.is(Blocks.AIR)) blocks.remove(pos);
        else blocks.put(pos.immutable(), state);
        return true;
    }
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags); }

    public boolean mayInteract(Player player, BlockPos pos) { return true; }
    public boolean m_7966_(Player player, BlockPos pos) { return mayInteract(player, pos); }

    /** Nothing hears sounds in this host. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Coordinates are truncated to a block position here; the game plays the sound at the
        // exact point.
        playSound(except, BlockPos.ZERO.offset((int) x, (int) y, (int) z), sound, source, volume, pitch);
    }

    /**
     * Always empty here; the game lists the level's players.
     */
    public List<? extends Player> players() { return List.of(); }
}
