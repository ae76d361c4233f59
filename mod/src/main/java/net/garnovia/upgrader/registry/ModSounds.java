/*
 * Declares the upgrader's six sound events under the "upgrader" namespace through one
 * DeferredRegister. Each constant is a RegistryObject whose get() works only after SOUNDS has
 * carried out registration.
 */
package net.garnovia.upgrader.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {

    /**
     * Must be declared before the constants below, because static fields initialise in source
     * order and register dereferences SOUNDS.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS =
        DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "upgrader");

    /**
     * The supplier runs lazily at registration time and builds an event whose id is upgrader:name,
     * e.g. upgrader:spin_tick.
     */
    private static RegistryObject<SoundEvent> register(String name) {
        return SOUNDS.register(name,
            () -> SoundEvent.m_262824_(new ResourceLocation("upgrader", name)));
    }

    public static final RegistryObject<SoundEvent> SPIN_TICK = register("spin_tick");
    public static final RegistryObject<SoundEvent> SPIN_STOP = register("spin_stop");
    public static final RegistryObject<SoundEvent> WIN       = register("win");
    public static final RegistryObject<SoundEvent> LOSE      = register("lose");
    public static final RegistryObject<SoundEvent> CLICK     = register("click");
    public static final RegistryObject<SoundEvent> COINS     = register("coins");

    private ModSounds() {}
}
