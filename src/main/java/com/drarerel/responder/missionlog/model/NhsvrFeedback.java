/*
 * Carries one feedback response as immutable public fields: a log id, a star rating, free text and
 * fifteen yes/no answers. All of them are set once by the constructor and read directly.
 */
package com.drarerel.responder.missionlog.model;

public class NhsvrFeedback {
    public final int logID;
    /**
     * Accepted as given with no range check, so any float, including a negative value or NaN, is
     * stored.
     */
    public final float stars;
    public final String additionalInfo;
    public final boolean siteWasWellRun;
    public final boolean idealShiftLength;
    public final boolean feltValued;
    public final boolean offeredARangeOfTasks;
    public final boolean friendliness;
    public final boolean refreshmentBreaks;
    /**
     * The flags from here on are separate fields from those above, and nothing ties a pair such as
     * feltValued and didntFeelValued together, so both may be true at once.
     */
    public final boolean noInduction;
    public final boolean noRefreshmentBreaks;
    public final boolean didntFeelValued;
    public final boolean nothingToDo;
    public final boolean tooManyVolunteers;
    public final boolean wasSentHome;
    public final boolean shiftWasTooLong;
    public final boolean siteWasClosed;
    public final boolean itWasntAFriendlyAtmosphere;

    /**
     * All fifteen flags are positional booleans, so swapping two arguments still compiles; match
     * the order of the field list exactly.
     */
    public NhsvrFeedback (final int logID, final float stars, final String additionalInfo, final boolean siteWasWellRun, final boolean idealShiftLength, final boolean feltValued, final boolean offeredARangeOfTasks, final boolean friendliness, final boolean refreshmentBreaks, final boolean noInduction, final boolean noRefreshmentBreaks, final boolean didntFeelValued, final boolean nothingToDo, final boolean tooManyVolunteers, final boolean wasSentHome, final boolean shiftWasTooLong, final boolean siteWasClosed, final boolean itWasntAFriendlyAtmosphere)
    {
        this.logID = logID;
        this.stars = stars;
        this.additionalInfo = additionalInfo;
        this.siteWasWellRun = siteWasWellRun;
        this.idealShiftLength = idealShiftLength;
        this.feltValued = feltValued;
        this.offeredARangeOfTasks = offeredARangeOfTasks;
        this.friendliness = friendliness;
        this.refreshmentBreaks = refreshmentBreaks;
        this.noInduction = noInduction;
        this.noRefreshmentBreaks = noRefreshmentBreaks;
        this.didntFeelValued = didntFeelValued;
        this.nothingToDo = nothingToDo;
        this.tooManyVolunteers = tooManyVolunteers;
        this.wasSentHome = wasSentHome;
        this.shiftWasTooLong = shiftWasTooLong;
        this.siteWasClosed = siteWasClosed;
        this.itWasntAFriendlyAtmosphere = itWasntAFriendlyAtmosphere;
    }
}
