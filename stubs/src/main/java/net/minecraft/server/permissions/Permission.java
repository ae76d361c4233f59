// Stand-in for net.minecraft.server.permissions.Permission (1.21.11): a permission, here by operator level.
package net.minecraft.server.permissions;

public record Permission(String name, int level) {}
