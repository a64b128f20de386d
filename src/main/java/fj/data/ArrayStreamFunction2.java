/*
 * Two-argument function bound to one Object array. Each call forwards that array and both casted
 * arguments to Stream._lambda$arrayStream$894.
 */
package fj.data;

import fj.F2;

final class ArrayStreamFunction2 implements F2 {

  private ArrayStreamFunction2(final Object[] array) {
    this.array = array;
  }

  private final Object[] array;

  private static F2 get$Lambda(Object[] array) {
    return new ArrayStreamFunction2(array);
  }

  public static F2 lambdaFactory$(Object[] array) {
    return new ArrayStreamFunction2(array);
  }

  /**
   * The first argument must be an Object[] and the second an Integer, or the cast throws
   * ClassCastException.
   */
  @Override
  public Object f(Object o, Object o2) {
    return Stream._lambda$arrayStream$894(array, (Object[]) o, (Integer) o2);
  }
}
