/*
 * Stores the mod's settings as JSON through a Gson-mapped Model in Fabric's config directory. load
 * reads the file, writes a default Model if it is absent or cannot be read, then pushes the values
 * into UpgraderConfig. save turns a ConfigSnapshot into a Model, writes it and applies it in the
 * same way. Map-like settings are stored as string lists, formatted and parsed by UpgraderConfig's
 * pair helpers.
 */
package net.garnovia.upgrader.fabric;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.garnovia.upgrader.ConfigSnapshot;
import net.garnovia.upgrader.UpgraderConfig;
import net.fabricmc.loader.api.FabricLoader;

/**
 * Writes {@code upgrader.json} in the config directory (standard Gson field-name
 * keys, pretty-printed) and pushes values into {@link UpgraderConfig} on load and on save.
 * Missing or unparsable files regenerate the defaults.
 */
public final class FabricConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /** On-disk shape, field names as written to {@code upgrader.json}. */
    private static final class Model {
        /**
         * Gson starts from these initial values, so keys missing from the file keep these
         * defaults.
         */
        double houseEdge = 0.9;
        double minChance = 0.001;
        double maxChance = 0.9;
        /**
         * The JSON key is spinDurationTicks while the snapshot calls it spinTicks; renaming this
         * field would stop older files from loading the value.
         */
        int spinDurationTicks = 70;
        List<String> valueOverrides = new ArrayList<>();
        List<String> blacklist = new ArrayList<>();
        double globalValueMultiplier = 1.0;
        List<String> valueMultipliers = new ArrayList<>();
        int maxTargetCount = 64;
        int attemptLimit = 0;
        int attemptWindowSeconds = 0;
    }

    public static void load() {
        Path path = path();
        Model model = read(path);
        // An empty file also lands here, because Gson returns null for empty input.
        if (model == null) {
            model = new Model();
            write(path, model);
        }
        apply(model);
    }

    public static void save(ConfigSnapshot snapshot) {
        Model model = new Model();
        model.houseEdge = snapshot.houseEdge;
        model.minChance = snapshot.minChance;
        model.maxChance = snapshot.maxChance;
        model.spinDurationTicks = snapshot.spinTicks;
        model.valueOverrides = UpgraderConfig.formatPairs(snapshot.valueOverrides);
        // The TreeSet sorts the entries and drops duplicates, so the file lists the blacklist in a
        // stable order.
        model.blacklist = new ArrayList<>(new TreeSet<>(snapshot.blacklist));
        model.globalValueMultiplier = snapshot.globalValueMultiplier;
        model.valueMultipliers = UpgraderConfig.formatPairs(snapshot.valueMultipliers);
        model.maxTargetCount = snapshot.maxTargetCount;
        model.attemptLimit = snapshot.attemptLimit;
        model.attemptWindowSeconds = snapshot.attemptWindowSeconds;
        write(path(), model);
        // Applied even if the write failed, since write swallows IO errors; the running config can
        // then differ from the file.
        apply(model);
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("upgrader.json");
    }

    private static void apply(Model model) {
        Map<String, Double> overrides = UpgraderConfig.parsePairs(model.valueOverrides);
        Map<String, Double> multipliers = UpgraderConfig.parsePairs(model.valueMultipliers);
        UpgraderConfig.apply(model.houseEdge, model.minChance, model.maxChance, model.spinDurationTicks,
                overrides, new HashSet<>(model.blacklist),
                model.maxTargetCount,
                model.attemptLimit, model.attemptWindowSeconds,
                model.globalValueMultiplier, multipliers);
    }

    private static Model read(Path path) {
        if (!Files.isRegularFile(path)) {
            return null;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            return GSON.fromJson(reader, Model.class);
        } catch (IOException | JsonSyntaxException ignored) {
            return null;
        }
    }

    private static void write(Path path, Model model) {
        try {
            // Creates the config directory if it is not there yet, so the writer can open the
            // file.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(model, writer);
            }
        } catch (IOException ignored) {
        }
    }

    private FabricConfig() {}
}
