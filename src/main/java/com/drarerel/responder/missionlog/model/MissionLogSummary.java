/*
 * Describes one alert as a mutable bean with plain getters and setters, and defines equality by
 * value rather than identity. Two summaries are equal when all eight fields match, and hashCode
 * combines the same eight fields, so equal objects produce equal hashes.
 */
package com.drarerel.responder.missionlog.model;

import com.drarerel.responder.model.MissionLogAed;

import java.util.List;
import java.util.Objects;

public class MissionLogSummary {
    private int alertID;
    private String heading;
    private String feedbackStatus;
    private String responseStatus;
    private boolean feedbackCaptured;
    /**
     * The setter keeps the caller's list reference, so changing that list later also changes the
     * equals and hashCode results for this summary.
     */
    private List<MissionLogAed> nearbyAeds;
    private boolean canProvideFeedback;
    private int buttonConfiguration;

    public int getAlertID() {
        return alertID;
    }

    public void setAlertID(int alertID) {
        this.alertID = alertID;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getFeedbackStatus() {
        return feedbackStatus;
    }

    /**
     * The parameter name differs from the field, but the value goes straight into feedbackStatus.
     */
    public void setFeedbackStatus(String completedStatus) {
        this.feedbackStatus = completedStatus;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public boolean isFeedbackCaptured() {
        return feedbackCaptured;
    }

    public void setFeedbackCaptured(boolean feedbackCaptured) {
        this.feedbackCaptured = feedbackCaptured;
    }

    public List<MissionLogAed> getNearbyAeds() {
        return nearbyAeds;
    }

    public void setNearbyAeds(List<MissionLogAed> nearbyAeds) {
        this.nearbyAeds = nearbyAeds;
    }

    public boolean isCanProvideFeedback() {
        return canProvideFeedback;
    }

    public void setCanProvideFeedback(boolean canProvideFeedback) {
        this.canProvideFeedback = canProvideFeedback;
    }

    public int getButtonConfiguration() {
        return buttonConfiguration;
    }

    public void setButtonConfiguration(int buttonConfiguration) {
        this.buttonConfiguration = buttonConfiguration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // MissionLogSummary, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;
        final MissionLogSummary that = (MissionLogSummary) o;
        // Objects.equals treats two null strings or two null lists as equal, so two fresh
        // summaries with no fields set compare equal. List equality compares elements in order.
        return alertID == that.alertID && feedbackCaptured == that.feedbackCaptured && canProvideFeedback == that.canProvideFeedback && buttonConfiguration == that.buttonConfiguration && Objects.equals(heading, that.heading) && Objects.equals(feedbackStatus, that.feedbackStatus) && Objects.equals(responseStatus, that.responseStatus) && Objects.equals(nearbyAeds, that.nearbyAeds);
    }

    @Override
    public int hashCode() {
        // Every field feeds the hash, so changing any field after adding the object to a
        // hash-based set or map gives it a different hash code.
        return Objects.hash(alertID, heading, feedbackStatus, responseStatus, feedbackCaptured, nearbyAeds, canProvideFeedback, buttonConfiguration);
    }
}
