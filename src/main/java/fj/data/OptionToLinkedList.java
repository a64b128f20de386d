/*
 * Turns an Option into a java.util.LinkedList by delegating to
 * Java._lambda$Option_LinkedList$1728, sharing one stateless instance among all callers.
 */
package fj.data;

import fj.F;

import java.util.LinkedList;

final class OptionToLinkedList implements F<Option<Object>, LinkedList<Object>> {
  private OptionToLinkedList() {}

  private static final OptionToLinkedList instance = new OptionToLinkedList();

  public static <T> F<Option<T>, LinkedList<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public LinkedList<Object> f(final Option<Object> o) {return Java._lambda$Option_LinkedList$1728(o);}
}
