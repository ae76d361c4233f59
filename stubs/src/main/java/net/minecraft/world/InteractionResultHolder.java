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

    public static <T> InteractionResultHolder<T> success(T t) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, t); }
    public static <T> InteractionResultHolder<T> consume(T t) { return new InteractionResultHolder<>(InteractionResult.CONSUME, t); }
    public static <T> InteractionResultHolder<T> pass(T t) { return new InteractionResultHolder<>(InteractionResult.PASS, t); }
    public static <T> InteractionResultHolder<T> fail(T t) { return new InteractionResultHolder<>(InteractionResult.FAIL, t); }
    public static <T> InteractionResultHolder<T> sidedSuccess(T t, boolean client) { return client ? success(t) : consume(t); }

    public InteractionResult m_19089_() { return result; }
    public T m_19095_() { return object; }
}
