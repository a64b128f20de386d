/*
 * A shared, stateless no-argument supplier whose Boolean result comes entirely from
 * List._lambda$equals$696.
 */
package fj.data;

import fj.F0;

final class ListEqualsSupplier implements F0<Boolean>
{
    private static final ListEqualsSupplier INSTANCE = new ListEqualsSupplier();

    private ListEqualsSupplier() {
    }

    public static F0<Boolean> get() {
        return INSTANCE;
    }

    @Override
    public Boolean f() {
        return List._lambda$equals$696();
    }
}
