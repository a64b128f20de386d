/*
 * Deferred call that holds a function and a value. Invoking f() gives both to
 * Stream._lambda$iterate$897, so nothing is computed until the thunk is forced, and each factory
 * call builds a new instance.
 */
package fj.data;

import fj.F;
import fj.F0;

final class IterateThunk implements F0 {

  private IterateThunk(final F f, final Object value) {
    this.f = f;
    this.value = value;
  }

  private final F f;
  private final Object value;

  private static F0 get$Lambda(F f, Object value) {
    return new IterateThunk(f, value);
  }

  public static F0 lambdaFactory$(F f, Object value) {
    return new IterateThunk(f, value);
  }

  @Override
  public Object f() {
    return Stream._lambda$iterate$897(f, value);
  }
}
