/*
 * Binds MissionLogSummary items into swipeable rows through ListSwipeAdapter and passes the page's
 * two report listeners to each MissionLogSummaryViewHolder after it is bound.
 */
package com.drarerel.responder.missionlog.view;

import android.content.Context;
import android.widget.ListView;

import com.drarerel.responder.R;
import com.drarerel.responder.controller.utility.ListSwipeAdapter;
import com.drarerel.responder.missionlog.model.MissionLogSummary;
import com.drarerel.responder.missionlog.view.callback.OnReportAbuseOrFeedbackListener;
import com.drarerel.responder.missionlog.view.callback.OnReportListener;

public class MissionLogSummaryAdapter extends ListSwipeAdapter<MissionLogSummary, MissionLogSummaryViewHolder> {

    private OnReportAbuseOrFeedbackListener onReportAbuseOrFeedbackListener;
    private OnReportListener onReportListener;

    /**
     * The swipe container id passed here is the same mission_log_swipe_container id that the view
     * holder looks up as its SwipeLayout.
     */
    public MissionLogSummaryAdapter(Context context, ListView view) {
        super(context, view, R.id.mission_log_swipe_container, R.layout.fragment_missionlog_summary, MissionLogSummaryViewHolder.class, true);
    }

    @Override
    protected void postBind(MissionLogSummaryViewHolder holder, MissionLogSummary item) {
        // Runs after each bind. The holder stores these listeners in static references, so the
        // ones pushed by the most recent bind are used by every row's button; if the setters below
        // have not been called yet, null is pushed.
        holder.setOnReportAbuseListener(this.onReportAbuseOrFeedbackListener).setOnReportListener(this.onReportListener);
    }

    /**
     * Both setters return this so the page can chain them onto the constructor call.
     */
    public MissionLogSummaryAdapter setOnReportAbuseOrFeedbackListener(OnReportAbuseOrFeedbackListener onReportAbuseOrFeedbackListener) {
        this.onReportAbuseOrFeedbackListener = onReportAbuseOrFeedbackListener;
        return this;
    }

    public MissionLogSummaryAdapter setOnReportListener(OnReportListener onReportListener) {
        this.onReportListener = onReportListener;
        return this;
    }
}
