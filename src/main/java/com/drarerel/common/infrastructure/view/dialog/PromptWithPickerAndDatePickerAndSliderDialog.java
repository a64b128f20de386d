/*
 * Builds a dialog with a list picker, a date picker and an optional distance slider, and passes
 * all three choices to a listener when the positive button is pressed. Callers configure it
 * through chained setters before it is shown, and onCreateDialog reads those fields once to set up
 * the views. The date goes in and comes out as a yyyy-MM-dd string: it is parsed into the date
 * picker on the way in and formatted by getExpiry on the way out. The slider value sits in a
 * holder that its change listener updates and the positive button reads.
 */
package com.drarerel.common.infrastructure.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarerel.common.R;
import com.google.common.base.Strings;
import com.lany.picker.DatePicker;
import com.lany.picker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class PromptWithPickerAndDatePickerAndSliderDialog extends DialogFragment {

    /**
     * Zero means no title; any other value is a string resource shown as the title.
     */
    private int titleId;
    /**
     * Entries of the first picker. The positive button returns the entry at the picker's index, so
     * this array has to be set before the dialog is created.
     */
    private String[] picker1Values;
    /**
     * pickers1CurrentValue preselects the matching entry of the first picker. pickers2CurrentValue
     * preselects the date and has to be yyyy-MM-dd when it is not empty.
     */
    private String pickers1CurrentValue, pickers2CurrentValue;
    private int positiveButtonResId = R.string.view_dialog_prompt_dialog_positive_button;
    private int negativeButtonResId = R.string.view_dialog_prompt_dialog_negative_button;
    private boolean hideSlider;
    /**
     * Starting slider position, which the label shows in metres.
     */
    private int sliderProgress;
    private BitmapDrawable sliderBitmap;
    private PromptWithPickerAndDatePickerAndSliderDialogListener callbacks;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.view_dialog_two_pickers_one_slidder, null);
        dialogView.setBackgroundColor(getResources().getColor(R.color.buttonColour));

        TextView title = dialogView.findViewById(R.id.view_dialog_prompt_dialog_title);
        if(titleId == 0) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(getText(titleId));
        }

        final NumberPicker picker1 = dialogView.findViewById(R.id.picker1);
        picker1.setMinValue(0);
        // Math.max keeps the maximum at zero when the array is empty, so the range never becomes
        // negative.
        picker1.setMaxValue(Math.max(picker1Values.length - 1, 0));
        picker1.setWrapSelectorWheel(false);
        picker1.setDisplayedValues(picker1Values);
        picker1.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redDarkColour)));
        // Selects the first entry equal to pickers1CurrentValue. With no match, or a null value,
        // this loop leaves the picker where it starts.
        for(int i=0; i < picker1Values.length; i++) {
            if(picker1Values[i].equals(pickers1CurrentValue)) {
                picker1.setValue(i);break;
            }
        }

        DatePicker datePicker = dialogView.findViewById(R.id.picker2);
        datePicker.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.drarerelRed)));

        // Current date is given as yyyy-MM-dd
        if(!Strings.isNullOrEmpty(pickers2CurrentValue)) {
            // The picker stores months from zero, so a month part of "05" becomes index 4. A value
            // without three numeric parts throws here.
            String[] splitDate = pickers2CurrentValue.split("-");
            datePicker.init(
                    Integer.parseInt(splitDate[0]),
                    Integer.parseInt(splitDate[1])-1,
                    Integer.parseInt(splitDate[2])
            );
        }

        final SeekBar seekBar = dialogView.findViewById(R.id.maxDistance);
        final TextView distanceDescriptionLabel = dialogView.findViewById(R.id.distanceDescriptionLabel);
        final TextView adjustLabel = dialogView.findViewById(R.id.adjustMaxDistanceLabel);

        // Mutable holder written by the seek bar listener and read by the positive button lambda,
        // because lambdas can only capture effectively final locals. When the slider is hidden it
        // keeps sliderProgress, and that value is still reported.
        final AtomicInteger distance = new AtomicInteger(sliderProgress);
        if(hideSlider) {
            seekBar.setVisibility(View.GONE);
            distanceDescriptionLabel.setVisibility(View.GONE);
            adjustLabel.setVisibility(View.GONE);
        } else {
            seekBar.setProgress(sliderProgress);
            // At zero the label keeps its layout text. Below 1000 it shows metres; otherwise it
            // shows kilometres with one decimal, so 999 shows "999 m." and 2340 shows "2.3 km.".
            if(sliderProgress != 0) {
                if(sliderProgress < 1000) {
                    distanceDescriptionLabel.setText("Max distance is set to "+ sliderProgress + " m.");
                } else {
                    distanceDescriptionLabel.setText("Max distance is set to "+ String.format("%.1f", (double)sliderProgress/1000d) + " km.");
                }
            }
            seekBar.setThumb(sliderBitmap);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Each change, whether from the user or from code, updates both the reported
                    // distance and the label, using the same metre and kilometre rule.
                    distance.set(progress);
                    if(progress < 1000) {
                        distanceDescriptionLabel.setText("Max distance is set to "+ progress + " m.");
                    } else {
                        distanceDescriptionLabel.setText("Max distance is set to "+ String.format("%.1f", (double)progress/1000d) + " km.");
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }

        // Maps the picker index back to its string, formats the date through getExpiry and passes
        // the latest distance. callbacks is called without a null check, so withListener has to be
        // called first.
        builder.setView(dialogView)
                .setPositiveButton(positiveButtonResId, (dialog, id) -> callbacks.onPositiveButtonClick(picker1Values[picker1.getValue()], getExpiry(datePicker), distance.get()))
                .setNegativeButton(negativeButtonResId, (dialog, id) -> callbacks.onNegativeButtonClick());
        Dialog dialog = builder.create();
        // Touching outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public String getExpiry(DatePicker dp) {
        // The deprecated java.util.Date constructor counts years from 1900 and months from zero.
        // So the picker's year minus 1900 and its zero-based month rebuild the chosen day, which
        // is then written back as yyyy-MM-dd.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(new Date(dp.getYear() - 1900, dp.getMonth(), dp.getDayOfMonth()));
    }

    public PromptWithPickerAndDatePickerAndSliderDialog setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public PromptWithPickerAndDatePickerAndSliderDialog withSliderBitmap(BitmapDrawable sliderBitmap) {
        this.sliderBitmap = sliderBitmap;
        return this;
    }

    /**
     * Writes the same field as setSlidderProgress; whichever of the two runs last before creation
     * wins.
     */
    public PromptWithPickerAndDatePickerAndSliderDialog withSliderValue(int sliderProgress) {
        this.sliderProgress = sliderProgress;
        return this;
    }

    public PromptWithPickerAndDatePickerAndSliderDialog withPickerValues1(String[] picker1Values) {
        this.picker1Values = picker1Values;
        return this;
    }

    public PromptWithPickerAndDatePickerAndSliderDialog withPositiveButtonTItle(int positiveButtonResId) {
        this.positiveButtonResId = positiveButtonResId;
        return this;
    }

    public PromptWithPickerAndDatePickerAndSliderDialog withNegativeButtonTitle(int negativeButtonResId) {
        this.negativeButtonResId = negativeButtonResId;
        return this;
    }

    public PromptWithPickerAndDatePickerAndSliderDialog withPickers1CurrentValue(String pickers1CurrentValue) {
        this.pickers1CurrentValue = pickers1CurrentValue;
        return this;
    }

    public PromptWithPickerAndDatePickerAndSliderDialog withPickers2CurrentValue(String pickers2CurrentValue) {
        this.pickers2CurrentValue = pickers2CurrentValue;
        return this;
    }

    public PromptWithPickerAndDatePickerAndSliderDialog withListener(PromptWithPickerAndDatePickerAndSliderDialogListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    // The slider is hidden when the given size is below 1000
    public PromptWithPickerAndDatePickerAndSliderDialog adjustForScreen(int width) {
        hideSlider = width < 1000;
        return this;
    }

    public PromptWithPickerAndDatePickerAndSliderDialog setSlidderProgress(int sliderProgress) {
        this.sliderProgress = sliderProgress;
        return this;
    }

    public interface PromptWithPickerAndDatePickerAndSliderDialogListener {
        void onPositiveButtonClick(String value1, String value2, int maxDistance);
        void onNegativeButtonClick();
    }

}
