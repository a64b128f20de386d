/*
 * Holds a function and six values; each call to f forwards them plus the input to
 * Function._lambda$null$117 and returns its result unchanged.
 */
package fj;

final class Function$$Lambda$52 implements F {
    private final F function;
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;
    private final Object fifth;
    private final Object sixth;

    /**
     * Final fields set once here are seen by any thread that later gets the instance, without
     * extra locking, since the constructor does nothing but assign them.
     */
    private Function$$Lambda$52(F function, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        this.function = function;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    private static F get$Lambda(F function, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        return new Function$$Lambda$52(function, first, second, third, fourth, fifth, sixth);
    }

    /**
     * No argument is null-checked; nulls are stored and later forwarded as-is.
     */
    public static F lambdaFactory$(F function, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth) {
        return new Function$$Lambda$52(function, first, second, third, fourth, fifth, sixth);
    }

    @Override
    public Object f(Object input) {
        return Function._lambda$null$117(function, first, second, third, fourth, fifth, sixth, input);
    }
}
