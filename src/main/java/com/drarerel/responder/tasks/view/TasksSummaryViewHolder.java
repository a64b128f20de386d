/*
 * Fills one swipeable task row from a ScheduledTask and wires up its four action buttons.
 * bindToView reads shared state: the ResponderState location, ScheduledTaskPage.tasksImAttending
 * and ScheduledTaskPage.loneWorkingTaskId. It also takes a Context from MainPage, or else from
 * DirectionPage, then sets the texts, colours and which buttons show. Each button click closes the
 * swipe and forwards the task to a listener set through the chained setters, which
 * TasksSummaryAdapter calls after binding; tapping the content area opens the swipe.
 */
package com.drarerel.responder.tasks.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.drarerel.common.infrastructure.view.ViewHolder;
import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.ResponderState;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.tasks.ScheduledTaskPage;
import com.drarerel.responder.tasks.model.ScheduledTask;
import com.drarerel.responder.tasks.view.callback.ActivityCompletionListener;
import com.drarerel.responder.tasks.view.callback.AttendOrNotAttendTaskListener;
import com.drarerel.responder.tasks.view.callback.LoneWorkingOrNotListener;
import com.drarerel.responder.tasks.view.callback.ViewTaskListener;

public class TasksSummaryViewHolder extends ViewHolder<ScheduledTask> {
    private ViewTaskListener viewTaskListener;
    private AttendOrNotAttendTaskListener attendOrNotAttendTaskListener;
    private LoneWorkingOrNotListener loneWorkingOrNotListener;
    private ActivityCompletionListener completedActivity;

    private final SwipeLayout swipeLayout;
    private final TextView taskType;
    private final TextView startDate;
    private final TextView endDate;
    private final TextView requirement;
    private final TextView howFar;
    private final TextView attending;
    private final TextView loneWorking;
    private final RelativeLayout contentContainer;
    private final RatingBar ratingBar;

    private final Button viewTask;
    private final Button attendingOrNotAttending;
    private final Button startOrEndLoneWorking;
    private final Button completeActivity;

