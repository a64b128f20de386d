package com.drarerel.responder.tasks.model;

import com.drarerel.responder.model.GeoPoint;

import java.util.List;
import java.util.Objects;

/**
 * Model of a scheduled task
 */
public class ScheduledTask {
    public String ID;//The unique identifer
    public String taskType;//The name of the task activity
    public String startDate;//Formatted start datetime to be displayed to user
    public String endDate;//Formatted end date to be displayed to user
    public String countHint;//A descriptive representation of how many volunteers are required or there are already for this task
    public GeoPoint location;//The location of the task
    public String address;
    public float starRating;//Rating of this task to display to the user. 0.0f indicate there is no rating to display
    public String additionalInformation;
    public boolean distanceMatter;
    public List<ActivityOutcome> outcomes;
    public boolean requiresLoneWorking;
    public int alertId;

    public int maxResponders;
    public int confirmedResponders;
    public String fakeTaskInformation;
    public boolean isFakeTask;

    /**
     * Two tasks are equal when their IDs match and every other field is ignored, so a refreshed
     * copy of a task counts as the same task.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScheduledTask that = (ScheduledTask) o;
        return ID.equals(that.ID);
    }

    /**
     * Hashes only ID to stay consistent with equals, which keeps tasks usable in sets and map
     * keys.
     */
    @Override
    public int hashCode() {
        return Objects.hash(ID);
    }
}
