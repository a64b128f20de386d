/*
 * Turns this package's List into a java.util.LinkedList through Java._lambda$List_LinkedList$1669,
 * using one shared stateless instance for every caller.
 */
package fj.data;

import fj.F;

import java.util.LinkedList;

final class ListToLinkedList implements F<List<Object>, LinkedList<Object>> {
  private ListToLinkedList() {}

  private static final ListToLinkedList instance = new ListToLinkedList();

  public static <T> F<List<T>, LinkedList<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public LinkedList<Object> f(final List<Object> l) {return Java._lambda$List_LinkedList$1669(l);}
}
