/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$uncurryF8$90.
 */
package fj;

final class Function$$Lambda$36
implements F {
    private static final Function$$Lambda$36 instance = new Function$$Lambda$36();

    private Function$$Lambda$36() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$uncurryF8$90((F)object);
    }
}
