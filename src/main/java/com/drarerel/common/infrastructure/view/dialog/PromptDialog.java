/*
 * Builds a configurable single-field prompt as an AlertDialog. Callers chain the with and set
 * methods, each of which records a flag, text or resource id and returns the same instance, before
 * the dialog is shown. onCreateDialog then reads those fields to shape the title, the input field
 * and the buttons. Button clicks pass the field's trimmed text to the optional DialogListener.
 */
package com.drarerel.common.infrastructure.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarerel.common.R;

public class PromptDialog extends DialogFragment {

    private DialogListener callbacks;
    private boolean hideInput = false;

    private boolean setTitle;
    private boolean setPlaceholder;
    private int titleResId;
    private String titleString;
    private int placeholderResId;
    /**
     * Button label ids default to the shared positive and negative strings; setting either to 0
     * removes that button.
     */
    private int positiveButtonResId = R.string.view_dialog_prompt_dialog_positive_button;
    private int negativeButtonResId = R.string.view_dialog_prompt_dialog_negative_button;

    private boolean setToNumberInput = false;
    private boolean setToTextInput = false;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.view_dialog_prompt_dialog, null);
        dialogView.setBackgroundColor(getResources().getColor(R.color.buttonColour));

        TextView title = dialogView.findViewById(R.id.view_dialog_prompt_dialog_title);
        if (setTitle) {
            // A positive resource id takes precedence over a string title, so if both withTitle
            // overloads were called the resource id wins.
            if (titleResId > 0) {
                title.setText(titleResId);
            } else {
                title.setText(titleString);
            }
        } else {
            title.setVisibility(View.GONE);
        }

        final EditText prompt = dialogView.findViewById(R.id.view_dialog_prompt_dialog_prompt);
        // Hiding the input also skips the placeholder; the hidden field still exists, and its
        // trimmed text is what the button callbacks receive.
        if (hideInput) {
            prompt.setVisibility(View.GONE);
        } else if (setPlaceholder) {
            prompt.setHint(placeholderResId);
        }

        if (setToNumberInput) {
            prompt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        // Checked after the number case, so if both withNumberInput and withTextInput were called
        // the field ends up as plain text.
        if (setToTextInput) {
            prompt.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        builder.setView(dialogView);

        if (positiveButtonResId != 0) {
            // The listener is optional; without one, a click only closes the dialog.
            builder.setPositiveButton(positiveButtonResId, ((dialog, which) -> {
                if (callbacks != null) {
                    callbacks.onPositiveButtonClick(prompt.getText().toString().trim());
                }
            }));
        }

        if (negativeButtonResId != 0) {
            builder.setNegativeButton(negativeButtonResId, ((dialog, which) -> {
                if (callbacks != null) {
                    callbacks.onNegativeButtonClick(prompt.getText().toString().trim());
                }
            }));
        }

        AlertDialog dialog = builder.create();
        // Taps outside the dialog do not dismiss it, so it closes through a button or the back
        // key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public PromptDialog setHideInput(boolean hideInput) {
        this.hideInput = hideInput;
        return this;
    }

    public PromptDialog withTitle(int title) {
        titleResId = title;
        setTitle = true;
        return this;
    }

    public PromptDialog withTitle(String title) {
        titleString = title;
        setTitle = true;
        return this;
    }

    public PromptDialog withPlaceholder(int placeholder) {
        placeholderResId = placeholder;
        setPlaceholder = true;
        return this;
    }

    public PromptDialog withPositiveButtonTitle(int title) {
        positiveButtonResId = title;
        return this;
    }

    public PromptDialog withNegativeButtonTitle(int title) {
        negativeButtonResId = title;
        return this;
    }

    public PromptDialog withListener(DialogListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public PromptDialog withNumberInput() {
        this.setToNumberInput = true;
        return this;
    }

    public PromptDialog withTextInput() {
        this.setToTextInput = true;
        return this;
    }

    /**
     * Both callbacks receive the trimmed input text, so a negative click still reports what the
     * user typed.
     */
    public interface DialogListener {
        void onPositiveButtonClick(String input);

        void onNegativeButtonClick(String input);
    }

}
