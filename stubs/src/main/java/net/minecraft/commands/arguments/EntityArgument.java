// Stand-in for net.minecraft.commands.arguments.EntityArgument: a player argument (a name, @s or @p)
// (SRG m_91466_ player, m_91474_ getPlayer).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    /** What was written: a player name or a selector. */
    public record Selector(String text) {}

    public static EntityArgument player() { return new EntityArgument(); }
    public static EntityArgument m_91466_() { return player(); }

    @Override public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.readUnquotedString();
            // Only @s, @p and @r with no bracketed filters are accepted; the game also parses @a,
            // @e, filters and UUIDs.
            if (!kind.equals("s") && !kind.equals("p") && !kind.equals("r")) {
                reader.setCursor(start);
                throw CommandSyntaxException.create(reader, "Unknown selector type '@" + kind + "'");
            }
            return new Selector("@" + kind);
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw CommandSyntaxException.create(reader, "Invalid name or UUID");
        return new Selector(name);
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        Selector sel = ctx.getArgument(name, Selector.class);
        CommandSourceStack source = ctx.getSource();
        ServerPlayer player = switch (sel.text()) {
            case "@s" -> source.getPlayer();
            // @p and @r give the source player or else the first listed one, not the nearest or a
            // random player as in the game.
            case "@p", "@r" -> source.getPlayer() != null ? source.getPlayer()
                    : source.getServer().getPlayerList().getPlayers().stream().findFirst().orElse(null);
            default -> source.getServer().getPlayerList().getPlayerByName(sel.text());
        };
        if (player == null) throw NO_PLAYERS_FOUND.create();
        return player;
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> ctx, String name) throws CommandSyntaxException {
        return getPlayer(ctx, name);
    }
}
