// Stand-in for net.minecraft.world.entity.Entity: id, level, position, name (SRG m_20148_ getUUID, m_9236_ level,
// m_20194_ getServer, m_7755_ getName, m_20310_ hasPermissions, m_213846_ sendSystemMessage, m_217043_ getRandom).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    protected Level level;
    protected UUID uuid;
    protected final RandomSource random = RandomSource.create();
    /**
     * Fixed at x 0, y 64 with no setter in this stub, unlike Minecraft, where the position changes
     * through setPos and movement.
     */
    private double x, y = 64;

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    public UUID getUUID() { return uuid; }
    public UUID m_20148_() { return getUUID(); }

    public Level level() { return level; }
    public Level m_9236_() { return level(); }
    public void setLevel(Level level) { this.level = level; }

    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }
    public MinecraftServer m_20194_() { return getServer(); }

    public abstract Component getName();
    public Component m_7755_() { return getName(); }
    public Component getDisplayName() { return getName(); }

    public RandomSource getRandom() { return random; }
    public RandomSource m_217043_() { return getRandom(); }

    public boolean hasPermissions(int level) { return false; }
    public boolean m_20310_(int level) { return hasPermissions(level); }

    public void sendSystemMessage(Component message) {}
    public void m_213846_(Component message) { sendSystemMessage(message); }

    public double getX() { return x; }
    public double getY() { return y; }
}
