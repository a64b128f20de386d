/*
 * Shows up to three list pickers that offer the same entries, each with its own label at index 0,
 * and reports the three chosen strings to a listener. withPickerValues builds the three arrays and
 * has to run before the dialog is created; the current-value setters then choose the entry each
 * picker starts on. onCreateDialog sets up all three pickers, hides the third one when
 * adjustForScreen asked for that, and maps each picker index back to its string on the positive
 * button.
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
import android.widget.TextView;

import com.drarerel.common.R;
import com.lany.picker.NumberPicker;

public class PromptWithThreePickersDialog extends DialogFragment {

    private int titleId;
    /**
     * Each array is the caller's list shifted right by one, with a label specific to that picker
     * in slot 0. So entry i of the caller's list is picker index i+1.
     */
    private String[] picker1Values, picker2Values, picker3Values;
    private String pickers1CurrentValue, pickers2CurrentValue, pickers3CurrentValue;
    private int positiveButtonResId = R.string.view_dialog_prompt_dialog_positive_button;
    private int negativeButtonResId = R.string.view_dialog_prompt_dialog_negative_button;
    /**
     * Only hides the view; the third picker's value is still reported.
     */
    private boolean hideThirdPicker;
    private ThreePickerDialogListener callbacks;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.view_dialog_three_pickers, null);
        dialogView.setBackgroundColor(getResources().getColor(R.color.buttonColour));

        TextView title = dialogView.findViewById(R.id.view_dialog_prompt_dialog_title);
        if(titleId == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(getText(titleId));
        }

        final NumberPicker picker1 = dialogView.findViewById(R.id.picker1);
        picker1.setMinValue(0);
        // The range 0 to length-1 matches the array indices. Once withPickerValues has run, each
        // array holds at least its label, so the maximum is never negative.
        picker1.setMaxValue(picker1Values.length - 1);
        picker1.setWrapSelectorWheel(false);
        picker1.setDisplayedValues(picker1Values);
        picker1.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redDarkColour)));

        final NumberPicker picker2 = dialogView.findViewById(R.id.picker2);
        picker2.setMinValue(0);
        picker2.setMaxValue(picker2Values.length - 1);
        picker2.setWrapSelectorWheel(false);
        picker2.setDisplayedValues(picker2Values);
        picker2.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redDarkColour)));

        final NumberPicker picker3 = dialogView.findViewById(R.id.picker3);
        picker3.setMinValue(0);
        picker3.setMaxValue(picker3Values.length - 1);
        picker3.setWrapSelectorWheel(false);
        picker3.setDisplayedValues(picker3Values);
        picker3.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redDarkColour)));

        if(hideThirdPicker) {
            picker3.setVisibility(View.GONE);
        }

        // The first equal entry wins, and no match leaves the picker where it starts. Passing a
        // picker's label text selects its index 0.
        for(int i=0; i < picker1Values.length; i++) {
            if(picker1Values[i].equals(pickers1CurrentValue)) {
                picker1.setValue(i);break;
            }
        }

        for(int i=0; i < picker2Values.length; i++) {
            if(picker2Values[i].equals(pickers2CurrentValue)) {
                picker2.setValue(i);break;
            }
        }

        for(int i=0; i < picker3Values.length; i++) {
            if(picker3Values[i].equals(pickers3CurrentValue)) {
                picker3.setValue(i);break;
            }
        }

        // The strings come straight from the arrays, so a picker left on index 0 reports its label
        // text. callbacks is called without a null check, so withListener has to be called first.
        builder.setView(dialogView)
                .setPositiveButton(positiveButtonResId, (dialog, id) -> callbacks.onPositiveButtonClick(picker1Values[picker1.getValue()], picker2Values[picker2.getValue()], picker3Values[picker3.getValue()]))
                .setNegativeButton(negativeButtonResId, (dialog, id) -> callbacks.onNegativeButtonClick());
        Dialog dialog = builder.create();
        // Touching outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public PromptWithThreePickersDialog setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    // Index 0 of each picker is reserved for the "no answer" entry
    public PromptWithThreePickersDialog withPickerValues(String[] pickerValues) {
        // For an input of two entries such as {"A","B"}, each array has length 3. Slots 1 and 2
        // get "A" and "B", and slot 0 is then filled with that picker's label.
        picker1Values = new String[pickerValues.length+1];
        picker2Values = new String[pickerValues.length+1];
        picker3Values = new String[pickerValues.length+1];
        for(int i=0; i < pickerValues.length; i++) {
            picker1Values[i+1] = pickerValues[i];
            picker2Values[i+1] = pickerValues[i];
            picker3Values[i+1] = pickerValues[i];
        }
        picker1Values[0] = "Prefer not to say";
        picker2Values[0] = "Don't speak a second language";
        picker3Values[0] = "Don't speak a third language";
        return this;
    }

    public PromptWithThreePickersDialog withPositiveButtonTItle(int positiveButtonResId) {
        this.positiveButtonResId = positiveButtonResId;
        return this;
    }

    public PromptWithThreePickersDialog withNegativeButtonTitle(int negativeButtonResId) {
        this.negativeButtonResId = negativeButtonResId;
        return this;
    }

    public PromptWithThreePickersDialog withPickers1CurrentValue(String pickers1CurrentValue) {
        this.pickers1CurrentValue = pickers1CurrentValue;
        return this;
    }

    public PromptWithThreePickersDialog withPickers2CurrentValue(String pickers2CurrentValue) {
        this.pickers2CurrentValue = pickers2CurrentValue;
        return this;
    }

    public PromptWithThreePickersDialog withPickers3CurrentValue(String pickers3CurrentValue) {
        this.pickers3CurrentValue = pickers3CurrentValue;
        return this;
    }

    public PromptWithThreePickersDialog withListener(ThreePickerDialogListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    // The third picker is hidden when the given size is below 1000
    public PromptWithThreePickersDialog adjustForScreen(int width) {
        // For example, a width of 720 hides the third picker and a width of 1080 keeps it.
        hideThirdPicker = width < 1000;
        return this;
    }

    public interface ThreePickerDialogListener {
        void onPositiveButtonClick(String value1, String value2, String value3);
        void onNegativeButtonClick();
    }
}
