/*
 * Converts an OptionalSelection into form text. The selected flag becomes "on" or "empty". The
 * value and the other-value are trimmed, or become "empty" when the selection is off or the text
 * is null or blank.
 */
package com.drarerel.common.infrastructure.api.serialization;

import com.drarerel.common.infrastructure.selection.OptionalSelection;

public class OptionalSelectionUtils {
  public static String selected(OptionalSelection input) {
    return input.isSelected() ? "on" : "empty";
  }

  public static String value(OptionalSelection input) {
    // Example: selected with value " a " gives "a"; unselected with value "a" gives "empty".
    return input.isSelected() && input.getValue() != null && !input.getValue().trim().isEmpty()
      ? input.getValue().trim()
      : "empty";
  }

  public static String other(OptionalSelection input) {
    return input.isSelected() && input.getValueIfOther() != null&& !input.getValueIfOther().trim().isEmpty()
      ? input.getValueIfOther().trim()
      : "empty";
  }
}
