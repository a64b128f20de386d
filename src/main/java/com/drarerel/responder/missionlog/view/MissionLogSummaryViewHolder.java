/*
 * Binds one mission-log row: heading and status texts, the file-report and already-reported
 * buttons, and a swipe layout whose state depends on the item's button configuration. The two
 * report listeners live in static references shared by every holder. The adapter's latest postBind
 * call therefore decides which listeners all rows use, and constructing any holder clears them
 * until the next bind sets them again. A report click with configuration 0 starts an AED request,
 * and the static aedObtained hands the item to the report listener once the AEDs are obtained.
 */
package com.drarerel.responder.missionlog.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.drarerel.common.infrastructure.view.ViewHolder;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.controller.GetMissionLogsAeds;
import com.drarerel.responder.missionlog.model.MissionLogSummary;
import com.drarerel.responder.missionlog.view.callback.OnReportAbuseOrFeedbackListener;
import com.drarerel.responder.missionlog.view.callback.OnReportListener;

import java.util.concurrent.atomic.AtomicReference;

public class MissionLogSummaryViewHolder extends ViewHolder<MissionLogSummary> {

    /**
     * Static, so one pair of listeners serves every holder at once; a setter call on any holder
     * replaces them for all rows.
     */
    private static AtomicReference<OnReportAbuseOrFeedbackListener> onReportAbuseListener = new AtomicReference<>();
    private static AtomicReference<OnReportListener> onReportListener = new AtomicReference<>();

    private final SwipeLayout swipeLayout;
    private final TextView heading;
    private final TextView feedbackStatus;
    private final TextView feedbackReceived;
    private final ImageView unreportedIndicator;
    private final Button fileReport;
    private final Button alreadyReported;

    /**
     * Clearing the shared listeners here means that a holder created after the last bind leaves
     * both references null, and report clicks only close the swipe until postBind sets them again.
     */
    public MissionLogSummaryViewHolder(View view) {
        super(view);

        // must be guarded for concurrency issues
        onReportAbuseListener.set(null);
        onReportListener.set(null);

        this.swipeLayout = (SwipeLayout) view.findViewById(R.id.mission_log_swipe_container);
        this.heading = (TextView) view.findViewById(R.id.mission_log_heading);
        this.feedbackStatus = (TextView) view.findViewById(R.id.mission_log_feedback);
        this.feedbackReceived = (TextView) view.findViewById(R.id.mission_log_response);
        this.unreportedIndicator = (ImageView) view.findViewById(R.id.mission_log_feedback_received);
        this.fileReport = (Button) view.findViewById(R.id.mission_log_file_report);
        this.alreadyReported = (Button) view.findViewById(R.id.mission_log_already_reported);
    }

    @Override
    protected void bindToView(MissionLogSummary item) {
        // Example: feedback captured gives GONE; not captured but able to provide feedback gives
        // VISIBLE; not captured and unable gives GONE. The indicator and the file-report button
        // share this value, while alreadyReported shows only when feedback was captured.
        final int reportable = !item.isFeedbackCaptured() ? item.isCanProvideFeedback() ? View.VISIBLE : View.GONE : View.GONE;
        final int feedbackObtained = item.isFeedbackCaptured() ? View.VISIBLE : View.GONE;

        // Each text is trimmed, so a null heading or status throws NullPointerException during
        // bind.
        this.heading.setText(item.getHeading().trim());
        this.feedbackStatus.setText(item.getFeedbackStatus().trim());
        this.feedbackReceived.setText(item.getResponseStatus().trim());
        this.unreportedIndicator.setVisibility(reportable);
        this.fileReport.setVisibility(reportable);
        this.alreadyReported.setVisibility(feedbackObtained);

        // Reset to enabled on every bind, so a lock set below for one item does not stay on this
        // holder for the next item.
        this.swipeLayout.setSwipeEnabled(true);

        // Overriding button behaviour if configured
        if (item.getButtonConfiguration() != -1 && item.getButtonConfiguration() != 0) {
            this.fileReport.setVisibility(View.GONE);
            this.alreadyReported.setVisibility(View.GONE);
            this.swipeLayout.setSwipeEnabled(false); // disable swipe action completely
        } else {
            this.fileReport.setOnClickListener(v -> {
                this.swipeLayout.close();
                // The report listener is checked even on the feedback path, so when it is null
                // neither branch runs and the click only closes the swipe.
                if (onReportListener.get() != null) {
                    // -1 opens the feedback form through the abuse-or-feedback listener. 0 shows
                    // the progress bar and requests the AEDs, and the wizard opens only when
                    // aedObtained is called.
                    if (item.getButtonConfiguration() == -1)
                        onReportAbuseListener.get().provideFeedback(item);
                    else if (item.getButtonConfiguration() == 0) {
                        MainPage.showProgressBar();
                        // Request the AEDs for this mission log
                        GetMissionLogsAeds.get(item);
                    }
                }
            });
        }
    }

    /**
     * Opens the report for the item once its AEDs have been obtained.
     *
     * @param currentItemForPerformingAction current call item
     */
    public static void aedObtained(MissionLogSummary currentItemForPerformingAction) {
        // With no report listener set, nothing opens and the progress bar stays visible until
        // something else hides it, such as the page's list response.
        if (onReportListener.get() != null) {
            onReportListener.get().onReport(currentItemForPerformingAction); // open wizard etc
            MainPage.hideProgressBar();
        }
    }

    /**
     * Writes the shared static, so it changes the listener for every holder, not just this one;
     * returns this for chaining in postBind.
     */
    public MissionLogSummaryViewHolder setOnReportAbuseListener(OnReportAbuseOrFeedbackListener callback) {
        onReportAbuseListener.set(callback);
        return this;
    }

    public MissionLogSummaryViewHolder setOnReportListener(OnReportListener callback) {
        onReportListener.set(callback);
        return this;
    }
}
