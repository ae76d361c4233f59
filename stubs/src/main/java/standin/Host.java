/*
 * Stand-in host glue (not a Minecraft class): the game run by net.minecraft.client.main.Main. Creates the client,
 * boots the mod under one loader, shows the title screen, starts the server on the world directory, lets the player
 * join, then reads the user's actions from stdin, one per line (`use X Y Z` right-clicks the block there), each
 * answered in one plain line (inv and screen may print more). After each action both task queues are drained
 * (bounded) and the server player's inventory, open menu and permissions are copied to the client (slot by index),
 * so effects show in the next line.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Host {
    private Host() {}

    /** The one player: offline-mode name and UUID, as a game without an account would give. */
    private static final String PLAYER_NAME = "Player";
    private static final UUID PLAYER_UUID =
            UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
    /** Most tasks one drain runs on each side before giving up (a task that re-queues itself forever). */
    private static final int DRAIN_BOUND = 10_000;

    private static final PrintStream out = System.out;
    private static Minecraft mc;
    private static IntegratedServer server;
    private static ServerPlayer serverPlayer;
    private static Path worldDir;
    /** What reached the player besides chat since the last answer: action-bar lines, menus without a screen. */
    private static final List<String> notes = new ArrayList<>();

    public static void run(String loader, boolean remote, File world) throws IOException {
        worldDir = world.toPath();
        File gameDir = world.getParentFile();
        Loaders.gameDir = gameDir.toPath();
        Loaders.configDir = Loaders.gameDir.resolve("config");
        mc = new Minecraft(gameDir, remote);
        ServerPlayer.MENU_OPENER = new ServerPlayer.MenuOpener() {
            @Override public void opened(ServerPlayer player, AbstractContainerMenu menu, Component title) {
                mc.execute(() -> openScreen(menu, title));
            }

            @Override public void closed(ServerPlayer player, int containerId) {
                mc.execute(() -> {
                    if (mc.player != null && mc.player.containerMenu.containerId == containerId) mc.player.clientSideCloseContainer();
                });
            }
        };
        ServerPlayer.MESSAGE_SINK = (player, message, actionBar) -> mc.execute(() -> {
            if (actionBar) notes.add("action bar: " + message.getString());
            else mc.gui.getChat().addMessage(message);
        });

        Loaders.boot(loader, true);
        mc.setScreen(new TitleScreen());
        joinWorld();
        out.println("ready: " + loader + (remote ? " (remote server)" : "") + ", world " + worldDir + ", player "
                + PLAYER_NAME + answerTail());
        out.flush();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        boolean running = true;
        while (running && (line = in.readLine()) != null) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String answer;
            try {
                if (line.equals("quit")) {
                    running = false;
                    answer = "quit";
                } else {
                    answer = act(line);
                }
                if (running) drain();
            } catch (Throwable t) {
                Loaders.LOG.error("Action failed: {}", line, t);
                answer = "error: " + t;
                drain();
            }
            out.println("> " + line + ": " + answer + answerTail());
            out.flush();
        }
        leaveWorld();
        out.println("saved and quit");
        out.flush();
    }

    // ---------------- the world ----------------

    /** Starts the server on the world directory and lets the player join, as the game does on "Play world". */
    private static void joinWorld() {
        server = new IntegratedServer(worldDir);
        server.addTickHook(GameEvents::serverTick);
        GameEvents.serverStarting(server);
        serverPlayer = new ServerPlayer(server, server.overworld(), PLAYER_UUID, PLAYER_NAME);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        GameEvents.playerLoggedIn(serverPlayer);

        ClientLevel level = new ClientLevel();
        ClientPacketListener connection = new ClientPacketListener();
        mc.setLevel(level);
        mc.setPlayer(new LocalPlayer(mc, level, PLAYER_UUID, PLAYER_NAME));
        mc.setConnection(connection);
        mc.gameMode = new MultiPlayerGameMode(connection);
        mc.setSingleplayerServer(server);
        sync();
        GameEvents.clientJoin();
        mc.setScreen(null);
        drain();
    }

    /** The player leaves (menus closed), the server saves and stops, the client is back with no world. */
    private static void leaveWorld() {
        drain();
        if (mc.player != null && mc.player.containerMenu != mc.player.inventoryMenu) mc.player.closeContainer();
        drain();
        GameEvents.clientDisconnect();
        GameEvents.playerLoggedOut(serverPlayer);
        GameEvents.serverStopping(server);
        server.stopServer();
        mc.setScreen(null);
        mc.setPlayer(null);
        mc.setLevel(null);
        mc.setConnection(null);
        mc.gameMode = null;
        mc.setSingleplayerServer(null);
        mc.runAllTasks(DRAIN_BOUND);
        server = null;
        serverPlayer = null;
    }

    /** The client shows the menu the server opened: the MenuScreens factory of its type makes menu and screen. */
    private static void openScreen(AbstractContainerMenu serverMenu, Component title) {
        if (mc.player == null) return;
        if (!MenuScreens.create(serverMenu.getType(), mc, serverMenu.containerId, title)) {
            notes.add("no screen registered for menu " + BuiltInRegistries.MENU.getKey(serverMenu.getType()));
        }
    }

    /** Runs both task queues until neither has work (bounded), copying the server's state to the client between. */
    public static void drain() {
        for (int round = 0; round < 100; round++) {
            int ran = server == null ? 0 : server.runAllTasks(DRAIN_BOUND);
            sync();
            ran += mc.runAllTasks(DRAIN_BOUND);
            sync();
            if (ran == 0) return;
        }
        Loaders.LOG.warn("The task queues did not empty after 100 rounds");
    }

    /** What the server sends the client about its player: inventory, selected slot, permissions, open menu. */
    private static void sync() {
        LocalPlayer client = mc.player;
        if (serverPlayer == null || client == null) return;
        Inventory from = serverPlayer.getInventory(), to = client.getInventory();
        for (int i = 0; i < from.getContainerSize(); i++) {
            if (!ItemStack.matches(from.getItem(i), to.getItem(i))) to.setItem(i, from.getItem(i).copy());
        }
        to.selected = from.selected;
        client.setPermissionLevel(serverPlayer.getPermissionLevel());
        AbstractContainerMenu serverMenu = serverPlayer.containerMenu, clientMenu = client.containerMenu;
        if (serverMenu == serverPlayer.inventoryMenu || clientMenu.containerId != serverMenu.containerId) return;
        for (int i = 0; i < serverMenu.slots.size() && i < clientMenu.slots.size(); i++) {
            ItemStack now = serverMenu.getSlot(i).getItem();
            if (!ItemStack.matches(now, clientMenu.getSlot(i).getItem())) clientMenu.setItem(i, serverMenu.getStateId(), now.copy());
        }
        if (!ItemStack.matches(serverMenu.getCarried(), clientMenu.getCarried())) clientMenu.setCarried(serverMenu.getCarried().copy());
    }

    // ---------------- actions ----------------

    private static String act(String line) throws Exception {
        String[] w = line.split("\\s+");
        String rest = line.length() > w[0].length() ? line.substring(w[0].length()).strip() : "";
        switch (w[0]) {
            case "give": return give(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
            case "hold": return hold(Integer.parseInt(w[1]));
            case "use": return w.length > 3 ? useOn(new BlockPos(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]))) : use();
            case "chat": return chat(rest);
            case "op": return permission(4);
            case "deop": return permission(0);
            case "tick": return tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "sleep": {
                Thread.sleep(Long.parseLong(w[1]));
                return "slept " + w[1] + " ms";
            }
            case "send": return Net.sendById(w[1]) ? "sent " + w[1] : "not sent: no serverbound packet " + w[1];
            case "inv": return inventory();
            case "restart": {
                leaveWorld();
                joinWorld();
                return "restarted: world saved, loaded again, player joined";
            }
            case "title": {
                mc.setScreen(new TitleScreen());
                return "title screen";
            }
            case "pause": {
                mc.setScreen(new PauseScreen(true));
                return "pause screen";
            }
            case "click": return Gui.click(Double.parseDouble(w[1]), Double.parseDouble(w[2]),
                    w.length > 3 && !w[3].equals("shift") ? Integer.parseInt(w[3]) : 0,
                    w.length > 3 && w[w.length - 1].equals("shift"));
            case "drag": return Gui.drag(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            case "release": return Gui.release(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            case "scroll": return Gui.scroll(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "type": return Gui.type(rest);
            case "key": return Gui.key(w[1]);
            case "screen": return Gui.describe();
            case "shot": return Gui.shot(w[1]);
            default: return "unknown action " + w[0] + " (give, hold, use, chat, op, deop, tick, sleep, send, inv, "
                    + "restart, quit, title, pause, click, drag, release, scroll, type, key, screen, shot)";
        }
    }

    private static String give(String id, int count) {
        Identifier key = Identifier.tryParse(id.contains(":") ? id : "minecraft:" + id);
        if (key == null || !BuiltInRegistries.ITEM.containsKey(key)) return "no item " + id;
        Item item = BuiltInRegistries.ITEM.getValue(key);
        ItemStack stack = new ItemStack(item, count);
        int given = count;
        if (!serverPlayer.getInventory().add(stack)) given = count - stack.getCount();
        return "gave " + given + " " + key + (given < count ? " (inventory full)" : "");
    }

    private static String hold(int slot) {
        if (!Inventory.isHotbarSlot(slot)) return "no hotbar slot " + slot + " (0-8)";
        serverPlayer.getInventory().selected = slot;
        return "holding slot " + slot + ": " + describe(serverPlayer.getInventory().getItem(slot));
    }

    /** Right-click with the held item: the server uses it, then the client, as the game does. */
    private static String use() {
        ItemStack held = serverPlayer.getMainHandItem();
        if (held.isEmpty()) return "nothing in hand";
        String name = describe(held);
        InteractionResult onServer = held.use(server.overworld(), serverPlayer, InteractionHand.MAIN_HAND);
        ItemStack clientHeld = mc.player.getMainHandItem();
        InteractionResult onClient = clientHeld.isEmpty() ? InteractionResult.PASS
                : clientHeld.use(mc.level, mc.player, InteractionHand.MAIN_HAND);
        return "used " + name + ": server " + onServer + ", client " + onClient;
    }

    /** Right-click the block at a spot with the held item: the loader's block-click event decides, as in the game. */
    private static String useOn(BlockPos pos) {
        String before = String.valueOf(server.overworld().getBlockState(pos));
        if (!GameEvents.rightClickBlock(serverPlayer, pos)) return "used " + describe(serverPlayer.getMainHandItem()) + " on " + before + ": nothing happened";
        return "used " + describe(serverPlayer.getMainHandItem()) + " on " + before + ": now " + server.overworld().getBlockState(pos);
    }

    /** A chat line: "/…" is a command (client commands first, then the server's), anything else is said. */
    private static String chat(String text) {
        if (!text.startsWith("/")) {
            Component said = Component.literal("<" + PLAYER_NAME + "> " + text);
            server.execute(() -> serverPlayer.sendSystemMessage(said));
            return "said " + text;
        }
        String command = text.substring(1);
        if (GameEvents.clientCommand(command)) return "client command /" + command;
        server.execute(() -> {
            CommandSourceStack source = CommandSourceStack.forPlayer(serverPlayer);
            int result = server.getCommands().performPrefixedCommand(source, command);
            if (result == 0) notes.add("command result 0");
        });
        return "command /" + command;
    }

    private static String permission(int level) {
        serverPlayer.setPermissionLevel(level);
        return "permission level " + serverPlayer.getPermissionLevel();
    }

    /** Game ticks: each a server tick then a client tick (the host drains between, as packets arrive). */
    private static String tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            sync();
            mc.tick();
            drain();
        }
        return "ticked " + n + (n == 1 ? " tick" : " ticks");
    }

    private static String inventory() {
        Inventory inv = mc.player.getInventory();
        StringBuilder sb = new StringBuilder("inventory, holding slot " + inv.selected + ":");
        int shown = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty()) continue;
            sb.append("\n  slot ").append(i).append(": ").append(describe(s));
            shown++;
        }
        if (shown == 0) sb.append(" empty");
        AbstractContainerMenu menu = mc.player.containerMenu;
        if (menu != mc.player.inventoryMenu) {
            sb.append("\n  open menu #").append(menu.containerId).append(" ").append(menu.getClass().getSimpleName());
            for (int i = 0; i < menu.slots.size(); i++) {
                ItemStack s = menu.getSlot(i).getItem();
                if (!s.isEmpty()) sb.append("\n    menu slot ").append(i).append(": ").append(describe(s));
            }
            if (!menu.getCarried().isEmpty()) sb.append("\n    carried: ").append(describe(menu.getCarried()));
        }
        return sb.toString();
    }

    private static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "empty";
        return stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " \"" + stack.getHoverName().getString() + "\"";
    }

    /** Chat lines, sounds and notes that reached the player during the action, appended to its answer line. */
    private static String answerTail() {
        StringBuilder sb = new StringBuilder();
        for (Component c : mc.gui.getChat().takeNew()) sb.append(" | chat: ").append(c.getString());
        List<SoundInstance> sounds = mc.getSoundManager().takePlayed();
        for (int i = 0, n; i < sounds.size(); i += n) {
            Object id = sounds.get(i).getSound().location();
            for (n = 1; i + n < sounds.size() && sounds.get(i + n).getSound().location().equals(id); n++) {}
            sb.append(" | sound: ").append(id).append(n > 1 ? " x" + n : "");
        }
        for (String n : notes) sb.append(" | ").append(n);
        notes.clear();
        return sb.toString();
    }
}
