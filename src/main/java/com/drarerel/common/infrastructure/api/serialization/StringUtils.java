/*
 * Trims text, giving "empty" in place of null or blank input.
 */
package com.drarerel.common.infrastructure.api.serialization;

public class StringUtils {
  public static String value(String input) {
    return input != null && !input.trim().isEmpty()
      ? input.trim()
      : "empty";
  }
}
