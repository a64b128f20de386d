/*
 * Gives one wizard step its page: next and back buttons below a container that holds the step's
 * fragment. WizardControl's adapter passes a WizardPageHolder carrying the shared click listeners
 * and the step. refresh wires them once both the holder and the inflated view exist. A change
 * listener installed on the step keeps the buttons' visibility, labels and backgrounds in line
 * with the step's canGoNext and canGoBack.
 */
package com.drarerel.common.infrastructure.view.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarerel.common.R;
import com.drarerel.common.infrastructure.view.listeners.OnChangedListener;
import com.drarerel.common.infrastructure.view.utils.ViewUtils;

import java.util.concurrent.atomic.AtomicReference;

public class WizardPage extends Fragment {
    public WizardPage() {
        setRetainInstance(true);
    }
    /**
     * Bundles what a page needs from the wizard; the same holder is reused each time the adapter
     * builds a page for that position.
     */
    static class WizardPageHolder {
        public WizardPageHolder(View.OnClickListener nextOnClick, View.OnClickListener backOnClick, WizardStep step) {
            NextOnClick = nextOnClick;
            BackOnClick = backOnClick;
            Step = step;
        }
        final View.OnClickListener NextOnClick;
        final View.OnClickListener BackOnClick;
        final WizardStep Step;
    }
    private WizardPageHolder holder;

    public void setHolder(WizardPageHolder holder) {
        this.holder = holder;
        refresh();
    }

    protected void refresh() {
        // setHolder and onCreateView both call refresh, so whichever runs second does the wiring.
        if (holder == null || view.get() == null) {
            return;
        }
        back.setOnClickListener(holder.BackOnClick);
        next.setOnClickListener(this.holder.NextOnClick);
        this.holder.Step.setOnChangedListener(
            new OnWizardStepChangedListener(next, back, this.holder.Step));
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Any fragment from an earlier refresh is removed before the step is added, so the
        // container ends up holding just this step.
        for (Fragment frag : fragmentManager.getFragments()) {
            ft.remove(frag);
        }
        ft.add(R.id.wizard_page_container, this.holder.Step);
        ft.commit();
    }
    private AtomicReference<View> view = new AtomicReference<>();
    private Button next;
    private Button back;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view.set(inflater.inflate(R.layout.wizard_page, container, false));
        next = view.get().findViewById(R.id.next);
        back = view.get().findViewById(R.id.back);
        refresh();
        return view.get();
    }
    static class OnWizardStepChangedListener implements OnChangedListener<WizardStep> {
        /**
         * Applies the step's state right away, so the buttons are correct before any change is
         * reported.
         */
        private OnWizardStepChangedListener(Button next, Button back, WizardStep step) {
            this.next = next;
            this.back = back;
            onChanged(step);
        }

        private final Button next;
        private final Button back;

        @Override
        public void onChanged(WizardStep data) {
            if (data == null) return;
            if (next != null) {
                // A false flag hides the button with GONE.
                ViewUtils.setVisibility(next, data.canGoNext());
                next.setText(data.nextLabel());
            }
            if (back != null) {
                ViewUtils.setVisibility(back, data.canGoBack());
                back.setText(data.backLabel());
            }
            // When both buttons show, they get split left and right shapes; otherwise each gets
            // the standalone button drawable.
            if (data.canGoNext() && data.canGoBack()) {
                if (this.next != null) {
                    this.next.setBackgroundResource(R.drawable.button_right);
                }
                if (this.back != null) {
                    this.back.setBackgroundResource(R.drawable.button_left);
                }
            } else {
                if (this.next != null) {
                    this.next.setBackgroundResource(R.drawable.button);
                }
                if (this.back != null) {
                    this.back.setBackgroundResource(R.drawable.button);
                }
            }
        }
    }
}
