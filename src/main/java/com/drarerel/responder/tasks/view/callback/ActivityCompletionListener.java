/*
 * Single-method callback that receives the ScheduledTask passed to completed.
 */
package com.drarerel.responder.tasks.view.callback;

import com.drarerel.responder.tasks.model.ScheduledTask;

public interface ActivityCompletionListener {
    void completed(ScheduledTask task);
}
