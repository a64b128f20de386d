/*
 * Converts a boolean to form text: "on" when true, "empty" otherwise.
 */
package com.drarerel.common.infrastructure.api.serialization;

public class BooleanUtils {
  public static String value(boolean value) {
    return value ? "on" : "empty";
  }
}
