/*
 * Shows a task's additional contact information as a wizard step and labels the next button by
 * attendance. The text can arrive before or after the view exists: it is kept in an atomic
 * reference and written to the TextView whenever one is present.
 */
package com.drarerel.responder.tasks.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.tasks.ScheduledTaskPage;
import com.drarerel.responder.tasks.model.ScheduledTask;

import java.util.concurrent.atomic.AtomicReference;

public class WizardTaskYourContactStep extends WizardStep<ScheduledTask> {

    /**
     * Starts empty, so onReady shows a blank field until setAdditionalInfoText runs.
     */
    private final AtomicReference<String> additionalInfoText = new AtomicReference<>("");
    private TextView additionalInfo;

    public WizardTaskYourContactStep() {
        super(R.layout.wizard_task_contact);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        additionalInfo = (TextView) result.findViewById(R.id.clientInfo);
        {
            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = ((Activity) this.getContext());
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The minimum height is the screen height minus 315dp, so a 1280px screen at density
            // 2.0 gives 1280 - 630 = 650px; the cast above needs an Activity host.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 315, metrics);
            additionalInfo.setMinimumHeight(metrics.heightPixels - (int) px);
        }
        // If the task was set before the view was created, this applies the stored text now.
        if(this.context() != null) {
            onReady();
        }

        return result;
    }

    @Override
    public String name() {
        final Context context = MainPage.context.get();
        if(context != null) {
            return context.getString(R.string.task_page_contact);
        }
        return DirectionPage.context.get().getString(R.string.task_page_contact);
    }

    @Override
    public void onReady() {
        if(additionalInfo != null) {
			additionalInfo.setText(additionalInfoText.get());
        }
    }

    /**
     * Stores the text first so it is kept until the view exists, then updates the field if it is
     * already inflated.
     */
    public void setAdditionalInfoText(String text) {
		additionalInfoText.set(text);
		if(additionalInfo != null) {
			additionalInfo.setText(additionalInfoText.get());
		}
    }

    @Override
	public String nextLabel() {
		// context() must be non-null here; the label reflects ScheduledTaskPage.tasksImAttending
		// at the moment it is asked.
		ScheduledTask task = context();

		if(ScheduledTaskPage.tasksImAttending.contains(task.ID)) {
			return "Decline";
		} else {
			return "Accept";
		}
	}
}
