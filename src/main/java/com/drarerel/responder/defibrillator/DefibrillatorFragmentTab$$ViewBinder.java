/*
 * Connects the defibrillator tab to its layout. bind finds the wizard container by id, casts it to
 * LinearLayout and stores it on the fragment, and the returned unbinder clears that field again.
 * Unbinding works once only.
 */
package com.drarerel.responder.defibrillator;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.drarerel.responder.R;

public class DefibrillatorFragmentTab$$ViewBinder<T extends com.drarerel.responder.defibrillator.DefibrillatorFragmentTab> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookup, so the unbinder holds the same target that gets populated.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws if the id is absent from the source view, naming the field in its
    // message.
    target.wizardControlHolder = (LinearLayout) finder.castView(finder.<View>findRequiredView(source, R.id.defibrillator_wizard_control, "field 'wizardControlHolder'"), R.id.defibrillator_wizard_control, "field 'wizardControlHolder'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends com.drarerel.responder.defibrillator.DefibrillatorFragmentTab> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call fails here because the first call nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.wizardControlHolder = null;
    }
  }
}
