/*
 * Converts a java.util.PriorityQueue into this package's List by delegating to
 * Java._lambda$PriorityQueue_List$1751, and every caller gets the same stateless instance.
 */
package fj.data;

import fj.F;

import java.util.PriorityQueue;

final class PriorityQueueToList implements F<PriorityQueue<Object>, List<Object>> {
  private PriorityQueueToList() {}

  private static final PriorityQueueToList instance = new PriorityQueueToList();

  public static <T> F<PriorityQueue<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final PriorityQueue<Object> a) {return Java._lambda$PriorityQueue_List$1751(a);}
}
