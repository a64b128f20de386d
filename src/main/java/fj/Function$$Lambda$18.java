/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$uncurryF2$45.
 */
package fj;

final class Function$$Lambda$18
implements F {
    private static final Function$$Lambda$18 instance = new Function$$Lambda$18();

    private Function$$Lambda$18() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$uncurryF2$45((F)object);
    }
}
