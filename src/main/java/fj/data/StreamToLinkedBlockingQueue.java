/*
 * Turns a Stream into a LinkedBlockingQueue by delegating to
 * Java._lambda$Stream_LinkedBlockingQueue$1719.
 */
package fj.data;

import fj.F;

import java.util.concurrent.LinkedBlockingQueue;

final class StreamToLinkedBlockingQueue implements F<Stream<Object>, LinkedBlockingQueue<Object>> {
  private StreamToLinkedBlockingQueue() {}

  private static final StreamToLinkedBlockingQueue instance = new StreamToLinkedBlockingQueue();

  /**
   * The one instance is reused for any T through an unchecked cast.
   */
  public static <T> F<Stream<T>, LinkedBlockingQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public LinkedBlockingQueue<Object> f(final Stream<Object> s) {return Java._lambda$Stream_LinkedBlockingQueue$1719(s);}
}
