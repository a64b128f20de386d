/*
 * Deferred call over one Stream. Each f() invocation passes that stream to
 * Stream._lambda$cycle$896, and lambdaFactory$ creates a new thunk every time.
 */
package fj.data;

import fj.F0;

final class CycleThunk implements F0 {

  private CycleThunk(final Stream stream) {
    this.stream = stream;
  }

  private final Stream stream;

  private static F0 get$Lambda(Stream stream) {
    return new CycleThunk(stream);
  }

  public static F0 lambdaFactory$(Stream stream) {
    return new CycleThunk(stream);
  }

  @Override
  public Object f() {
    return Stream._lambda$cycle$896(stream);
  }
}
