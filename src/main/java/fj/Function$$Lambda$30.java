/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$uncurryF6$71.
 */
package fj;

final class Function$$Lambda$30
implements F {
    private static final Function$$Lambda$30 instance = new Function$$Lambda$30();

    private Function$$Lambda$30() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$uncurryF6$71((F)object);
    }
}
