/*
 * Binds a function and seven values and, for each call to f, forwards all of them with the input
 * last to Function._lambda$null$116, returning that method's result.
 */
package fj;

final class Function$$Lambda$53 implements F {
    private final F function;
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;
    private final Object fifth;
    private final Object sixth;
    private final Object seventh;

    private Function$$Lambda$53(F function, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        this.function = function;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    private static F get$Lambda(F function, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        return new Function$$Lambda$53(function, first, second, third, fourth, fifth, sixth, seventh);
    }

    /**
     * Each call allocates a new instance holding the eight given references; get$Lambda does the
     * same but is callable only inside this class.
     */
    public static F lambdaFactory$(F function, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        return new Function$$Lambda$53(function, first, second, third, fourth, fifth, sixth, seventh);
    }

    @Override
    public Object f(Object input) {
        // Nine arguments go out here: lambdaFactory$(g, a, b, c, d, e, h, k).f(x) becomes
        // Function._lambda$null$116(g, a, b, c, d, e, h, k, x).
        return Function._lambda$null$116(function, first, second, third, fourth, fifth, sixth, seventh, input);
    }
}
