/*
 * Shows messages either as long toasts centered on screen or as a dialog that stays until its
 * negative button is tapped. Toasts use the application context, while the dialog is built from
 * the stored context as given.
 */
package com.drarerel.common.infrastructure.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.drarerel.common.R;

public class ToastService {

    private final Context context;

    public ToastService(final Context context) {
        this.context = context;
    }

    public void show(final String msg) {
        final Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * msg here is a string resource id rather than text.
     */
    public void show(final int msg) {
        final Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showNoneDisappearing(String msg) {
        AlertDialog mGPSDialog = new AlertDialog.Builder(context).create();
        mGPSDialog.setMessage(msg);
        // The listener is empty; tapping the button only dismisses the dialog, which AlertDialog
        // does by default.
        mGPSDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.view_dialog_prompt_dialog_negative_button), (dialog, which) -> {

        });
        mGPSDialog.show();
    }

    public void showGenericErrorMessage() {
        show(R.string.toast_error_generic_failure);
    }

    public void showRequestInProgress() {
        show(R.string.toast_error_pending_request_in_flight);
    }
}
