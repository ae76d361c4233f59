// Stand-in for net.minecraft.world.InteractionResultHolder (1.20.1): a result with the stack left in hand.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public InteractionResult getResult() { return result; }
    public T getObject() { return object; }

    /**
     * Unlike Minecraft's class, no consume, fail or sidedSuccess factories exist here.
     */
    public static <T> InteractionResultHolder<T> success(T t) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, t); }
    public static <T> InteractionResultHolder<T> pass(T t) { return new InteractionResultHolder<>(InteractionResult.PASS, t); }
}
