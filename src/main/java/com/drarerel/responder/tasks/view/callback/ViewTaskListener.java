/*
 * Single-method callback that receives the ScheduledTask passed to viewTask.
 */
package com.drarerel.responder.tasks.view.callback;

import com.drarerel.responder.tasks.model.ScheduledTask;

public interface ViewTaskListener {
    public void viewTask(ScheduledTask task);
}
