/*
 * A shared, stateless one-argument function whose result comes from List._lambda$null$651 applied
 * to the argument alone.
 */
package fj.data;

import fj.F;

final class ListIdentityFunction implements F<Object, Object>
{
    private static final ListIdentityFunction INSTANCE = new ListIdentityFunction();

    private ListIdentityFunction() {
    }

    public static F<Object, Object> get() {
        return INSTANCE;
    }

    @Override
    public Object f(final Object a) {
        return List._lambda$null$651(a);
    }
}
