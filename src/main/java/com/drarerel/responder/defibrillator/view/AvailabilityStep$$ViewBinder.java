/*
 * Connects an AvailabilityStep to its layout. bind looks up thirteen views by resource ID through
 * the ButterKnife Finder, casts each one to a ToggleButton or Button, and stores it in the step's
 * package-private field. It then returns an unbinder that later nulls those same fields. The step
 * reads these fields in its own methods, so bind must run before them and unbind only after the
 * step stops touching its views.
 */
package com.drarerel.responder.defibrillator.view;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.drarerel.responder.R;

public class AvailabilityStep$$ViewBinder<T extends AvailabilityStep> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder only holds the target. It is created before any lookup and returned once
        // every field is set.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails with an error naming the field if the ID is absent from source,
        // and castView fails if the view has the wrong type. A layout change that drops or retypes
        // any of these views therefore stops binding at that line instead of leaving a null field.
        target.wholeWeek = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_whole_week, "field 'wholeWeek'"), R.id.defibrillator_whole_week, "field 'wholeWeek'");
        target.transportTimes = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_transport_times, "field 'transportTimes'"), R.id.defibrillator_transport_times, "field 'transportTimes'");
        target.officeTimes = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_office_times, "field 'officeTimes'"), R.id.defibrillator_office_times, "field 'officeTimes'");
        target.shoppingTimes = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_shopping_times, "field 'shoppingTimes'"), R.id.defibrillator_shopping_times, "field 'shoppingTimes'");
        target.weekdays = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_custom_weekdays, "field 'weekdays'"), R.id.defibrillator_custom_weekdays, "field 'weekdays'");
        // The open and close entries are plain Buttons, not toggles; the step turns them into time
        // selectors later, in onReady.
        target.weekdaysOpen = (Button) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_weekday_open, "field 'weekdaysOpen'"), R.id.defibrillator_weekday_open, "field 'weekdaysOpen'");
        target.weekdaysClose = (Button) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_weekday_close, "field 'weekdaysClose'"), R.id.defibrillator_weekday_close, "field 'weekdaysClose'");
        target.saturdays = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_custom_saturday, "field 'saturdays'"), R.id.defibrillator_custom_saturday, "field 'saturdays'");
        target.saturdaysOpen = (Button) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_saturday_open, "field 'saturdaysOpen'"), R.id.defibrillator_saturday_open, "field 'saturdaysOpen'");
        target.saturdaysClose = (Button) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_saturday_close, "field 'saturdaysClose'"), R.id.defibrillator_saturday_close, "field 'saturdaysClose'");
        target.sundays = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_custom_sunday, "field 'sundays'"), R.id.defibrillator_custom_sunday, "field 'sundays'");
        target.sundaysOpen = (Button) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_sunday_open, "field 'sundaysOpen'"), R.id.defibrillator_sunday_open, "field 'sundaysOpen'");
        target.sundaysClose = (Button) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_sunday_close, "field 'sundaysClose'"), R.id.defibrillator_sunday_close, "field 'sundaysClose'");
        return unbinder;
    }

    /**
     * Overridable hook that lets a subclass binder return its own InnerUnbinder, for example one
     * that clears extra fields.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the bound target until unbind; a null target marks bindings as already cleared.
     */
    protected static class InnerUnbinder<T extends AvailabilityStep> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws instead of silently doing nothing, because the first call
            // dropped the target reference.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Fields are nulled before the reference is dropped, so an override of unbind(T) still
            // receives a non-null target.
            unbind(this.target);
            this.target = null;
        }

        /**
         * Clears exactly the thirteen fields set in bind. A field added to bind must also be
         * nulled here, or its view stays referenced after unbinding.
         */
        protected void unbind(T target) {
            target.wholeWeek = null;
            target.transportTimes = null;
            target.officeTimes = null;
            target.shoppingTimes = null;
            target.weekdays = null;
            target.weekdaysOpen = null;
            target.weekdaysClose = null;
            target.saturdays = null;
            target.saturdaysOpen = null;
            target.saturdaysClose = null;
            target.sundays = null;
            target.sundaysOpen = null;
            target.sundaysClose = null;
        }
    }
}
