/*
 * Single-method callback that receives a ScheduledTask through switchLoneWorking.
 */
package com.drarerel.responder.tasks.view.callback;

import com.drarerel.responder.tasks.model.ScheduledTask;

public interface LoneWorkingOrNotListener {
    void switchLoneWorking(ScheduledTask task);
}
