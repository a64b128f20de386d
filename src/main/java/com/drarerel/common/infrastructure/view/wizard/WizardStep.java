/*
 * Base fragment for one wizard step, inflated from the layout id given to the constructor.
 * Subclasses override the defaults to control navigation, validation, labels and error text. They
 * receive the wizard's shared context through context(T). Calling onChanged tells the page's
 * listener to re-read canGoNext, canGoBack and the labels.
 */
package com.drarerel.common.infrastructure.view.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarerel.common.infrastructure.view.listeners.OnChangedListener;

import java.util.concurrent.atomic.AtomicReference;

public abstract class WizardStep<T> extends Fragment {
    private OnChangedListener<WizardStep<?>> onChangedListener;
    private AtomicReference<T> context = new AtomicReference<>();
    /**
     * Set once the view is inflated; until then onResetContext does nothing.
     */
    private boolean isInitialized;
    private final int layoutId;

    public WizardStep(int layoutId) {
        this.layoutId = layoutId;
        setRetainInstance(true);
    }
    public boolean canGoBack() {
        return true;
    }
    public boolean canGoNext() {
        return true;
    }
    public T context() {
        return context.get();
    }
    public void context(T context) {
        this.context.set(context);
    }
    public String onError() {
        // Shown as a toast by WizardControl when isValid returns false.
        return "Please enter required fields";
    }
    public boolean isValid() {
        return true;
    }
    public abstract String name();
    public String nextLabel() {
        return "Next";
    }
    public String backLabel() {
        return "Back";
    }
    public void onReady() {
    }
    public void onNext() {
    }
    public void onBack() {
    }

    public void setOnChangedListener(OnChangedListener<WizardStep<?>> onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    public void onChanged() {
        OnChangedListener<WizardStep<?>> onChanged = this.onChangedListener;
        if(onChanged != null) {
            onChanged.onChanged(this);
        }
    }


    public void onResetContext() {
        if (isInitialized) {
            // Skipped before onCreateView, so resetContext never runs against an uninflated step.
            resetContext();
        }
    }

    /**
     * Override to reload the step from a new context; the default does nothing.
     */
    protected void resetContext() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(this.layoutId, container, false);
        isInitialized = true;
        return ret;
    }

}
