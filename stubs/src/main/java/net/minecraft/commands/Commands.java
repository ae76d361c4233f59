// Stand-in for net.minecraft.commands.Commands: the server's command dispatcher and the node builders
// (SRG m_82127_ literal, m_82129_ argument). performPrefixedCommand runs a chat line starting with '/'. The game's
// own commands offered: /reload and /setblock.
package net.minecraft.commands;

import java.util.function.Predicate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** The game's own /reload (ops): the data packs load again, the loaders' reload events fire. */
    public Commands() {
        dispatcher.register(literal("reload").requires(hasPermission(LEVEL_GAMEMASTERS)).executes(ctx -> {
            ctx.getSource().sendSuccess(() -> Component.literal("Reloading!"), true);
            standin.GameEvents.reload(ctx.getSource().getServer());
            return 1;
        }));
        // The game's own /setblock X Y Z BLOCK (ops): the block's default state at that spot of the overworld.
        dispatcher.register(literal("setblock").requires(hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("x", IntegerArgumentType.integer()).then(argument("y", IntegerArgumentType.integer())
                .then(argument("z", IntegerArgumentType.integer()).then(argument("block", StringArgumentType.greedyString())
                .executes(ctx -> {
                    Identifier id = Identifier.tryParse(StringArgumentType.getString(ctx, "block"));
                    if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) {
                        ctx.getSource().sendFailure(Component.literal("Unknown block type '" + StringArgumentType.getString(ctx, "block") + "'"));
                        return 0;
                    }
                    BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(ctx, "x"), IntegerArgumentType.getInteger(ctx, "y"),
                            IntegerArgumentType.getInteger(ctx, "z"));
                    ctx.getSource().getServer().overworld().setBlock(pos, BuiltInRegistries.BLOCK.getValue(id).defaultBlockState(), 3);
                    ctx.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos.x() + ", " + pos.y() + ", " + pos.z()), true);
                    return 1;
                }))))));
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) { return argument(name, type); }

    public static Predicate<CommandSourceStack> hasPermission(int level) { return s -> s.hasPermission(level); }

    public static Predicate<CommandSourceStack> hasPermission(Permission permission) { return s -> s.permissions().hasPermission(permission); }

    /** Runs a command line (a leading '/' is dropped); errors go back to the source in red. Returns the result. */
    public int performPrefixedCommand(CommandSourceStack source, String line) {
        String command = line.startsWith("/") ? line.substring(1) : line;
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }

    /** The client's command tree depends on the player's permissions; in one JVM nothing needs sending. */
    public void sendCommands(ServerPlayer player) {}
}
