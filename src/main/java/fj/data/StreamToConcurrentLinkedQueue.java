/*
 * Turns a Stream into a ConcurrentLinkedQueue by delegating to
 * Java._lambda$Stream_ConcurrentLinkedQueue$1715.
 */
package fj.data;

import fj.F;

import java.util.concurrent.ConcurrentLinkedQueue;

final class StreamToConcurrentLinkedQueue implements F<Stream<Object>, ConcurrentLinkedQueue<Object>> {
  private StreamToConcurrentLinkedQueue() {}

  private static final StreamToConcurrentLinkedQueue instance = new StreamToConcurrentLinkedQueue();

  /**
   * Returns the one shared instance cast to the caller's T, which works because f stores nothing
   * typed.
   */
  public static <T> F<Stream<T>, ConcurrentLinkedQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public ConcurrentLinkedQueue<Object> f(final Stream<Object> s) {return Java._lambda$Stream_ConcurrentLinkedQueue$1715(s);}
}
