/*
 * Deferred call bound to one Stream. Forcing it runs that stream's own _lambda$tails$872 method,
 * and no work is done at construction.
 */
package fj.data;

import fj.F0;

final class TailsThunk implements F0 {

  private TailsThunk(final Stream stream) {
    this.stream = stream;
  }

  private final Stream stream;

  private static F0 get$Lambda(Stream stream) {
    return new TailsThunk(stream);
  }

  public static F0 lambdaFactory$(Stream stream) {
    return new TailsThunk(stream);
  }

  @Override
  public Object f() {
    return stream._lambda$tails$872();
  }
}
