/*
 * Captures two F values and, on each call to f, forwards both with the input to
 * Function._lambda$andThen$31, returning its result.
 */
package fj;

final class Function$$Lambda$6 implements F {
    private final F function;
    private final F second;

    private Function$$Lambda$6(F function, F second) {
        this.function = function;
        this.second = second;
    }

    private static F get$Lambda(F function, F second) {
        return new Function$$Lambda$6(function, second);
    }

    /**
     * Both parameters are typed F, so a non-F argument is rejected at compile time.
     */
    public static F lambdaFactory$(F function, F second) {
        return new Function$$Lambda$6(function, second);
    }

    @Override
    public Object f(Object input) {
        return Function._lambda$andThen$31(function, second, input);
    }
}
