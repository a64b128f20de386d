/*
 * Builds a modal dialog with one editable field tied to a NumberPicker, two optional extra text
 * fields and a title, all set through chained with/set calls before the fragment is shown.
 * onCreateDialog reads that configuration once. The picker displays pickerValues, and each scroll
 * copies the matching contentMapping entry into the first field and records the chosen label.
 * Either button trims all three field texts and passes them, with the recorded label, to the
 * listener. withPickerValues and withListener must both be called first, because the dialog
 * indexes the arrays and calls the listener directly.
 */
package com.drarerel.common.infrastructure.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarerel.common.R;
import com.google.common.base.Strings;
import com.lany.picker.NumberPicker;

import java.util.concurrent.atomic.AtomicReference;

public class PromptWithThreeTextInputAndPickerDialog extends DialogFragment {
    /**
     * Labels shown by the picker, and index i here pairs with contentMapping[i], so contentMapping
     * must be at least as long as this array.
     */
    private String[] pickerValues;
    private String[] contentMapping;
    /**
     * These defaults apply unless withPositiveButtonTItle or withNegativeButtonTitle replaces
     * them.
     */
    private int positiveButtonResId = R.string.view_dialog_prompt_dialog_positive_button;
    private int negativeButtonResId = R.string.view_dialog_prompt_dialog_negative_button;
    private PromptWithThreeTextInputAndPickerDialogListener callbacks;

    private int titleId;
    private String titleString;

    /**
     * A value of 0 hides the matching text field instead of setting its hint.
     */
    private int placeholderResId;
    private int placeholderResId2;

    public PromptWithThreeTextInputAndPickerDialog() {
        //empty constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        View alertView = inflater.inflate(R.layout.view_dialog_prompt_with_three_texts_and_picker, null);
        alertView.setBackgroundColor(getResources().getColor(R.color.buttonColour));
        TextView titleView = alertView.findViewById(R.id.view_dialog_prompt_dialog_title);

        // A non-empty titleString takes precedence, then a positive titleId, and with neither the
        // title view is removed from the layout.
        if (!Strings.isNullOrEmpty(titleString)) {
            titleView.setText(titleString);
        } else if (titleId > 0){
            titleView.setText(getText(titleId));
        } else {
            titleView.setVisibility(View.GONE);
        }

        EditText userInputPicker = alertView.findViewById(R.id.view_dialog_prompt_0);
        // Only the first mapping entry seeds the initial state: an empty string shows a fixed
        // hint, and any other value is inserted as editable text.
        if (contentMapping[0].length() == 0) {
            userInputPicker.setHint("Type your message here...");
        } else {
            userInputPicker.setText(contentMapping[0]);
        }

        // Holds the label picked inside the listener lambda. It stays null until the user moves
        // the picker, so confirming at the starting position reports null even though
        // pickerValues[0] is on screen.
        AtomicReference<String> selectedValue = new AtomicReference<>(null);
        NumberPicker numberPicker = alertView.findViewById(R.id.picker);
        numberPicker.setMinValue(0);
        // Positions run from 0 to length - 1, so each picker position is a direct array index, and
        // with wrapping off the wheel stops at both ends.
        numberPicker.setMaxValue(pickerValues.length - 1);
        numberPicker.setWrapSelectorWheel(false);
        numberPicker.setDisplayedValues(pickerValues);
        numberPicker.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redDarkColour)));
        // Example: with values {"A","B"} and mapping {"", "Hi"}, scrolling to position 1 replaces
        // the first field's text with "Hi", including anything typed there, and records "B".
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            userInputPicker.setText(contentMapping[newVal]);
            selectedValue.set(pickerValues[newVal]);
        });


        EditText userInputText = alertView.findViewById(R.id.view_dialog_prompt);
        // A hidden field is still read when a button is pressed, and it then yields an empty
        // string.
        if (placeholderResId == 0) {
            userInputText.setVisibility(View.GONE);
        } else {
            userInputText.setHint(placeholderResId);
        }

        EditText userInputText2 = alertView.findViewById(R.id.view_dialog_prompt_2);
        if (placeholderResId2 == 0) {
            userInputText2.setVisibility(View.GONE);
        } else {
            userInputText2.setHint(placeholderResId2);
        }

        // Both buttons send the same four values, and only the listener method differs.
        builder.setView(alertView)
            .setPositiveButton(positiveButtonResId, (dialog, which) -> callbacks.onPositiveButtonClick(
                    userInputPicker.getText().toString().trim(),
                    userInputText.getText().toString().trim(),
                    userInputText2.getText().toString().trim(),
                    selectedValue.get()
            ))
            .setNegativeButton(negativeButtonResId, (dialog, which) -> callbacks.onNegativeButtonClick(
                    userInputPicker.getText().toString().trim(),
                    userInputText.getText().toString().trim(),
                    userInputText2.getText().toString().trim(),
                    selectedValue.get()
            ));

        AlertDialog dialog = builder.create();

        // Outside taps cannot close the dialog without a callback, but the back key is not blocked
        // here.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    public PromptWithThreeTextInputAndPickerDialog withPositiveButtonTItle(int title) {
        positiveButtonResId = title;
        return this;
    }

    public PromptWithThreeTextInputAndPickerDialog withNegativeButtonTitle(int title) {
        negativeButtonResId = title;
        return this;
    }

    public PromptWithThreeTextInputAndPickerDialog withPlaceholder(int placeholder, int placeholder2) {
        placeholderResId = placeholder;
        placeholderResId2 = placeholder2;
        return this;
    }

    /**
     * Both arrays are stored as given and read again each time the picker moves.
     */
    public PromptWithThreeTextInputAndPickerDialog withPickerValues(String[] values, String[] mapping) {
        pickerValues = values;
        contentMapping = mapping;
        return this;
    }

    public PromptWithThreeTextInputAndPickerDialog withListener(PromptWithThreeTextInputAndPickerDialogListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public PromptWithThreeTextInputAndPickerDialog setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public PromptWithThreeTextInputAndPickerDialog setTitleString(String titleString) {
        this.titleString = titleString;
        return this;
    }

    /**
     * text1 and text2 are empty when their fields are hidden, and value is null if the picker was
     * never moved.
     */
    public interface PromptWithThreeTextInputAndPickerDialogListener {
        void onPositiveButtonClick(String text0, String text1, String text2, String value);
        void onNegativeButtonClick(String text0, String text1, String text2, String value);
    }
}
