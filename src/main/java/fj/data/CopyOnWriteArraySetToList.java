/*
 * Converts a CopyOnWriteArraySet into this package's List by delegating to
 * Java._lambda$CopyOnWriteArraySet_List$1758, and the private constructor keeps the static
 * instance the only one.
 */
package fj.data;

import fj.F;

import java.util.concurrent.CopyOnWriteArraySet;

final class CopyOnWriteArraySetToList implements F<CopyOnWriteArraySet<Object>, List<Object>> {
  private CopyOnWriteArraySetToList() {}

  private static final CopyOnWriteArraySetToList instance = new CopyOnWriteArraySetToList();

  public static <T> F<CopyOnWriteArraySet<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final CopyOnWriteArraySet<Object> a) {return Java._lambda$CopyOnWriteArraySet_List$1758(a);}
}
