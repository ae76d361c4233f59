/* Stand-in for Forge EventBus's EventPriority: listeners of a higher priority run first. */
package net.minecraftforge.eventbus.api;

public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
