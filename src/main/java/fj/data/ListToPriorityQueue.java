/*
 * Turns this package's List into a java.util.PriorityQueue by delegating to
 * Java._lambda$List_PriorityQueue$1670, and callers share one stateless instance.
 */
package fj.data;

import fj.F;

import java.util.PriorityQueue;

final class ListToPriorityQueue implements F<List<Object>, PriorityQueue<Object>> {
  private ListToPriorityQueue() {}

  private static final ListToPriorityQueue instance = new ListToPriorityQueue();

  public static <T> F<List<T>, PriorityQueue<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public PriorityQueue<Object> f(final List<Object> l) {return Java._lambda$List_PriorityQueue$1670(l);}
}
