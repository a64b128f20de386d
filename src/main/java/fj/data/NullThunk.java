/*
 * Deferred call over one Stream. f() forwards it to the static Stream._lambda$null$868, and each
 * lambdaFactory$ call builds a separate thunk.
 */
package fj.data;

import fj.F0;

final class NullThunk implements F0 {

  private NullThunk(final Stream stream) {
    this.stream = stream;
  }

  private final Stream stream;

  private static F0 get$Lambda(Stream stream) {
    return new NullThunk(stream);
  }

  public static F0 lambdaFactory$(Stream stream) {
    return new NullThunk(stream);
  }

  @Override
  public Object f() {
    return Stream._lambda$null$868(stream);
  }
}
