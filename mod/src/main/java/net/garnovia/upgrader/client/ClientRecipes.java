package net.garnovia.upgrader.client;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;

/**
 * The recipes item values are estimated from on the client.
 */
public final class ClientRecipes {
    private ClientRecipes() {}

    /**
     * The integrated server's recipes; null before a world is loaded or on a remote server, whose
     * recipes the client is not sent.
     */
    public static RecipeManager tryGet() {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        return server == null ? null : server.getRecipeManager();
    }
}
