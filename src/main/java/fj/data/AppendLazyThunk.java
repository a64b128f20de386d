/*
 * Deferred call that holds a Stream and an F0. Invoking f() runs that stream's own
 * _lambda$append$825 method with the F0, so nothing is evaluated at construction.
 */
package fj.data;

import fj.F0;

final class AppendLazyThunk implements F0 {

  private AppendLazyThunk(final Stream stream, final F0 f) {
    this.stream = stream;
    this.other = f;
  }

  private final Stream stream;
  private final F0 other;

  private static F0 get$Lambda(Stream stream, F0 f) {
    return new AppendLazyThunk(stream, f);
  }

  /**
   * Each call builds a new thunk bound to the given stream and F0.
   */
  public static F0 lambdaFactory$(Stream stream, F0 f) {
    return new AppendLazyThunk(stream, f);
  }

  @Override
  public Object f() {
    return stream._lambda$append$825(other);
  }
}
