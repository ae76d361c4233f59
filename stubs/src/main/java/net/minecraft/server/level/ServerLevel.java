// Stand-in for net.minecraft.server.level.ServerLevel: the server's level, with its saved-data storage
// (SRG m_8895_ getDataStorage).
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path dataFolder) {
        super(false);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override public MinecraftServer getServer() { return server; }

    public DimensionDataStorage getDataStorage() { return dataStorage; }
    public DimensionDataStorage m_8895_() { return getDataStorage(); }

    /**
     * Gives the server's whole player list, not only the players in this level as the game does.
     */
    @Override public List<ServerPlayer> players() { return server.getPlayerList().getPlayers(); }

    public void save() { dataStorage.save(); }
}
