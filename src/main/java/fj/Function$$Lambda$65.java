/*
 * Holds a function and four values and, on each call to f, forwards them followed by the input to
 * Function._lambda$null$101, returning its result.
 */
package fj;

final class Function$$Lambda$65 implements F {
    private final F function;
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;

    /**
     * Private and assignment-only: instances come from the static factories and their fields never
     * change afterwards.
     */
    private Function$$Lambda$65(F function, Object first, Object second, Object third, Object fourth) {
        this.function = function;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    private static F get$Lambda(F function, Object first, Object second, Object third, Object fourth) {
        return new Function$$Lambda$65(function, first, second, third, fourth);
    }

    public static F lambdaFactory$(F function, Object first, Object second, Object third, Object fourth) {
        return new Function$$Lambda$65(function, first, second, third, fourth);
    }

    @Override
    public Object f(Object input) {
        // Six arguments go out; lambdaFactory$(g, a, b, c, d).f(x) becomes
        // Function._lambda$null$101(g, a, b, c, d, x).
        return Function._lambda$null$101(function, first, second, third, fourth, input);
    }
}
