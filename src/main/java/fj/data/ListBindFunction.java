/*
 * A stateless two-argument function that hands a list-producing function and a list to List's
 * static helper _lambda$bind_$691 and returns the list it builds.
 */
package fj.data;

import fj.F;
import fj.F2;

final class ListBindFunction implements F2<F<Object, List<Object>>, List<Object>, List<Object>>
{
    /**
     * One shared instance is enough because the object captures nothing, so get always returns
     * this same object.
     */
    private static final ListBindFunction INSTANCE = new ListBindFunction();

    private ListBindFunction() {
    }

    public static F2<F<Object, List<Object>>, List<Object>, List<Object>> get() {
        return INSTANCE;
    }

    @Override
    public List<Object> f(final F<Object, List<Object>> f, final List<Object> xs) {
        return List._lambda$bind_$691(f, xs);
    }
}
