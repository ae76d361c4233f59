// Stand-in for net.minecraft.world.level.storage.ValueInput (1.21.6+): where an object reads its saved values.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

public interface ValueInput {
    <T> Optional<T> read(String key, Codec<T> codec);

    int getIntOr(String key, int def);

    long getLongOr(String key, long def);

    double getDoubleOr(String key, double def);

    String getStringOr(String key, String def);

    boolean getBooleanOr(String key, boolean def);
}
