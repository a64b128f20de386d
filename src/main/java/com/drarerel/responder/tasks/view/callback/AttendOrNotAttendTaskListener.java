/*
 * Single-method callback that receives a ScheduledTask through attendOrNotAttendTask.
 */
package com.drarerel.responder.tasks.view.callback;

import com.drarerel.responder.tasks.model.ScheduledTask;

public interface AttendOrNotAttendTaskListener {
    void attendOrNotAttendTask(ScheduledTask task);
}
