/*
 * Deferred call over two Streams. f() calls the instance method _lambda$sequenceW$877 on the first
 * stream with the second as its argument, so swapping the constructor arguments changes which
 * stream is the receiver.
 */
package fj.data;

import fj.F0;

final class SequenceWThunk implements F0 {

  private SequenceWThunk(final Stream stream, final Stream other) {
    this.stream = stream;
    this.other = other;
  }

  private final Stream stream;
  private final Stream other;

  private static F0 get$Lambda(Stream stream, Stream other) {
    return new SequenceWThunk(stream, other);
  }

  public static F0 lambdaFactory$(Stream stream, Stream other) {
    return new SequenceWThunk(stream, other);
  }

  @Override
  public Object f() {
    return stream._lambda$sequenceW$877(other);
  }
}
