// Stand-in for net.minecraft.world.entity.player.Inventory: 36 slots (0-8 hotbar, 9-35 main), 4 armour slots (36-39),
// the offhand (40) and the selected hotbar slot (SRG m_8020_ getItem, m_6836_ setItem, m_36054_ add).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < SELECTION_SIZE; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    @Override public int getContainerSize() { return INVENTORY_SIZE + 4 + 1; }

    private NonNullList<ItemStack> listFor(int slot) {
        return slot < INVENTORY_SIZE ? items : slot < SLOT_OFFHAND ? armor : offhand;
    }

    private int indexIn(int slot) {
        return slot < INVENTORY_SIZE ? slot : slot < SLOT_OFFHAND ? slot - INVENTORY_SIZE : 0;
    }

    @Override public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) return ItemStack.EMPTY;
        return listFor(slot).get(indexIn(slot));
    }
    public ItemStack m_8020_(int slot) { return getItem(slot); }

    @Override public void setItem(int slot, ItemStack stack) {
        if (slot < 0 || slot >= getContainerSize()) return;
        listFor(slot).set(indexIn(slot), stack);
        // setChanged is the Container no-op in this stub; Minecraft's Inventory counts changes
        // with it.
        setChanged();
    }
    public void m_6836_(int slot, ItemStack stack) { setItem(slot, stack); }

    @Override public ItemStack removeItem(int slot, int count) {
        if (slot < 0 || slot >= getContainerSize()) return ItemStack.EMPTY;
        ItemStack s = Container.removeItem(listFor(slot), indexIn(slot), count);
        if (!s.isEmpty()) setChanged();
        return s;
    }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        if (slot >= 0 && slot < getContainerSize()) listFor(slot).set(indexIn(slot), ItemStack.EMPTY);
        return s;
    }

    public void removeItem(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++)
            if (getItem(i) == stack) { setItem(i, ItemStack.EMPTY); return; }
    }

    @Override public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override public void clearContent() {
        items.clear();
        armor.clear();
        offhand.clear();
        setChanged();
    }


    @Override public int getMaxStackSize() { return 99; }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack in, ItemStack stack) {
        return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack) && in.isStackable()
                && in.getCount() < getMaxStackSize(in);
    }

    /** The selected slot, the offhand, then the first main slot that can take more of the stack; -1 if none. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(getItem(selected), stack)) return selected;
        if (hasRemainingSpaceForItem(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRemainingSpaceForItem(items.get(i), stack)) return i;
        return -1;
    }

    public boolean contains(ItemStack stack) {
        for (int i = 0; i < getContainerSize(); i++)
            if (!getItem(i).isEmpty() && ItemStack.isSameItemSameComponents(getItem(i), stack)) return true;
        return false;
    }

    /** Adds the stack where it fits, shrinking it by what was added; true if it was added completely. */
    public boolean add(ItemStack stack) { return add(-1, stack); }
    public boolean m_36054_(ItemStack stack) { return add(stack); }

    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot == -1) {
            int before;
            do {
                before = stack.getCount();
                int target = getSlotWithRemainingSpace(stack);
                if (target == -1) target = getFreeSlot();
                if (target == -1) break;
                ItemStack in = getItem(target);
                int room = getMaxStackSize(stack) - in.getCount();
                int move = Math.min(room, stack.getCount());
                if (move <= 0) break;
                if (in.isEmpty()) setItem(target, stack.copyWithCount(move));
                else in.grow(move);
                stack.shrink(move);
                setChanged();
            } while (!stack.isEmpty() && stack.getCount() < before);
            // A creative player's leftover stays here; Minecraft discards it for a player with
            // infinite materials and reports success.
            return stack.isEmpty();
        }
        // Given a slot, this stub only fills an empty one, with the whole stack and no size cap;
        // Minecraft also tops up a matching stack there, up to its limit.
        ItemStack in = getItem(slot);
        if (in.isEmpty()) {
            setItem(slot, stack.copy());
            stack.setCount(0);
            return true;
        }
        return false;
    }

    public ListTag save(ListTag list) {
        for (int i = 0; i < getContainerSize(); i++) {
            ItemStack s = getItem(i);
            if (!s.isEmpty()) {
                CompoundTag t = s.save(new CompoundTag());
                // Slot is an int container index here, while Minecraft writes it as a byte and
                // lays out the slots differently.
                t.putInt("Slot", i);
                list.add(t);
            }
        }
        return list;
    }

    public void load(ListTag list) {
        items.clear();
        armor.clear();
        offhand.clear();
        for (Tag t : list) {
            if (t instanceof CompoundTag c) setItem(c.getIntOr("Slot", -1), ItemStack.of(c));
        }
    }
}
