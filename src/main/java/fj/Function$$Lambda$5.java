/*
 * Stateless: lambdaFactory$ always returns one shared instance, whose f casts the input to F and
 * passes it to Function._lambda$andThen$30.
 */
package fj;

final class Function$$Lambda$5 implements F {
    private static final Function$$Lambda$5 instance = new Function$$Lambda$5();

    private Function$$Lambda$5() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object input) {
        // A non-F input throws ClassCastException at this cast; null passes the cast unchanged.
        return Function._lambda$andThen$30((F) input);
    }
}
