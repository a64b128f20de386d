/*
 * Stateless shared thunk that returns whatever Stream._lambda$nil_$885 yields when forced.
 */
package fj.data;

import fj.F0;

final class NilThunk implements F0 {

  private NilThunk() {}

  private static final NilThunk instance = new NilThunk();

  public static F0 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f() {
    return Stream._lambda$nil_$885();
  }
}
