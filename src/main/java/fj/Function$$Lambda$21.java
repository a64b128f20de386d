/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$uncurryF3$50.
 */
package fj;

final class Function$$Lambda$21
implements F {
    private static final Function$$Lambda$21 instance = new Function$$Lambda$21();

    private Function$$Lambda$21() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$uncurryF3$50((F)object);
    }
}
