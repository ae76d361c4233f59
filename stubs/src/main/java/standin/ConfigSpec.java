/*
 * Stand-in host glue (not a loader class): the config spec both Forge's ForgeConfigSpec and NeoForge's ModConfigSpec
 * stand on. Values are defined on a builder (comment, range, list validator); load reads the TOML file with
 * night-config, puts back the default of every missing or refused value (a list keeps its valid elements), writes
 * the file if it changed; set and save write the values back.
 */
package standin;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig file;

    protected ConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public boolean isLoaded() { return file != null; }

    /** Reads the file (created when absent), corrects it against the spec and writes it back if anything changed. */
    public void load(Path path) {
        try {
            Files.createDirectories(path.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create config directory for " + path, e);
        }
        CommentedFileConfig config = CommentedFileConfig.builder(path, TomlFormat.instance())
                .sync().preserveInsertionOrder().build();
        boolean changed = !Files.exists(path);
        if (!changed) {
            try {
                config.load();
            } catch (ParsingException e) {
                Loaders.LOG.warn("Config file {} is not valid TOML, its values are reset: {}", path, e.getMessage());
                config.clear();
                changed = true;
            }
        }
        for (ConfigValue<?> v : values) {
            Object raw = config.get(v.path);
            Object fixed = v.correct(raw);
            if (fixed != raw) {
                config.set(v.path, fixed);
                changed = true;
            }
            if (v.comment != null) config.setComment(v.path, v.comment);
            v.cached = null;
        }
        file = config;
        if (changed) config.save();
    }

    /** Writes the current values to the file. */
    public void save() {
        if (file == null) throw new IllegalStateException("Cannot save config value before config is loaded.");
        file.save();
    }

    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        final String path;
        final T defaultValue;
        final Predicate<Object> validator;
        final String comment;
        ConfigSpec spec;
        T cached;

        ConfigValue(String path, T defaultValue, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = comment;
        }

        Object correct(Object raw) {
            // A value the validator refuses is replaced by the default, even a number just out of
            // range, while the range check of Forge's and NeoForge's config specs moves such a
            // number to the nearest bound: with range 0 ~ 10 and default 5, a stored 12 becomes 5
            // here but 10 there.
            return raw != null && validator.test(raw) ? raw : defaultValue;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) { return (T) raw; }

        @Override
        public T get() {
            if (spec == null || spec.file == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            if (cached == null) cached = convert(spec.file.get(path));
            return cached;
        }

        public void set(T value) {
            if (spec == null || spec.file == null) throw new IllegalStateException("Cannot set config value before config is loaded.");
            spec.file.set(path, value);
            cached = null;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double def, double min, double max, String comment) {
            super(path, def, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, comment);
        }

        @Override Double convert(Object raw) { return ((Number) raw).doubleValue(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int def, int min, int max, String comment) {
            super(path, def, o -> o instanceof Number n && n.doubleValue() == n.longValue()
                    && n.longValue() >= min && n.longValue() <= max, comment);
        }

        @Override Integer convert(Object raw) { return ((Number) raw).intValue(); }
    }

    /** A list value (may be empty): a non-list is replaced by the default, elements the validator refuses are dropped. */
    static class ListValue<T> extends ConfigValue<List<? extends T>> {
        ListValue(String path, List<? extends T> def, Predicate<Object> elementValidator, String comment) {
            super(path, def, o -> o instanceof List<?>, comment);
            this.elementValidator = elementValidator;
        }

        private final Predicate<Object> elementValidator;

        @Override Object correct(Object raw) {
            Object checked = super.correct(raw);
            if (checked != raw) return checked;
            List<?> list = (List<?>) raw;
            List<Object> kept = new ArrayList<>();
            for (Object o : list) if (elementValidator.test(o)) kept.add(o);
            return kept.size() == list.size() ? raw : kept;
        }
    }

    /** The builder both specs' Builders extend; B is the concrete builder. */
    @SuppressWarnings("unchecked")
    public abstract static class BuilderBase<B extends BuilderBase<B>> {
        protected final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public B comment(String... lines) {
            comment = String.join("\n", lines);
            return (B) this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private String withRange(Object min, Object max) {
            String range = "Range: " + min + " ~ " + max;
            return comment == null ? range : comment + "\n" + range;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(name, defaultValue, min, max, withRange(min, max)));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(name, defaultValue, min, max, withRange(min, max)));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                                                                      Predicate<Object> elementValidator) {
            return add(new ListValue<>(name, defaultValue, elementValidator, comment));
        }
    }
}
