/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$flip$37.
 */
package fj;

final class Function$$Lambda$12
implements F {
    private static final Function$$Lambda$12 instance = new Function$$Lambda$12();

    private Function$$Lambda$12() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$flip$37((F)object);
    }
}
