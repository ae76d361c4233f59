// Stand-in for net.minecraft.commands.CommandBuildContext: the registry access handed to command registration.
package net.minecraft.commands;

public interface CommandBuildContext {
    CommandBuildContext EMPTY = new CommandBuildContext() {};
}
