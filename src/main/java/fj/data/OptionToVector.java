/*
 * Turns an Option into a java.util.Vector by delegating to Java._lambda$Option_Vector$1732,
 * through one shared stateless instance.
 */
package fj.data;

import fj.F;

import java.util.Vector;

final class OptionToVector implements F<Option<Object>, Vector<Object>> {
  private OptionToVector() {}

  private static final OptionToVector instance = new OptionToVector();

  public static <T> F<Option<T>, Vector<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public Vector<Object> f(final Option<Object> o) {return Java._lambda$Option_Vector$1732(o);}
}
