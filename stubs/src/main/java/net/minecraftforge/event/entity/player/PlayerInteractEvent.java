/*
 * Stand-in for Forge's PlayerInteractEvent: a player clicks a block with the item in hand (game bus). Cancelable;
 * a listener that cancels may set the InteractionResult the game then answers.
 */
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;
    private InteractionResult cancellationResult = InteractionResult.PASS;

    /**
     * Stores no clicked face, which Forge's event exposes through getFace, and no hit location.
     */
    protected PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos) {
        super(player);
        this.hand = hand;
        this.pos = pos;
    }

    @Override public boolean isCancelable() { return true; }

    public ItemStack getItemStack() { return getEntity().getItemInHand(hand); }

    public BlockPos getPos() { return pos; }

    public Level getLevel() { return getEntity().level(); }

    public void setCancellationResult(InteractionResult result) { this.cancellationResult = result; }

    public static class RightClickBlock extends PlayerInteractEvent {
        public static final EventBus<RightClickBlock> BUS = BusGroup.DEFAULT.bus(RightClickBlock.class);

        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos) { super(player, hand, pos); }
    }

    public static class LeftClickBlock extends PlayerInteractEvent {
        public static final EventBus<LeftClickBlock> BUS = BusGroup.DEFAULT.bus(LeftClickBlock.class);

        public LeftClickBlock(Player player, BlockPos pos) { super(player, InteractionHand.MAIN_HAND, pos); }
    }
}
