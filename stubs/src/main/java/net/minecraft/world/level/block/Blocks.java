// Stand-in for net.minecraft.world.level.block.Blocks: the vanilla blocks behind the block items the mod names
// (logs, stems, basalt and deepslate carry the axis property a debug stick can cycle).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public final class Blocks {
    public static final Block AIR = register("air");
    public static final Block PETRIFIED_OAK_SLAB = register("petrified_oak_slab");
    public static final Block SOUL_SAND = register("soul_sand");
    public static final Block BARRIER = register("barrier");
    public static final Block GRAVEL = register("gravel");
    public static final Block JUNGLE_LOG = register("jungle_log", BlockStateProperties.AXIS);
    public static final Block INFESTED_CHISELED_STONE_BRICKS = register("infested_chiseled_stone_bricks");
    public static final Block BIRCH_LOG = register("birch_log", BlockStateProperties.AXIS);
    public static final Block RED_SAND = register("red_sand");
    public static final Block INFESTED_STONE = register("infested_stone");
    public static final Block STRUCTURE_BLOCK = register("structure_block");
    public static final Block OBSIDIAN = register("obsidian");
    public static final Block INFESTED_CRACKED_STONE_BRICKS = register("infested_cracked_stone_bricks");
    public static final Block NETHERRACK = register("netherrack");
    public static final Block FARMLAND = register("farmland");
    public static final Block INFESTED_COBBLESTONE = register("infested_cobblestone");
    /**
     * The command blocks here lack the game's facing and conditional properties.
     */
    public static final Block REPEATING_COMMAND_BLOCK = register("repeating_command_block");
    public static final Block DIRT_PATH = register("dirt_path");
    public static final Block SPONGE = register("sponge");
    public static final Block INFESTED_STONE_BRICKS = register("infested_stone_bricks");
    public static final Block BEDROCK = register("bedrock");
    public static final Block OAK_LOG = register("oak_log", BlockStateProperties.AXIS);
    public static final Block INFESTED_MOSSY_STONE_BRICKS = register("infested_mossy_stone_bricks");
    public static final Block STRUCTURE_VOID = register("structure_void");
    /**
     * Bamboo, cactus, sugar cane and kelp have no age property here, unlike the game's.
     */
    public static final Block BAMBOO = register("bamboo");
    public static final Block DARK_OAK_LOG = register("dark_oak_log", BlockStateProperties.AXIS);
    public static final Block SPRUCE_LOG = register("spruce_log", BlockStateProperties.AXIS);
    /**
     * Farmland has a single state here; the game's farmland also has a moisture level.
     */
    public static final Block WITHER_SKELETON_SKULL = register("wither_skeleton_skull");
    public static final Block CHAIN_COMMAND_BLOCK = register("chain_command_block");
    public static final Block ACACIA_LOG = register("acacia_log", BlockStateProperties.AXIS);
    public static final Block END_PORTAL_FRAME = register("end_portal_frame");
    public static final Block DIRT = register("dirt");
    public static final Block DRAGON_EGG = register("dragon_egg");
    public static final Block SPAWNER = register("spawner");
    public static final Block SAND = register("sand");
    public static final Block COMMAND_BLOCK = register("command_block");
    public static final Block JIGSAW = register("jigsaw");
    public static final Block CACTUS = register("cactus");
    public static final Block SUGAR_CANE = register("sugar_cane");
    public static final Block KELP = register("kelp");
    public static final Block STONE = register("stone");
    public static final Block GRANITE = register("granite");
    public static final Block END_STONE = register("end_stone");
    public static final Block DIORITE = register("diorite");
    public static final Block ANDESITE = register("andesite");
    public static final Block COBBLESTONE = register("cobblestone");
    public static final Block CRIMSON_STEM = register("crimson_stem", BlockStateProperties.AXIS);
    public static final Block WARPED_STEM = register("warped_stem", BlockStateProperties.AXIS);
    public static final Block SOUL_SOIL = register("soul_soil");
    public static final Block BASALT = register("basalt", BlockStateProperties.AXIS);
    public static final Block ANCIENT_DEBRIS = register("ancient_debris");
    public static final Block BLACKSTONE = register("blackstone");
    public static final Block CALCITE = register("calcite");
    public static final Block TUFF = register("tuff");
    public static final Block BUDDING_AMETHYST = register("budding_amethyst");
    public static final Block MOSS_BLOCK = register("moss_block");
    public static final Block DEEPSLATE = register("deepslate", BlockStateProperties.AXIS);
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate");
    public static final Block INFESTED_DEEPSLATE = register("infested_deepslate", BlockStateProperties.AXIS);
    public static final Block LIGHT = register("light");
    public static final Block MANGROVE_LOG = register("mangrove_log", BlockStateProperties.AXIS);
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate");
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand");
    public static final Block CHERRY_LOG = register("cherry_log", BlockStateProperties.AXIS);
    public static final Block SUSPICIOUS_GRAVEL = register("suspicious_gravel");
    public static final Block TRIAL_SPAWNER = register("trial_spawner");
    public static final Block VAULT = register("vault");
    public static final Block GOLD_BLOCK = register("gold_block");
    public static final Block CRAFTING_TABLE = register("crafting_table");
    /**
     * TNT lacks the game's unstable property here.
     */
    public static final Block TNT = register("tnt");
    /**
     * Chests, anvils and ender chests have no facing property here, and chests have no type or
     * waterlogged property, unlike the game.
     */
    public static final Block CHEST = register("chest");
    public static final Block ANVIL = register("anvil");
    public static final Block ENDER_CHEST = register("ender_chest");
    public static final Block OAK_PLANKS = register("oak_planks");

    private static Block register(String id, Property<?>... properties) {
        // Every block here is a plain Block with no behaviour of its own; the game uses subclasses
        // such as slabs, rotated pillars and falling blocks.
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(id), new Block(Block.Properties.of(), properties));
    }

    private Blocks() {}
}
