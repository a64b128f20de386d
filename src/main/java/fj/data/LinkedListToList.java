/*
 * Converts a java.util.LinkedList into this package's List by delegating to
 * Java._lambda$LinkedList_List$1750, with one stateless instance shared across calls.
 */
package fj.data;

import fj.F;

import java.util.LinkedList;

final class LinkedListToList implements F<LinkedList<Object>, List<Object>> {
  private LinkedListToList() {}

  private static final LinkedListToList instance = new LinkedListToList();

  public static <T> F<LinkedList<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final LinkedList<Object> a) {return Java._lambda$LinkedList_List$1750(a);}
}
