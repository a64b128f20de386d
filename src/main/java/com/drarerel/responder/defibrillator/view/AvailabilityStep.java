/*
 * Runs the availability page of a wizard that fills in a Defib. The user either picks one of four
 * template schedules or marks weekdays, Saturdays and Sundays individually, each with opening and
 * closing times. Views arrive through the binder's package-private fields; onReady puts a listener
 * on every toggle and turns the six time buttons into time selectors. isValid and onError judge
 * the choices, and onNext copies them into the shared Defib returned by context(). All toggle
 * listeners go through one handler, which keeps the templates exclusive of each other and of the
 * custom days.
 */
package com.drarerel.responder.defibrillator.view;

import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.drarerel.common.infrastructure.view.utils.CustomTimeSelectUtils;
import com.drarerel.common.infrastructure.view.utils.ToggleButtonUtils;
import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.model.Defib;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AvailabilityStep extends WizardStep<Defib> {

    /**
     * Keys that initToggleButton passes to each toggle's handler and that updateToggles switches
     * on to find the button again; they are never shown to the user.
     */
    private static final String WHOLE_WEEK = "wholeWeek";
    private static final String TRANSPORT_TIMES = "transportTimes";
    private static final String OFFICE_TIMES = "officeTimes";
    private static final String SHOPPING_TIMES = "shoppingTimes";
    private static final String WEEKDAYS = "weekdays";
    private static final String SATURDAYS = "saturdays";
    private static final String SUNDAYS = "sundays";
    /**
     * The four template keys. Checking a template clears all custom days and disables every time
     * button, while checking a custom day leaves the other custom days alone.
     */
    private static final Set<String> predefinedTimes = new HashSet<>(
            Arrays.asList(WHOLE_WEEK, TRANSPORT_TIMES, OFFICE_TIMES, SHOPPING_TIMES));
    /**
     * Assigned by AvailabilityStep$$ViewBinder, hence package-private and non-final; they are null
     * before binding and after unbinding.
     */
    ToggleButton wholeWeek;
    ToggleButton transportTimes;
    ToggleButton officeTimes;
    ToggleButton shoppingTimes;
    ToggleButton weekdays;
    Button weekdaysOpen;
    Button weekdaysClose;
    ToggleButton saturdays;
    Button saturdaysOpen;
    Button saturdaysClose;
    ToggleButton sundays;
    Button sundaysOpen;
    Button sundaysClose;

    public AvailabilityStep() {
        super(R.layout.wizard_defibrillator_availability);
    }

    @Override
    public String name() {
        // Each label is read from resources through MainPage.context at call time rather than
        // cached.
        return MainPage.context.get().getString(R.string.availability);
    }

    @Override
    public String nextLabel() {
        return MainPage.context.get().getString(R.string.location);
    }

    @Override
    public String backLabel() {
        return MainPage.context.get().getString(R.string.image);
    }

    @Override
    public void onReady() {
        // Every toggle gets the same handler, and the key string passed with it is all that tells
        // the toggles apart.
        initToggleButton(wholeWeek, WHOLE_WEEK);
        initToggleButton(transportTimes, TRANSPORT_TIMES);
        initToggleButton(officeTimes, OFFICE_TIMES);
        initToggleButton(shoppingTimes, SHOPPING_TIMES);
        initToggleButton(weekdays, WEEKDAYS);
        // Each time button gets both the select and the back label. After this, buttons are
        // switched on or off only through updateToggleButton and disableCustomTimeToggles.
        CustomTimeSelectUtils.init(MainPage.context, weekdaysOpen, R.string.select, R.string.back);
        CustomTimeSelectUtils.init(MainPage.context, weekdaysClose, R.string.select, R.string.back);
        initToggleButton(saturdays, SATURDAYS);
        CustomTimeSelectUtils.init(MainPage.context, saturdaysOpen, R.string.select, R.string.back);
        CustomTimeSelectUtils.init(MainPage.context, saturdaysClose, R.string.select, R.string.back);
        initToggleButton(sundays, SUNDAYS);
        CustomTimeSelectUtils.init(MainPage.context, sundaysOpen, R.string.select, R.string.back);
        CustomTimeSelectUtils.init(MainPage.context, sundaysClose, R.string.select, R.string.back);
    }

    @Override
    public boolean isValid() {
        // at least one toggle must be checked
        boolean oneOfTheToggleButtonsIsSelected = false;
        // One checked toggle, template or custom, is enough, and once the flag is true it stays
        // true for the rest of the loop. For example, with only saturdays checked this loop
        // passes, but isValidCustomTimeSelections still demands both Saturday times.
        for (ToggleButton toggleButton : Arrays.asList(wholeWeek, transportTimes, officeTimes, shoppingTimes, weekdays, saturdays, sundays)) {
            if (oneOfTheToggleButtonsIsSelected || toggleButton.isChecked()) {
                oneOfTheToggleButtonsIsSelected = true;
            }
        }

        boolean oneOfTheToggleButtonAreSelected = oneOfTheToggleButtonsIsSelected;
        return oneOfTheToggleButtonAreSelected && isValidCustomTimeSelections();
    }

    /**
     * Every day must pass. The && chain stops at the first failing day, in the same order onError
     * reports them.
     */
    private boolean isValidCustomTimeSelections() {
        return isValidCustomTimeSelection(weekdays, weekdaysOpen, weekdaysClose)
            && isValidCustomTimeSelection(saturdays, saturdaysOpen, saturdaysClose)
            && isValidCustomTimeSelection(sundays, sundaysOpen, sundaysClose);
    }

    /**
     * An unchecked day is valid whatever its buttons show, while a checked day needs both an
     * opening and a closing time. For example, weekdays checked with only weekdaysOpen chosen
     * gives false.
     */
    private boolean isValidCustomTimeSelection(ToggleButton toggleButton, Button openingTime, Button closingTime) {
        return !toggleButton.isChecked()
                || (CustomTimeSelectUtils.isSelected(openingTime) && CustomTimeSelectUtils.isSelected(closingTime));
    }

    @Override
    public String onError() {
        // Checks run weekdays, then Saturdays, then Sundays, so only the first incomplete day is
        // reported. If every day is complete, the failure can only be that no toggle is checked,
        // which the final generic message covers.
        if (!isValidCustomTimeSelection(weekdays, weekdaysOpen, weekdaysClose)) {
            return MainPage.context.get().getString(R.string.weekdaystime);
        } else if (!isValidCustomTimeSelection(saturdays, saturdaysOpen, saturdaysClose)) {
            return MainPage.context.get().getString(R.string.saturdaystime);
        } else if (!isValidCustomTimeSelection(sundays, sundaysOpen, sundaysClose)) {
            return MainPage.context.get().getString(R.string.sundaystime);

        }
        return MainPage.context.get().getString(R.string.selectdefibavailability);
    }

    @Override
    public void onNext() {
        // Every field is written on each call, so values from an earlier pass through this step
        // are overwritten rather than merged. Each time value is read through
        // CustomTimeSelectUtils.value with the day's toggle passed alongside its button.
        Defib defib = context();
        defib.setAllDays(ToggleButtonUtils.value(wholeWeek));
        defib.setTransportTimes(ToggleButtonUtils.value(transportTimes));
        defib.setOfficeHours(ToggleButtonUtils.value(officeTimes));
        defib.setShoppingHours(ToggleButtonUtils.value(shoppingTimes));
        defib.setWeekdays(ToggleButtonUtils.value(weekdays));
        defib.setWeekdaysStart(CustomTimeSelectUtils.value(weekdays, weekdaysOpen));
        defib.setWeekdaysEnd(CustomTimeSelectUtils.value(weekdays, weekdaysClose));
        defib.setSaturdays(ToggleButtonUtils.value(saturdays));
        defib.setSaturdaysStart(CustomTimeSelectUtils.value(saturdays, saturdaysOpen));
        defib.setSaturdaysEnd(CustomTimeSelectUtils.value(saturdays, saturdaysClose));
        defib.setSundays(ToggleButtonUtils.value(sundays));
        defib.setSundaysStart(CustomTimeSelectUtils.value(sundays, sundaysOpen));
        defib.setSundaysEnd(CustomTimeSelectUtils.value(sundays, sundaysClose));
    }

    /**
     * Wraps the shared handler; name identifies which toggle fired, since the same logic serves
     * all seven.
     */
    private void initToggleButton(final ToggleButton toggleButton, final String name) {
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Templates are cleared on every change, which makes them mutually exclusive but
                // also clears the template that just fired. setChecked on other toggles, here and
                // below, can run their own handlers in turn.
                resetTemplateToggles();
                // Only a newly checked template clears the custom days and disables all six time
                // buttons; unchecking a template or any change to a custom day skips this.
                if (predefinedTimes.contains(name) && isChecked) {
                    resetCustomToggles();
                    disableCustomTimeToggles();
                }
                // Runs last, putting the toggle that fired back into its new state after the
                // resets above and matching that day's time buttons to it. For example, checking
                // officeTimes clears the templates and custom days, disables the time buttons,
                // then sets officeTimes checked again.
                updateToggles(name, isChecked);
            }
        });
    }

    private void resetTemplateToggles() {
        wholeWeek.setChecked(false);
        transportTimes.setChecked(false);
        officeTimes.setChecked(false);
        shoppingTimes.setChecked(false);
    }

    private void resetCustomToggles() {
        weekdays.setChecked(false);
        saturdays.setChecked(false);
        sundays.setChecked(false);
    }

    /**
     * A key not listed here falls through the switch and changes nothing.
     */
    private void updateToggles(String text, boolean isChecked) {
        switch (text) {
            case WHOLE_WEEK:
                updateToggleButton(isChecked, wholeWeek);
                break;
            case TRANSPORT_TIMES:
                updateToggleButton(isChecked, transportTimes);
                break;
            case OFFICE_TIMES:
                updateToggleButton(isChecked, officeTimes);
                break;
            case SHOPPING_TIMES:
                updateToggleButton(isChecked, shoppingTimes);
                break;
            case WEEKDAYS:
                updateToggleButton(isChecked, weekdays, weekdaysOpen, weekdaysClose);
                break;
            case SATURDAYS:
                updateToggleButton(isChecked, saturdays, saturdaysOpen, saturdaysClose);
                break;
            case SUNDAYS:
                updateToggleButton(isChecked, sundays, sundaysOpen, sundaysClose);
                break;
        }
    }

    /**
     * Sets the toggle and enables or disables its time buttons with the same flag. Template
     * toggles pass no buttons, so for them the loop does nothing.
     */
    private void updateToggleButton(boolean enabled, ToggleButton checked, Button... openingTimes) {
        checked.setChecked(enabled);
        for (Button openingTime : openingTimes) {
            CustomTimeSelectUtils.toggle(openingTime, enabled);
        }
    }

    /**
     * Disables all six time buttons without touching any toggle's checked state.
     */
    private void disableCustomTimeToggles() {
        for (Button openingTime : Arrays.asList(weekdaysOpen, weekdaysClose, saturdaysOpen, saturdaysClose, sundaysOpen, sundaysClose)) {
            CustomTimeSelectUtils.toggle(openingTime, false);
        }
    }

    /**
     * Clears custom days, then templates, then disables every time button, so the step shows no
     * selection when it is reused.
     */
    @Override
    protected void resetContext() {
        resetCustomToggles();
        resetTemplateToggles();
        disableCustomTimeToggles();
    }
}
