/*
 * Turns a Stream into a SynchronousQueue by passing it, together with the boolean fair, to
 * Java._lambda$Stream_SynchronousQueue$1721.
 */
package fj.data;

import fj.F;

import java.util.concurrent.SynchronousQueue;

final class StreamToSynchronousQueue implements F<Stream<Object>, SynchronousQueue<Object>> {
  private StreamToSynchronousQueue(boolean fair) {this.fair = fair;}

  private final boolean fair;

  private static F<Stream<Object>, SynchronousQueue<Object>> get(final boolean fair) {
    return new StreamToSynchronousQueue(fair);
  }

  /**
   * Goes through get, so each call builds a new instance that holds its own flag.
   */
  public static <T> F<Stream<T>, SynchronousQueue<T>> lambdaFactory$(final boolean fair) {return (F) get(fair);}

  @Override
  public SynchronousQueue<Object> f(final Stream<Object> s) {return Java._lambda$Stream_SynchronousQueue$1721(fair,s);}
}
