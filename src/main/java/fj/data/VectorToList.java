/*
 * Converts a java.util.Vector into this package's List by delegating to
 * Java._lambda$Vector_List$1754, reusing one stateless instance for every call.
 */
package fj.data;

import fj.F;

import java.util.Vector;

final class VectorToList implements F<Vector<Object>, List<Object>> {
  private VectorToList() {}

  private static final VectorToList instance = new VectorToList();

  public static <T> F<Vector<T>, List<T>> lambdaFactory$() {return (F) instance;}

  @Override
  public List<Object> f(final Vector<Object> v) {return Java._lambda$Vector_List$1754(v);}
}
