/*
 * Stand-in for net.minecraft.client.gui.screens.inventory.AbstractContainerScreen: a screen over a container menu,
 * an image of imageWidth × imageHeight centred at (leftPos, topPos) with the menu's slots drawn at their positions.
 * A click on a slot is sent to the server's menu as the game mode's slot click (pickup; shift: quick move; outside
 * the image: drop the carried stack); pressing with a carried stack and dragging over slots spreads it (left:
 * evenly, right: one each) when released over more than one slot. Escape or E closes the menu.
 *
 * Name chains (each calls its twin, so an override of any form is reached): background m_7286_ → renderBg
 * (inside extractBackground); labels m_280003_ → renderLabels → extractLabels; tooltip m_280072_ → renderTooltip →
 * extractTooltip; tick → m_181908_ → containerTick. The 1.20.1 fields (f_97726_ imageWidth, f_97727_ imageHeight,
 * f_97730_/f_97731_ inventoryLabelX/Y, f_97735_ leftPos, f_97736_ topPos, f_97732_ menu, f_169604_
 * playerInventoryTitle) are kept in step with their twins at each entry.
 */
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;
    protected final T menu;
    protected final Component playerInventoryTitle;
    protected int leftPos;
    protected int topPos;
    protected Slot hoveredSlot;
    protected int f_97726_;
    protected int f_97727_;
    protected int f_97730_;
    protected int f_97731_;
    protected int f_97735_;
    protected int f_97736_;
    protected final T f_97732_;
    protected final Component f_169604_;
    private final int[] synced = new int[6];
    private boolean quickCrafting;
    private int quickCraftingButton;
    private final List<Slot> quickCraftSlots = new ArrayList<>();

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        this(menu, playerInventory, title, 176, 166);
    }

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = this.f_97732_ = menu;
        this.playerInventoryTitle = this.f_169604_ = Component.translatable("container.inventory");
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
        syncFields();
    }

    @Override
    public T getMenu() { return menu; }

    /** The slot under the mouse in the last frame (Forge's name). */
    public Slot getSlotUnderMouse() { return hoveredSlot; }

    /** For each pair: a side written since the last call wins (the SRG one if both were). */
    @Override
    protected void syncFields() {
        int[] named = {imageWidth, imageHeight, inventoryLabelX, inventoryLabelY, leftPos, topPos};
        int[] srg = {f_97726_, f_97727_, f_97730_, f_97731_, f_97735_, f_97736_};
        for (int i = 0; i < 6; i++) {
            if (srg[i] != synced[i]) named[i] = srg[i];
            synced[i] = named[i];
        }
        imageWidth = f_97726_ = named[0];
        imageHeight = f_97727_ = named[1];
        inventoryLabelX = f_97730_ = named[2];
        inventoryLabelY = f_97731_ = named[3];
        leftPos = f_97735_ = named[4];
        topPos = f_97736_ = named[5];
    }

    @Override
    protected void init() {
        syncFields();
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
        syncFields();
    }

    // ---- ticking and closing ----

    @Override
    public void tick() {
        super.tick();
        // The container tick runs on every tick here, unlike the game, which calls containerTick
        // only while the local player is alive and not removed, and otherwise closes the
        // container.
        m_181908_();
    }

    protected void m_181908_() { containerTick(); }

    protected void containerTick() {}

    @Override
    public boolean keyPressed(KeyEvent event) {
        syncFields();
        if (super.keyPressed(event)) return true;
        // Closing is tied to the fixed GLFW key code for E in this stub, unlike the game, which
        // matches the rebindable inventory key; the game also handles the number keys here as
        // hotbar swaps, which this stub does not.
        if (event.key() == 69) {
            m_7379_();
            return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }

    @Override
    public void removed() {
        if (minecraft != null && minecraft.player != null) menu.removed(minecraft.player);
    }

    // ---- drawing ----

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (graphics.backgroundDrawn) return;
        syncFields();
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        m_7286_(GuiGraphics.of(graphics), partialTick, mouseX, mouseY);
    }

    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        renderBg(graphics, partialTick, mouseX, mouseY);
    }

    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {}

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        syncFields();
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushMatrix();
        graphics.pose().translate(leftPos, topPos);
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) continue;
            graphics.item(slot.getItem(), slot.x, slot.y);
            graphics.itemDecorations(font, slot.getItem(), slot.x, slot.y);
            if (isHovering(slot, mouseX, mouseY)) {
                hoveredSlot = slot;
                graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0x80FFFFFF);
            }
        }
        m_280003_(GuiGraphics.of(graphics), mouseX, mouseY);
        ItemStack carried = menu.getCarried();
        if (!carried.isEmpty()) {
            graphics.item(carried, mouseX - leftPos - 8, mouseY - topPos - 8);
            graphics.itemDecorations(font, carried, mouseX - leftPos - 8, mouseY - topPos - 8);
        }
        graphics.pose().popMatrix();
        m_280072_(GuiGraphics.of(graphics), mouseX, mouseY);
    }

    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) { renderLabels(graphics, mouseX, mouseY); }

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) { extractLabels(graphics, mouseX, mouseY); }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) { renderTooltip(graphics, mouseX, mouseY); }

    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) { extractTooltip(graphics, mouseX, mouseY); }

    /** The hovered slot's item, while nothing is carried. */
    protected void extractTooltip(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            graphics.setTooltipForNextFrame(font, hoveredSlot.getItem(), mouseX, mouseY);
        }
    }

    // ---- slots ----

    protected boolean isHovering(Slot slot, double mouseX, double mouseY) {
        return isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY);
    }

    protected boolean isHovering(int x, int y, int width, int height, double mouseX, double mouseY) {
        mouseX -= leftPos;
        mouseY -= topPos;
        return mouseX >= x - 1 && mouseX < x + width + 1 && mouseY >= y - 1 && mouseY < y + height + 1;
    }

    private Slot findSlot(double mouseX, double mouseY) {
        for (Slot slot : menu.slots) if (slot.isActive() && isHovering(slot, mouseX, mouseY)) return slot;
        return null;
    }

    protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) {
        return mouseX < left || mouseY < top || mouseX >= left + imageWidth || mouseY >= top + imageHeight;
    }

    /** Sends the click to the menu (through the game mode, which runs it on the server's menu). */
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        if (slot != null) slotId = slot.index;
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slotId, button, type, minecraft.player);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        syncFields();
        if (super.mouseClicked(event, doubleClick)) return true;
        int button = event.button();
        // The doubleClick flag is never read here, so a double click never gathers matching items
        // with PICKUP_ALL as the game does; a click on an empty spot inside the image returns
        // false.
        Slot slot = findSlot(event.x(), event.y());
        boolean outside = slot == null && hasClickedOutside(event.x(), event.y(), leftPos, topPos);
        if (slot == null && !outside) return false;
        if (slot != null && !menu.getCarried().isEmpty() && (button == 0 || button == 1) && !event.hasShiftDown()) {
            quickCrafting = true;
            quickCraftingButton = button;
            quickCraftSlots.clear();
            quickCraftSlots.add(slot);
            return true;
        }
        // The middle button is refused here, unlike the game, where in creative mode it clones the
        // slot's stack with ClickType.CLONE.
        if (button != 0 && button != 1) return false;
        slotClicked(slot, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, button,
                slot != null && event.hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        syncFields();
        if (!quickCrafting) return super.mouseDragged(event, dragX, dragY);
        Slot slot = findSlot(event.x(), event.y());
        ItemStack carried = menu.getCarried();
        if (slot != null && !quickCraftSlots.contains(slot) && AbstractContainerMenu.canItemQuickReplace(slot, carried, true)
                && slot.mayPlace(carried) && menu.canDragTo(slot)
                && (quickCraftingButton == 1 || carried.getCount() > quickCraftSlots.size())) {
            quickCraftSlots.add(slot);
        }
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        syncFields();
        if (!quickCrafting) return super.mouseReleased(event);
        quickCrafting = false;
        if (quickCraftSlots.size() == 1) {
            slotClicked(quickCraftSlots.get(0), 0, quickCraftingButton, ClickType.PICKUP);
        } else {
            int type = quickCraftingButton;
            slotClicked(null, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, AbstractContainerMenu.getQuickcraftMask(0, type), ClickType.QUICK_CRAFT);
            for (Slot slot : quickCraftSlots) {
                slotClicked(slot, slot.index, AbstractContainerMenu.getQuickcraftMask(1, type), ClickType.QUICK_CRAFT);
            }
            slotClicked(null, AbstractContainerMenu.SLOT_CLICKED_OUTSIDE, AbstractContainerMenu.getQuickcraftMask(2, type), ClickType.QUICK_CRAFT);
        }
        quickCraftSlots.clear();
        return true;
    }
}
