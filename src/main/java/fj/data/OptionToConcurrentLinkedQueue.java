/*
 * Turns an Option into a ConcurrentLinkedQueue by delegating to
 * Java._lambda$Option_ConcurrentLinkedQueue$1734.
 */
package fj.data;

import fj.F;

import java.util.concurrent.ConcurrentLinkedQueue;

final class OptionToConcurrentLinkedQueue implements F<Option<Object>, ConcurrentLinkedQueue<Object>> {
  private OptionToConcurrentLinkedQueue() {}

  private static final OptionToConcurrentLinkedQueue instance = new OptionToConcurrentLinkedQueue();

  /**
   * Returns the one shared instance under the caller's T, and the cast holds because f keeps no
   * typed state.
   */
  public static <T> F<Option<T>, ConcurrentLinkedQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public ConcurrentLinkedQueue<Object> f(final Option<Object> o) {return Java._lambda$Option_ConcurrentLinkedQueue$1734(o);}
}
