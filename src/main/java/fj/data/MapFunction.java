/*
 * One shared instance with no fields forwards its argument, cast to F, to Stream._lambda$map_$822
 * and returns that result.
 */
package fj.data;

import fj.F;

final class MapFunction implements F {
    private static final MapFunction instance = new MapFunction();

    private MapFunction() {
    }

    public static F lambdaFactory$() {
        return instance;
    }

    public Object f(Object value) {
        return Stream._lambda$map_$822((F) value);
    }
}
