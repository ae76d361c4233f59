/*
 * Stand-in for net.minecraft.client.Minecraft: the client. One instance; its task queue is drained by the host
 * (standin.Host) after each action and on each client tick. Holds the player, level, open screen, connection, and
 * the integrated server (none with --remote). SRG twins of 004: m_91087_ getInstance, m_91106_ getSoundManager,
 * fields f_91062_ font, f_91069_ gameDirectory, f_91073_ level, f_91074_ player (kept in step by setPlayer/setLevel).
 */
package net.minecraft.client;

import java.io.File;
import java.util.ArrayDeque;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger("Minecraft");
    private static Minecraft instance;

    public final File gameDirectory;
    public final File f_91069_;
    public final Font font;
    public final Font f_91062_;
    public final Gui gui;
    public final MouseHandler mouseHandler = new MouseHandler(this);
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    /** True with --remote: the server runs in this JVM but the client does not see it as its own. */
    private final boolean remote;

    public LocalPlayer player;
    public LocalPlayer f_91074_;
    public ClientLevel level;
    public ClientLevel f_91073_;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    private ClientPacketListener connection;
    private IntegratedServer singleplayerServer;

    public Minecraft(File gameDirectory, boolean remote) {
        instance = this;
        this.gameDirectory = gameDirectory;
        this.f_91069_ = gameDirectory;
        this.remote = remote;
        this.window = new Window();
        this.font = new Font();
        this.f_91062_ = font;
        this.gui = new Gui(this);
    }

    public static Minecraft getInstance() { return instance; }

    public static Minecraft m_91087_() { return getInstance(); }

    // ---- world state (set by the host when the player joins or leaves) ----

    public void setPlayer(LocalPlayer player) {
        this.player = player;
        this.f_91074_ = player;
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        this.f_91073_ = level;
    }

    public void setConnection(ClientPacketListener connection) { this.connection = connection; }

    public void setSingleplayerServer(IntegratedServer server) { this.singleplayerServer = server; }

    public ClientPacketListener getConnection() { return connection; }

    /** The integrated server; null when connected to a remote one (--remote) or in no world. */
    public IntegratedServer getSingleplayerServer() { return remote ? null : singleplayerServer; }

    // ---- screens ----

    /** Shows a screen (null closes it; with no world the title screen shows instead). */
    public void setScreen(Screen screen) {
        if (screen == null && level == null) screen = new net.minecraft.client.gui.screens.TitleScreen();
        Screen old = this.screen;
        if (old != null && old != screen) old.removed();
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            standin.GameEvents.screenInit(screen);
        }
    }

    public Window getWindow() { return window; }

    public SoundManager getSoundManager() { return soundManager; }

    public SoundManager m_91106_() { return getSoundManager(); }

    // ---- task queue (one thread: the host drains it) ----

    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the task on the client's next drain, never inside the caller. */
    public void schedule(Runnable task) { tasks.add(task); }

    /** Runs queued tasks (and those they queue) until the queue is empty or the bound is reached; returns how many ran. */
    public int runAllTasks(int bound) {
        int ran = 0;
        while (!tasks.isEmpty() && ran < bound) {
            try {
                tasks.poll().run();
            } catch (RuntimeException e) {
                LOGGER.error("Client task failed", e);
            }
            ran++;
        }
        return ran;
    }

    /** One client tick: queued tasks, the loaders' client tick, the open screen's tick. */
    public void tick() {
        runAllTasks(10_000);
        standin.GameEvents.clientTick();
        if (screen != null) screen.tick();
    }
}
