/*
 * Deferred call bound to one Stream. f() runs that stream's instance method _lambda$inits$874,
 * unlike InitsThunk, which calls a static helper with no arguments.
 */
package fj.data;

import fj.F0;

final class InitsInstanceThunk implements F0 {

  private InitsInstanceThunk(final Stream stream) {
    this.stream = stream;
  }

  private final Stream stream;

  private static F0 get$Lambda(Stream stream) {
    return new InitsInstanceThunk(stream);
  }

  public static F0 lambdaFactory$(Stream stream) {
    return new InitsInstanceThunk(stream);
  }

  @Override
  public Object f() {
    return stream._lambda$inits$874();
  }
}
