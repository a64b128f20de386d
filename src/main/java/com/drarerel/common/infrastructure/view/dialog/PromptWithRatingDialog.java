/*
 * Shows a star rating bar with an optional title and passes the current rating to a listener from
 * either button. The bar's layers are tinted at creation. A change listener raises any rating
 * below one star back to one, so after any change both buttons read at least one star.
 */
package com.drarerel.common.infrastructure.view.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarerel.common.R;

public class PromptWithRatingDialog extends DialogFragment {

    /**
     * Zero, or any id that is not positive, hides the title.
     */
    private int titleResId = 0;
    private RatingDialogListener callbacks;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.view_dialog_prompt_with_rating, null);
        dialogView.setBackgroundColor(getResources().getColor(R.color.buttonColour));

        TextView title = dialogView.findViewById(R.id.view_dialog_prompt_dialog_title);
        if(titleResId > 0) {
            title.setText(titleResId);
        } else {
            title.setVisibility(View.GONE);
        }

        final RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);
        // The cast requires the bar's progress drawable to be a layer list. In the standard rating
        // bar drawable, layer 2 holds the filled stars and is tinted red here, while layers 0 and
        // 1, the background and the partial stars, are tinted grey.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.redWebsite), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.lightSilver), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.lightSilver), PorterDuff.Mode.SRC_ATOP);

        // A rating below one star is not allowed
        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, fromUser) -> {
            // Setting 1.0 inside the listener fires it again with 1.0, which passes the check, so
            // the correction ends after one extra call.
            if(rating < 1.0f) ratingBar1.setRating(1.0f);
        });

        // Both button labels are fixed resources here. Each button passes the bar's current rating
        // and does nothing when no listener is set.
        builder.setView(dialogView)
                .setPositiveButton(R.string.view_dialog_prompt_dialog_submit_button,
                        (dialog, id) -> { if (callbacks != null) callbacks.onPositiveButtonClick(ratingBar.getRating()); })
                .setNegativeButton(R.string.view_dialog_prompt_dialog_negative_button,
                        (dialog, id) -> { if (callbacks != null) callbacks.onNegativeButtonClick(ratingBar.getRating()); });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public PromptWithRatingDialog withTitle(int titleResId) {
        this.titleResId = titleResId;
        return this;
    }

    public PromptWithRatingDialog withListener(RatingDialogListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public interface RatingDialogListener {
        void onNegativeButtonClick(float value);
        void onPositiveButtonClick(float value);
    }

}
