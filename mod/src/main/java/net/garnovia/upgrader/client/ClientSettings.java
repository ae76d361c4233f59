/*
 * Keeps the client's UI options and three casino preset slots in static fields, loads them lazily
 * from a properties file and writes the whole set back after every change. Each getter and setter
 * first calls load, which reads the file only once. Each setter that accepts a value then calls
 * changed, which bumps a version counter and saves. Callers can compare version() with a stored
 * number to see that something changed without reading every option again.
 */
package net.garnovia.upgrader.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.client.Minecraft;

/**
 * Client-side options for the Upgrader UI, persisted per machine in
 * config/upgrader-client.properties. The casino presets (multiplier /
 * percentage per slot) live here too.
 */
public final class ClientSettings {
    /**
     * These defaults are used by resetPresets and as fallbacks when a stored preset is missing or
     * not positive; the live values sit in MULTIPLIERS and PERCENTS.
     */
    public static final double[] DEFAULT_MULTIPLIERS = {2D, 4D, 8D};
    public static final double[] DEFAULT_PERCENTS = {35D, 55D, 75D};

    private static boolean sound = true;
    private static float volume = 0.60F;
    private static int spinMode = 0;
    /** 0 = normal, 1 = fast, 2 = very fast. */
    private static int spinSpeed = 0;
    private static boolean turbo = false;
    /**
     * Working copies of the presets, edited in place by the setters, by resetPresets and by load.
     */
    private static final double[] MULTIPLIERS = {2D, 4D, 8D};
    private static final double[] PERCENTS = {35D, 55D, 75D};

    /**
     * Set before the file is read, so a failed read is not retried during this session.
     */
    private static boolean loaded;
    /**
     * Starts at 0 each session and is never written to the file.
     */
    private static int version;

    private ClientSettings() {
    }

    /** Incremented on every change. */
    public static int version() {
        return version;
    }

    public static boolean sound() {
        load();
        return sound;
    }

    public static float volume() {
        load();
        return volume;
    }

    public static int spinMode() {
        load();
        return spinMode;
    }

    public static boolean turbo() {
        load();
        return turbo;
    }

    /** Wheel spin speed: 0 normal, 1 fast, 2 very fast. */
    public static int spinSpeed() {
        load();
        return spinSpeed;
    }

    public static void cycleSpinSpeed() {
        load();
        // Steps from 0 to 1 to 2, then wraps back to 0.
        spinSpeed = (spinSpeed + 1) % 3;
        changed();
    }

    /**
     * Turns the speed setting into a rate factor: normal gives 1, fast gives 2 and very fast gives
     * 4; any other value gives 1.
     */
    public static float spinSpeedFactor() {
        return switch (spinSpeed()) {
            case 1 -> 2.0F;
            case 2 -> 4.0F;
            default -> 1.0F;
        };
    }

    /** Reports the spin speed setting as the effective spin mode. */
    public static int effectiveSpinMode() {
        return spinSpeed();
    }

    public static double multiplier(int slot) {
        load();
        // Clamps the slot into 0..2, so slot -1 reads slot 0 and slot 5 reads slot 2 instead of
        // throwing.
        return MULTIPLIERS[Math.max(0, Math.min(2, slot))];
    }

    public static double percent(int slot) {
        load();
        return PERCENTS[Math.max(0, Math.min(2, slot))];
    }

    public static void setSound(boolean value) {
        load();
        sound = value;
        changed();
    }

    public static void setVolume(float value) {
        load();
        volume = Math.max(0F, Math.min(1F, value));
        changed();
    }

    public static void setSpinMode(int value) {
        load();
        // Any value other than 1, including 2, is stored as 0.
        spinMode = value == 1 ? 1 : 0;
        changed();
    }

    public static void setTurbo(boolean value) {
        load();
        turbo = value;
        changed();
    }

    public static void setMultiplier(int slot, double value) {
        load();
        // Rejects out-of-range slots, NaN, infinities, zero and negatives without saving or
        // bumping the version; an accepted value is capped at 10000.
        if (slot >= 0 && slot < 3 && Double.isFinite(value) && value > 0) {
            MULTIPLIERS[slot] = Math.min(10000D, value);
            changed();
        }
    }

