/* Stand-in for (newer) Forge's ChannelBuilder: names a channel and its protocol version, builds a SimpleChannel. */
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;

public final class ChannelBuilder {
    private final Identifier name;

    private ChannelBuilder(Identifier name) {
        this.name = name;
    }

    public static ChannelBuilder named(Identifier name) { return new ChannelBuilder(name); }

    /** Both sides of this JVM register the same version, so it never refuses a connection. */
    public ChannelBuilder networkProtocolVersion(int version) { return this; }

    public SimpleChannel simpleChannel() { return new SimpleChannel(name); }
}
