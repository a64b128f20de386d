/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F2
 * and delegates to Function._lambda$flip2$41.
 */
package fj;

final class Function$$Lambda$15
implements F {
    private static final Function$$Lambda$15 instance = new Function$$Lambda$15();

    private Function$$Lambda$15() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$flip2$41((F2)object);
    }
}
