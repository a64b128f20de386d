/*
 * Callback for the recording row buttons: the holder calls one of these methods per click and
 * passes it the clicked summary.
 */
package com.drarerel.responder.recordings.view.callback;

import com.drarerel.responder.recordings.model.RecordsSummary;

public interface VideoItemListener {
    void needsToJoinConsultation(RecordsSummary recordsSummary);
    void needsToBeViewed(RecordsSummary recordsSummary);
    void locationNeedsToBeViewed(RecordsSummary recordsSummary);
    void needsChanging(RecordsSummary recordsSummary);
    void needsToBeCanceled(RecordsSummary recordsSummary);
}
