/*
 * Shows a dialog with a text field and a list picker, either of which can be hidden, and reports
 * the field's text and the picked entry to a listener. Settings come from chained setters.
 * onSaveInstanceState copies them into the saved state bundle, and onCreateDialog reads them back
 * first when the system rebuilds the fragment. The picker's value change listener is likewise held
 * only in a field and is not part of the saved state.
 */
package com.drarerel.common.infrastructure.view.dialog;

import android.annotation.SuppressLint;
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

/**
 * Dialog with a text field and an optional list picker. Both buttons report the trimmed text and
 * the selected entry. A dialog the system recreates keeps its settings but not its listeners, so
 * its buttons then only close it.
 */
public class PromptWithPickerDialog extends DialogFragment {

    /**
     * The title and placeholder ids are applied only when their matching flag is set, and
     * withTitle and withPlaceholder are what set those flags.
     */
    private int titleResId, placeholderResId, positiveButtonResId = R.string.view_dialog_prompt_dialog_positive_button,
            negativeButtonResId = R.string.view_dialog_prompt_dialog_negative_button;
    /**
     * currentValue fills the text field at creation. Text the user types is not copied back into
     * it, so the saved state holds the value given to withValue.
     */
    private String currentValue, pickersCurrentValue;
    private boolean hideEditText, setTitle, setPlaceholder;
    /**
     * Starts empty, so the picker stays hidden unless withPickerValues supplies entries.
     */
    private String[] pickerValues = new String[]{};
    private TextAndPickerDialogListener callbacks;
    private NumberPicker.OnValueChangeListener valueChangeListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restores each saved setting. The button ids fall back to the current field values if
        // their key is absent.
        if (savedInstanceState != null) {
            titleResId = savedInstanceState.getInt("titleResId");
            placeholderResId = savedInstanceState.getInt("placeholderResId");
            positiveButtonResId = savedInstanceState.getInt("positiveButtonResId", positiveButtonResId);
            negativeButtonResId = savedInstanceState.getInt("negativeButtonResId", negativeButtonResId);
            currentValue = savedInstanceState.getString("currentValue");
            pickersCurrentValue = savedInstanceState.getString("pickersCurrentValue");
            hideEditText = savedInstanceState.getBoolean("hideEditText");
            setTitle = savedInstanceState.getBoolean("setTitle");
            setPlaceholder = savedInstanceState.getBoolean("setPlaceholder");
            pickerValues = savedInstanceState.getStringArray("pickerValues");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.view_dialog_prompt_with_text_and_picker, null);
        dialogView.setBackgroundColor(getResources().getColor(R.color.buttonColour));

        TextView title = dialogView.findViewById(R.id.view_dialog_prompt_dialog_title);
        if(setTitle) {
            title.setText(titleResId);
        } else {
            title.setVisibility(View.GONE);
        }

        final EditText editText = dialogView.findViewById(R.id.view_dialog_prompt_dialog_prompt);

        if(setPlaceholder) {
            editText.setHint(placeholderResId);
        }

        // A null or empty value leaves the field blank, so the hint shows.
        if(!Strings.isNullOrEmpty(currentValue)) {
            editText.setText(currentValue);
        }

        // A hidden field still takes part in the result, so both buttons report its text: the
        // initial value, or empty.
        if(hideEditText) {
            editText.setVisibility(View.GONE);
        }

        final NumberPicker picker = dialogView.findViewById(R.id.picker);

        // An empty list hides the picker. A non-empty list gets the range 0 to length-1, so every
        // index maps to one entry.
        if(pickerValues.length > 0) {
            picker.setMinValue(0);
            picker.setMaxValue(pickerValues.length - 1);
            picker.setWrapSelectorWheel(false);
            picker.setDisplayedValues(pickerValues);
            picker.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redDarkColour)));
            // The first entry equal to pickersCurrentValue is selected. A null value or no match
            // leaves the picker where it starts.
            for(int i=0; i< pickerValues.length; i++) {
                if(pickerValues[i].equals(pickersCurrentValue)) {
                    picker.setValue(i);break;
                }
            }
            // The optional value change listener is attached only when the picker is shown.
            if(valueChangeListener != null) {
                picker.setOnValueChangedListener(valueChangeListener);
            }
        } else {
            picker.setVisibility(View.GONE);
        }

        builder.setView(dialogView)
                .setPositiveButton(positiveButtonResId, (dialog, id) -> {
                    // The text is trimmed, so "  ab " is reported as "ab", and an empty picker
                    // list reports "". With no listener set, the button only closes the dialog.
                    if (callbacks != null) callbacks.onPositiveButtonClick(editText.getText().toString().trim(), pickerValues.length > 0 ? pickerValues[picker.getValue()] : "");
                })
                .setNegativeButton(negativeButtonResId, (dialog, id) -> {
                    // Reports the same trimmed text and entry as the positive button.
                    if (callbacks != null) callbacks.onNegativeButtonClick(editText.getText().toString().trim(), pickerValues.length > 0 ? pickerValues[picker.getValue()] : "");
                });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Calls super first, then stores each setting under the same key that onCreateDialog reads
        // back.
        super.onSaveInstanceState(outState);
        outState.putInt("titleResId", titleResId);
        outState.putInt("placeholderResId", placeholderResId);
        outState.putInt("positiveButtonResId", positiveButtonResId);
        outState.putInt("negativeButtonResId", negativeButtonResId);
        outState.putString("currentValue", currentValue);
        outState.putString("pickersCurrentValue", pickersCurrentValue);
        outState.putBoolean("hideEditText", hideEditText);
        outState.putBoolean("setTitle", setTitle);
        outState.putBoolean("setPlaceholder", setPlaceholder);
        outState.putStringArray("pickerValues", pickerValues);
    }

    public PromptWithPickerDialog withPickerCurrentValue(String pickersCurrentValue) {
        this.pickersCurrentValue = pickersCurrentValue;
        return this;
    }

    /**
     * Also sets the flag that shows the title; without this call the title view is hidden.
     */
    public PromptWithPickerDialog withTitle(int titleResId) {
        this.titleResId = titleResId;
        this.setTitle = true;
        return this;
    }

    public PromptWithPickerDialog withPickerValues(String[] pickerValues) {
       this.pickerValues = pickerValues;
        return this;
    }

    /**
     * Also sets the flag that applies the hint; without this call the field keeps its layout hint.
     */
    public PromptWithPickerDialog withPlaceholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        this.setPlaceholder = true;
        return this;
    }

    public PromptWithPickerDialog withPositiveButtonTItle(int positiveButtonResId) {
        this.positiveButtonResId = positiveButtonResId;
        return this;
    }

    public PromptWithPickerDialog withValueChangeListener(NumberPicker.OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
        return this;
    }

    public PromptWithPickerDialog withNegativeButtonTitle(int negativeButtonResId) {
        this.negativeButtonResId = negativeButtonResId;
        return this;
    }

    public PromptWithPickerDialog withValue(String currentValue) {
        this.currentValue = currentValue;
        return this;
    }

    public PromptWithPickerDialog withListener(TextAndPickerDialogListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public PromptWithPickerDialog hideTextBox(boolean hideEditText) {
        this.hideEditText = hideEditText;
        return this;
    }

    public interface TextAndPickerDialogListener {
        void onPositiveButtonClick(String value1, String value2);
        void onNegativeButtonClick(String value1, String value2);
    }
}
