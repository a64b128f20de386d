/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$uncurryF4$56.
 */
package fj;

final class Function$$Lambda$24
implements F {
    private static final Function$$Lambda$24 instance = new Function$$Lambda$24();

    private Function$$Lambda$24() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$uncurryF4$56((F)object);
    }
}
