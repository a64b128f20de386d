/*
 * Fixes a function and one value, then on each call to f passes function, value and input, in that
 * order, to Function._lambda$partialApply7$115 and returns what it gives back.
 */
package fj;

final class Function$$Lambda$46 implements F {
    private final F function;
    private final Object first;

    private Function$$Lambda$46(F function, Object first) {
        this.function = function;
        this.first = first;
    }

    private static F get$Lambda(F function, Object first) {
        return new Function$$Lambda$46(function, first);
    }

    public static F lambdaFactory$(F function, Object first) {
        return new Function$$Lambda$46(function, first);
    }

    @Override
    public Object f(Object input) {
        return Function._lambda$partialApply7$115(function, first, input);
    }
}
