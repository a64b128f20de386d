/*
 * Stateless thunk whose f() returns whatever Stream._lambda$equals$871 yields. One shared instance
 * serves all callers.
 */
package fj.data;

import fj.F0;

final class EqualsThunk implements F0 {

  private EqualsThunk() {}

  private static final EqualsThunk instance = new EqualsThunk();

  public static F0 lambdaFactory$() {
    return instance;
  }

  @Override
  public Object f() {
    return Stream._lambda$equals$871();
  }
}
