/*
 * Turns an Option of Delayed values into a DelayQueue through Java._lambda$Option_DelayQueue$1737,
 * using one shared instance.
 */
package fj.data;

import fj.F;

import java.util.concurrent.DelayQueue;
import java.util.concurrent.Delayed;

final class OptionToDelayQueue implements F<Option<Delayed>, DelayQueue<Delayed>> {
  private OptionToDelayQueue() {}

  private static final OptionToDelayQueue instance = new OptionToDelayQueue();

  /**
   * T must extend Delayed, which matches the type the instance is declared on.
   */
  public static <T extends Delayed> F<Option<T>, DelayQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public DelayQueue<Delayed> f(final Option<Delayed> o) {return Java._lambda$Option_DelayQueue$1737(o);}
}
