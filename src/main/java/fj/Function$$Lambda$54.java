/*
 * Pairs a function with two values and forwards them, followed by the input, to
 * Function._lambda$null$114 on each call to f.
 */
package fj;

final class Function$$Lambda$54 implements F {
    private final F function;
    private final Object first;
    private final Object second;

    private Function$$Lambda$54(F function, Object first, Object second) {
        this.function = function;
        this.first = first;
        this.second = second;
    }

    private static F get$Lambda(F function, Object first, Object second) {
        return new Function$$Lambda$54(function, first, second);
    }

    public static F lambdaFactory$(F function, Object first, Object second) {
        return new Function$$Lambda$54(function, first, second);
    }

    @Override
    public Object f(Object input) {
        // For example, lambdaFactory$(g, a, b).f(x) calls Function._lambda$null$114(g, a, b, x).
        return Function._lambda$null$114(function, first, second, input);
    }
}
