package net.garnovia.upgrader;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.garnovia.upgrader.economy.Cases;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Economy settings (shop multipliers, case prices, starting balance), persisted in
 * config/upgrader-economy.properties. The odds and the item value overrides live in
 * {@link UpgraderConfig}.
 */
public final class Config {
    public static double shopBuyMultiplier = 1.5D;
    public static double shopSellMultiplier = 1.0D;
    public static double caseCoinsPrice = 800D;
    public static double caseArmorPrice = 2500D;
    public static double caseWeaponsPrice = 2500D;
    public static double caseToolsPrice = 2000D;
    public static double caseBooksPrice = 3000D;
    public static double caseModsPrice = 4000D;
    public static double caseAllOrNothingPrice = 250D;
    public static double startingBalance = 5000D;

    /** The keys the value editor shows, the same ids ClientEconomy.economy maps. */
    public static final String[] ECONOMY_KEYS = {"buy", "sell", "case_coins", "case_armor", "case_weapons",
            "case_tools", "case_books", "case_mods", "case_all_or_nothing", "start"};

    static {
        load();
    }

    private Config() {
    }

    /** Current value for an economy key; unknown keys give 0. */
    public static double economy(String key) {
        return switch (key) {
            case "buy" -> shopBuyMultiplier;
            case "sell" -> shopSellMultiplier;
            case "case_coins" -> caseCoinsPrice;
            case "case_armor" -> caseArmorPrice;
            case "case_weapons" -> caseWeaponsPrice;
            case "case_tools" -> caseToolsPrice;
            case "case_books" -> caseBooksPrice;
            case "case_mods" -> caseModsPrice;
            case "case_all_or_nothing" -> caseAllOrNothingPrice;
            case "start" -> startingBalance;
            default -> 0D;
        };
    }

    /** Sets and saves one economy number; false (nothing changed) for an unknown key or a negative or non-finite value. */
    public static boolean setEconomy(String key, double value) {
        if (!put(key, value)) return false;
        save();
        return true;
    }

    private static boolean put(String key, double value) {
        if (key == null || !Double.isFinite(value) || value < 0) return false;
        switch (key) {
            case "buy" -> shopBuyMultiplier = value;
            case "sell" -> shopSellMultiplier = value;
            case "case_coins" -> caseCoinsPrice = value;
            case "case_armor" -> caseArmorPrice = value;
            case "case_weapons" -> caseWeaponsPrice = value;
            case "case_tools" -> caseToolsPrice = value;
            case "case_books" -> caseBooksPrice = value;
            case "case_mods" -> caseModsPrice = value;
            case "case_all_or_nothing" -> caseAllOrNothingPrice = value;
            case "start" -> startingBalance = value;
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores one item value override in UpgraderConfig.valueOverrides through the loader's config
     * saver, which writes its file and applies it (dropping the ItemValues table); the case pools,
     * built from those values, are dropped too.
     */
    public static void setOverride(String itemId, double value) {
        ConfigSnapshot snapshot = ConfigSnapshot.current();
        snapshot.valueOverrides.put(itemId, value);
        snapshot.save();
        Cases.invalidate();
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("upgrader-economy.properties");
    }

    /** A missing or broken file, or a bad entry, leaves the defaults. */
    private static void load() {
        try {
            Path file = file();
            if (!Files.isRegularFile(file)) return;
            Properties properties = new Properties();
            try (InputStream in = Files.newInputStream(file)) {
                properties.load(in);
            }
            for (String key : ECONOMY_KEYS) {
                String text = properties.getProperty(key);
                if (text != null) {
                    try {
                        put(key, Double.parseDouble(text.trim()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    private static void save() {
        try {
            Properties properties = new Properties();
            for (String key : ECONOMY_KEYS) properties.setProperty(key, Double.toString(economy(key)));
            Path file = file();
            Files.createDirectories(file.getParent());
            try (OutputStream out = Files.newOutputStream(file)) {
                properties.store(out, "Upgrader economy settings");
            }
        } catch (Exception ignored) {
        }
    }
}
