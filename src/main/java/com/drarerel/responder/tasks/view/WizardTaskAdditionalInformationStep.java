/*
 * Shows a task's start time, end time and additional information as one step of a wizard over a
 * ScheduledTask. onCreateView looks up the views and calls onReady only if the task is already
 * set. onReady itself skips any view not yet created, so the two can run in either order.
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
import com.drarerel.responder.tasks.model.ScheduledTask;

public class WizardTaskAdditionalInformationStep extends WizardStep<ScheduledTask> {

    public WizardTaskAdditionalInformationStep() {
        super(R.layout.wizard_task_additional_infromation);
    }

    TextView startLabel;
    TextView start;
    TextView endLabel;
    TextView end;
    TextView additionalInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        startLabel = (TextView) view.findViewById(R.id.startLabel);
        start = (TextView) view.findViewById(R.id.start);
        endLabel = (TextView) view.findViewById(R.id.endLabel);
        end = (TextView) view.findViewById(R.id.end);
        additionalInfo = (TextView) view.findViewById(R.id.additionalInfo);

        // Let the additional information fill the screen height left over by the rest of the layout
        final DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The minimum height is the screen height minus 472 dp; at density 2 on a 1920 px screen,
        // that is 1920 - 944 = 976 px. getContext() must be an Activity for the cast above to
        // succeed.
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 472, metrics);
        additionalInfo.setMinimumHeight(metrics.heightPixels - ((int) pixels));

        if (context() != null) {
            onReady();
        }
        return view;
    }

    @Override
    public String name() {
        // The step title comes from the MainPage context when there is one, otherwise from the
        // DirectionPage context.
        Context c = MainPage.context.get();
        if (c != null) {
            return c.getString(R.string.task_page_additionalInformation);
        }
        return DirectionPage.context.get().getString(R.string.task_page_additionalInformation);
    }

    @Override
    public void onReady() {
        if (start != null) {
            // startDate and endDate are expected in the form "label: value". For example, "Start:
            // 10:00" becomes label "Start:" and value "10:00"; splitting on colon-space leaves the
            // time's own colon intact.
            String[] split = context().startDate.split(": ");
            startLabel.setText(split[0] + ":");
            start.setText(split[1]);
        }
        if (end != null) {
            String[] split = context().endDate.split(": ");
            endLabel.setText(split[0] + ":");
            end.setText(split[1]);
        }
        if (additionalInfo != null) {
            additionalInfo.setText(context().additionalInformation);
        }
    }

    @Override
    public void onNext() {
    }
}
