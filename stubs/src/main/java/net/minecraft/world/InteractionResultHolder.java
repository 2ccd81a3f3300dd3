// Stand-in for Minecraft 1.21.1's InteractionResultHolder: a use result together with the resulting object.
package net.minecraft.world;

/**
 * Unlike Minecraft's class, this stub has no getResult, getObject or fail, so a holder's fields
 * cannot be read back.
 */
public class InteractionResultHolder<T> {
    private final InteractionResult result;
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> success(T o) { return new InteractionResultHolder<>(InteractionResult.SUCCESS, o); }
    public static <T> InteractionResultHolder<T> consume(T o) { return new InteractionResultHolder<>(InteractionResult.CONSUME, o); }
    public static <T> InteractionResultHolder<T> pass(T o) { return new InteractionResultHolder<>(InteractionResult.PASS, o); }

    public static <T> InteractionResultHolder<T> sidedSuccess(T o, boolean clientSide) {
        return clientSide ? success(o) : consume(o);
    }
}
