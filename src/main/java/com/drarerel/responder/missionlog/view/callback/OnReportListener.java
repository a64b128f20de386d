/*
 * Callback with one method, onReport, which passes a MissionLogSummary to the listener.
 */
package com.drarerel.responder.missionlog.view.callback;

import com.drarerel.responder.missionlog.model.MissionLogSummary;

public interface OnReportListener {
    void onReport(MissionLogSummary item);
}
