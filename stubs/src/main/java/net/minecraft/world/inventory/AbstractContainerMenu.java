// Stand-in for net.minecraft.world.inventory.AbstractContainerMenu: slots, the carried stack and the click rules
// (pick up / place / split, shift-click through quickMoveStack, number-key swap, throw, double-click collect, drag
// spread). Overridable methods under their Mojang names call the SRG twins 004-style subclasses may override
// (m_7648_ quickMoveStack, m_6875_ stillValid, m_6877_ removed), whose own bodies hold the base behaviour.
package net.minecraft.world.inventory;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;
    public static final int QUICKCRAFT_TYPE_CHARITABLE = 0, QUICKCRAFT_TYPE_GREEDY = 1, QUICKCRAFT_TYPE_CLONE = 2;
    public static final int QUICKCRAFT_HEADER_START = 0, QUICKCRAFT_HEADER_CONTINUE = 1, QUICKCRAFT_HEADER_END = 2;

    public final NonNullList<Slot> slots = NonNullList.create();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;
    private int quickcraftType = -1;
    private int quickcraftStatus;
    private final Set<Slot> quickcraftSlots = new HashSet<>();
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    public boolean isValidSlotIndex(int index) { return index == -1 || index == SLOT_CLICKED_OUTSIDE || index < slots.size(); }

    public ItemStack getCarried() { return carried; }
    public void setCarried(ItemStack stack) { carried = stack; }

    public int getStateId() { return stateId; }

    // ---- overridable behaviour ----
    public ItemStack quickMoveStack(Player player, int index) { return m_7648_(player, index); }

    /** Base: nothing moves. */
    public ItemStack m_7648_(Player player, int index) { return ItemStack.EMPTY; }

    public boolean stillValid(Player player) { return m_6875_(player); }

    /**
     * True for every player here; in Minecraft stillValid is abstract, so each menu supplies its
     * own check.
     */
    public boolean m_6875_(Player player) { return true; }

    public void removed(Player player) { m_6877_(player); }

    /** Base: the carried stack goes back to the inventory (or is dropped). */
    public void m_6877_(Player player) {
        // Runs for any player here; Minecraft does this only for a server player, and drops the
        // stack outright when that player is dead or disconnected.
        if (!carried.isEmpty()) {
            if (!player.getInventory().add(carried)) player.drop(carried, false);
            carried = ItemStack.EMPTY;
        }
    }

    protected void clearContainer(Player player, Container container) {
        for (int i = 0; i < container.getContainerSize(); i++) {
            // No dead or disconnected check here; Minecraft makes such a player drop every item
            // instead of storing it.
            ItemStack s = container.removeItemNoUpdate(i);
            if (!s.isEmpty() && !player.getInventory().add(s)) player.drop(s, false);
        }
    }

    public boolean canDragTo(Slot slot) { return true; }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    // ---- sync ----

    /** Called on the open menu each server tick; the host itself copies the slots to the client menu. */
    public void broadcastChanges() {}

    /** Client side: a slot's contents as sent by the server. */
    public void setItem(int slotId, int stateId, ItemStack stack) {
        // Out-of-range ids are skipped here, unlike Minecraft, where getSlot throws.
        if (slotId >= 0 && slotId < slots.size()) getSlot(slotId).set(stack);
        this.stateId = stateId;
    }

    // ---- clicks ----
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Exceptions pass straight up here; Minecraft wraps them in a crash report with the menu
        // and click details.
        doClick(slotId, button, clickType, player);
    }

    public static int getQuickcraftType(int mask) { return mask >> 2 & 3; }
    public static int getQuickcraftHeader(int mask) { return mask & 3; }
    public static int getQuickcraftMask(int header, int type) { return header & 3 | (type & 3) << 2; }

    public static boolean isValidQuickcraftType(int type, Player player) {
        return type == QUICKCRAFT_TYPE_CHARITABLE || type == QUICKCRAFT_TYPE_GREEDY
                || (type == QUICKCRAFT_TYPE_CLONE && player.hasInfiniteMaterials());
    }

    protected void resetQuickCraft() {
        quickcraftStatus = 0;
        quickcraftSlots.clear();
    }

    public static boolean canItemQuickReplace(Slot slot, ItemStack stack, boolean ignoreCount) {
        boolean empty = slot == null || !slot.hasItem();
        if (!empty && ItemStack.isSameItemSameComponents(stack, slot.getItem()))
            return slot.getItem().getCount() + (ignoreCount ? 0 : stack.getCount()) <= stack.getMaxStackSize();
        return empty;
    }

    public static int getQuickCraftPlaceCount(Set<Slot> slots, int type, ItemStack stack) {
        return switch (type) {
            case QUICKCRAFT_TYPE_CHARITABLE -> (int) Math.floor((float) stack.getCount() / slots.size());
            case QUICKCRAFT_TYPE_GREEDY -> 1;
            default -> stack.getMaxStackSize();
        };
    }

    private void doClick(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_CRAFT) {
            int previous = quickcraftStatus;
            quickcraftStatus = getQuickcraftHeader(button);
            if ((previous != QUICKCRAFT_HEADER_CONTINUE || quickcraftStatus != QUICKCRAFT_HEADER_END) && previous != quickcraftStatus) {
                resetQuickCraft();
            } else if (carried.isEmpty()) {
                resetQuickCraft();
            } else if (quickcraftStatus == QUICKCRAFT_HEADER_START) {
                quickcraftType = getQuickcraftType(button);
                if (isValidQuickcraftType(quickcraftType, player)) {
                    quickcraftStatus = QUICKCRAFT_HEADER_CONTINUE;
                    quickcraftSlots.clear();
                } else {
                    resetQuickCraft();
                }
            } else if (quickcraftStatus == QUICKCRAFT_HEADER_CONTINUE) {
                Slot slot = slotId >= 0 && slotId < slots.size() ? slots.get(slotId) : null;
                if (slot != null && canItemQuickReplace(slot, carried, true) && slot.mayPlace(carried)
                        && (quickcraftType == QUICKCRAFT_TYPE_CLONE || carried.getCount() > quickcraftSlots.size())
                        && canDragTo(slot)) {
                    quickcraftSlots.add(slot);
                }
            } else if (quickcraftStatus == QUICKCRAFT_HEADER_END) {
                if (!quickcraftSlots.isEmpty()) {
                    if (quickcraftSlots.size() == 1) {
                        int only = quickcraftSlots.iterator().next().index;
                        resetQuickCraft();
                        doClick(only, quickcraftType, ClickType.PICKUP, player);
                        return;
                    }
                    ItemStack source = carried.copy();
                    if (source.isEmpty()) {
                        resetQuickCraft();
                        return;
                    }
                    int remaining = carried.getCount();
                    for (Slot slot : quickcraftSlots) {
                        if (slot != null && canItemQuickReplace(slot, carried, true) && slot.mayPlace(carried)
                                && (quickcraftType == QUICKCRAFT_TYPE_CLONE || carried.getCount() >= quickcraftSlots.size())
                                && canDragTo(slot)) {
                            int existing = slot.hasItem() ? slot.getItem().getCount() : 0;
                            int max = Math.min(source.getMaxStackSize(), slot.getMaxStackSize(source));
                            int place = Math.min(getQuickCraftPlaceCount(quickcraftSlots, quickcraftType, source) + existing, max);
                            remaining -= place - existing;
                            slot.setByPlayer(source.copyWithCount(place));
                        }
                    }
                    source.setCount(remaining);
                    carried = source;
                }
                resetQuickCraft();
            } else {
                resetQuickCraft();
            }
            return;
        }
        if (quickcraftStatus != 0) {
            resetQuickCraft();
            return;
        }
        if ((clickType == ClickType.PICKUP || clickType == ClickType.QUICK_MOVE) && (button == 0 || button == 1)) {
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                if (!carried.isEmpty()) {
                    if (button == 0) {
                        player.drop(carried, true);
                        carried = ItemStack.EMPTY;
                    } else {
                        player.drop(carried.split(1), true);
                    }
                }
                return;
            }
            if (slotId < 0 || slotId >= slots.size()) return;
            Slot slot = slots.get(slotId);
            if (clickType == ClickType.QUICK_MOVE) {
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, slotId);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
                return;
            }
            // Items get no say in the click here; Minecraft first lets the carried or slotted item
            // override it, as bundles do.
            ItemStack inSlot = slot.getItem();
            if (inSlot.isEmpty()) {
                if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
            } else if (slot.mayPickup(player)) {
                if (carried.isEmpty()) {
                    int n = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                    slot.tryRemove(n, Integer.MAX_VALUE, player).ifPresent(taken -> {
                        carried = taken;
                        slot.onTake(player, taken);
                    });
                } else if (slot.mayPlace(carried)) {
                    if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                        carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                    } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                        ItemStack held = carried;
                        carried = inSlot;
                        slot.setByPlayer(held);
                    }
                } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    ItemStack taken = slot.safeTake(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player);
                    carried.grow(taken.getCount());
                }
            }
            slot.setChanged();
        } else if (clickType == ClickType.SWAP && (button >= 0 && button < 9 || button == 40)) {
            if (slotId < 0 || slotId >= slots.size()) return;
            var inventory = player.getInventory();
            Slot slot = slots.get(slotId);
            ItemStack fromInv = inventory.getItem(button);
            ItemStack inSlot = slot.getItem();
            if (fromInv.isEmpty() && inSlot.isEmpty()) return;
            if (fromInv.isEmpty()) {
                if (slot.mayPickup(player)) {
                    inventory.setItem(button, inSlot);
                    slot.setByPlayer(ItemStack.EMPTY);
                    slot.onTake(player, inSlot);
                }
            } else if (inSlot.isEmpty()) {
                if (slot.mayPlace(fromInv)) {
                    int max = slot.getMaxStackSize(fromInv);
                    if (fromInv.getCount() > max) {
                        slot.setByPlayer(fromInv.split(max));
                    } else {
                        inventory.setItem(button, ItemStack.EMPTY);
                        slot.setByPlayer(fromInv);
                    }
                }
            } else if (slot.mayPickup(player) && slot.mayPlace(fromInv)) {
                int max = slot.getMaxStackSize(fromInv);
                if (fromInv.getCount() > max) {
                    slot.setByPlayer(fromInv.split(max));
                    slot.onTake(player, inSlot);
                    if (!inventory.add(inSlot)) player.drop(inSlot, true);
                } else {
                    inventory.setItem(button, inSlot);
                    slot.setByPlayer(fromInv);
                    slot.onTake(player, inSlot);
                }
            }
        } else if (clickType == ClickType.CLONE && player.hasInfiniteMaterials() && carried.isEmpty() && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            if (slot.hasItem()) carried = slot.getItem().copyWithCount(slot.getItem().getMaxStackSize());
        } else if (clickType == ClickType.THROW && carried.isEmpty() && slotId >= 0 && slotId < slots.size()) {
            Slot slot = slots.get(slotId);
            int n = button == 0 ? 1 : slot.getItem().getCount();
            ItemStack thrown = slot.safeTake(n, Integer.MAX_VALUE, player);
            if (!thrown.isEmpty()) player.drop(thrown, true);
        } else if (clickType == ClickType.PICKUP_ALL && slotId >= 0 && slotId < slots.size()) {
            Slot clickedSlot = slots.get(slotId);
            if (!carried.isEmpty() && (!clickedSlot.hasItem() || !clickedSlot.mayPickup(player))) {
                int start = button == 0 ? 0 : slots.size() - 1;
                int step = button == 0 ? 1 : -1;
                for (int pass = 0; pass < 2; pass++) {
                    for (int i = start; i >= 0 && i < slots.size() && carried.getCount() < carried.getMaxStackSize(); i += step) {
                        Slot s = slots.get(i);
                        if (s.hasItem() && canItemQuickReplace(s, carried, true) && s.mayPickup(player) && canTakeItemForPickAll(carried, s)) {
                            ItemStack it = s.getItem();
                            if (pass != 0 || it.getCount() != it.getMaxStackSize()) {
                                ItemStack taken = s.safeTake(it.getCount(), carried.getMaxStackSize() - carried.getCount(), player);
                                carried.grow(taken.getCount());
                            }
                        }
                    }
                }
            }
        }
    }

    /** Moves the stack into slots [start, end) (merging first, then empty slots); true if anything moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        int i = reverse ? end - 1 : start;
        if (stack.isStackable()) {
            while (!stack.isEmpty() && (reverse ? i >= start : i < end)) {
                Slot slot = slots.get(i);
                ItemStack current = slot.getItem();
                if (!current.isEmpty() && ItemStack.isSameItemSameComponents(stack, current)) {
                    int total = current.getCount() + stack.getCount();
                    int max = slot.getMaxStackSize(current);
                    if (total <= max) {
                        stack.setCount(0);
                        current.setCount(total);
                        slot.setChanged();
                        moved = true;
                    } else if (current.getCount() < max) {
                        stack.shrink(max - current.getCount());
                        current.setCount(max);
                        slot.setChanged();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.isEmpty()) {
            i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = slots.get(i);
                if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                    int max = slot.getMaxStackSize(stack);
                    slot.setByPlayer(stack.split(Math.min(stack.getCount(), max)));
                    slot.setChanged();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
