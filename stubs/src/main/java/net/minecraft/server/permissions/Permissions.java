// Stand-in for net.minecraft.server.permissions.Permissions (1.21.11): the operator-level permissions.
package net.minecraft.server.permissions;

public final class Permissions {
    public static final Permission COMMANDS_GAMEMASTER = new Permission("commands.gamemaster", 2);

    private Permissions() {}
}
