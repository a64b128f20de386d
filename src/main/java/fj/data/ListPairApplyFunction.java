/*
 * Holds a curried list-combining function and a pair of lists; applied to an argument, it passes
 * the function, the pair and the argument to List._lambda$null$658, which determines the Option of
 * a list that comes back.
 */
package fj.data;

import fj.F;
import fj.P2;

final class ListPairApplyFunction implements F<Object, Option<List<Object>>>
{
    /**
     * Curried: it takes one list and returns a function that awaits a second list and yields a
     * list.
     */
    private final F<List<Object>, F<List<Object>, List<Object>>> function;
    /**
     * Both lists travel together as one P2, fixed at construction.
     */
    private final P2<List<Object>, List<Object>> pair;

    private ListPairApplyFunction(final F<List<Object>, F<List<Object>, List<Object>>> f, final P2<List<Object>, List<Object>> pair) {
        this.function = f;
        this.pair = pair;
    }

    private static F<Object, Option<List<Object>>> newInstance(final F<List<Object>, F<List<Object>, List<Object>>> f, final P2<List<Object>, List<Object>> pair) {
        return new ListPairApplyFunction(f, pair);
    }

    public static F<Object, Option<List<Object>>> get(final F<List<Object>, F<List<Object>, List<Object>>> f, final P2<List<Object>, List<Object>> pair) {
        return newInstance(f, pair);
    }

    /**
     * The argument is typed Object, so any value can be passed; how it is used rests with the
     * helper.
     */
    @Override
    public Option<List<Object>> f(final Object b) {
        return List._lambda$null$658(this.function, this.pair, b);
    }
}
