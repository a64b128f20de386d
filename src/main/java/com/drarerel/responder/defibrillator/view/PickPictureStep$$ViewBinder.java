/*
 * Binds PickPictureStep's picture view and routes taps on it to onDefibrillatorPictureClick
 * through ButterKnife's DebouncingOnClickListener, which drops clicks arriving too soon after the
 * previous one. The unbinder keeps the view so it can remove that listener along with clearing the
 * field.
 */
package com.drarerel.responder.defibrillator.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.drarerel.responder.R;

public class PickPictureStep$$ViewBinder<T extends PickPictureStep> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // One lookup serves both the field and the click handler, so the description names both; a
        // missing ID fails binding here.
        View view = (View) finder.findRequiredView(source, R.id.defibrillator_pick_picture, "field 'defibrillatorPicture' and method 'onDefibrillatorPictureClick'");
        target.defibrillatorPicture = (ImageView) finder.castView(view, R.id.defibrillator_pick_picture, "field 'defibrillatorPicture'");
        // Stored so unbind can detach the listener. Without it, the view would keep calling a step
        // whose fields were cleared.
        unbinder.view = view;
        // target is declared final so this anonymous listener can reach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onDefibrillatorPictureClick();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends PickPictureStep> implements Unbinder {
        View view;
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

        protected void unbind(T target) {
            // The listener is removed before the field is cleared, so after this, taps no longer
            // reach the step.
            this.view.setOnClickListener(null);
            target.defibrillatorPicture = null;
        }
    }
}
