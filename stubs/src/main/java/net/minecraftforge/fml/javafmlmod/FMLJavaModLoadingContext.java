/* Stand-in for Forge's FMLJavaModLoadingContext: the mod bus (group) of the mod being constructed. */
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.bus.BusGroup;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private BusGroup modBusGroup = BusGroup.create("upgrader");

    public static FMLJavaModLoadingContext get() { return INSTANCE; }

    public BusGroup getModBusGroup() { return modBusGroup; }

    public void setModBusGroup(BusGroup group) { this.modBusGroup = group; }
}
