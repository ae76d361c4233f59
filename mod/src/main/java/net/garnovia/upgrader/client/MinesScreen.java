/*
 * Runs a 5×5 mines round on the client: the last server packet lives in the static state,
 * applyState swaps it in and lets an open screen diff it against the previous packet through
 * syncFromState. That diff only stamps times such as revealAt, boomAt, cashAt and historyAt, and
 * starts sounds. Each frame redraws the bet column, the multiplier ladder, the field, the banner
 * and the history purely from state plus those times. Button presses and tile clicks only send
 * action packets. The buttons lock until the next state packet arrives and unlocks them, since
 * updateWidgets reruns on every sync and every frame.
 */
package net.garnovia.upgrader.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import net.garnovia.upgrader.menu.MinesMenu;
import net.garnovia.upgrader.mines.MinesGame;
import net.garnovia.upgrader.network.ClientboundMinesStatePacket;
import net.garnovia.upgrader.network.ServerboundMinesActionPacket;
import net.garnovia.upgrader.network.ServerboundOpenUpgraderPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * «МИНЫ»: поле 5×5, ставка и выбор количества мин.
 *
 * <p>Сервер — авторитет: он открывает клетки, решает исход раунда и ведёт
 * историю. Экран только рисует пришедшее состояние и шлёт действия игрока.
 */
public class MinesScreen extends AbstractContainerScreen<MinesMenu> {

    /**
     * Start time for the UiTransition push and veil drawn each frame, so the slide-in is measured
     * from when the screen was built.
     */
    private final long fsOpenedAt = System.currentTimeMillis();
    /**
     * The section UiTransition.MINES is shared with UiTransition.leave in removed() and with NavDock.render.
     */
    private final int fsDir = UiTransition.enter(UiTransition.MINES);

    /**
     * Logical panel size in GUI units, passed to the super constructor as image size; UiFit then
     * scales this whole box to fit the window, so all other offsets stay in these units.
     */
    private static final int W = 460;
    private static final int H = 300;
    /**
     * Tile side and gap: cell i sits at column i % 5 and row i / 5, offset by (TILE + TGAP) per
     * step; e.g. cell 7 is column 2, row 1, at x offset 80 and y offset 40 from the field origin.
     */
    private static final int TILE = 36;
    private static final int TGAP = 4;
    private static final int FIELD_X = 160;
    private static final int FIELD_Y = 54;
    /**
     * Also used as the field height, because the grid is square.
     */
    private static final int FIELD_W = 5 * TILE + 4 * TGAP; // 196
    /**
     * Left and right edges of the history card, relative to leftPos.
     */
    private static final int HIST_X1 = 366;
    private static final int HIST_X2 = 450;
    /**
     * Plain RGB without alpha: glow helpers take it as is, other calls OR in an alpha byte.
     */
    private static final int ACCENT = 0xF97316;

    /** Последнее состояние раунда от сервера. */
    private static ClientboundMinesStatePacket state;

    /**
     * Bet text field; init() reads its old value before replacing it, so a rebuild on resize keeps
     * what was typed.
     */
    private EditBox betBox;
    private StyledButton startButton;
    private StyledButton cashButton;
    private StyledButton randomButton;
    private StyledButton minusButton;
    private StyledButton plusButton;
    private StyledButton backButton; // ← назад
    /**
     * Bet chips in order half, double, MIN, MAX; the array index is what chipBet switches on.
     */
    private final StyledButton[] betChips = new StyledButton[4];
    /**
     * Mine preset chips, filled in init() from the presets array.
     */
    private final StyledButton[] presetChips = new StyledButton[5];

    /** Выбранное кол‑во мин (применяется к СЛЕДУЮЩЕМУ раунду). */
    private int mines = 3;

    // --- анимация (рисуем чисто от времени по приходящим состояниям) ---
    private final long[] revealAt = new long[MinesGame.SIZE];
    /**
     * Per-cell hover lift from 0 to 1, eased each frame toward 1 only while the cursor is over a
     * closed tile.
     */
    private final float[] hover = new float[MinesGame.SIZE];
    /**
     * Game id the animation arrays belong to; -1 makes the first packet always count as a new
     * round.
     */
    private int animGameId = -1;
    /**
     * Cell whose reveal was sent and not yet answered, or -1; while set, further reveals, the
     * random button and cashout are blocked.
     */
    private int pendingCell = -1;
    /**
     * Time the pending reveal was sent.
     */
    private long pendingAt;
    /**
     * Boom time of the tracked round, 0 if none; drives the shake, the red ring, the banner delay
     * and the late reveal wave.
     */
    private long boomAt;
    /**
     * Cashout time of the tracked round, 0 if none; used for the banner, the confetti and the late
     * reveal wave.
     */
    private long cashAt;
    /**
     * Start of the diagonal grow-in cascade; set at construction so the field also grows in when
     * the screen first opens.
     */
    private long fieldResetAt = System.currentTimeMillis();
    /**
     * Start of the history slide-in for a newly arrived top row.
     */
    private long historyAt;
    /**
     * History size seen at the last sync; -1 until the first sync, so the list present on open
     * does not animate.
     */
    private int lastHistorySize = -1;
    /**
     * Eased horizontal offset of the ladder, chasing the target computed in renderLadder.
     */
    private float ladderScroll;
    /**
     * Payout figure eased toward the real value, so the number counts up instead of jumping.
     */
    private float shownPayout;
    /**
     * Time of the previous frame; 0 before the first frame, which then assumes a 16 ms delta.
     */
    private long lastFrameMs;

