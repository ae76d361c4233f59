/* Stand-in for NeoForge FML's IModBusEvent: marks the events of the mod bus (the bus refuses any other). */
package net.neoforged.fml.event;

public interface IModBusEvent {
}
