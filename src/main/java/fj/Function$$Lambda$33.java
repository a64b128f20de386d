/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$uncurryF7$80.
 */
package fj;

final class Function$$Lambda$33
implements F {
    private static final Function$$Lambda$33 instance = new Function$$Lambda$33();

    private Function$$Lambda$33() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$uncurryF7$80((F)object);
    }
}
