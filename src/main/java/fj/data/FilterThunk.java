/*
 * Deferred call that captures a Stream and a function. f() passes both to the static
 * Stream._lambda$filter$823, so the function is not applied until the thunk is forced.
 */
package fj.data;

import fj.F;
import fj.F0;

final class FilterThunk implements F0 {

  private FilterThunk(final Stream stream, final F f) {
    this.stream = stream;
    this.f = f;
  }

  private final Stream stream;
  private final F f;

  private static F0 get$Lambda(Stream stream, F f) {
    return new FilterThunk(stream, f);
  }

  public static F0 lambdaFactory$(Stream stream, F f) {
    return new FilterThunk(stream, f);
  }

  @Override
  public Object f() {
    return Stream._lambda$filter$823(stream, f);
  }
}
