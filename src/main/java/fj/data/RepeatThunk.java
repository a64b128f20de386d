/*
 * Deferred call that holds a single value. f() passes it to Stream._lambda$repeat$895, and each
 * factory call wraps its value in a new thunk.
 */
package fj.data;

import fj.F0;

final class RepeatThunk implements F0 {

  private RepeatThunk(final Object value) {
    this.value = value;
  }

  private final Object value;

  private static F0 get$Lambda(Object value) {
    return new RepeatThunk(value);
  }

  public static F0 lambdaFactory$(Object value) {
    return new RepeatThunk(value);
  }

  @Override
  public Object f() {
    return Stream._lambda$repeat$895(value);
  }
}
