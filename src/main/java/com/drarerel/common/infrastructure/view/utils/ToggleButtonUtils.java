/*
 * Maps a toggle button's checked state to the strings "on" or "empty".
 */
package com.drarerel.common.infrastructure.view.utils;

import android.widget.ToggleButton;

public class ToggleButtonUtils {
    public static String value(ToggleButton toggleButton){
        return toggleButton.isChecked() ? "on" : "empty";
    }
}
