// Stand-in for net.minecraft.core.Holder: a reference to a (registered) value; m_203334_ is the SRG name of value().
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    default T m_203334_() { return value(); }

    default boolean isBound() { return true; }

    default Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {}

    class Reference<T> implements Holder<T> {
        private ResourceKey<T> key;
        private T value;

        public Reference() {}

        void bind(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            if (key == null) throw new IllegalStateException("Trying to access unbound holder");
            return key;
        }

        @Override public T value() {
            if (value == null) throw new IllegalStateException("Trying to access unbound value of a holder");
            return value;
        }

        /**
         * In this stub a reference counts as bound once its key is set, whatever its value; the
         * game's Holder.Reference also needs the value set.
         */
        @Override public boolean isBound() { return key != null; }

        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.ofNullable(key); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
