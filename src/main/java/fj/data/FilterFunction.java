/*
 * One shared instance with no fields is returned by every lambdaFactory$ call, and it forwards its
 * two arguments, cast to F and Stream, to Stream._lambda$filter$848.
 */
package fj.data;

import fj.F;
import fj.F2;

final class FilterFunction implements F2 {
    private static final FilterFunction instance = new FilterFunction();

    private FilterFunction() {
    }

    public static F2 lambdaFactory$() {
        return instance;
    }

    public Object f(Object p, Object sm) {
        return Stream._lambda$filter$848((F) p, (Stream) sm);
    }
}
