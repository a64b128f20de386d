/*
 * Stateless, so one shared instance serves every lambdaFactory$ call; f casts its argument to F
 * and delegates to Function._lambda$compose$25.
 */
package fj;

final class Function$$Lambda$2
implements F {
    private static final Function$$Lambda$2 instance = new Function$$Lambda$2();

    private Function$$Lambda$2() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    @Override
    public Object f(Object object) {
        return Function._lambda$compose$25((F)object);
    }
}
