/*
 * Binds UploadStep's single location-description text field and returns an unbinder that nulls it
 * again. A second unbind throws, because the unbinder drops its target on the first.
 */
package com.drarerel.responder.defibrillator.view;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.drarerel.responder.R;

public class UploadStep$$ViewBinder<T extends UploadStep> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // Binding fails, naming the field, if the layout lacks this ID or the view is not an
        // EditText.
        target.locationDescription = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.defibrillator_location_description, "field 'locationDescription'"), R.id.defibrillator_location_description, "field 'locationDescription'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends UploadStep> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbind(this.target);
            this.target = null;
        }

        /**
         * Clears the only field bind sets; unbind() calls this before dropping the target.
         */
        protected void unbind(T target) {
            target.locationDescription = null;
        }
    }
}
