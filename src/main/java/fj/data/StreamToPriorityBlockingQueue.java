/*
 * Turns a Stream into a PriorityBlockingQueue by delegating to
 * Java._lambda$Stream_PriorityBlockingQueue$1720.
 */
package fj.data;

import fj.F;

import java.util.concurrent.PriorityBlockingQueue;

final class StreamToPriorityBlockingQueue implements F<Stream<Object>, PriorityBlockingQueue<Object>> {
  private StreamToPriorityBlockingQueue() {}

  private static final StreamToPriorityBlockingQueue instance = new StreamToPriorityBlockingQueue();

  /**
   * Always returns the same stateless instance, cast to the caller's element type.
   */
  public static <T> F<Stream<T>, PriorityBlockingQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public PriorityBlockingQueue<Object> f(final Stream<Object> s) {return Java._lambda$Stream_PriorityBlockingQueue$1720(s);}
}
