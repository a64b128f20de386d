/*
 * Turns this package's List into a java.util.Stack through Java._lambda$List_Stack$1671, with one
 * shared stateless instance.
 */
package fj.data;

import fj.F;

import java.util.Stack;

final class ListToStack implements F<List<Object>, Stack<Object>> {
  private ListToStack() {}

  private static final ListToStack instance = new ListToStack();

  public static <T> F<List<T>, Stack<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public Stack<Object> f(final List<Object> l) {return Java._lambda$List_Stack$1671(l);}
}
