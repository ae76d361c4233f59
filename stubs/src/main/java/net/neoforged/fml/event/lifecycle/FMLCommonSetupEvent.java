/* Stand-in for NeoForge FML's FMLCommonSetupEvent: common setup, after the registries are filled (mod bus). */
package net.neoforged.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
