/*
 * Stateless shared thunk that returns the result of the no-argument Stream._lambda$single$888.
 */
package fj.data;

import fj.F0;

final class SingleThunk implements F0 {

  private SingleThunk() {}

  private static final SingleThunk instance = new SingleThunk();

  public static F0 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f() {
    return Stream._lambda$single$888();
  }
}
