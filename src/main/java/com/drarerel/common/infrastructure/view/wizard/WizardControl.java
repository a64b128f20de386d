/*
 * Hosts a multi-step wizard as a retained fragment: a view pager shows one page per WizardStep,
 * and a StepsView above it marks progress. Callers chain withSteps, withContext and the listeners,
 * then call build once onCreateView has created the pager and the steps view. Next and back clicks
 * pass through the current step's checks before currentStep changes. updateView keeps the pager,
 * the progress indicator and the step context in line with that index. One context object is
 * shared by the steps and handed to the completion listener.
 */
package com.drarerel.common.infrastructure.view.wizard;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarerel.common.R;
import com.drarerel.common.infrastructure.service.ToastService;
import com.drarerel.common.infrastructure.view.TabControlViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class WizardControl<T> extends Fragment {
    public WizardControl(){
        setRetainInstance(true);
    }
    private TabControlViewPager viewPager;
    private StepsView stepsView;
    private ToastService toastService;
    private WizardControl<T>.StepsAdapter<T> adapter;
    private int currentStep;
    private WizardCompletedListener<T> completedListener;
    private WizardCanceledListener canceledListener;
    /**
     * Shared context; updateView only activates a step while it is non-null.
     */
    private AtomicReference<T> context = new AtomicReference<>(null);
    public List<WizardStep<T>> wizardSteps = new ArrayList<>();
    
    public WizardControl<T> withSteps(List<? extends WizardStep<T>> wizardSteps) {
        // The list itself is kept, not copied, so later changes to it affect the wizard.
        this.wizardSteps = (List<WizardStep<T>>)wizardSteps;
        return this;
    }
    public WizardControl<T> withCompletedListener(WizardCompletedListener<T> completedListener) {
        this.completedListener = completedListener;
        return this;
    }
    public WizardControl<T> withCanceledListener(WizardCanceledListener canceledListener) {
        this.canceledListener = canceledListener;
        return this;
    }
    public WizardControl<T> withContext(T context) {
        this.context.set(context);
        for (WizardStep<T> current : wizardSteps) {
            current.context(context);
            // Steps whose view is not yet created skip their reset; see WizardStep.onResetContext.
            current.onResetContext();
        }
        return this;
    }
    /**
     * Must run after onCreateView, because the adapter constructor calls viewPager.setAdapter and
     * would throw a NullPointerException on a null pager.
     */
    public void build() {
        toastService = new ToastService(getContext());
        View.OnClickListener nextListener = v -> {
            hideKeyboard();
            // A step that hides its next button also ignores the click here.
            if (!current().canGoNext()) {
                return;
            }
            if (current().isValid()) {
                current().onNext();
                // With 3 steps, steps 0 and 1 advance, and step 2 completes the wizard.
                if (currentStep < wizardSteps.size() - 1) { //if not last
                    moveForwards();
                } else {
                    if (completedListener != null) {
                        completedListener.onWizardCompleted(current().context());
                    }
                    // After completion the wizard returns to the first step rather than staying on
                    // the last one.
                    currentStep = 0;
                    updateView();
                }
            } else {
                // Invalid input leaves the index unchanged and shows the step's error text as a
                // toast.
                toastService.show(current().onError());
            }
        };
        View.OnClickListener backListener = v -> {
            hideKeyboard();
            if (!current().canGoBack()) {
                return;
            }
            current().onBack();
            if (currentStep != 0) {
                moveBack();
            } else {
                // Back on the first step cancels instead of moving; without a listener it does
                // nothing further.
                if (canceledListener != null) {
                    canceledListener.onWizardCanceled();
                }
            }
        };
        // The adapter attaches itself to viewPager in its constructor.
        adapter = new StepsAdapter<>(getChildFragmentManager(), nextListener, backListener, wizardSteps, viewPager);
        String[] mLabels = new String[wizardSteps.size()];
        for (int i = 0; i < wizardSteps.size(); i++) {
            mLabels[i] = wizardSteps.get(i).name();
        }
        stepsView.setLabels(mLabels);
        stepsView.drawView();
        // Context is reapplied here because steps may have been set after withContext ran.
        for (WizardStep<T> current : wizardSteps) {
            current.context(this.context.get());
            current.onResetContext();
        }
        updateView();
    }
    private WizardStep<T> current() {
        return wizardSteps.get(currentStep);
    }
    private void moveBack() {
        currentStep = currentStep - 1;
        updateView();
    }
    private void moveForwards() {
        currentStep = currentStep + 1;
        updateView();
    }
    private void updateView() {
        hideKeyboard();
        viewPager.setCurrentItem(currentStep);
        stepsView.setCompletedPosition(currentStep).drawView();
        // Without a context, steps never get onReady, so withContext must come before navigation
        // for steps to react.
        if (context.get() != null) {
            current().context(context.get());
            current().onReady();
        }
    }
    /**
     * An inner, non-static class, so getItem can read the outer shared context.
     */
    private class StepsAdapter<T> extends FragmentStatePagerAdapter {
        private final List<WizardPage.WizardPageHolder> steps;
        StepsAdapter(FragmentManager fm, View.OnClickListener nextListener
            , View.OnClickListener backListener, List<WizardStep<T>> wizardSteps, ViewPager viewPager) {
            super(fm);
            steps = new ArrayList<>(wizardSteps.size());
            for (WizardStep<T> step : wizardSteps) {
                steps.add(new WizardPage.WizardPageHolder(nextListener, backListener, step));
            }
            viewPager.setAdapter(this);
            // Keeps up to ten pages on either side alive, so step fragments and their input are
            // not destroyed while paging.
            viewPager.setOffscreenPageLimit(10);
            notifyDataSetChanged();
        }
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages from getItem.
            return POSITION_NONE;
        }
        @Override
        public Fragment getItem(int position) {
            // A fresh page wraps the same step fragment each time, through the holder kept for
            // that position.
            WizardPage nextButtonFragment = new WizardPage();
            WizardPage.WizardPageHolder holder = steps.get(position);
            holder.Step.context(context.get());
            nextButtonFragment.setHolder(holder);
            return nextButtonFragment;
        }
        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }
        @Override
        public int getCount() {
            return steps.size();
        }
    }
    private void hideKeyboard() {
        // Failures are swallowed, for example when no context is attached yet or stepsView is
        // still null.
        try {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(stepsView.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wizard_fragment, container, false);
        viewPager = view.findViewById(R.id.stepsViewPager);
        viewPager.setOffscreenPageLimit(10);
        stepsView = view.findViewById(R.id.stepsView);
        stepsView.setBarColorIndicator(ContextCompat.getColor(getContext(), R.color.textColour))
            .setLabelColorIndicator(ContextCompat.getColor(getContext(), R.color.redColour))
            .setProgressColorIndicator(ContextCompat.getColor(getContext(), R.color.redColour))
            .setCompletedPosition(0)
            .setGravity(Gravity.CENTER_HORIZONTAL);
        // Tags the view with this fragment so that code holding the view can reach the wizard.
        view.setTag(this);
        hideKeyboard();
        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Passes null so any saved state is not restored; the retained instance keeps its fields
        // instead.
        super.onCreate(null);
    }
    public interface WizardCompletedListener<T> {
        void onWizardCompleted(T context);
    }
    public interface WizardCanceledListener {
        void onWizardCanceled();
    }
}