    /**
     * Every child view is looked up once here, so bindToView only has to set values on them.
     */
    public TasksSummaryViewHolder(View itemView) {
        super(itemView);
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.tasks_swipe_container);
        taskType = (TextView) itemView.findViewById(R.id.taskType);
        startDate = (TextView) itemView.findViewById(R.id.startDate);
        endDate = (TextView) itemView.findViewById(R.id.endDate);
        requirement = (TextView) itemView.findViewById(R.id.requirement);
        howFar = (TextView) itemView.findViewById(R.id.howFar);
        attending = (TextView) itemView.findViewById(R.id.attending);
        loneWorking = (TextView) itemView.findViewById(R.id.loneWorking);
        contentContainer = (RelativeLayout) itemView.findViewById(R.id.contentContainer);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);

        viewTask = (Button) itemView.findViewById(R.id.view_task);
        attendingOrNotAttending = (Button) itemView.findViewById(R.id.attendingOrNotAttending);
        startOrEndLoneWorking = (Button) itemView.findViewById(R.id.startOrEndLoneWorking);
        completeActivity = (Button) itemView.findViewById(R.id.completeActivity);
    }

    @Override
    protected void bindToView(final ScheduledTask task) {
        final ResponderState responderState = ResponderState.getResponderState();

        // The context comes from whichever page currently holds one. If neither does, resizing and
        // button colours are skipped, but the texts are still set.
        Context c = MainPage.context.get();
        if (c == null)
            c = DirectionPage.context.get();
        if (c != null) {
            final DisplayMetrics metrics = c.getResources().getDisplayMetrics();
            // Converts the screen width to dp. For example, 1080 px at density 3 gives 360 dp,
            // which is under 400, so the buttons get 80 dp widths and 13 sp text.
            final float dpWidth = metrics.widthPixels / metrics.density;
            // Resize buttons on smaller devices ...
            if (dpWidth < 400) {
                setTheLayout(metrics, 80, 13);
            } else {
                setTheLayout(metrics, 100, 16);
            }
        }

        Location currentLocation = responderState.getLocation();
        String message = "";
        // Without a location, every task gets the warning message, fake or not. With a location,
        // fake tasks keep the empty message, because howFar shows a fixed text for them below.
        if (currentLocation != null) {
            if (!task.isFakeTask) {
                if (task.distanceMatter) {
                    // distanceTo gives metres. The int cast turns 2500 m into "2 km away", while
                    // anything under 1000 m gets the separate less-than-1-km text so it never
                    // reads "0 km".
                    double distanceInMeters = task.location.distanceTo(new GeoPoint(currentLocation));
                    if (distanceInMeters < 1000) {
                        message = ("The task is less than 1 km away.");
                    } else {
                        message = ("The task is " + (int) (distanceInMeters / 1000) + " km away.");
                    }
                } else {
                    // Tasks with distanceMatter false are described as national, wherever their
                    // location is.
                    message = ("The task is national.");
                }
            }
        } else {
            message = ("Your current location could not be accessed.");
        }

        taskType.setText(task.taskType);
        startDate.setText(task.startDate);
        endDate.setText(task.endDate);
        requirement.setText(task.countHint);
        if (task.isFakeTask) {
            howFar.setText("The tasks would be nearby based on your distance preference.");
        } else {
            howFar.setText(message);
        }
        endDate.setText(task.endDate);

        viewTask.setVisibility(View.VISIBLE);
        // Fake tasks cannot be accepted or declined, but they can still be viewed.
        if (task.isFakeTask) {
            attendingOrNotAttending.setVisibility(View.GONE);
        } else {
            attendingOrNotAttending.setVisibility(View.VISIBLE);
        }
        // Membership in tasksImAttending decides this button's label and colour. The colour is
        // only set when a context was found; without one, the row keeps whatever background it had
        // before.
        if (ScheduledTaskPage.tasksImAttending.contains(task.ID)) {
            attendingOrNotAttending.setText("Decline");
            if (c != null) {
                attendingOrNotAttending.setBackgroundColor(c.getResources().getColor(R.color.darkRed));
            }
        } else {
            attendingOrNotAttending.setText("Accept");
            if (c != null) {
                attendingOrNotAttending.setBackgroundColor(c.getResources().getColor(R.color.darkGreen));
            }
        }

        // Lone working shows for tasks that require it when the user attends them, or when the
        // task's alertId equals the id currently lone working, so an ongoing session can still be
        // ended.
        if (task.requiresLoneWorking && (ScheduledTaskPage.tasksImAttending.contains(task.ID) || task.alertId == ScheduledTaskPage.loneWorkingTaskId.get())) {
            /*** Not accessible to those not attending the scheduled task (except if already lone working for it) ***/
            startOrEndLoneWorking.setVisibility(View.VISIBLE);
        } else {
            startOrEndLoneWorking.setVisibility(View.GONE);
        }

        if (ScheduledTaskPage.tasksImAttending.contains(task.ID)) {
            /*** Only accessible to those attending the task ***/
            completeActivity.setVisibility(View.VISIBLE);
        } else {
            completeActivity.setVisibility(View.GONE);
        }

        if (ScheduledTaskPage.tasksImAttending.contains(task.ID)) {
            attending.setVisibility(View.VISIBLE);
        } else {
            attending.setVisibility(View.GONE);
        }

        // The button label is chosen here even if the button was hidden above. It reads end only
        // for a non-fake task whose alertId matches the active lone-working id.
        if (!task.isFakeTask && task.alertId == ScheduledTaskPage.loneWorkingTaskId.get()) {
            loneWorking.setVisibility(View.VISIBLE);
            startOrEndLoneWorking.setText(R.string.fragment_tasks_end_lone_working);
        } else {
            loneWorking.setVisibility(View.GONE);
            startOrEndLoneWorking.setText(R.string.fragment_tasks_start_lone_working);
        }

        // The listener fields are read when a click happens, not when the row is bound, so a
        // listener set after binding still takes effect. A null listener leaves the click only
        // closing the swipe.
        viewTask.setOnClickListener((v) -> {
            swipeLayout.close();
            if (viewTaskListener != null) {
                viewTaskListener.viewTask(task);
            }
        });
        attendingOrNotAttending.setOnClickListener((v) -> {
            swipeLayout.close();
            if (attendOrNotAttendTaskListener != null) {
                attendOrNotAttendTaskListener.attendOrNotAttendTask(task);
            }
        });
        startOrEndLoneWorking.setOnClickListener((v) -> {
            swipeLayout.close();
            if (loneWorkingOrNotListener != null) {
                loneWorkingOrNotListener.switchLoneWorking(task);
            }
        });
        completeActivity.setOnClickListener((v) -> {
            swipeLayout.close();
            if (completedActivity != null) {
                completedActivity.completed(task);
            }
        });
        // Tapping the row body opens the swipe to reveal the buttons, and each button closes it
        // again.
        contentContainer.setOnClickListener((v) -> {
            swipeLayout.open();
        });

        // The context is looked up again, with the same fallback order, before styling the rating
        // bar.
        c = MainPage.context.get();
        if (c == null)
            c = DirectionPage.context.get();
        // The 0.01 threshold treats a starRating of 0.0f as no rating and hides the bar.
        if (c != null && task.starRating > 0.01) {
            LayerDrawable progressDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
            // Layer 2 of the bar's drawable is tinted red and layers 0 and 1 light silver.
            // SRC_ATOP keeps each star's shape while replacing its colour.
            progressDrawable.getDrawable(2).setColorFilter(c.getResources().getColor(R.color.redWebsite), PorterDuff.Mode.SRC_ATOP);
            progressDrawable.getDrawable(1).setColorFilter(c.getResources().getColor(R.color.lightSilver), PorterDuff.Mode.SRC_ATOP);
            progressDrawable.getDrawable(0).setColorFilter(c.getResources().getColor(R.color.lightSilver), PorterDuff.Mode.SRC_ATOP);
            ratingBar.setRating(task.starRating);
            ratingBar.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setVisibility(View.GONE);
        }
    }

    public TasksSummaryViewHolder setViewTaskListener(ViewTaskListener listener) {
        viewTaskListener = listener;
        return this;
    }

    public TasksSummaryViewHolder setAttendOrNotAttendTaskListener(AttendOrNotAttendTaskListener listener) {
        attendOrNotAttendTaskListener = listener;
        return this;
    }

    public TasksSummaryViewHolder setLoneWorkingOrNotListener(LoneWorkingOrNotListener listener) {
        loneWorkingOrNotListener = listener;
        return this;
    }

    public TasksSummaryViewHolder setActivityCompletionListener(ActivityCompletionListener listener) {
        completedActivity = listener;
        return this;
    }

    /**
     * pixelWidth is treated as dp and multiplied by density, so 100 at density 2.5 gives 250 px;
     * textSize is in sp. All four buttons share one LayoutParams, each filling the parent's
     * height.
     */
    private void setTheLayout(DisplayMetrics metrics, int pixelWidth, int textSize) {
        int width = (int) (pixelWidth * metrics.density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        viewTask.setLayoutParams(params);
        viewTask.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        attendingOrNotAttending.setLayoutParams(params);
        attendingOrNotAttending.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        startOrEndLoneWorking.setLayoutParams(params);
        startOrEndLoneWorking.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        completeActivity.setLayoutParams(params);
        completeActivity.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}
