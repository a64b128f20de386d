/*
 * Turns an Option into a java.util.ArrayList by delegating to Java._lambda$Option_ArrayList$1722,
 * and one stateless instance is shared by all callers.
 */
package fj.data;

import fj.F;

import java.util.ArrayList;

final class OptionToArrayList implements F<Option<Object>, ArrayList<Object>> {
  private OptionToArrayList() {}

  private static final OptionToArrayList instance = new OptionToArrayList();

  public static <T> F<Option<T>, ArrayList<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public ArrayList<Object> f(final Option<Object> o) {return Java._lambda$Option_ArrayList$1722(o);}
}
