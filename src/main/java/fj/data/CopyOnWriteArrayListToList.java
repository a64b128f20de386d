/*
 * Converts a CopyOnWriteArrayList into this package's List by passing it to
 * Java._lambda$CopyOnWriteArrayList_List$1757, through one instance shared by all callers.
 */
package fj.data;

import fj.F;

import java.util.concurrent.CopyOnWriteArrayList;

final class CopyOnWriteArrayListToList implements F<CopyOnWriteArrayList<Object>, List<Object>> {
  private CopyOnWriteArrayListToList() {}

  private static final CopyOnWriteArrayListToList instance = new CopyOnWriteArrayListToList();

  /**
   * The raw cast reuses that instance for any T.
   */
  public static <T> F<CopyOnWriteArrayList<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final CopyOnWriteArrayList<Object> a) {return Java._lambda$CopyOnWriteArrayList_List$1757(a);}
}
