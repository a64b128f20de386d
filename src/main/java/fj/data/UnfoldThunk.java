/*
 * Deferred call that holds a function and a pair. When forced it passes both to
 * Stream._lambda$unfold$891, and each factory call creates its own thunk.
 */
package fj.data;

import fj.F;
import fj.F0;
import fj.P2;

final class UnfoldThunk implements F0 {

  private UnfoldThunk(final F f, final P2 pair) {
    this.f = f;
    this.pair = pair;
  }

  private final F f;
  private final P2 pair;

  private static F0 get$Lambda(F f, P2 pair) {
    return new UnfoldThunk(f, pair);
  }

  public static F0 lambdaFactory$(F f, P2 pair) {
    return new UnfoldThunk(f, pair);
  }

  @Override
  public Object f() {
    return Stream._lambda$unfold$891(f, pair);
  }
}
