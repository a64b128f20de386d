/*
 * Turns a Stream of Delayed values into a DelayQueue through Java._lambda$Stream_DelayQueue$1718,
 * sharing one instance.
 */
package fj.data;

import fj.F;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;

final class StreamToDelayQueue implements F<Stream<Delayed>, DelayQueue<Delayed>> {
  private StreamToDelayQueue() {}

  private static final StreamToDelayQueue instance = new StreamToDelayQueue();

  /**
   * Bounding T by Delayed keeps callers in line with the instance's declared type.
   */
  public static <T extends Delayed> F<Stream<T>, DelayQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public DelayQueue<Delayed> f(final Stream<Delayed> s) {return Java._lambda$Stream_DelayQueue$1718(s);}
}
