package net.garnovia.upgrader.client;

/**
 * Upgrader visual language — the ARGB palette the whole client draws
 * with. Centralising it here makes the look tunable in one place and keeps
 * the screens consistent. All values are {@code 0xAARRGGBB}.
 */
public final class UiTheme
{
    // Backdrop.
    public static final int BG_BORDER = 0xFF1A2640;
    /**
     * Same colour as PANEL_BOTTOM, so the top of the backdrop and the bottom of a panel meet
     * without a visible seam.
     */
    public static final int BG_TOP    = 0xFF0D1424;
    public static final int BG_BOTTOM = 0xFF070B14;
    /**
     * Alpha 0x66 keeps this tint see-through over whatever is drawn beneath it.
     */
    public static final int BG_TINT   = 0x660E2A33;

    // Panels (cards, slots, payout track).
    public static final int PANEL_BORDER = 0xFF22304D;
    public static final int PANEL_TOP    = 0xFF131C30;
    public static final int PANEL_BOTTOM = 0xFF0D1424;
    /**
     * Hovered cards take the backdrop border colour.
     */
    public static final int CARD_HOVER   = 0xFF1A2640;
    public static final int SLOT_BG      = 0xFF0B1120;
    public static final int SLOT_BORDER  = 0xFF22304D;

    // Ink.
    public static final int TEXT       = 0xFFE6EDF7;
    public static final int TEXT_DIM   = 0xFF8A97B0;
    public static final int TEXT_MUTED = 0xFF4B5873;

    // Neon accents.
    public static final int NEON_CYAN    = 0xFF22D3EE;
    public static final int NEON_MAGENTA = 0xFFF472B6;
    public static final int NEON_LIME    = 0xFF22C55E;
    public static final int NEON_GOLD    = 0xFFFACC15;
    public static final int NEON_BLUE    = 0xFF3B82F6;
    public static final int NEON_PURPLE  = 0xFFA855F7;

    // Value semantics.
    public static final int SUCCESS = 0xFF22C55E;
    public static final int DANGER  = 0xFFEF4444;

    // Glow tints (low-alpha versions of the accents).
    public static final int GLOW_CYAN    = 0x5522D3EE;
    public static final int GLOW_MAGENTA = 0x55F472B6;
    public static final int GLOW_GOLD    = 0x55FACC15;

    // Rarity gradient — grey → blue → purple → magenta → gold → red.
    public static final int RARITY_JUNK      = 0xFF9CA3AF; // grey
    public static final int RARITY_COMMON    = 0xFF3B82F6; // blue
    public static final int RARITY_UNCOMMON  = 0xFF8B5CF6; // purple
    public static final int RARITY_RARE      = 0xFFEC4899; // magenta
    public static final int RARITY_LEGENDARY = 0xFFF59E0B; // gold
    public static final int RARITY_UNIQUE    = 0xFFEF4444; // red

    // Per-mode accents.
    public static final int ACCENT_BUY   = 0xFF22C55E; // green
    public static final int ACCENT_SELL  = 0xFFFACC15; // amber
    public static final int ACCENT_BACK  = 0xFFE6EDF7; // neutral
    public static final int ACCENT_CASES = 0xFFF472B6; // pink

    /**
     * Holds constants only and is never instantiated.
     */
    private UiTheme() {}
}
