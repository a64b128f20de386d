/*
 * Turns an Option into a PriorityBlockingQueue by delegating to
 * Java._lambda$Option_PriorityBlockingQueue$1739.
 */
package fj.data;

import fj.F;

import java.util.concurrent.PriorityBlockingQueue;

final class OptionToPriorityBlockingQueue implements F<Option<Object>, PriorityBlockingQueue<Object>> {
  private OptionToPriorityBlockingQueue() {}

  private static final OptionToPriorityBlockingQueue instance = new OptionToPriorityBlockingQueue();

  /**
   * Gives every caller the same instance, cast to its T, and because nothing typed is stored the
   * sharing holds.
   */
  public static <T> F<Option<T>, PriorityBlockingQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public PriorityBlockingQueue<Object> f(final Option<Object> o) {return Java._lambda$Option_PriorityBlockingQueue$1739(o);}
}
