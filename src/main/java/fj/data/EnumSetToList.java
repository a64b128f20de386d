/*
 * Converts an EnumSet into this package's List through Java._lambda$EnumSet_List$1746, declared on
 * raw types so that one instance fits every enum.
 */
package fj.data;

import fj.F;

import java.util.EnumSet;

@SuppressWarnings("rawtypes")
final class EnumSetToList implements F<EnumSet, fj.data.List> {
  private EnumSetToList() {}

  private static final EnumSetToList instance = new EnumSetToList();

  /**
   * The Enum bound is enforced only here, at the typed entry point.
   */
  public static <A extends Enum<A>> F<EnumSet<A>, fj.data.List<A>> lambdaFactory$() {return (F) instance;}

  @SuppressWarnings("unchecked")
  @Override
  public fj.data.List f(final EnumSet m) {return Java._lambda$EnumSet_List$1746(m);}
}
