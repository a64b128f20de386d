/*
 * Returns an EditText's text as a String, trimmed of surrounding whitespace.
 */
package com.drarerel.common.infrastructure.view.utils;

import android.widget.EditText;

public class EditTextUtils {
    public static String valueOf(EditText editText) {
        return editText.getText().toString().trim();
    }
}
