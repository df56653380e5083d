package java9.util.function;

/**
 * Stand-in: the companion class that Android's D8 desugaring writes for the default methods of
 * {@link Function} (android-retrostreams). Code compiled for Android calls it from its own
 * implementations of andThen/compose; on the JVM no desugaring happens, so it is written here.
 */
public final class Function$$CC {

    private Function$$CC() {
    }

    /** f, then after on its result. */
    public static <T, R, V> Function<T, V> andThen(Function<T, R> f, Function<? super R, ? extends V> after) {
        if (after == null) {
            throw new NullPointerException();
        }
        return t -> after.apply(f.apply(t));
    }

    /** before, then f on its result. */
    public static <V, T, R> Function<V, R> compose(Function<T, R> f, Function<? super V, ? extends T> before) {
        if (before == null) {
            throw new NullPointerException();
        }
        return v -> f.apply(before.apply(v));
    }
}
