/*
 * Deferred call over two Streams. f() invokes _lambda$append$824 on the first stream with the
 * second as its argument, so construction does no work.
 */
package fj.data;

import fj.F0;

final class AppendThunk implements F0 {

  private AppendThunk(final Stream stream, final Stream other) {
    this.stream = stream;
    this.other = other;
  }

  private final Stream stream;
  private final Stream other;

  private static F0 get$Lambda(Stream stream, Stream other) {
    return new AppendThunk(stream, other);
  }

  /**
   * Each call creates a fresh instance, and the receiver and argument keep the order given.
   */
  public static F0 lambdaFactory$(Stream stream, Stream other) {
    return new AppendThunk(stream, other);
  }

  @Override
  public Object f() {
    return stream._lambda$append$824(other);
  }
}
