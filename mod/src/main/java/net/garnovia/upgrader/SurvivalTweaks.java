/*
 * Reproduces debug-stick behaviour for block clicks made with item f_42751_ by a player failing
 * the m_36337_ check: a left click selects another block-state property and a right click cycles
 * the selected property's value. Both handlers run at HIGH priority, call handle only when
 * level.m_5776_() is false, and cancel the event with a SUCCESS result whether or not handle ran.
 * The selected property is remembered per block type on the held stack, inside a compound named by
 * TAG and keyed by the block's registry id, so each block type keeps its own selection.
 */
package net.garnovia.upgrader;

import java.util.Collection;

import net.minecraft.Util;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Debug-stick tweaks. Lets players outside creative mode use the debug stick on blocks
 * to select and cycle block-state properties.
 */
@Mod.EventBusSubscriber(modid = "upgrader", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SurvivalTweaks {

    /**
     * Name of the stack compound holding block id to selected property name pairs.
     */
    private static final String TAG = "DebugProperty";

    /** Right-click a block with a debug stick (outside creative): cycle the selected property's value. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (!isSurvivalDebugStick(player, stack)) {
            return;
        }
        Level level = event.getLevel();
        // handle runs only when this check is false, yet the cancellation below applies either
        // way, so the click counts as handled on both sides.
        if (!level.m_5776_()) {
            handle(player, level, event.getPos(), stack, true);
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** Left-click a block with a debug stick (outside creative): select another property. */
    @SubscribeEvent(priority = EventPriority.HIGH)
    static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (!isSurvivalDebugStick(player, stack)) {
            return;
        }
        Level level = event.getLevel();
        if (!level.m_5776_()) {
            handle(player, level, event.getPos(), stack, false);
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }

    /** True for a debug stick held by a player who is not in creative mode. */
    private static boolean isSurvivalDebugStick(Player player, ItemStack stack) {
        // A null player or an empty stack short-circuits before the item and mode checks.
        return player != null && !stack.m_41619_()
                && stack.m_41720_() == Items.f_42751_
                && !player.m_36337_();
    }

    /** Shared debug-stick logic: update -> cycle the selected property's value, otherwise select another property. */
    private static void handle(Player player, Level level, BlockPos pos, ItemStack stack,
                               boolean update) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        StateDefinition<Block, BlockState> definition = block.m_49965_();
        Collection<Property<?>> properties = definition.m_61092_();
        // String.valueOf turns a missing registry key into the text "null", so such blocks still
        // get a selection key.
        String blockId = String.valueOf(ForgeRegistries.BLOCKS.getKey(block));
        // Blocks without properties only get the empty message; nothing is stored or changed.
        if (properties.isEmpty()) {
            message(player, Component.m_237110_("item.minecraft.debug_stick.empty",
                    block.m_49954_()));
        } else {
            // The same compound is read for the lookup and written on selection, so the name
            // stored by a left click is what the next right click finds.
            CompoundTag selections = stack.m_41698_(TAG);
            // When no usable name is stored for this block, property can be null, and each branch
            // below deals with that.
            Property<?> property = definition.m_61081_(selections.m_128461_(blockId));
            if (update) {
                // Cycling stops silently, with no message, when either player check on this
                // position fails; selecting has no such check.
                if (!player.m_36326_() || !level.m_7966_(player, pos)) {
                    return;
                }
                if (property == null) {
                    // With nothing selected yet, the first property in the definition's collection
                    // is cycled.
                    property = properties.iterator().next();
                }
                BlockState newState = cycle(state, property, player.m_36341_());
                // 18: notify clients, skip neighbour shape updates
                level.m_7731_(pos, newState, 18);
                message(player, Component.m_237110_("item.minecraft.debug_stick.update",
                        property.m_61708_(), valueName(newState, property)));
            } else {
                // Selection steps from the current property, or from null when none is stored; the
                // new name is written before the message, which shows the block's unchanged
                // current value.
                property = next(properties, property, player.m_36341_());
                selections.m_128359_(blockId, property.m_61708_());
                message(player, Component.m_237110_("item.minecraft.debug_stick.select",
                        property.m_61708_(), valueName(state, property)));
            }
        }
    }

    /**
     * The type parameter ties the property's value collection to the state's current value, so the
     * stepped value can be set back on the state.
     */
    private static <T extends Comparable<T>> BlockState cycle(BlockState state, Property<T> property,
                                                             boolean backward) {
        return state.m_61124_(property, next(property.m_6908_(), state.m_61143_(property), backward));
    }

    /**
     * Shared by property selection and value cycling; the backward flag picks which of two Util
     * helpers steps from current within the collection.
     */
    private static <T> T next(Collection<T> collection, T current, boolean backward) {
        return backward ? Util.m_137554_(collection, current) : Util.m_137466_(collection, current);
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        // Formats the current value through the property's own naming so the chat messages show
        // it.
        return property.m_6940_(state.m_61143_(property));
    }

    private static void message(Player player, Component message) {
        // Every feedback message goes through this single call with true as the second argument.
        player.m_5661_(message, true);
    }

    private SurvivalTweaks() {
    }
}
