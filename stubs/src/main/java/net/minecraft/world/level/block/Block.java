// Stand-in for net.minecraft.world.level.block.Block: a block kind with its state definition (SRG m_49965_
// getStateDefinition, m_49954_ getName).
package net.minecraft.world.level.block;

import net.minecraft.Util;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;

public class Block implements ItemLike {
    private final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;
    private final Property<?>[] extraProperties;

    /**
     * The properties are ignored in this stub, unlike Minecraft, where they set the block's
     * behaviour.
     */
    public Block(Properties properties) {
        this(properties, new Property<?>[0]);
    }

    /** Stand-in convenience: a block with the given state properties. */
    protected Block(Properties properties, Property<?>... stateProperties) {
        this.extraProperties = stateProperties;
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create();
        this.defaultState = stateDefinition.any();
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        if (extraProperties != null) builder.add(extraProperties);
    }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    public StateDefinition<Block, BlockState> m_49965_() { return getStateDefinition(); }

    public BlockState defaultBlockState() { return defaultState; }

    public String getDescriptionId() { return Util.makeDescriptionId("block", BuiltInRegistries.BLOCK.getKey(this)); }

    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }
    public MutableComponent m_49954_() { return getName(); }

    /**
     * Scans every registered item on each call, where Minecraft caches a lookup in a block-to-item
     * map; both give AIR when no block item exists.
     */
    @Override public Item asItem() {
        for (Item item : BuiltInRegistries.ITEM)
            if (item instanceof net.minecraft.world.item.BlockItem bi && bi.getBlock() == this) return item;
        return Items.AIR;
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }

    /** Block settings (only what the stand-in needs). */
    public static class Properties {
        public static Properties of() { return new Properties(); }
    }
}
