/*
 * Holds a function and five values; each call to f hands them, then the input, to
 * Function._lambda$null$111 and returns whatever that yields.
 */
package fj;

final class Function$$Lambda$57 implements F {
    private final F function;
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;
    private final Object fifth;

    /**
     * The constructor is private and only assigns, so instances come solely from the two static
     * factories and their fields never change afterwards.
     */
    private Function$$Lambda$57(F function, Object first, Object second, Object third, Object fourth, Object fifth) {
        this.function = function;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    private static F get$Lambda(F function, Object first, Object second, Object third, Object fourth, Object fifth) {
        return new Function$$Lambda$57(function, first, second, third, fourth, fifth);
    }

    public static F lambdaFactory$(F function, Object first, Object second, Object third, Object fourth, Object fifth) {
        return new Function$$Lambda$57(function, first, second, third, fourth, fifth);
    }

    @Override
    public Object f(Object input) {
        // Example trace: lambdaFactory$(g, a, b, c, d, e).f(x) runs Function._lambda$null$111(g,
        // a, b, c, d, e, x).
        return Function._lambda$null$111(function, first, second, third, fourth, fifth, input);
    }
}
