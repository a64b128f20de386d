package com.drarerel.common.infrastructure.view.utils;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ToggleButton;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A button that picks a time of day. Its text is the chosen time ("HH:mm") or empty, when its
 * hint (the select label) shows.
 */
public class CustomTimeSelectUtils {

    /**
     * A tap opens a 24-hour time picker, started at the chosen time, with the select and back
     * labels on its buttons. The context is read at the tap.
     */
    public static void init(final AtomicReference<Context> context, final Button button, final int selectResId, final int backResId) {
        button.setHint(selectResId);
        button.setOnClickListener(v -> {
            int hour = 0, minute = 0;
            if (isSelected(button)) {
                String[] time = button.getText().toString().split(":");
                hour = Integer.parseInt(time[0]);
                minute = Integer.parseInt(time[1]);
            }
            TimePickerDialog dialog = new TimePickerDialog(context.get(), (view, hourOfDay, minuteOfHour) ->
                    button.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour)), hour, minute, true);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.get().getString(selectResId), dialog);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.get().getString(backResId), dialog);
            dialog.show();
        });
    }

    public static boolean isSelected(Button button) {
        return button.getText().length() > 0;
    }

    /**
     * The chosen time when the toggle is checked and a time was chosen, else "empty".
     */
    public static String value(ToggleButton toggleButton, Button button) {
        return toggleButton.isChecked() && isSelected(button) ? button.getText().toString() : "empty";
    }

    /**
     * Disabling also clears the chosen time.
     */
    public static void toggle(Button button, boolean enabled) {
        button.setEnabled(enabled);
        if (!enabled) {
            button.setText("");
        }
    }
}
