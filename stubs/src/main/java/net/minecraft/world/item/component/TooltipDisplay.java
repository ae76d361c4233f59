// Stand-in for net.minecraft.world.item.component.TooltipDisplay (1.21.5+): which tooltip parts are shown.
package net.minecraft.world.item.component;

public record TooltipDisplay(boolean hideTooltip) {
    public static final TooltipDisplay DEFAULT = new TooltipDisplay(false);
}
