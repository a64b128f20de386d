/*
 * Turns an Option into a java.util.Stack by delegating to Java._lambda$Option_Stack$1730, through
 * one shared stateless instance.
 */
package fj.data;

import fj.F;

import java.util.Stack;

final class OptionToStack implements F<Option<Object>, Stack<Object>> {
  private OptionToStack() {}

  private static final OptionToStack instance = new OptionToStack();

  public static <T> F<Option<T>, Stack<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public Stack<Object> f(final Option<Object> o) {return Java._lambda$Option_Stack$1730(o);}
}
