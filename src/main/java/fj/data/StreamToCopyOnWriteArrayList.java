/*
 * Turns a Stream into a CopyOnWriteArrayList by delegating to
 * Java._lambda$Stream_CopyOnWriteArrayList$1716.
 */
package fj.data;

import fj.F;

import java.util.concurrent.CopyOnWriteArrayList;

final class StreamToCopyOnWriteArrayList implements F<Stream<Object>, CopyOnWriteArrayList<Object>> {
  private StreamToCopyOnWriteArrayList() {}

  private static final StreamToCopyOnWriteArrayList instance = new StreamToCopyOnWriteArrayList();

  /**
   * Every call hands back the same stateless instance under the requested element type.
   */
  public static <T> F<Stream<T>, CopyOnWriteArrayList<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public CopyOnWriteArrayList<Object> f(final Stream<Object> s) {return Java._lambda$Stream_CopyOnWriteArrayList$1716(s);}
}
