package net.garnovia.upgrader.menu;

import java.util.ArrayList;
import java.util.List;

import net.garnovia.upgrader.AttemptLimiter;
import net.garnovia.upgrader.Ids;
import net.garnovia.upgrader.UpgraderConfig;
import net.garnovia.upgrader.UpgraderRegistry;
import net.garnovia.upgrader.economy.Balances;
import net.garnovia.upgrader.economy.PlayerStats;
import net.garnovia.upgrader.network.ClientboundCatalogPacket;
import net.garnovia.upgrader.network.ClientboundUpgradeResultPacket;
import net.garnovia.upgrader.network.ClientboundUpgraderSyncPacket;
import net.garnovia.upgrader.network.UpgraderNetwork;
import net.garnovia.upgrader.value.ItemValues;
import net.garnovia.upgrader.value.UpgradeOdds;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * The upgrader: one input slot above the player's inventory, a target item with a count and a coin
 * stake. The server values input and stake against the target, rolls the chance and, once the
 * wheel has spun, gives the target on a win. The client menu mirrors what the server syncs.
 */
public class UpgraderMenu extends AbstractContainerMenu {
    /** Spin speed per spin mode: normal, fast, very fast. */
    private static final int[] SPEED = {1, 2, 4};

    private final Player player;
    private final SimpleContainer input = new SimpleContainer(1);
    @Nullable
    private Item target;
    private int targetCount = 1;
    private double stake;
    /** The last sync sent; null until the first, which goes out after the client's screen exists. */
    @Nullable
    private ClientboundUpgraderSyncPacket lastSync;
    /** The spin whose result is applied once the wheel stops; null when idle. */
    @Nullable
    private Spin spin;

    private record Spin(boolean win, Item target, int count, double invested, double targetValue, int settleAt) {}

