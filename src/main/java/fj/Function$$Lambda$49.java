/*
 * Stores a function and three values, then on each call to f forwards all four plus the input to
 * Function._lambda$null$120 and returns its result.
 */
package fj;

final class Function$$Lambda$49 implements F {
    private final F function;
    private final Object first;
    private final Object second;
    private final Object third;

    private Function$$Lambda$49(F function, Object first, Object second, Object third) {
        this.function = function;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    private static F get$Lambda(F function, Object first, Object second, Object third) {
        return new Function$$Lambda$49(function, first, second, third);
    }

    /**
     * Unlike Function$$Lambda$5, which shares one object, this factory builds a fresh instance per
     * call because each one carries its own captured values.
     */
    public static F lambdaFactory$(F function, Object first, Object second, Object third) {
        return new Function$$Lambda$49(function, first, second, third);
    }

    @Override
    public Object f(Object input) {
        return Function._lambda$null$120(function, first, second, third, input);
    }
}
