/*
 * Stateless shared thunk whose f() returns the result of the no-argument static
 * Stream._lambda$inits$873.
 */
package fj.data;

import fj.F0;

final class InitsThunk implements F0 {

  private InitsThunk() {}

  private static final InitsThunk instance = new InitsThunk();

  public static F0 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f() {
    return Stream._lambda$inits$873();
  }
}
