/*
 * One shared instance with no fields forwards head as is and tail cast to Integer to
 * Stream._lambda$zipIndex$851; a non-Integer tail throws.
 */
package fj.data;

import fj.F2;

final class ZipIndexFunction implements F2 {
    private static final ZipIndexFunction instance = new ZipIndexFunction();

    private ZipIndexFunction() {
    }

    public static F2 lambdaFactory$() {
        return instance;
    }

    public Object f(Object head, Object tail) {
        return Stream._lambda$zipIndex$851(head, (Integer) tail);
    }
}
