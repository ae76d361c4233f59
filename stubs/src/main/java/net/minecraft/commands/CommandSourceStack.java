// Stand-in for net.minecraft.commands.CommandSourceStack: who runs a command (a player or the server console) with a
// permission level; replies go to the player as system messages or to the console. SRG names 004 uses:
// m_81375_ getPlayerOrException, m_81352_ sendFailure, m_288197_ sendSuccess, m_6761_ hasPermission.
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    public static final SimpleCommandExceptionType ERROR_NOT_PLAYER =
            new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;
    private final String textName;
    private final Component displayName;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel, String textName, Component displayName) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
        this.displayName = displayName;
    }

    /** The source of a player's command line. */
    public static CommandSourceStack forPlayer(ServerPlayer player) {
        return new CommandSourceStack(player.getServer(), player, player.getPermissionLevel(), player.getScoreboardName(), player.getName());
    }

    public MinecraftServer getServer() { return server; }
    /**
     * Always the overworld here, while the game's source answers the level it was created with.
     */
    public ServerLevel getLevel() { return server.overworld(); }
    public Entity getEntity() { return entity; }
    public Component getDisplayName() { return displayName; }

    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer p ? p : null; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw ERROR_NOT_PLAYER.create();
    }
    public ServerPlayer m_81375_() throws CommandSyntaxException { return getPlayerOrException(); }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public boolean m_6761_(int level) { return hasPermission(level); }

    public PermissionSet permissions() { return PermissionSet.ofLevel(permissionLevel); }

    public int getPermissionLevel() { return permissionLevel; }

    public void sendSystemMessage(Component message) {
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(message);
        else server.sendSystemMessage(message);
    }

    /**
     * The broadcastToAdmins flag is ignored: the message goes only to this source, whereas the
     * game can also relay it to online operators when the flag is set.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { sendSystemMessage(message.get()); }
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { sendSuccess(message, broadcastToAdmins); }

    public void sendFailure(Component message) { sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED)); }
    public void m_81352_(Component message) { sendFailure(message); }
}
