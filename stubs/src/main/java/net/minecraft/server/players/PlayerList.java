// Stand-in for net.minecraft.server.players.PlayerList: the joined players, operators (saved in <world>/ops.json) and
// player data (<world>/playerdata/<uuid>.dat) (SRG m_11314_ getPlayers).
package net.minecraft.server.players;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

public class PlayerList {
    public static final int OP_LEVEL = 4;
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new LinkedHashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
        loadOps();
    }

    public MinecraftServer getServer() { return server; }

    public List<ServerPlayer> getPlayers() { return players; }
    public List<ServerPlayer> m_11314_() { return getPlayers(); }

    public ServerPlayer getPlayer(UUID uuid) {
        for (ServerPlayer p : players) if (p.getUUID().equals(uuid)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) if (p.getScoreboardName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** Adds a joining player, loading its saved data. */
    public void placeNewPlayer(ServerPlayer player) {
        Path f = playerFile(player.getUUID());
        if (Files.exists(f)) {
            try {
                player.readAdditionalSaveData(TagValueInput.create(NbtIo.readCompressed(f)));
            } catch (IOException e) {
                System.err.println("[PlayerList] could not load " + f + ": " + e);
            }
        }
        players.add(player);
    }

    /** A player leaves: the open menu is closed and its data saved. */
    public void remove(ServerPlayer player) {
        player.doCloseContainer();
        save(player);
        players.remove(player);
    }

    public void save(ServerPlayer player) {
        TagValueOutput out = TagValueOutput.createWithoutContext();
        player.addAdditionalSaveData(out);
        try {
            NbtIo.writeCompressed(out.buildResult(), playerFile(player.getUUID()));
        } catch (IOException e) {
            System.err.println("[PlayerList] could not save player " + player.getUUID() + ": " + e);
        }
    }

    public void saveAll() { for (ServerPlayer p : players) save(p); }

    public void removeAll() { for (ServerPlayer p : new ArrayList<>(players)) remove(p); }

    private Path playerFile(UUID uuid) { return server.getWorldPath().resolve("playerdata").resolve(uuid + ".dat"); }

    public void broadcastSystemMessage(Component message, boolean actionBar) {
        server.sendSystemMessage(message);
        for (ServerPlayer p : players) p.sendSystemMessage(message, actionBar);
    }

    // ---- operators ----
    public boolean isOp(UUID uuid) { return ops.contains(uuid); }

    /**
     * Every operator gets level 4 in this stub, while the game stores a level with each operator
     * entry.
     */
    public int getOpLevel(ServerPlayer player) { return isOp(player.getUUID()) ? OP_LEVEL : 0; }

    public void op(ServerPlayer player) {
        if (ops.add(player.getUUID())) saveOps();
        server.getCommands().sendCommands(player);
    }

    public void deop(ServerPlayer player) {
        if (ops.remove(player.getUUID())) saveOps();
        server.getCommands().sendCommands(player);
    }

    private Path opsFile() { return server.getWorldPath().resolve("ops.json"); }

    private void loadOps() {
        Path f = opsFile();
        if (!Files.exists(f)) return;
        try {
            JsonArray arr = new Gson().fromJson(Files.readString(f, StandardCharsets.UTF_8), JsonArray.class);
            for (JsonElement e : arr) ops.add(UUID.fromString(e.getAsString()));
        } catch (IOException | RuntimeException e) {
            System.err.println("[PlayerList] could not read " + f + ": " + e);
        }
    }

    private void saveOps() {
        // The ops.json written here is a plain JSON array of UUID strings, unlike the game's file,
        // whose entries are objects with uuid, name, level and bypassesPlayerLimit.
        JsonArray arr = new JsonArray();
        for (UUID u : ops) arr.add(u.toString());
        try {
            Files.createDirectories(server.getWorldPath());
            Files.writeString(opsFile(), arr.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("[PlayerList] could not write " + opsFile() + ": " + e);
        }
    }
}
