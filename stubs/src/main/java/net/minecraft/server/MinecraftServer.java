// Stand-in for net.minecraft.server.MinecraftServer: the (integrated) server of one world directory. It has a task
// queue (execute/submit; drained by tick() or runAllTasks()), tick hooks, the player list, the overworld with its
// saved data, the command dispatcher and the recipes; stopServer() saves everything.
// SRG names 004 uses: m_129783_ overworld, m_6846_ getPlayerList.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final List<Consumer<MinecraftServer>> tickHooks = new ArrayList<>();
    private final PlayerList playerList;
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final RecipeManager recipes = new RecipeManager();
    private int tickCount;
    private boolean running = true;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        this.playerList = new PlayerList(this);
        this.overworld = new ServerLevel(this, worldDir.resolve("data"));
    }

    public Path getWorldPath() { return worldDir; }

    // ---- task queue ----
    @Override public void execute(Runnable task) {
        synchronized (tasks) { tasks.add(task); }
    }

    public CompletableFuture<Void> submit(Runnable task) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        execute(() -> {
            try { task.run(); f.complete(null); } catch (Throwable t) { f.completeExceptionally(t); }
        });
        return f;
    }

    public <V> CompletableFuture<V> submit(Supplier<V> task) {
        CompletableFuture<V> f = new CompletableFuture<>();
        execute(() -> {
            try { f.complete(task.get()); } catch (Throwable t) { f.completeExceptionally(t); }
        });
        return f;
    }

    /** Runs queued tasks (and the tasks they queue) until the queue is empty or `limit` tasks ran; returns how many ran. */
    public int runAllTasks(int limit) {
        int n = 0;
        while (n < limit) {
            Runnable r;
            synchronized (tasks) { r = tasks.poll(); }
            if (r == null) break;
            try {
                r.run();
            } catch (Throwable t) {
                System.err.println("[Server] task failed: " + t);
                t.printStackTrace();
            }
            n++;
        }
        return n;
    }

    public void runAllTasks() { runAllTasks(10_000); }

    // ---- ticking ----
    /** Called every tick after the queue is drained (the loaders' server-tick events hook in here). */
    public void addTickHook(Consumer<MinecraftServer> hook) { tickHooks.add(hook); }

    /** One server tick: drain the queue, run the tick hooks, tick the open menus (broadcastChanges). */
    public void tick() {
        tickCount++;
        runAllTasks();
        for (Consumer<MinecraftServer> h : new ArrayList<>(tickHooks)) h.accept(this);
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) p.tickMenu();
    }

    public int getTickCount() { return tickCount; }

    // ---- world ----
    public PlayerList getPlayerList() { return playerList; }
    public PlayerList m_6846_() { return getPlayerList(); }

    public ServerLevel overworld() { return overworld; }
    public ServerLevel m_129783_() { return overworld(); }

    public RecipeManager getRecipeManager() { return recipes; }

    public Commands getCommands() { return commands; }

    /** Console output of the server. */
    public void sendSystemMessage(Component message) { System.out.println("[server] " + message.getString()); }

    /** Saves the player data and every dirty SavedData. */
    public boolean saveEverything(boolean suppressLog, boolean flush, boolean force) {
        playerList.saveAll();
        overworld.save();
        return true;
    }

    public void saveAll() { saveEverything(true, true, true); }

    /** Runs what is queued, removes the players (saving them) and saves the world. */
    public void stopServer() {
        if (!running) return;
        runAllTasks();
        playerList.removeAll();
        overworld.save();
        running = false;
    }
}
