/*
 * Builds a modal dialog with a title, up to two text fields and a checkbox, each shown only when
 * withPlaceholder has supplied a non-zero string resource for it. onSaveInstanceState writes the
 * configuration fields to the instance-state bundle, and onCreateDialog reads them back before
 * inflating anything, so a recreated fragment rebuilds the same layout. Either button trims both
 * texts and reports them with the checkbox state to the listener. The listener itself is not
 * saved, so after recreation it is null until withListener is called again, and button presses
 * then only close the dialog.
 */
package com.drarerel.common.infrastructure.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.drarerel.common.R;
import com.google.common.base.Strings;

public class PromptWithTwoTextInputDialog extends DialogFragment {
    private int positiveButtonResId = R.string.view_dialog_prompt_dialog_positive_button;

    private int negativeButtonResId = R.string.view_dialog_prompt_dialog_negative_button;

    private TwoTextDialogListener callbacks;

    private int placeholderResId;
    private int placeholderResId2;
    private int placeholderResId3;

    private int titleId;
    private String titleString;


    public PromptWithTwoTextInputDialog() {
        //empty constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restoring must come before any view is built, because everything below reads these
        // fields. The button ids fall back to their current defaults when a key is absent, while
        // the other fields fall back to 0 or null, which hides the element.
        if (savedInstanceState != null) {
            positiveButtonResId = savedInstanceState.getInt("positiveButtonResId", positiveButtonResId);
            negativeButtonResId = savedInstanceState.getInt("negativeButtonResId", negativeButtonResId);
            placeholderResId = savedInstanceState.getInt("placeholderResId");
            placeholderResId2 = savedInstanceState.getInt("placeholderResId2");
            placeholderResId3 = savedInstanceState.getInt("placeholderResId3");
            titleId = savedInstanceState.getInt("titleId");
            titleString = savedInstanceState.getString("titleString");
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View alertView = inflater.inflate(R.layout.view_dialog_prompt_with_two_texts, null);
        alertView.setBackgroundColor(getResources().getColor(R.color.buttonColour));
        TextView titleView = alertView.findViewById(R.id.view_dialog_prompt_dialog_title);

        // A non-empty titleString takes precedence, then a positive titleId, and otherwise the
        // title is hidden.
        if (!Strings.isNullOrEmpty(titleString)) {
            titleView.setText(titleString);
        } else if (titleId > 0){
            titleView.setText(getText(titleId));
        } else {
            titleView.setVisibility(View.GONE);
        }

        EditText userInput = alertView.findViewById(R.id.view_dialog_prompt);
        if (placeholderResId == 0) {
            userInput.setVisibility(View.GONE);
        } else {
            userInput.setHint(placeholderResId);
        }

        EditText userInput2 = alertView.findViewById(R.id.view_dialog_prompt_2);
        if (placeholderResId2 == 0) {
            userInput2.setVisibility(View.GONE);
        } else {
            userInput2.setHint(placeholderResId2);
        }

        // The third resource becomes the checkbox label rather than a hint. A value of 0 hides the
        // box, which then reports whatever checked state the layout gave it.
        CheckBox userInput3 = alertView.findViewById(R.id.view_dialog_checkBox);
        if (placeholderResId3 == 0) {
            userInput3.setVisibility(View.GONE);
        } else {
            userInput3.setText(placeholderResId3);
        }

        builder.setView(alertView)
            .setPositiveButton(positiveButtonResId, (dialog, which) -> {
                // The null check lets a restored dialog with no listener simply close.
                if (callbacks != null) callbacks.onPositiveButtonClick(
                    userInput.getText().toString().trim(),
                    userInput2.getText().toString().trim(),
                    userInput3.isChecked()
                );
            })
            .setNegativeButton(negativeButtonResId, (dialog, which) -> {
                if (callbacks != null)
                    callbacks.onNegativeButtonClick(
                            userInput.getText().toString().trim(),
                            userInput2.getText().toString().trim(),
                            userInput3.isChecked()
                    );
            });

        AlertDialog dialog = builder.create();

        // Outside taps do not dismiss the dialog, so a button press is needed to produce a
        // callback.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onCreateDialog exactly, because a renamed key on one
        // side silently restores a default.
        super.onSaveInstanceState(outState);
        outState.putInt("positiveButtonResId", positiveButtonResId);
        outState.putInt("negativeButtonResId", negativeButtonResId);
        outState.putInt("placeholderResId", placeholderResId);
        outState.putInt("placeholderResId2", placeholderResId2);
        outState.putInt("placeholderResId3", placeholderResId3);
        outState.putInt("titleId", titleId);
        outState.putString("titleString", titleString);
    }

    /**
     * Passing 0 hides an element, so withPlaceholder(someText, 0, 0) shows only the first text
     * field.
     */
    public PromptWithTwoTextInputDialog withPlaceholder(int placeholder, int placeholder2, int placeholder3) {
        placeholderResId = placeholder;
        placeholderResId2 = placeholder2;
        placeholderResId3 = placeholder3;
        return this;
    }

    public PromptWithTwoTextInputDialog withPositiveButtonTItle(int title) {
        positiveButtonResId = title;
        return this;
    }

    public PromptWithTwoTextInputDialog withNegativeButtonTitle(int title) {
        negativeButtonResId = title;
        return this;
    }

    public PromptWithTwoTextInputDialog withListener(TwoTextDialogListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public PromptWithTwoTextInputDialog setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public PromptWithTwoTextInputDialog setTitleString(String titleString) {
        this.titleString = titleString;
        return this;
    }


    /**
     * text2 is an empty string when its field is hidden.
     */
    public interface TwoTextDialogListener {
        void onPositiveButtonClick(String text, String text2, boolean checkBox1Value);
        void onNegativeButtonClick(String text, String text2, boolean checkBox1Value);
    }
}