    /**
     * Builds the screen and, if a round state is already known, adopts it at once without
     * replaying its sounds.
     */
    public MinesScreen(
            MinesMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, W, H);
        // Moves the vanilla title and inventory labels far below the panel so they never show.
        titleLabelY = 10000;
        inventoryLabelY = 10000;
        // A state received before opening seeds the mine picker, clamped to MIN..MAX. The sync
        // runs with initial=true, so finished animations appear in their end form and no sounds
        // play.
        if (state != null) {
            mines = Math.max(MinesGame.MIN_MINES, Math.min(MinesGame.MAX_MINES, state.mines()));
            syncFromState(null, state, true);
        }
    }

    /**
     * Closes the transition section opened by UiTransition.enter in the fsDir initializer.
     */
    @Override
    public void removed() {
        super.removed();
        // Must run on every close so the enter/leave pair for MINES stays balanced.
        UiTransition.leave(UiTransition.MINES);
    }

    // ---------- состояние раунда ----------

    /** Пришло новое состояние от сервера — применяем (определяет события анимации). */
    public static void applyState(ClientboundMinesStatePacket packet) {
        // The old packet is kept for the diff. The new one is stored before any screen check, so
        // it is kept even with no mines screen open and a later constructor picks it up.
        var previous = state;
        state = packet;
        Minecraft mc = Minecraft.getInstance();
        // No client instance means there is no screen to update; the stored state is still kept.
        if (mc == null) {
            return;
        }
        // Only a currently open MinesScreen receives animation events; other screens just see the
        // new static state.
        if (mc.gui.screen() instanceof MinesScreen screen) {
            screen.syncFromState(previous, packet, false);
        }
    }

    /** Forgets the last state (on disconnect), so another server's screen and dock start clean. */
    public static void clearState() {
        // Also makes roundActive() false until the next packet.
        state = null;
    }

    /**
     * Static check usable without an open screen, e.g. from other UI that must know a round is
     * live.
     */
    public static boolean roundActive() {
        return state != null && state.active();
    }

    /**
     * Turns the difference between two packets into animation timestamps, sounds and widget
     * states. With initial=true it backdates every timestamp so the screen opens in its settled
     * look.
     */
    private void syncFromState(
            ClientboundMinesStatePacket previous,
            ClientboundMinesStatePacket now, boolean initial) {
        long t = System.currentTimeMillis();
        // Новый раунд — сброс поля с каскадом.
        boolean newRound = now.gameId() != animGameId;
        // A game id different from the tracked one resets reveal times, outcome times and the
        // payout counter, and restarts the cascade; the whoosh only plays for a live update that
        // starts an active round.
        if (newRound) {
            animGameId = now.gameId();
            Arrays.fill(revealAt, 0);
            boomAt = 0;
            cashAt = 0;
            fieldResetAt = t;
            shownPayout = 0;
            if (!initial && now.active()) {
                FlashFx.whoosh();
            }
        }
        // Новые открытые клетки → анимация переворота (при первой синхронизации — сразу в конечном виде).
        int prevMask = previous != null && previous.gameId() == now.gameId()
                && !newRound ? previous.revealedMask() : 0;
        // A cell gets a reveal time when its bit is newly set, or when it is set but was never
        // timed (for instance carried over after a new-round reset). Example: previous mask 0b0100
        // and new mask 0b0110 stamps only cell 1. Initial syncs backdate by 2000 ms, well past the
        // 260 ms flip.
        for (int i = 0; i < MinesGame.SIZE; i++) {
            boolean had = (prevMask & (1 << i)) != 0;
            boolean has = (now.revealedMask() & (1 << i)) != 0;
            if (has && (!had || revealAt[i] == 0)) {
                revealAt[i] = initial ? t - 2000 : t;
            }
        }
        // Any server answer ends the wait, whichever cell it concerns, so a lost or refused reveal
        // cannot lock the field.
        pendingCell = -1;
        // Событие исхода.
        int prevOutcome = previous != null && previous.gameId() == now.gameId()
                ? previous.outcome() : MinesGame.OUTCOME_NONE;
        // Outcome events fire when the outcome changes within the same game. A previous packet
        // from another game counts as OUTCOME_NONE. On the initial sync the time is backdated 5000
        // ms, so the shake, the banner and the late reveals are already finished.
        if (now.outcome() != prevOutcome || initial) {
            if (now.outcome() == MinesGame.OUTCOME_BOOM) {
                boomAt = initial ? t - 5000 : t;
                if (!initial) {
                    FlashFx.lose();
                    FlashFx.play(SoundEvents.GENERIC_EXPLODE.value(), 1.3f, 0.35f);
                }
            } else if (now.outcome() == MinesGame.OUTCOME_CASHOUT) {
                cashAt = initial ? t - 5000 : t;
                if (!initial) {
                    // Cashouts at a multiplier of 5.0 or more get the bigger win effect.
                    if (MinesGame.multiplier(now.mines(), now.picks()) >= 5.0) {
                        FlashFx.bigWin();
                    } else {
                        FlashFx.win();
                    }
                }
            }
        }
        // Chimes only for a live, same-round gain in picks; pitch is 0.9 + 0.06 × min(18, picks),
        // so 3 picks gives 1.08 and the pitch stops rising at 18 picks (1.98).
        if (!initial && !newRound && now.active()
                && now.picks() > (previous != null ? previous.picks() : 0)) {
            // звон за новую безопасную клетку, выше с каждым шагом
            FlashFx.play(SoundEvents.NOTE_BLOCK_CHIME.value(),
                    0.9f + 0.06f * Math.min(18, now.picks()), 0.4f);
        }
        // История пришла (или изменилась) → подъехать полосой‑строкой.
        if (lastHistorySize >= 0 && now.history().size() > 0
                && (now.history().size() != lastHistorySize
                || (previous != null && !previous.history().isEmpty()
                && !previous.history().get(0).equals(now.history().get(0))))) {
            // Reached only after the first sync and with a non-empty list whose size changed or
            // whose newest entry differs. A full list where the oldest row dropped off still
            // slides, because entry 0 changed.
            historyAt = t;
        }
        // Recorded on every sync, including the first, which is what arms the check above.
        lastHistorySize = now.history().size();
        // Re-evaluates buttons now that active, picks and pendingCell may have changed.
        updateWidgets();
    }

    private boolean active() {
        return state != null && state.active();
    }

    /**
     * Counts picks only when the state belongs to the round the animation arrays track; otherwise
     * it gives 0.
     */
    private int picks() {
        return state != null && state.gameId() == animGameId ? state.picks() : 0;
    }

    /**
     * During a live round the server's mine count wins over the picker, so the picker only affects
     * the next round.
     */
    private int roundMines() {
        return active() ? state.mines() : mines;
    }

    // ---------- раскладка / виджеты ----------

    @Override
    protected void init() {
        super.init();
        // Runs before the widgets are built, on every init including rebuilds after a resize.
        UiCursor.scheduleRestore();
        int x = leftPos;
        int y = topPos;
        // Back chip; asks the server to open the upgrader screen instead of closing locally.
        backButton = addRenderableWidget(StyledButton.chip(x + 10, y + 8, 46, 16,
                Component.translatable("gui.flashstake.market.back"), 0xFFE6EDF7,
                button -> {
                    UiCursor.captureIfInFlashStakeUi();
                    ModNetworkClient.sendToServer(new ServerboundOpenUpgraderPacket());
                }));

        // Ввод ставки.
        String prevBet = betBox != null ? betBox.getValue() : "100";
        // First open defaults the bet to 100; later rebuilds reuse the old box's text.
        betBox = new EditBox(this.font, x + 18, y + 56, 124, 18, Component.literal("bet"));
        // Nine characters keep any digit string inside the long range used by parseBet.
        betBox.setMaxLength(9);
        betBox.setValue(prevBet);
        betBox.setTextColor(0xFFFACC15);
        addRenderableWidget(betBox);
        String[] chipLabels = {"½", "×2", "MIN", "MAX"};
        // Bet chips sit 32 px apart on one row under the bet box.
        for (int i = 0; i < 4; i++) {
            int chipIndex = i;
            betChips[i] = addRenderableWidget(StyledButton.chip(
                    x + 18 + i * 32, y + 78, 28, 15, Component.literal(chipLabels[i]),
                    0xFFFACC15, button -> chipBet(chipIndex)));
        }
        // Мины: −/+ и быстрые пресеты.
        minusButton = addRenderableWidget(StyledButton.neon(x + 18, y + 116, 20, 20,
                Component.literal("-"), 0xFFF97316, button -> setMines(mines - 1)));
        plusButton = addRenderableWidget(StyledButton.neon(x + 122, y + 116, 20, 20,
                Component.literal("+"), 0xFFF97316, button -> setMines(mines + 1)));
        // Preset counts; setMines still clamps each one to MIN_MINES..MAX_MINES.
        int[] presets = {1, 3, 5, 10, 24};
        for (int i = 0; i < 5; i++) {
            int presetMines = presets[i];
            presetChips[i] = addRenderableWidget(StyledButton.chip(
                    x + 18 + i * 25, y + 142, 23, 15, Component.literal(Integer.toString(presetMines)),
                    0xFFE6EDF7, button -> setMines(presetMines)));
        }
        // Нижняя кнопка: СТАРТ ↔ ЗАБРАТЬ (взаимоисключающие) + РАНДОМ.
        startButton = addRenderableWidget(StyledButton.gold(x + 10, y + 266, 346, 24,
                Component.translatable("gui.flashstake.mines.start"), button -> start()));
        // Shares the start button's rectangle; updateWidgets keeps exactly one of the two visible.
        cashButton = addRenderableWidget(StyledButton.neon(x + 10, y + 266, 346, 24,
                Component.literal(""), 0xFF22C55E, button -> cashout()));
        // Random pick button, beside the start/cashout bar.
        randomButton = addRenderableWidget(StyledButton.chip(x + 366, y + 266, 84, 24,
                Component.translatable("gui.flashstake.mines.random"), 0xFFF97316,
                button -> revealRandom()));
        // Applies lock states immediately, so the first frame already matches the current state.
        updateWidgets();
    }

    /**
     * Recomputes visibility, enabled flags and the cashout label from state, pendingCell and the
     * bet text. It runs on each sync, each frame and after init.
     */
    private void updateWidgets() {
        // syncFromState can run from the constructor before init() has created any widgets.
        if (startButton == null) {
            return;
        }
        boolean live = active();
        boolean tapping = pendingCell >= 0;
        startButton.visible = !live;
        cashButton.visible = live;
        randomButton.active = live && !tapping;
        // Cashing out needs at least one safe pick and no reveal in flight.
        cashButton.active = live && picks() > 0 && !tapping;
        // Cashout label value is bet × multiplier(mines, picks), rounded; e.g. a bet of 100 at
        // ×1.50 shows 150.
        long cashValue = live ? Math.round(state.bet()
                * MinesGame.multiplier(state.mines(), state.picks())) : 0;
        cashButton.setMessage(picks() > 0
                ? Component.translatable("gui.flashstake.mines.cashout",
                NeonFx.formatBalance(cashValue))
                : Component.translatable("gui.flashstake.mines.pick_first"));
        // Блокировки во время раунда.
        betBox.setEditable(!live);
        for (StyledButton b : betChips) {
            b.active = !live;
        }
        for (StyledButton b : presetChips) {
            b.active = !live;
        }
        // The minus and plus buttons also disable at the clamp ends, so they never appear to do
        // nothing.
        minusButton.active = !live && mines > MinesGame.MIN_MINES;
        plusButton.active = !live && mines < MinesGame.MAX_MINES;
        // Start is enabled only for a bet between MIN_BET and the client's balance; unparseable
        // text gives 0 and keeps it disabled.
        long bet = parseBet();
        startButton.active = !live && bet >= MinesGame.MIN_BET
                && bet <= MarketScreen.getClientBalance();
    }

    /**
     * Blank or non-numeric text yields 0; surrounding spaces are trimmed first.
     */
    private long parseBet() {
        try {
            return Long.parseLong(betBox.getValue().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Example with text "300" and balance 1000 (and MAX_BET at least 1000): half gives 150, double
     * 600, MIN gives MIN_BET, MAX gives 1000. The result is then clamped into [MIN_BET,
     * min(MAX_BET, max(MIN_BET, balance))].
     */
    private void chipBet(int which) {
        long balance = MarketScreen.getClientBalance();
        // Empty or tiny input is treated as MIN_BET before halving or doubling.
        long current = Math.max(MinesGame.MIN_BET, parseBet());
        long next = switch (which) {
            case 0 -> Math.max(MinesGame.MIN_BET, current / 2);
            case 1 -> current * 2;
            case 2 -> MinesGame.MIN_BET;
            default -> balance;
        };
        // The inner max keeps the upper bound at least MIN_BET, so a balance below MIN_BET still
        // yields MIN_BET rather than an inverted range.
        next = Math.max(MinesGame.MIN_BET,
                Math.min(Math.min(MinesGame.MAX_BET, Math.max(MinesGame.MIN_BET, balance)), next));
        betBox.setValue(Long.toString(next));
        FlashFx.softClick();
    }

    /**
     * Clamps to MIN_MINES..MAX_MINES and refreshes the plus and minus states.
     */
    private void setMines(int value) {
        mines = Math.max(MinesGame.MIN_MINES, Math.min(MinesGame.MAX_MINES, value));
        FlashFx.softClick();
        updateWidgets();
    }

    /**
     * Sends a start request only when no round is live and the bet reaches MIN_BET; the server's
     * state packet then flips the buttons.
     */
    private void start() {
        long bet = parseBet();
        if (active() || bet < MinesGame.MIN_BET) {
            return;
        }
        FlashFx.confirm();
        ModNetworkClient.sendToServer(ServerboundMinesActionPacket.start(bet, mines));
    }

    /**
     * Ignored before the first safe pick, matching the disabled cashout button.
     */
    private void cashout() {
        if (!active() || picks() <= 0) {
            return;
        }
        ModNetworkClient.sendToServer(ServerboundMinesActionPacket.cashout());
    }

    /** Открыть клетку: уже открытую или пока ждём ответа сервера — нельзя. */
    private void reveal(int cell) {
        // Blocked outside a live round, while a reveal is pending, or on a tile whose bit is
        // already set in the revealed mask.
        if (!active() || pendingCell >= 0 || (state.revealedMask() & (1 << cell)) != 0) {
            return;
        }
        // Marks the cell pending before sending, so a double click cannot send two reveals before
        // the answer arrives.
        pendingCell = cell;
        pendingAt = System.currentTimeMillis();
        FlashFx.softClick();
        ModNetworkClient.sendToServer(ServerboundMinesActionPacket.reveal(cell));
        // Disables random and cashout right away rather than waiting for the next frame.
        updateWidgets();
    }

    /**
     * Collects every closed tile index and passes one chosen uniformly at random to reveal, which
     * applies the pending and already-open checks.
     */
    private void revealRandom() {
        if (!active()) {
            return;
        }
        List<Integer> closed = new ArrayList<>();
        for (int i = 0; i < MinesGame.SIZE; i++) {
            if ((state.revealedMask() & (1 << i)) == 0) {
                closed.add(i);
            }
        }
        if (!closed.isEmpty()) {
            reveal(closed.get(new Random().nextInt(closed.size())));
        }
    }

    // ---------- ввод (мышь ремапим под fit-scaled экран) ----------

    private float fitScale() {
        // Scale that fits the logical panel into the current window; every input remap and the
        // render push use the same value.
        return UiFit.scale(imageWidth, imageHeight, width, height);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        // The dock sees raw screen coordinates and takes the click first.
        if (NavDock.click(event.x(), event.y())) {
            return true;
        }
        // Remaps to logical coordinates before hit-testing. Tile clicks are consumed only during a
        // live round; otherwise the logical event goes to the widgets.
        MouseButtonEvent logical = UiFit.remap(event, leftPos, topPos, imageWidth, imageHeight, fitScale());
        int cell = cellAt(logical.x(), logical.y());
        if (cell >= 0 && active()) {
            reveal(cell);
            return true;
        }
        return super.mouseClicked(logical, isDoubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        // Releases, drags and scrolls are remapped the same way, so widgets receive logical
        // coordinates only.
        return super.mouseReleased(UiFit.remap(event, leftPos, topPos, imageWidth, imageHeight, fitScale()));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Drag deltas are scaled too, not just the position.
        float s = fitScale();
        return super.mouseDragged(UiFit.remap(event, leftPos, topPos, imageWidth, imageHeight, s),
                UiFit.delta(dragX, s), UiFit.delta(dragY, s));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        float s = fitScale();
        return super.mouseScrolled(UiFit.mouseX(mouseX, leftPos, imageWidth, s),
                UiFit.mouseY(mouseY, topPos, imageHeight, s), scrollX, scrollY);
    }

    /** Клетка под курсором (координаты мыши уже в логическом GUI). */
    private int cellAt(double mouseX, double mouseY) {
        // Linear scan over all cells; points in the 4 px gaps or outside the grid return -1.
        // Example: an offset of (45, 10) from the field origin lies in column 1 (offsets 40..75)
        // and row 0, so it is cell 1.
        int gx = leftPos + FIELD_X;
        int gy = topPos + FIELD_Y;
        for (int i = 0; i < MinesGame.SIZE; i++) {
            int x = gx + (i % 5) * (TILE + TGAP);
            int y = gy + (i / 5) * (TILE + TGAP);
            if (mouseX >= x && mouseX < x + TILE && mouseY >= y && mouseY < y + TILE) {
                return i;
            }
        }
        return -1;
    }

    // ---------- рендер ----------

    @Override
    public void extractBackground(
            GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Full-window dim behind the scaled panel.
        guiGraphics.fill(0, 0, width, height, 0xC0070B14);
    }

    /**
     * Left empty so the container's default labels are not drawn.
     */
    @Override
    protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY) {
    }

    @Override
    public void extractRenderState(
            GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        UiCursor.tickInRender();
        // Run every frame, so balance changes and typed bet text update the start button without
        // any other event.
        updateWidgets();
        float s = fitScale();
        // Logical mouse position for tile hover, widgets and tooltips inside the scaled panel.
        int sx = UiFit.mouseXi(mouseX, leftPos, imageWidth, s);
        int sy = UiFit.mouseYi(mouseY, topPos, imageHeight, s);
        // Fit scale first, then the transition; both are popped in reverse order in the finally
        // block.
        UiFit.push(guiGraphics, leftPos, topPos, imageWidth, imageHeight, s);
        UiTransition.push(guiGraphics, fsOpenedAt, fsDir);
        try {
            long now = System.currentTimeMillis();
            // Frame delta for the easing; the first frame assumes 16 ms and later frames are
            // capped at 100 ms, so a stall does not make eased values jump.
            long delta = lastFrameMs == 0 ? 16 : Math.min(100, now - lastFrameMs);
            lastFrameMs = now;
            renderPanel(guiGraphics, now);
            renderControls(guiGraphics, now, delta);
            renderLadder(guiGraphics, now, delta);
            renderField(guiGraphics, sx, sy, now, delta);
            renderHistory(guiGraphics, now);
            // Widgets are drawn after the custom panels so buttons stay on top of the cards.
            super.extractRenderState(guiGraphics, sx, sy, partialTick);
            NeonFx.balanceChip(guiGraphics, this.font, leftPos + imageWidth - 50, topPos + 16);
            extractTooltip(guiGraphics, sx, sy);
        } finally {
            UiTransition.veil(guiGraphics, fsOpenedAt,
                    leftPos, topPos, leftPos + imageWidth, topPos + imageHeight);
            UiTransition.pop(guiGraphics);
            UiFit.pop(guiGraphics, s);
            // The dock is drawn outside the fit transform with raw mouse coordinates; its last
            // argument is false while a reveal is pending.
            NavDock.render(
                    guiGraphics, this.font, UiTransition.MINES,
                    leftPos, imageWidth, topPos, imageHeight, s, mouseX, mouseY,
                    pendingCell < 0);
        }
    }

    /**
     * Falls back when the translation comes back as the key itself, which means it is missing. The
     * fallback is formatted only when arguments exist; e.g. ("…safe", "безопасных %s", 22) gives
     * the Russian fallback with 22.
     */
    private static String tr(String key, String fallback, Object... args) {
        String value = Component.translatable(key, args).getString();
        return value.equals(key)
                ? (args.length == 0 ? fallback : String.format(fallback, args)) : value;
    }

    /**
     * Card with a thin accent line and a faint top sheen; accent is RGB, and the line fades from
     * transparent to alpha 0xAA.
     */
    private void card(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2, int accent) {
        WheelRenderer.card(g, x1, y1, x2, y2, 6, 0xFF1C2742, 0xFF111A2E, 0xFF0B1120);
        g.fillGradient(x1 + 6, y1 + 1, x2 - 6, y1 + 2, accent & 0xFFFFFF, 0xAA000000 | accent);
        g.fillGradient(x1 + 1, y1 + 2, x2 - 1, y1 + 14, 0x10FFFFFF, 0xFFFFFF);
    }

    private void renderPanel(GuiGraphicsExtractor g, long t) {
        int x1 = leftPos;
        int y1 = topPos;
        int x2 = x1 + W;
        int y2 = y1 + H;
        NeonFx.glow(g, x1, y1, x2, y2, 9, ACCENT, 0.32f);
        WheelRenderer.card(g, x1, y1, x2, y2, 8, 0xFF3A2416, 0xFF14111F, 0xFF070B14);
        // радуга по краю
        for (int i = 0; i < 40; i++) {
            // The top edge is split into 40 segments over W − 16 = 444 px; k runs 0..1, the first
            // half blends red to orange and the second half orange to yellow.
            int sx = x1 + 8 + (W - 16) * i / 40;
            int sx2 = x1 + 8 + (W - 16) * (i + 1) / 40;
            float k = i / 39f;
            int col = k < 0.5f ? Ease.lerpColor(0xFFEF4444, 0xFFF97316, k * 2f)
                    : Ease.lerpColor(0xFFF97316, 0xFFFACC15, (k - 0.5f) * 2f);
            g.fill(sx, y1 + 1, sx2, y1 + 2, col);
        }
        g.fillGradient(x1 + 2, y1 + 2, x2 - 2, y1 + 28, 0x14FFFFFF, 0xFFFFFF);
        String title = tr("gui.flashstake.mines.title", "МИНЫ");
        float titleScale = 1.4f;
        // Width after scaling, used to center the title and place the icon and shine.
        int titleW = Math.round(this.font.width(title) * titleScale);
        int titleX = x1 + W / 2 - titleW / 2;
        // Small TNT icon to the left of the title, in its own matrix push.
        g.pose().pushMatrix();
        g.pose().translate(titleX - 14, y1 + 14);
        g.pose().scale(0.8f, 0.8f);
        g.item(new ItemStack(Items.TNT), -8, -8);
        g.pose().popMatrix();
        g.pose().pushMatrix();
        g.pose().translate(titleX, y1 + 9);
        g.pose().scale(titleScale, titleScale);
        // One-pixel dark shadow under the title text.
        g.text(this.font, title, 1, 1, 0x66000000, false);
        g.text(this.font, title, 0, 0, 0xFFF97316, false);
        g.pose().popMatrix();
        NeonFx.shine(g, titleX - 4, y1 + 7, titleX + titleW + 4, y1 + 22, t, 6000, 0);
        // Separator just above the bottom button row at y + 266.
        g.fillGradient(x1 + 10, y1 + 258, x2 - 10, y1 + 259, 0x22304D, 0xFF22304D);
    }

    // --- левая колонка: ставка / мины / сводка ---

    private void renderControls(GuiGraphicsExtractor g, long t, long delta) {
        // Left column: bet inputs, mine picker, risk bar and a stats block for the current or next
        // round.
        int x1 = leftPos;
        int y1 = topPos;
        // ставка
        card(g, x1 + 10, y1 + 34, x1 + 150, y1 + 254, 0xFACC15);
        g.text(this.font, tr("gui.flashstake.mines.bet", "СТАВКА"), x1 + 18, y1 + 42, 0xFFFACC15, false);
        String minHint = "min 10";
        // Right-aligned to the column's inner edge at x + 142.
        g.text(this.font, minHint, x1 + 142 - this.font.width(minHint), y1 + 42, 0xFF4B5873, false);
        // мины
        g.text(this.font, tr("gui.flashstake.mines.mines", "МИНЫ"), x1 + 18, y1 + 102, 0xFFF97316, false);
        // Safe tile count is SIZE minus the round's mine count.
        String safe = tr("gui.flashstake.mines.safe", "безопасных %s", MinesGame.SIZE - roundMines());
        g.text(this.font, safe, x1 + 142 - this.font.width(safe), y1 + 102, 0xFF4B5873, false);
        int boxX1 = x1 + 42;
        int boxX2 = x1 + 118;
        // Glow strength swings between 0.25 and 0.40, with a period of about 3.1 s (2π × 500 ms).
        NeonFx.glow(g, boxX1, y1 + 116, boxX2, y1 + 136, 5, ACCENT, 0.25f + 0.15f * (0.5f + 0.5f * (float) Math.sin(t / 500.0)));
        WheelRenderer.card(g, boxX1, y1 + 116, boxX2, y1 + 136, 5, 0xFF7C3A12, 0xFF2A160B, 0xFF170C06);
        // Local copy shadows the picker field, so a live round shows the server's mine count.
        int mines = roundMines();
        String box = Integer.toString(mines);
        g.pose().pushMatrix();
        g.pose().translate((boxX1 + boxX2) / 2, y1 + 121);
        g.pose().scale(1.4f, 1.4f);
        g.text(this.font, box, -this.font.width(box) / 2, 0, 0xFFFDBA74, false);
        g.pose().popMatrix();
        // полоса риска (заполняется минами)
        for (int i = 0; i < MinesGame.MAX_MINES; i++) {
            // One 4 px segment per possible mine, 5 px apart; lit segments blend yellow to red by
            // i / 23.
            int sx = x1 + 18 + i * 5;
            boolean on = i < roundMines();
            int col = on ? Ease.lerpColor(0xFFFACC15, 0xFFEF4444, i / 23f) : 0xFF1A2640;
            g.fill(sx, y1 + 162, sx + 4, y1 + 165, col);
        }
        // справка: текущий, следующий, выигрыш, шанс
        int rowY = y1 + 174;
        WheelRenderer.card(g, x1 + 16, rowY, x1 + 144, y1 + 248, 5, 0xFF1C2742, 0xFF0D1424, 0xFF0B1120);
        // Outside a live round the stats preview zero picks with the typed bet.
        int picks = active() ? state.picks() : 0;
        long bet = active() ? state.bet() : Math.max(0, parseBet());
        double current = MinesGame.multiplier(mines, picks);
        double next = MinesGame.multiplier(mines, picks + 1);
        // Chance that the next tile is safe: (SIZE − mines − picks) / (SIZE − picks); e.g. with 25
        // tiles, 3 mines and 2 picks it is 20/23 ≈ 87%. It is 0 once every safe tile is taken.
        float safeLeft = picks >= MinesGame.SIZE - mines ? 0f
                : (float) (MinesGame.SIZE - mines - picks) / (MinesGame.SIZE - picks);
        long payout = Math.round(bet * current);
        // Eases toward the real payout using the clamped frame delta.
        shownPayout = Ease.approach(shownPayout, payout, delta, 80f);
        statRow(g, rowY + 6, tr("gui.flashstake.mines.multiplier", "Множитель"),
                String.format(Locale.ROOT, "×%.2f", current), 0xFFFACC15);
        statRow(g, rowY + 23, tr("gui.flashstake.mines.next", "Следующий"),
                String.format(Locale.ROOT, "×%.2f", next), 0xFFFDBA74);
        statRow(g, rowY + 40, tr("gui.flashstake.mines.payout", "Выигрыш"),
                "◆ " + NeonFx.formatBalance(Math.round(shownPayout)), 0xFF22C55E);
        statRow(g, rowY + 57, tr("gui.flashstake.mines.chance", "Шанс"),
                String.format(Locale.ROOT, "%.0f%%", safeLeft * 100),
                WheelRenderer.lerpColor(0xFFEF4444, 0xFF22C55E, safeLeft));
    }

    /**
     * Label on the left and value right-aligned at x + 138, with a faint rule under the row.
     */
    private void statRow(GuiGraphicsExtractor g, int y, String label, String value, int valueColor) {
        int x = leftPos;
        g.text(this.font, label, x + 22, y, 0xFF8A97B0, false);
        g.text(this.font, value, x + 138 - this.font.width(value), y, valueColor, false);
        g.fill(x + 22, y + 12, x + 138, y + 13, 0x221C2742);
    }

    // --- лесенка множителей: все шаги, освоенные скользят влево ---

    private void renderLadder(GuiGraphicsExtractor g, long t, long delta) {
        // Draws one step per safe tile, labelled multiplier(mines, i + 1), and scrolls so that
        // passed steps slide off to the left.
        int x1 = leftPos + FIELD_X;
        int x2 = x1 + FIELD_W;
        int y1 = topPos + 36;
        int mines = roundMines();
        int steps = MinesGame.SIZE - mines;
        int picks = picks();
        int stepW = 38;
        // Step i sits at i × 41 px; scrolling by (picks − 1) × 41 puts the last cleared step at
        // the left edge. With 3 picks, step 2 is at the edge and step 3, the current one, sits
        // beside it.
        float target = Math.max(0, picks - 1) * (stepW + 3);
        ladderScroll = Ease.approach(ladderScroll, target, delta, 90f);
        // Clips the strip to the field width so scrolled steps do not draw over the panel.
        g.enableScissor(x1, y1 - 1, x2, y1 + 14);
        for (int i = 0; i < steps; i++) {
            int cx1 = x1 + Math.round(i * (stepW + 3) - ladderScroll);
            // Skips steps that lie wholly outside the clip.
            if (cx1 > x2 || cx1 + stepW < x1) {
                continue;
            }
            boolean done = i < picks;
            // The step at index picks is the next one to win, highlighted only in a live round.
            boolean current = i == picks && active();
            int border = done ? 0xFF15803D
                    : current ? 0xFFFACC15 : 0xFF1C2742;
            int face = done ? 0xFF0F2A1C
                    : current ? 0xFF2A1F08 : 0xFF0D1424;
            if (current) {
                NeonFx.glow(g, cx1, y1, cx1 + stepW, y1 + 13, 6, 0xFACC15, 0.4f + 0.3f * (float) Math.sin(t / 300.0));
            }
            WheelRenderer.card(g, cx1, y1, cx1 + stepW, y1 + 13, 6, border, face, face);
            String m = String.format(Locale.ROOT, "×%.2f", MinesGame.multiplier(mines, i + 1));
            g.text(this.font, m, cx1 + stepW / 2 - this.font.width(m) / 2, y1 + 3,
                    done ? 0xFF22C55E : current ? 0xFFFACC15 : 0xFF4B5873, false);
        }
        g.disableScissor();
        // левый край лесенки
        g.fillGradient(x1, y1 - 1, x1 + 10, y1 + 14, 0, 0);
    }

    // --- поле 5×5 ---

    private void renderField(GuiGraphicsExtractor g, int mouseX, int mouseY, long t, long delta) {
        // Draws the grid with its grow cascade, hover lift, flip reveals, the late wave that shows
        // all tiles after an outcome, and the shake and ring effects on a boom.
        int x1 = leftPos + FIELD_X;
        int y1 = topPos + FIELD_Y;
        boolean active = active();
        // The round counts as over only for a boom or a cashout of the tracked game; mine
        // positions are read only then.
        boolean over = state != null && state.gameId() == animGameId
                && (state.outcome() == MinesGame.OUTCOME_BOOM || state.outcome() == MinesGame.OUTCOME_CASHOUT);
        int revealedMask = state != null && state.gameId() == animGameId ? state.revealedMask() : 0;
        int mineMask = over ? state.mineMask() : 0;
        // тряска при взрыве
        float shake = 0;
        // Shake lasts 350 ms: sin(progress × 7π) gives 3.5 swings, with a 4 px amplitude shrinking
        // linearly to 0.
        if (boomAt != 0 && t - boomAt < 350) {
            float k = 1f - (t - boomAt) / 350f;
            shake = (float) Math.sin((t - boomAt) / 350.0 * Math.PI * 7) * 4 * k;
        }
        g.pose().pushMatrix();
        g.pose().translate(shake, 0);
        // подложка поля
        NeonFx.glow(g, x1 - 6, y1 - 6, x1 + FIELD_W + 6, y1 + FIELD_W + 6, 8,
                boomAt != 0 && over && state.outcome() == MinesGame.OUTCOME_BOOM ? 0xEF4444 : over ? 0x22C55E : ACCENT, active ? 0.45f : 0.25f);
        WheelRenderer.card(g, x1 - 6, y1 - 6, x1 + FIELD_W + 6, y1 + FIELD_W + 6, 8,
                0xFF22304D, 0xFF0B1120, 0xFF070B14);
        // No hover while a reveal is pending or when no round is live.
        int hoverCell = active && pendingCell < 0 ? cellAt(mouseX, mouseY) : -1;
        for (int cell = 0; cell < MinesGame.SIZE; cell++) {
            int col = cell % 5;
            int row = cell / 5;
            int cx1 = x1 + col * (TILE + TGAP);
            int cy1 = y1 + row * (TILE + TGAP);
            boolean isOpen = (revealedMask & (1 << cell)) != 0;
            // The opened cell of a boom also counts as a mine, besides the cells in mineMask.
            boolean mineHere = (mineMask & (1 << cell)) != 0
                    || (isOpen && over && state.outcome() == MinesGame.OUTCOME_BOOM && state.lastCell() == cell);
            // hover‑lift (спринг по кадрам)
            hover[cell] = Ease.approach(hover[cell], cell == hoverCell && !isOpen ? 1 : 0, delta, 45f);
            // каскад появления клеток диагональной волной
            float grow = Ease.outBack(Ease.progress(t, fieldResetAt + (row + col) * 30L, 260), 1.6f);
            // An opened tile flips over 260 ms from its reveal time.
            float revealKoef = isOpen ? Ease.progress(t, revealAt[cell], 260) : 0;
            // Tiles still closed after the round ends flip in a diagonal wave, starting 250 ms
            // after a boom or 150 ms after a cashout plus 35 ms per diagonal; e.g. cell 12 (row 2,
            // column 2) starts 140 ms after the first.
            boolean lateOpen = over && !isOpen;
            long lateStart = (state != null && state.outcome() == MinesGame.OUTCOME_BOOM ? boomAt + 250 : cashAt + 150)
                    + (row + col) * 35L;
            float lateKoef = lateOpen ? Ease.progress(t, lateStart, 240) : 0;
            float flip = isOpen ? revealKoef : lateKoef;
            // The face replaces the back once the flip passes its midpoint.
            boolean showFace = isOpen || lateOpen ? flip >= 0.5f : false;
            // анимация переворота = сжатие по X
            float flipX = Math.max(0.04f, flip <= 0 ? 1 : Math.abs(1 - 2 * Math.min(1, flip)));
            // The X squeeze above is |1 − 2·flip| with a 0.04 floor: flip 0.25 gives 0.5 (back
            // shrinking), 0.5 gives an edge, 0.75 gives 0.5 (face growing). An unstarted flip (≤
            // 0) keeps full width. Scale also combines the cascade grow and up to 6% hover
            // enlargement.
            float scale = Math.max(0.01f, grow) * (1f + 0.06f * hover[cell]);
            boolean isPending = cell == pendingCell;
            g.pose().pushMatrix();
            // Pivots on the tile center so the scale stays centered, and lifts by up to 1.5 px on
            // hover.
            g.pose().translate(cx1 + TILE / 2f, cy1 + TILE / 2f - 1.5f * hover[cell]);
            g.pose().scale(scale * flipX, scale);
            g.pose().translate(-TILE / 2f, -TILE / 2f);
            // Tiles draw at local (0, 0)..(TILE, TILE) under the pivot transform, so the draw
            // helpers need no position.
            if (!showFace) {
                drawHiddenTile(g, cell, hover[cell], isPending, active, t);
            } else if (mineHere) {
                drawMineTile(g, isOpen, lateOpen, t, isOpen ? boomAt : lateStart);
            } else {
                drawGemTile(g, lateOpen, t, isOpen ? revealAt[cell] : lateStart);
            }
            g.pose().popMatrix();
        }
        // взорванная клетка: вспышка и расходящееся кольцо от её центра
        if (state != null && state.outcome() == MinesGame.OUTCOME_BOOM && state.gameId() == animGameId
                && state.lastCell() >= 0) {
            // The flash and a ring from the exploded cell; the ring grows from radius 10 to 120
            // and fades over 600 ms.
            int cell = state.lastCell();
            int cx1 = x1 + (cell % 5) * (TILE + TGAP);
            int cy1 = y1 + (cell / 5) * (TILE + TGAP);
            NeonFx.winFlash(g, cx1, cy1, cx1 + TILE, cy1 + TILE, 0xEF4444, boomAt, t);
            float expand = Ease.progress(t, boomAt, 600);
            if (expand > 0 && expand < 1) {
                float radius = 10 + 110 * Ease.outCubic(expand);
                WheelRenderer.arc(g, cx1 + TILE / 2f, cy1 + TILE / 2f, radius - 3, radius,
                        0, 360, Ease.fade(0xFFF97316, 0.6f * (1 - expand)));
            }
        }
        g.pose().popMatrix();
        // баннер исхода поверх поля
        renderBanner(g, x1, y1, t);
        // ничего не идёт: подсказка по центру
        if (!active && (state == null || state.outcome() == MinesGame.OUTCOME_NONE || state.outcome() == MinesGame.OUTCOME_REFUND)) {
            // Shown when idle with no outcome or a refund, centered on the field and blinking.
            String hint = tr("gui.flashstake.mines.hint", "Сделай ставку и жми ИГРАТЬ");
            float blink = 0.55f + 0.45f * (float) Math.sin(t / 500.0);
            int w = this.font.width(hint) + 16;
            int hx = x1 + FIELD_W / 2 - w / 2;
            int hy = y1 + FIELD_W / 2 - 8;
            WheelRenderer.card(g, hx, hy, hx + w, hy + 16, 8, Ease.fade(0xFFF97316, blink),
                    0xE0111A2E, 0xE00B1120);
            g.text(this.font, hint, hx + 8, hy + 4, 0xFFE6EDF7, false);
        }
    }

    private void drawHiddenTile(
            GuiGraphicsExtractor g, int cell, float hover, boolean pending, boolean active, long t) {
        // Idle pulse phase-shifted per diagonal, so a slow wave moves across the closed tiles.
        float pulse = 0.5f + 0.5f * (float) Math.sin(t / 600.0 - (cell % 5 + cell / 5) * 0.6);
        int border = Ease.lerpColor(0xFF1E2A44, 0xFF2B3A5C, active ? 0.35f + 0.65f * hover : 0.25f * pulse);
        int fill = Ease.lerpColor(0xFF111A2E, 0xFF1A2640, hover);
        if (hover > 0.01f) {
            NeonFx.glow(g, 0, 0, TILE, TILE, 7, ACCENT, hover);
        }
        // A pending tile's border flickers between orange and yellow on a fast 80 ms sine.
        WheelRenderer.card(g, 0, 0, TILE, TILE, 7, pending ? Ease.lerpColor(0xFFF97316, 0xFFFACC15, 0.5f + 0.5f * (float) Math.sin(t / 80.0))
                : Ease.lerpColor(0xFF2A3656, 0xFFF97316, hover), border, fill);
        // мягкий блик вверху
        g.fillGradient(3, 2, TILE - 3, 12, 0x22ffffff, 0xFFFFFF);
        float cx = TILE / 2f, cy = TILE / 2f;
        // ромб «спрятано»
        int diamond = Ease.lerpColor(0x33ffffff, 0xAAF97316, hover);
        WheelRenderer.triangle(g, cx, cy - 6, cx + 6, cy, cx - 6, cy, diamond);
        WheelRenderer.triangle(g, cx - 6, cy, cx + 6, cy, cx, cy + 6, Ease.fade(diamond, 0.7f));
        if (pending) {
            // Spinner: a 90° arc that turns once every 700 ms while the server answer is awaited.
            WheelRenderer.arc(g, cx, cy, 11, 13, (t % 700) / 700f * 360f, 90, 0xFACC15, 0xFFFACC15);
        }
    }

    /** Открытая безопасная клетка: выпрыгивающий изумруд и брызги. */
    private void drawGemTile(GuiGraphicsExtractor g, boolean late, long t, long revealTime) {
        // Late tiles (shown only after the round ended) are dimmed, skip the pop and get a dark
        // overlay.
        float fade = late ? 0.45f : 1f;
        long start = revealTime;
        // The pop starts 130 ms after the reveal, which is the midpoint of the 260 ms flip when
        // the face first shows.
        float pop = late ? 1f : Ease.outBack(Ease.progress(t, start + 130, 300), 2.2f);
        if (!late) {
            NeonFx.glow(g, 0, 0, TILE, TILE, 7, 0x22C55E, 0.55f + 0.25f * (float) Math.sin(t / 450.0));
        }
        WheelRenderer.card(g, 0, 0, TILE, TILE, 7, Ease.fade(0xFF22C55E, fade),
                Ease.fade(0xFF0F3A26, fade), Ease.fade(0xFF0A2219, fade));
        g.fillGradient(3, 2, TILE - 3, 12, Ease.fade(0x3322C55E, fade), 0);
        g.pose().pushMatrix();
        g.pose().translate(TILE / 2f, TILE / 2f);
        // изумруд выпрыгивает с отскоком
        float size = 1.55f * Math.max(0.01f, pop) * (late ? 0.8f : 1f);
        g.pose().scale(size, size);
        g.item(new ItemStack(Items.EMERALD), -8, -8);
        g.pose().popMatrix();
        if (late) {
            WheelRenderer.roundedRect(g, 1, 1, TILE - 1, TILE - 1, 6, 0x88070B14);
        } else if (t - start < 600) {
            // брызги вокруг изумруда
            float k = Ease.progress(t, start + 130, 450);
            for (int i = 0; i < 6; i++) {
                double a = i / 6.0 * Math.PI * 2;
                float r = 6 + 16 * Ease.outCubic(k);
                WheelRenderer.disc(g, 18 + (float) Math.cos(a) * r, 18 + (float) Math.sin(a) * r,
                        1.4f, Ease.fade(0xFFBBF7D0, 1 - k));
            }
        }
    }

    private void drawMineTile(
            GuiGraphicsExtractor g, boolean exploded, boolean late, long t, long revealTime) {
        // exploded receives whether the tile was opened, so only the hit mine gets the bright red
        // look and the larger TNT.
        float fade = late ? 0.6f : 1f;
        if (exploded) {
            NeonFx.glow(g, 0, 0, TILE, TILE, 7, 0xEF4444, 0.8f);
        }
        WheelRenderer.card(g, 0, 0, TILE, TILE, 7,
                Ease.fade(exploded ? 0xFFEF4444 : 0xFF7F1D1D, fade),
                Ease.fade(exploded ? 0xFF5C1414 : 0xFF2A0F12, fade),
                Ease.fade(exploded ? 0xFF3A0B0B : 0xFF1A0A0C, fade));
        // TNT grows with an overshoot from the given time: the boom time for the hit cell, the
        // wave start otherwise.
        float grow = Ease.outBack(Ease.progress(t, revealTime, 260), 2f);
        g.pose().pushMatrix();
        g.pose().translate(TILE / 2f, TILE / 2f);
        float scale = (exploded ? 1.6f : 1.3f) * Math.max(0.01f, grow);
        g.pose().scale(scale, scale);
        g.item(new ItemStack(Items.TNT), -8, -8);
        g.pose().popMatrix();
        if (late) {
            WheelRenderer.roundedRect(g, 1, 1, TILE - 1, TILE - 1, 6, 0x66070B14);
        }
    }

    /** Баннер исхода: БУМ! / ×множитель по центру поля. */
    private void renderBanner(GuiGraphicsExtractor g, int x1, int y1, long t) {
        // Draws nothing unless the tracked game ended in a boom or a cashout.
        if (state == null || state.gameId() != animGameId) {
            return;
        }
        boolean boom = state.outcome() == MinesGame.OUTCOME_BOOM;
        boolean cash = state.outcome() == MinesGame.OUTCOME_CASHOUT;
        if (!boom && !cash) {
            return;
        }
        // Banner waits 450 ms after a boom (after the shake and part of the ring) or 250 ms after
        // a cashout, then scales in over 380 ms with overshoot.
        long startT = (boom ? boomAt : cashAt) + (boom ? 450 : 250);
        float appear = Ease.progress(t, startT, 380);
        if (appear <= 0) {
            return;
        }
        float slide = Ease.outBack(appear, 1.8f);
        int color = boom ? 0xEF4444 : 0x22C55E;
        String big = boom ? tr("gui.flashstake.mines.boom", "БУМ!")
                : String.format(Locale.ROOT, "×%.2f",
                MinesGame.multiplier(state.mines(), state.picks()));
        // A loss shows the bet as lost; a win shows the server's payout, not a value computed
        // locally.
        String small = boom ? "-◆ " + NeonFx.formatBalance(state.bet())
                : "+◆ " + NeonFx.formatBalance(state.payout());
        int w = 128;
        int h = 52;
        int cx = x1 + FIELD_W / 2;
        int cy = y1 + FIELD_W / 2;
        g.pose().pushMatrix();
        g.pose().translate(cx, cy);
        g.pose().translate(0, 0);
        g.pose().scale(slide, slide);
        NeonFx.glow(g, -w / 2, -h / 2, w / 2, h / 2, 10, color, 0.8f);
        WheelRenderer.card(g, -w / 2, -h / 2, w / 2, h / 2, 10, 0xFF000000 | color, 0xF0131C30, 0xF00B1120);
        g.pose().pushMatrix();
        g.pose().translate(0, -16);
        g.pose().scale(2f, 2f);
        g.text(this.font, big, -this.font.width(big) / 2, 0, 0xFF000000 | (boom ? 0xF87171 : 0xFACC15), false);
        g.pose().popMatrix();
        g.text(this.font, small, -this.font.width(small) / 2, 8, 0xFF000000 | color, false);
        g.pose().popMatrix();
        // конфетти при выигрыше
        if (cash) {
            // Confetti: 18 discs in three colours spread from radius 30 to 100, squashed
            // vertically to 0.7, falling by 30 × k² and fading over 1200 ms.
            float k = Ease.progress(t, startT, 1200);
            if (k < 1) {
                for (int i = 0; i < 18; i++) {
                    double a = i / 18.0 * Math.PI * 2 + 0.3;
                    float r = 30 + 70 * Ease.outCubic(k);
                    int col = i % 3 == 0 ? 0xFFFACC15 : i % 3 == 1 ? 0xFF22C55E : 0xFFFFFFFF;
                    WheelRenderer.disc(g, cx + (float) Math.cos(a) * r,
                            cy + (float) Math.sin(a) * r * 0.7f + 30 * k * k,
                            1.6f, Ease.fade(col, 1 - k));
                }
            }
        }
    }

    // --- правая панель: история раундов ---

    private void renderHistory(GuiGraphicsExtractor g, long t) {
        // Right column: the round history from the state packet, with per-row net and a running
        // total.
        int x1 = leftPos + HIST_X1;
        int x2 = leftPos + HIST_X2;
        int y1 = topPos;
        card(g, x1, y1 + 34, x2, y1 + 254, ACCENT);
        g.text(this.font, tr("gui.flashstake.mines.history", "ИСТОРИЯ"), x1 + 6, y1 + 41, 0xFFF97316, false);
        List<ClientboundMinesStatePacket.HistoryEntry> rows = state == null ? List.of() : state.history();
        if (rows.isEmpty()) {
            String empty = tr("gui.flashstake.mines.empty", "пока пусто");
            g.text(this.font, empty, (x1 + x2) / 2 - this.font.width(empty) / 2, y1 + 140, 0xFF4B5873, false);
            return;
        }
        // новая строка приезжает сверху
        float move = Ease.outCubic(Ease.progress(t, historyAt, 300));
        // All rows start one row higher and ease down over 300 ms while row 0 fades in, so a new
        // entry appears to push the list down.
        int rowH = 22;
        int listY = y1 + 54;
        g.enableScissor(x1 + 2, listY - 2, x2 - 2, y1 + 228);
        // The total sums every entry, including rows clipped below the visible area.
        long net = 0;
        for (int i = 0; i < rows.size(); i++) {
            ClientboundMinesStatePacket.HistoryEntry r = rows.get(i);
            net += (r.payout() - r.bet());
            float ry = listY + i * rowH - rowH * (1f - move);
            float alpha = i == 0 ? move : 1f;
            // Rows past the clip bottom are not drawn but are still added to the total.
            if (ry > y1 + 228) {
                continue;
            }
            int top = Math.round(ry);
            boolean win = r.outcome() == MinesGame.OUTCOME_CASHOUT;
            boolean tie = r.outcome() == MinesGame.OUTCOME_REFUND;
            // Cashout is green, refund grey, anything else is shown as a boom in red.
            int accent = win ? 0x22C55E : tie ? 0x8A97B0 : 0xEF4444;
            WheelRenderer.card(g, x1 + 5, top, x2 - 5, top + rowH - 3, 4, Ease.fade(0xFF1C2742, alpha),
                    Ease.fade(0xFF131C30, alpha), Ease.fade(0xFF0D1424, alpha));
            g.fillGradient(x1 + 6, top + 1, x1 + 40, top + rowH - 4, Ease.fade(0x33000000 | accent, alpha), 0);
            WheelRenderer.roundedRect(g, x1 + 6, top + 3, x1 + 8, top + rowH - 6, 1, Ease.fade(0xFF000000 | accent, alpha));
            String mult = win ? String.format(Locale.ROOT, "×%.2f", r.multiplier())
                    : tie ? "↺" : tr("gui.flashstake.mines.boom", "БУМ!");
            g.text(this.font, mult, x1 + 11, top + 2, Ease.fade(0xFF000000 | accent, alpha), false);
            String minesTxt = r.mines() + "✹";
            g.text(this.font, minesTxt, x2 - 8 - this.font.width(minesTxt), top + 2, Ease.fade(0xFF4B5873, alpha), false);
            // Row net is payout − bet; a refund with payout equal to bet shows +0.
            long rowNet = r.payout() - r.bet();
            String sum = (rowNet >= 0 ? "+" : "-") + NeonFx.formatBalance(Math.abs(rowNet));
            g.text(this.font, sum, x1 + 11, top + 11, Ease.fade(rowNet >= 0 ? 0xFF86EFAC : 0xFFFCA5A5, alpha), false);
        }
        g.disableScissor();
        // Fades the clipped bottom edge of the list into the card colour.
        NeonFx.bottomFade(g, x1 + 2, y1 + 214, x2 - 2, y1 + 228, 0x0B1120);
        // сводка итога
        String totalLabel = tr("gui.flashstake.mines.total", "Итог");
        // The sign is written out separately, and the absolute value is formatted.
        String totalValue = (net >= 0 ? "+" : "-") + NeonFx.formatBalance(Math.abs(net));
        g.fill(x1 + 6, y1 + 231, x2 - 6, y1 + 232, 0x5522304D);
        g.text(this.font, totalLabel, x1 + 7, y1 + 238, 0xFF8A97B0, false);
        g.text(this.font, totalValue, x2 - 7 - this.font.width(totalValue), y1 + 238,
                net >= 0 ? 0xFF22C55E : 0xFFEF4444, false);
    }

}
