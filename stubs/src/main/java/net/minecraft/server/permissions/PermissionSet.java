// Stand-in for net.minecraft.server.permissions.PermissionSet (1.21.11): what a player or source may do.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionSet {

    boolean hasPermission(Permission permission);

    /** The set of an operator level (0 = none, 2 = game master, 4 = owner). */
    static PermissionSet ofLevel(int level) { return p -> level >= p.level(); }
}
