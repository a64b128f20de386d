/*
 * Converts a LinkedHashSet into this package's List by delegating to
 * Java._lambda$LinkedHashSet_List$1749, and the single static instance is returned for every
 * element type.
 */
package fj.data;

import fj.F;

import java.util.LinkedHashSet;

final class LinkedHashSetToList implements F<LinkedHashSet<Object>, List<Object>> {
  private LinkedHashSetToList() {}

  private static final LinkedHashSetToList instance = new LinkedHashSetToList();

  public static <T> F<LinkedHashSet<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final LinkedHashSet<Object> a) {return Java._lambda$LinkedHashSet_List$1749(a);}
}
