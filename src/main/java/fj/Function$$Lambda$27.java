/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$uncurryF5$63.
 */
package fj;

final class Function$$Lambda$27
implements F {
    private static final Function$$Lambda$27 instance = new Function$$Lambda$27();

    private Function$$Lambda$27() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$uncurryF5$63((F)object);
    }
}
