/*
 * Runs a feedback form shown after an alert: a star rating that cannot go below one, a three-way
 * experience picker that shows the matching group of reason buttons, and toggle buttons whose
 * selected state is read from their text colour. On submit, the chosen experience must have at
 * least one matching reason selected. Then the rating, the experience label and the state of all
 * fifteen toggles are sent through the mission log client, along with the alert ID from the
 * launching intent. The activity closes only when the callback reports both success and a true
 * result; otherwise an error message is shown.
 */
package com.drarerel.responder.chat.view;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.drarerel.responder.R;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.missionlog.model.NhsvrFeedback;
import com.drarerel.responder.missionlog.service.MissionLogClient;
import com.lany.picker.NumberPicker;

/**
 * All form state lives in the views themselves; the submit handler reads button text colours and
 * picker values directly rather than keeping separate fields.
 */
public class NhsvrFeebackPage extends FragmentActivity {

    /**
     * The picker index maps onto this array: 0 is positive, 1 negative, 2 mixed. The submit checks
     * and setExperienceChanged compare against these indices, so reordering the entries changes
     * which reason group is shown and required. The chosen string itself is what gets reported.
     */
    private final String[] experiences = new String[]{"I had a positive experience", "I had a negative experience", "Mix of positive and negative"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MissionLogClient missionLogClient = new MissionLogClient();
        // Falls back to 0 when the intent carries no alertID extra, and that 0 is then reported as
        // the alert ID.
        int alertID = getIntent().getIntExtra("alertID", 0);
        // Must run before any findViewById call below, or those lookups find nothing.
        setContentView(R.layout.nhsvrfeedbackpage);

        RatingBar scale = findViewById(R.id.ratingBar);
        // The cast assumes the progress drawable is a LayerDrawable with at least three layers:
        // layer 2 (the filled stars) is tinted red and layers 0 and 1 silver.
        LayerDrawable stars = (LayerDrawable) scale.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.redWebsite), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.lightSilver), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.lightSilver), PorterDuff.Mode.SRC_ATOP);
        scale.setOnRatingBarChangeListener((ratingBar, v, b) -> {
            // Snaps any change below one star back to 1.0. For example, dragging to 0 sets 1.0,
            // which fires the listener again with v = 1.0 and stops there, so a changed rating is
            // always at least 1.
            if (v < 1.0) {
                ratingBar.setRating(1.0f);
            }
        });

        scale.getRootView().setBackgroundColor(getResources().getColor(android.R.color.white));

        RelativeLayout good = findViewById(R.id.goodFeedbacks);
        RelativeLayout bad = findViewById(R.id.badFeedbacks);
        // Only the positive reasons are shown at first, matching the positive choice at index 0,
        // because the change listener fires only on later changes.
        bad.setVisibility(View.GONE);

        NumberPicker picker = findViewById( R.id.experiencepicker );
        picker.setMinValue(0);
        // With three labels the range is 0 to 2, one value per label.
        picker.setMaxValue(experiences.length - 1);
        // Without wrapping, the wheel stops at either end instead of cycling from mixed back to
        // positive.
        picker.setWrapSelectorWheel(false);
        picker.setDisplayedValues( experiences );

        picker.setOnValueChangedListener((picker1, oldVal, newVal) -> {
            setExperienceChanged(newVal, good, bad);
        });
        picker.setSelectionDivider(new ColorDrawable(getResources().getColor(R.color.redWebsite)));


        // The next six toggles form the positive-reason group, counted by goodSelected.
        Button siteWasWellRun = findViewById(R.id.siteWasWellRun);
        setupButtonToggle(siteWasWellRun);
        Button idealShiftLength = findViewById(R.id.idealShiftLength);
        setupButtonToggle(idealShiftLength);
        Button feltValued = findViewById(R.id.feltValued);
        setupButtonToggle(feltValued);
        Button offeredARangeOfTasks = findViewById(R.id.offeredARangeOfTasks);
        setupButtonToggle(offeredARangeOfTasks);
        Button friendliness = findViewById(R.id.friendliness);
        setupButtonToggle(friendliness);
        Button refreshmentBreaks = findViewById(R.id.refreshmentBreaks);
        setupButtonToggle(refreshmentBreaks);

        // These nine toggles form the negative-reason group, counted by badSelected.
        Button noInduction = findViewById(R.id.noInduction);
        setupButtonToggle(noInduction);
        Button noRefreshmentBreaks = findViewById(R.id.noRefreshmentBreaks);
        setupButtonToggle(noRefreshmentBreaks);
        Button didntFeelValued = findViewById(R.id.didntFeelValued);
        setupButtonToggle(didntFeelValued);
        Button nothingToDo = findViewById(R.id.nothingToDo);
        setupButtonToggle(nothingToDo);
        Button tooManyVolunteers = findViewById(R.id.tooManyVolunteers);
        setupButtonToggle(tooManyVolunteers);
        Button wasSentHome = findViewById(R.id.wasSentHome);
        setupButtonToggle(wasSentHome);
        Button shiftWasTooLong = findViewById(R.id.shiftWasTooLong);
        setupButtonToggle(shiftWasTooLong);
        Button siteWasClosed = findViewById(R.id.siteWasClosed);
        setupButtonToggle(siteWasClosed);
        Button itWasntAFriendlyAtmosphere = findViewById(R.id.itWasntAFriendlyAtmosphere);
        setupButtonToggle(itWasntAFriendlyAtmosphere);

        Button submit = findViewById(R.id.submit);
        submit.setOnClickListener(view -> {
            // A toggle button counts as selected while its text is white
            boolean goodSelected = siteWasWellRun.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    idealShiftLength.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    feltValued.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    offeredARangeOfTasks.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    friendliness.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    refreshmentBreaks.getCurrentTextColor() == getResources().getColor(R.color.white);

            // A positive experience needs at least one positive reason; the message returns early
            // and nothing is sent.
            if(picker.getValue() == 0 && !goodSelected){
                DrarerelUtils.messageUser(this,
                        "You have said you had a positive experience but you haven't selected the reason. Please tap on one of the provided options.");
                return;
            }

            boolean badSelected = noInduction.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    noRefreshmentBreaks.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    didntFeelValued.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    nothingToDo.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    tooManyVolunteers.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    wasSentHome.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    shiftWasTooLong.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    siteWasClosed.getCurrentTextColor() == getResources().getColor(R.color.white) ||
                    itWasntAFriendlyAtmosphere.getCurrentTextColor() == getResources().getColor(R.color.white) ;

            // A negative experience needs at least one negative reason. Positive toggles are not
            // checked here.
            if(picker.getValue() == 1 && !badSelected){
                DrarerelUtils.messageUser(this,
                        "You have said you had a negative experience but you haven't selected the reason. Please tap on one of the provided options.");
                return;
            }

            // A mixed experience passes if any toggle from either group is selected.
            if(picker.getValue() == 2 && !badSelected && !goodSelected){
                DrarerelUtils.messageUser(this,
                        "You have said you had a mixed experience but you haven't selected the reason. Please tap on one of the provided options.");
                return;
            }

            // Arguments are positional: the alert ID, the rating as a float, the experience label,
            // then the six positive flags and the nine negative flags. The order must match the
            // NhsvrFeedback constructor. Every toggle is reported, including those in a hidden
            // group.
            missionLogClient.reportResponseNHSVR(new NhsvrFeedback(
                    alertID, scale.getRating(), experiences[picker.getValue()],
                    siteWasWellRun.getCurrentTextColor() == getResources().getColor(R.color.white),
                    idealShiftLength.getCurrentTextColor() == getResources().getColor(R.color.white),
                    feltValued.getCurrentTextColor() == getResources().getColor(R.color.white),
                    offeredARangeOfTasks.getCurrentTextColor() == getResources().getColor(R.color.white),
                    friendliness.getCurrentTextColor() == getResources().getColor(R.color.white),
                    refreshmentBreaks.getCurrentTextColor() == getResources().getColor(R.color.white),
                    noInduction.getCurrentTextColor() == getResources().getColor(R.color.white),
                    noRefreshmentBreaks.getCurrentTextColor() == getResources().getColor(R.color.white),
                    didntFeelValued.getCurrentTextColor() == getResources().getColor(R.color.white),
                    nothingToDo.getCurrentTextColor() == getResources().getColor(R.color.white),
                    tooManyVolunteers.getCurrentTextColor() == getResources().getColor(R.color.white),
                    wasSentHome.getCurrentTextColor() == getResources().getColor(R.color.white),
                    shiftWasTooLong.getCurrentTextColor() == getResources().getColor(R.color.white),
                    siteWasClosed.getCurrentTextColor() == getResources().getColor(R.color.white),
                    itWasntAFriendlyAtmosphere.getCurrentTextColor() == getResources().getColor(R.color.white)

            ), (success, result) -> {
                // Both flags must be true to close; a successful call that returns false still
                // shows the error message and keeps the form open.
                if(success && result){
                    finish();
                }else{
                    DrarerelUtils.messageUser(this, this.getString(R.string.errorDetail));
                }
            });
        });
    }

    /**
     * Wires one button to flip between two states on each tap. White text means selected (red
     * tint, white text); any other text colour counts as unselected. So a button starts unselected
     * unless its layout text colour is white.
     */
    private void setupButtonToggle(Button button){
        button.setOnClickListener(view -> {
            // The text colour is the only record of the state, so the tint and text colour must
            // change together for the submit checks to stay correct.
            if(button.getCurrentTextColor() == getResources().getColor(R.color.white)){
                button.getBackground().setColorFilter(getResources().getColor(R.color.buttonColour), PorterDuff.Mode.SRC_ATOP);
                button.setTextColor(getResources().getColor(R.color.black));
            }else{
                button.getBackground().setColorFilter(getResources().getColor(R.color.redWebsite), PorterDuff.Mode.SRC_ATOP);
                button.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * Value 0 shows only the positive group, 1 shows only the negative group, and any other value,
     * here 2, shows both. Changing visibility leaves the toggles' selected state as it was.
     */
    private void setExperienceChanged(int value, RelativeLayout good, RelativeLayout bad){
        if(value == 0) {
            good.setVisibility(View.VISIBLE);
            bad.setVisibility(View.GONE);
        } else if(value == 1){
            good.setVisibility(View.GONE);
            bad.setVisibility(View.VISIBLE);
        }else{
            good.setVisibility(View.VISIBLE);
            bad.setVisibility(View.VISIBLE);
        }
    }
}
