package java9.util.function;

/**
 * Stand-in: the companion class that Android's D8 desugaring writes for the default method of
 * {@link BiConsumer} (android-retrostreams). Code compiled for Android calls it from its own
 * implementation of andThen; on the JVM no desugaring happens, so it is written here.
 */
public final class BiConsumer$$CC {

    private BiConsumer$$CC() {
    }

    /** c, then after, on the same two arguments. */
    public static <T, U> BiConsumer<T, U> andThen(BiConsumer<T, U> c, BiConsumer<? super T, ? super U> after) {
        if (after == null) {
            throw new NullPointerException();
        }
        return (t, u) -> {
            c.accept(t, u);
            after.accept(t, u);
        };
    }
}
