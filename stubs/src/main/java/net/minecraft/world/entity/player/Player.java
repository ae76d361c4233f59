// Stand-in for net.minecraft.world.entity.player.Player: inventory, open menu, permissions and messages.
// containerMenu and its SRG twin f_36096_ are kept in step by setContainerMenu (assign through it).
// SRG names 004 uses: m_150109_ getInventory, m_36326_ mayBuild, m_36337_ canUseGameMasterBlocks,
// m_36341_ isSecondaryUseActive, m_5661_ displayClientMessage, m_36176_ drop.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final String name;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public AbstractContainerMenu f_36096_;
    protected int permissionLevel;
    protected boolean creative;
    protected boolean shiftKeyDown;

    protected Player(Level level, UUID uuid, String name) {
        super(level, uuid);
        this.name = name;
        this.inventory = new Inventory(this);
        this.inventoryMenu = new InventoryMenu(inventory);
        setContainerMenu(inventoryMenu);
    }

    /** Sets the open menu and its SRG twin field. */
    public void setContainerMenu(AbstractContainerMenu menu) {
        this.containerMenu = menu;
        this.f_36096_ = menu;
    }

    public Inventory getInventory() { return inventory; }
    public Inventory m_150109_() { return getInventory(); }

    @Override public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    @Override public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else inventory.setItem(Inventory.SLOT_OFFHAND, stack);
    }

    // ---- game mode, permissions ----
    public boolean isCreative() { return creative; }
    public boolean hasInfiniteMaterials() { return creative; }

    public int getPermissionLevel() { return permissionLevel; }
    /**
     * The level is a plain field here; in Minecraft a server player reads it from its server.
     */
    public void setPermissionLevel(int level) { this.permissionLevel = level; }

    public PermissionSet permissions() { return PermissionSet.ofLevel(getPermissionLevel()); }

    @Override public boolean hasPermissions(int level) { return getPermissionLevel() >= level; }

    /**
     * Always true here; Minecraft answers from the player's abilities, which adventure mode turns
     * off.
     */
    public boolean mayBuild() { return true; }
    public boolean m_36326_() { return mayBuild(); }

    public boolean canUseGameMasterBlocks() { return isCreative() && getPermissionLevel() >= 2; }
    public boolean m_36337_() { return canUseGameMasterBlocks(); }

    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public boolean m_36341_() { return isSecondaryUseActive(); }

    // ---- messages ----
    /** Chat (actionBar false) or action-bar (true) line for this player. */
    public void displayClientMessage(Component message, boolean actionBar) { sendSystemMessage(message); }
    /**
     * Both methods ignore actionBar here and hand the text to sendSystemMessage; Minecraft's
     * server player sends action-bar text apart from chat.
     */
    public void m_5661_(Component message, boolean actionBar) { displayClientMessage(message, actionBar); }

    // ---- items ----
    /** Drops the stack into the world. */
    public ItemEntity drop(ItemStack stack, boolean includeThrower) {
        if (stack.isEmpty()) return null;
        // includeThrower is ignored and the entity never enters a level here, whereas a Minecraft
        // server player spawns it in the world.
        ItemEntity e = new ItemEntity(stack.copy());
        stack.setCount(0);
        return e;
    }
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrower) { return drop(stack, includeThrower); }

    // ---- menus ----
    /** Opens a menu; only a server player can (see ServerPlayer). */
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    public void closeContainer() { setContainerMenu(inventoryMenu); }

    // ---- save data ----
    public void addAdditionalSaveData(ValueOutput output) {
        output.store("Inventory", com.mojang.serialization.Codec.ofTag(net.minecraft.nbt.ListTag.class), inventory.save(new net.minecraft.nbt.ListTag()));
        output.putInt("SelectedItemSlot", inventory.selected);
    }

    public void readAdditionalSaveData(ValueInput input) {
        input.read("Inventory", com.mojang.serialization.Codec.ofTag(net.minecraft.nbt.ListTag.class)).ifPresent(inventory::load);
        inventory.selected = input.getIntOr("SelectedItemSlot", 0);
    }
}
