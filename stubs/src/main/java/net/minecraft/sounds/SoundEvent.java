// Stand-in for net.minecraft.sounds.SoundEvent: a sound by id (SRG m_262824_ = createVariableRangeEvent).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvent {
    /**
     * Only the location is kept; Minecraft's SoundEvent also holds an optional fixed range.
     */
    private final ResourceLocation location;

    private SoundEvent(Identifier location) {
        this.location = location instanceof ResourceLocation rl ? rl : new ResourceLocation(location.getNamespace(), location.getPath());
    }

    public static SoundEvent createVariableRangeEvent(Identifier location) { return new SoundEvent(location); }
    public static SoundEvent m_262824_(ResourceLocation location) { return createVariableRangeEvent(location); }

    public ResourceLocation location() { return location; }

    @Override public String toString() { return "SoundEvent{" + location + "}"; }
}
