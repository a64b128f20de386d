/*
 * Binds a list of ScheduledTask rows into swipeable items inside a ListView, using
 * TasksSummaryViewHolder for each row. The adapter holds the four row-action listeners. Through
 * postBind it copies them onto every holder it binds, so the screen sets the listeners here once
 * rather than per row.
 */
package com.drarerel.responder.tasks.view;

import android.content.Context;
import android.widget.ListView;

import com.drarerel.responder.R;
import com.drarerel.responder.controller.utility.ListSwipeAdapter;
import com.drarerel.responder.tasks.model.ScheduledTask;
import com.drarerel.responder.tasks.view.callback.ActivityCompletionListener;
import com.drarerel.responder.tasks.view.callback.AttendOrNotAttendTaskListener;
import com.drarerel.responder.tasks.view.callback.LoneWorkingOrNotListener;
import com.drarerel.responder.tasks.view.callback.ViewTaskListener;

public class TasksSummaryAdapter extends ListSwipeAdapter<ScheduledTask, TasksSummaryViewHolder> {

    private ViewTaskListener viewTaskListener;
    private AttendOrNotAttendTaskListener attendOrNotAttendTaskListener;
    private LoneWorkingOrNotListener loneWorkingOrNotListener;
    private ActivityCompletionListener activityCompletionListener;

    public TasksSummaryAdapter(Context context, ListView listView) {
        super(context, listView, R.id.tasks_swipe_container, R.layout.fragment_tasks_summary, TasksSummaryViewHolder.class, true);
    }

    @Override
    protected void postBind(TasksSummaryViewHolder holder, ScheduledTask value) {
        holder
                .setViewTaskListener(viewTaskListener)
                .setAttendOrNotAttendTaskListener(attendOrNotAttendTaskListener)
                .setLoneWorkingOrNotListener(loneWorkingOrNotListener)
                .setActivityCompletionListener(activityCompletionListener);
    }

    /**
     * Each setter returns this, so the four listeners can be chained in one expression before the
     * list is filled.
     */
    public TasksSummaryAdapter setViewTaskListener(ViewTaskListener listener) {
        viewTaskListener = listener;
        return this;
    }

    public TasksSummaryAdapter setAttendOrNotAttendTaskListener(AttendOrNotAttendTaskListener listener) {
        attendOrNotAttendTaskListener = listener;
        return this;
    }

    public TasksSummaryAdapter setLoneWorkingOrNotListener(LoneWorkingOrNotListener listener) {
        loneWorkingOrNotListener = listener;
        return this;
    }

    public TasksSummaryAdapter setActivityCompletionListener(ActivityCompletionListener listener) {
        activityCompletionListener = listener;
        return this;
    }
}
