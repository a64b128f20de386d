/*
 * Callback with one method, provideFeedback, which passes a MissionLogSummary to the listener.
 */
package com.drarerel.responder.missionlog.view.callback;

import com.drarerel.responder.missionlog.model.MissionLogSummary;

public interface OnReportAbuseOrFeedbackListener {
    void provideFeedback(MissionLogSummary item);
}
