/*
 * Turns an Option into a java.util.PriorityQueue by delegating to
 * Java._lambda$Option_PriorityQueue$1729, and the single static instance serves every element
 * type.
 */
package fj.data;

import fj.F;

import java.util.PriorityQueue;

final class OptionToPriorityQueue implements F<Option<Object>, PriorityQueue<Object>> {
  private OptionToPriorityQueue() {}

  private static final OptionToPriorityQueue instance = new OptionToPriorityQueue();

  public static <T> F<Option<T>, PriorityQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public PriorityQueue<Object> f(final Option<Object> o) {return Java._lambda$Option_PriorityQueue$1729(o);}
}
