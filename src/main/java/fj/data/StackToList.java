/*
 * Converts a java.util.Stack into this package's List through Java._lambda$Stack_List$1752,
 * reusing one stateless instance.
 */
package fj.data;

import fj.F;

import java.util.Stack;

final class StackToList implements F<Stack<Object>, List<Object>> {
  private StackToList() {}

  private static final StackToList instance = new StackToList();

  public static <T> F<Stack<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final Stack<Object> a) {return Java._lambda$Stack_List$1752(a);}
}
