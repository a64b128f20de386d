/*
 * Holds the result of a login call: a success flag, a message, a role and token string, and a set
 * of boolean permission and behaviour flags. Fields are package-private with plain accessors that
 * neither validate values nor relate them to one another, so a false status does not clear the
 * token or any flag. No field has an initializer, so every flag reads false and every string reads
 * null until its setter runs.
 */
package com.drarerel.responder.model;

/**
 * Entity for response from Login
 */
public class LoginMessage {

    boolean status;         // if false something went wrong
    /**
     * Text that accompanies the status; null until set.
     */
    String message;
    String role;
    String token;
    /**
     * Each flag from here down reads false until its setter is called.
     */
    boolean canSeeTheScheduledVolunteeringTab;
    boolean canSeeTheInvitesTab;
    boolean canSendLocationRequests;
    /**
     * The accessors repeat this field's exact spelling: isCanSendsAttachmentRequests and
     * setCanSendsAttachmentRequests.
     */
    boolean canSendsAttachmentRequests;
    boolean canSendVideoRequests;
    boolean canSendConferenceRequests;
    boolean canSendChatRequests;
    boolean canSeeTheRecordingsTab;
    boolean allowConsultantsToChooseNotToRecord;
    boolean makeOrganisationsDirectoryOptional;
    boolean hasAccessToTheDrarerelDirectory;

    // whether the user is asked for a personal call sign
    boolean askForCallSign;

    boolean dontDropLocationUpdates;


    public boolean isAllowConsultantsToChooseNotToRecord() {
        return allowConsultantsToChooseNotToRecord;
    }

    public void setAllowConsultantsToChooseNotToRecord(boolean allowConsultantsToChooseNotToRecord) {
        this.allowConsultantsToChooseNotToRecord = allowConsultantsToChooseNotToRecord;
    }

    public boolean isMakeOrganisationsDirectoryOptional() {
        return makeOrganisationsDirectoryOptional;
    }

    public void setMakeOrganisationsDirectoryOptional(boolean makeOrganisationsDirectoryOptional) {
        this.makeOrganisationsDirectoryOptional = makeOrganisationsDirectoryOptional;
    }

    /**
     * This accessor has the same name as its field instead of an is or get prefix.
     */
    public boolean hasAccessToTheDrarerelDirectory() {
        return hasAccessToTheDrarerelDirectory;
    }

    public void setHasAccessToTheDrarerelDirectory(boolean hasAccessToTheDrarerelDirectory) {
        this.hasAccessToTheDrarerelDirectory = hasAccessToTheDrarerelDirectory;
    }

    public boolean isCanSeeTheRecordingsTab() {
        return canSeeTheRecordingsTab;
    }

    public void setCanSeeTheRecordingsTab(boolean canSeeTheRecordingsTab) {
        this.canSeeTheRecordingsTab = canSeeTheRecordingsTab;
    }

    /**
     * getStatus, getCanSeeTheScheduledVolunteeringTab, getAskForCallSign and
     * getDontDropLocationUpdates use a get prefix on a boolean, while most other flags use is.
     */
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getCanSeeTheScheduledVolunteeringTab() {
        return canSeeTheScheduledVolunteeringTab;
    }

    public void setCanSeeTheScheduledVolunteeringTab(boolean canSeeTheScheduledVolunteeringTab) {
        this.canSeeTheScheduledVolunteeringTab = canSeeTheScheduledVolunteeringTab;
    }

    public boolean isCanSeeTheInvitesTab() {
        return canSeeTheInvitesTab;
    }

    public void setCanSeeTheInvitesTab(boolean canSeeTheInvitesTab) {
        this.canSeeTheInvitesTab = canSeeTheInvitesTab;
    }

    public boolean isCanSendLocationRequests() {
        return canSendLocationRequests;
    }

    public void setCanSendLocationRequests(boolean canSendLocationRequests) {
        this.canSendLocationRequests = canSendLocationRequests;
    }

    public boolean isCanSendsAttachmentRequests() {
        return canSendsAttachmentRequests;
    }

    public void setCanSendsAttachmentRequests(boolean canSendsAttachmentRequests) {
        this.canSendsAttachmentRequests = canSendsAttachmentRequests;
    }

    public boolean isCanSendVideoRequests() {
        return canSendVideoRequests;
    }

    public void setCanSendVideoRequests(boolean canSendVideoRequests) {
        this.canSendVideoRequests = canSendVideoRequests;
    }

    public boolean isCanSendConferenceRequests() {
        return canSendConferenceRequests;
    }

    public void setCanSendConferenceRequests(boolean canSendConferenceRequests) {
        this.canSendConferenceRequests = canSendConferenceRequests;
    }

    public boolean isCanSendChatRequests() {
        return canSendChatRequests;
    }

    public void setCanSendChatRequests(boolean canSendChatRequests) {
        this.canSendChatRequests = canSendChatRequests;
    }

    public boolean getAskForCallSign() {
        return askForCallSign;
    }

    public void setAskForCallSign(boolean askForCallSign) {
        this.askForCallSign = askForCallSign;
    }

    public boolean getDontDropLocationUpdates() {
        return dontDropLocationUpdates;
    }

    public void setDontDropLocationUpdates(boolean dontDropLocationUpdates) {
        this.dontDropLocationUpdates = dontDropLocationUpdates;
    }
}
