/*
 * Converts a ConcurrentLinkedQueue into this package's List by delegating to
 * Java._lambda$ConcurrentLinkedQueue_List$1756.
 */
package fj.data;

import fj.F;

import java.util.concurrent.ConcurrentLinkedQueue;

final class ConcurrentLinkedQueueToList implements F<ConcurrentLinkedQueue<Object>, List<Object>> {
  private ConcurrentLinkedQueueToList() {}

  private static final ConcurrentLinkedQueueToList instance = new ConcurrentLinkedQueueToList();

  /**
   * Hands out the one shared instance cast to the caller's element type, which works because f
   * keeps no typed state.
   */
  public static <T> F<ConcurrentLinkedQueue<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final ConcurrentLinkedQueue<Object> a) {return Java._lambda$ConcurrentLinkedQueue_List$1756(a);}
}