    public UpgraderMenu(int windowId, Inventory inventory) {
        super(UpgraderRegistry.menuType, windowId);
        this.player = inventory.player;
        // Positions match the slot frames UpgraderScreen draws (frame + 1).
        addSlot(new Slot(input, 0, 41, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return !ItemValues.isBlacklisted(stack.getItem());
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, 9 + row * 9 + col, 64 + col * 18, 181 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 64 + col * 18, 239));
        }
    }

    /** Largest target count: the item's stack size, capped by the config; 1 without a target. */
    public static int maxCountFor(@Nullable Item item) {
        return item == null ? 1 : Math.max(1, Math.min(UpgraderConfig.maxTargetCount, new ItemStack(item).getMaxStackSize()));
    }

    public ItemStack getInputStack() {
        return input.getItem(0);
    }

    @Nullable
    public Item getTarget() {
        return target;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public double getStake() {
        return stake;
    }

    public void setTarget(ServerPlayer sp, @Nullable Item item) {
        target = item;
        targetCount = Math.max(1, Math.min(targetCount, maxCountFor(item)));
        sync(sp);
    }

    public void setCount(ServerPlayer sp, int count) {
        targetCount = Math.max(1, Math.min(count, maxCountFor(target)));
        sync(sp);
    }

    public void setStake(ServerPlayer sp, double value) {
        if (!Double.isFinite(value)) return;
        // sync caps it at the balance.
        stake = Math.max(0, value);
        sync(sp);
    }

    public void setTargetClient(@Nullable Item item) {
        target = item;
    }

    public void setTargetCountClient(int count) {
        targetCount = count;
    }

    public void setStakeClient(double value) {
        stake = value;
    }

    /**
     * Charges the stake, consumes the input and rolls; the client is told the outcome and spins for
     * the returned ticks (the spin mode makes it faster), after which the result is applied.
     */
    public void startUpgrade(ServerPlayer sp, int spinMode) {
        if (spin != null || target == null || AttemptLimiter.cooldownRemaining(sp) > 0) return;
        ItemStack stack = input.getItem(0);
        if (!stack.isEmpty() && ItemValues.isBlacklisted(stack.getItem())) return;
        double invested = ItemValues.stackValue(sp.level(), stack) + stake;
        double targetValue = ItemValues.unitValue(sp.level(), target) * targetCount;
        double chance = UpgradeOdds.chance(invested, targetValue);
        if (chance <= 0 || (stake > 0 && !Balances.charge(sp, stake))) return;
        AttemptLimiter.record(sp);
        input.setItem(0, ItemStack.EMPTY);

        boolean win = sp.getRandom().nextDouble() < chance;
        // The landing angle counts from the zone's start: inside [0, zone) on a win, past the
        // zone the screen draws (at least 1.2°) on a loss, kept off the edges.
        float zone = (float) chance * 360f, drawn = Math.max(zone, 1.2f);
        float at = 0.1f + 0.8f * sp.getRandom().nextFloat();
        float landing = win ? zone * at : drawn + (360f - drawn) * at;
        int ticks = Math.max(1, UpgraderConfig.spinTicks / SPEED[Math.max(0, Math.min(2, spinMode))]);
        spin = new Spin(win, target, targetCount, invested, targetValue, now(sp) + ticks);
        UpgraderNetwork.toClient(sp, new ClientboundUpgradeResultPacket(win, landing, ticks, (float) chance));
        sync(sp);
    }

    /** Applies the spin: on a win the target ×count goes to the empty input slot, else to the inventory. */
    private void settle(ServerPlayer sp) {
        Spin done = spin;
        spin = null;
        if (done.win()) {
            ItemStack prize = new ItemStack(done.target(), done.count());
            if (input.getItem(0).isEmpty()) {
                input.setItem(0, prize);
            } else if (!sp.getInventory().add(prize)) {
                sp.drop(prize, false);
            }
        }
        PlayerStats.addUpgrade(sp, done.win(), done.invested(), done.win() ? done.targetValue() : 0);
    }

    /** Runs every server tick while open: applies a finished spin and syncs what changed. */
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        if (!(player instanceof ServerPlayer sp)) return;
        if (spin != null && now(sp) >= spin.settleAt()) settle(sp);
        sync(sp);
    }

    /** Sends the sync when any of its values changed; the first one comes with the catalog. */
    private void sync(ServerPlayer sp) {
        // The stake never exceeds the whole coins the player has.
        stake = Math.min(stake, Math.max(0, Math.floor(Balances.get(sp))));
        double inputValue = ItemValues.stackValue(sp.level(), input.getItem(0));
        double targetValue = target == null ? 0 : ItemValues.unitValue(sp.level(), target) * targetCount;
        ClientboundUpgraderSyncPacket packet = new ClientboundUpgraderSyncPacket(target == null ? "" : Ids.of(target),
                targetCount, Math.round(inputValue), Math.round(targetValue),
                (float) UpgradeOdds.chance(inputValue + stake, targetValue), AttemptLimiter.cooldownRemaining(sp), stake);
        if (packet.equals(lastSync)) return;
        if (lastSync == null) UpgraderNetwork.toClient(sp, catalog(sp));
        lastSync = packet;
        UpgraderNetwork.toClient(sp, packet);
    }

    private static ClientboundCatalogPacket catalog(ServerPlayer sp) {
        List<String> ids = new ArrayList<>();
        List<Long> values = new ArrayList<>();
        for (Item item : ItemValues.catalog(sp.level())) {
            ids.add(Ids.of(item));
            values.add(Math.round(ItemValues.unitValue(sp.level(), item)));
        }
        return new ClientboundCatalogPacket(ids, values);
    }

    private static int now(ServerPlayer sp) {
        return sp.level().getServer().getTickCount();
    }

    /** Shift-click: the input goes back to the inventory, anything else into the input slot. */
    @Override
    public ItemStack quickMoveStack(Player who, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        if (index == 0 ? !moveItemStackTo(stack, 1, slots.size(), true) : !moveItemStackTo(stack, 0, 1, false)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return moved;
    }

    @Override
    public boolean stillValid(Player who) {
        return true;
    }

    /** Closing settles a running spin and gives the input slot's item back. */
    @Override
    public void removed(Player who) {
        super.removed(who);
        if (who instanceof ServerPlayer sp) {
            if (spin != null) settle(sp);
            clearContainer(who, input);
        }
    }
}
