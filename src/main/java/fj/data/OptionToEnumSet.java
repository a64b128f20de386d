/*
 * Turns an Option into an EnumSet through Java._lambda$Option_EnumSet$1725, declared on raw types
 * so that one instance fits every enum.
 */
package fj.data;

import fj.F;

import java.util.EnumSet;

@SuppressWarnings("rawtypes")
final class OptionToEnumSet implements F<Option, EnumSet> {
  private OptionToEnumSet() {}

  private static final OptionToEnumSet instance = new OptionToEnumSet();

  /**
   * Only this factory enforces the Enum bound.
   */
  public static <A extends Enum<A>> F<Option<A>, EnumSet<A>> lambdaFactory$() {return (F) instance;}

  @SuppressWarnings("unchecked")
  @Override
  public EnumSet f(final Option o) {return Java._lambda$Option_EnumSet$1725(o);}
}
