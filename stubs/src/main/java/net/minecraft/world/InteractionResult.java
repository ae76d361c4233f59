// Stand-in for net.minecraft.world.InteractionResult: the outcome of a use (SUCCESS, CONSUME, PASS, FAIL).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_SERVER, CONSUME, PASS, FAIL;
}