    public static void setPercent(int slot, double value) {
        load();
        // Uses the same checks as setMultiplier but caps at 100, so 150 is stored as 100.
        if (slot >= 0 && slot < 3 && Double.isFinite(value) && value > 0) {
            PERCENTS[slot] = Math.min(100D, value);
            changed();
        }
    }

    public static void resetPresets() {
        load();
        for (int i = 0; i < 3; i++) {
            MULTIPLIERS[i] = DEFAULT_MULTIPLIERS[i];
            PERCENTS[i] = DEFAULT_PERCENTS[i];
        }
        changed();
    }

    private static void changed() {
        version++;
        save();
    }

    private static File file() {
        // Creates the config directory if it is absent, so that save can open a file inside it.
        File dir = new File(Minecraft.m_91087_().f_91069_, "config");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "upgrader-client.properties");
    }

    private static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            File file = file();
            if (!file.isFile()) {
                return;
            }
            Properties properties = new Properties();
            try (InputStream in = Files.newInputStream(file.toPath())) {
                properties.load(in);
            }
            sound = Boolean.parseBoolean(properties.getProperty("sound", "true"));
            volume = clamp01(parse(properties.getProperty("volume"), 0.60D));
            // Only the exact text "1" selects mode 1; anything else, including a missing key,
            // gives 0.
            spinMode = "1".equals(properties.getProperty("spinMode", "0")) ? 1 : 0;
            turbo = Boolean.parseBoolean(properties.getProperty("turbo", "false"));
            // Parsed as a double, then truncated and clamped to 0..2, so "1.9" becomes 1 and "7"
            // becomes 2.
            spinSpeed = Math.max(0, Math.min(2, (int) parse(properties.getProperty("spinSpeed"), 0D)));
            for (int i = 0; i < 3; i++) {
                // A stored preset that is zero, negative or infinite falls back to that slot's
                // default.
                MULTIPLIERS[i] = positive(parse(properties.getProperty("multiplier" + i), DEFAULT_MULTIPLIERS[i]), DEFAULT_MULTIPLIERS[i]);
                PERCENTS[i] = positive(parse(properties.getProperty("percent" + i), DEFAULT_PERCENTS[i]), DEFAULT_PERCENTS[i]);
            }
        } catch (Exception ignored) {
        }
    }

    private static synchronized void save() {
        try {
            Properties properties = new Properties();
            properties.setProperty("sound", Boolean.toString(sound));
            // Locale.ROOT keeps the decimal separator a period in every locale, so parse can read
            // the value back.
            properties.setProperty("volume", String.format(Locale.ROOT, "%.3f", volume));
            properties.setProperty("spinMode", Integer.toString(spinMode));
            properties.setProperty("turbo", Boolean.toString(turbo));
            properties.setProperty("spinSpeed", Integer.toString(spinSpeed));
            for (int i = 0; i < 3; i++) {
                properties.setProperty("multiplier" + i, String.format(Locale.ROOT, "%.4f", MULTIPLIERS[i]));
                properties.setProperty("percent" + i, String.format(Locale.ROOT, "%.4f", PERCENTS[i]));
            }
            // Overwrites the file with the full set each time; write failures are ignored, so the
            // change then lives only in memory.
            try (OutputStream out = Files.newOutputStream(file().toPath())) {
                properties.store(out, "Upgrader client settings");
            }
        } catch (IOException ignored) {
        } catch (Exception ignored) {
        }
    }

    private static double parse(String value, double fallback) {
        if (value == null) {
            return fallback;
        }
        try {
            // Surrounding whitespace is trimmed and unparseable text returns the fallback; text
            // such as "Infinity" does parse, and positive then rejects it while clamp01 caps it at
            // 1.
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static float clamp01(double value) {
        return (float) Math.max(0D, Math.min(1D, value));
    }

    private static double positive(double value, double fallback) {
        return Double.isFinite(value) && value > 0 ? value : fallback;
    }
}
