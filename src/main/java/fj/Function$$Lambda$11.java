/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$vary$36.
 */
package fj;

final class Function$$Lambda$11
implements F {
    private static final Function$$Lambda$11 instance = new Function$$Lambda$11();

    private Function$$Lambda$11() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$vary$36((F)object);
    }
}
