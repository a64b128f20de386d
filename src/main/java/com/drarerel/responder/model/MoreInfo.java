/*
 * Holds one user's profile and settings as mutable fields: display and visibility flags, equipment
 * flags, contact and organisation details, lone-working values, and a set of int status codes.
 * Every field is volatile, so a value written on one thread is seen by later reads on another.
 * Each accessor touches only its own field, so a group of related fields is never updated as one
 * step. The only logic beyond plain storage is the constructor's starting values and the
 * placeholder that getNOKName substitutes for a missing name.
 */
package com.drarerel.responder.model;

import org.fest.util.Strings;

public class MoreInfo {
	/**
	 * None of these booleans is set in the constructor, so each starts at Java's default of false.
	 */
	private volatile boolean showOnTheMap, playAudioMessages, playSironWhenOnSilent, showInOrganisationsDirectory, haveDefib, 
	haveBleedKit, haveNaloxone, haveEpiPen, haveStrongArm;
	/**
	 * maxDistance starts at the default 0; the constructor sets the two lone-working ids to 0
	 * explicitly.
	 */
	private volatile int maxDistance, loneWorkingId
	, loneWorkingTaskId;
	private volatile boolean showName = false;
	private volatile boolean showLastName = false;
	private volatile boolean showProfilePic = false;
	private volatile boolean allowRecievingMessages = false;
	private volatile boolean restrictMessages = false;
	/**
	 * The constructor sets seven of these to "", but alertTone and languages stay null until their
	 * setters run, so callers of those getters must handle null.
	 */
	private volatile String firstName, lastName, alertTone, organisationsName, certificateExpiryDate, mobileNumber, languages, loneWorkingString, NOKName;
	
	private volatile boolean shouldShowTheNewTerms = false;
	private volatile boolean isOnDuty = false;
	/**
	 * Unlike the status fields below, onDutyStatus starts at 0; it is kept apart from the isOnDuty
	 * boolean, and writing one never changes the other.
	 */
	private volatile int onDutyStatus = 0;
	

	/**
	 * These ints start at -1 rather than 0; nothing here reads them, checks a range or gives -1 a
	 * meaning, and each setter stores any int as given.
	 */
	private volatile int updateFrequency = -1;
	private volatile int showMeOnTheMapStatus = -1;
	private volatile int revealFirstNameStatus = -1;
	private volatile int revealLastNameStatus = -1;
	private volatile int revealProfilePictureStatus = -1;
	private volatile int recieveBuzzStatus = -1;
	private volatile int restrictBuzzStatus = -1;
	private volatile int locationAccuracyStatus = -1;
	private volatile int maxDistanceStatus = -1;

	
	/**
	 * No increment method exists, so the caller must compute the new total and pass it to the
	 * setter.
	 */
	private volatile int numberOfTasksCompleted = 0;
	
	/**
	 * Only the fields assigned here get non-default starting values; the setters accept null, so
	 * "" is a starting value and not a guarantee.
	 */
	public MoreInfo(){
		firstName = "";
		lastName = "";
		organisationsName = "";
		certificateExpiryDate = "";
		NOKName = "";
		mobileNumber = "";
		loneWorkingId = 0;
		loneWorkingString = "";
		loneWorkingTaskId = 0;
	}
	
	/**
	 * showName and revealFirstNameStatus are independent fields; setting one leaves the other
	 * unchanged.
	 */
	public boolean getShowName() {
		return showName;
	}
	
	public void setShowName(boolean showName) {
		this.showName = showName;
	}
	
	public boolean getShowLastName() {
		return showLastName;
	}
	
	public void setShowLastName(boolean showLastName) {
		this.showLastName = showLastName;
	}
	
	public boolean getShowProfilePic() {
		return showProfilePic;
	}
	
	public void setShowProfilePic(boolean showProfilePic) {
		this.showProfilePic = showProfilePic;
	}
	
	public boolean getAllowRecievingMessages() {
		return allowRecievingMessages;
	}
	
	public void setAllowRecievingMessages(boolean allowRecievingMessages) {
		this.allowRecievingMessages = allowRecievingMessages;
	}
	
	public boolean getRestrictMessages() {
		return restrictMessages;
	}
	
	public void setRestrictMessages(boolean restrictMessages) {
		this.restrictMessages = restrictMessages;
	}
	
	public boolean isOnDuty() {
		return isOnDuty;
	}
	
	public void setOnDuty(boolean isOnDuty) {
		this.isOnDuty = isOnDuty;
	}
	
	public boolean isHaveDefib() {
		return haveDefib;
	}

	public void setHaveDefib(boolean haveDefib) {
		this.haveDefib = haveDefib;
	}

	public boolean isPlaySironWhenOnSilent() {
		return playSironWhenOnSilent;
	}

	public void setPlaySironWhenOnSilent(boolean playSironWhenOnSilent) {
		this.playSironWhenOnSilent = playSironWhenOnSilent;
	}

	public boolean isPlayAudioMessages() {
		return playAudioMessages;
	}
	public void setPlayAudioMessages(boolean playAudioMessages) {
		this.playAudioMessages = playAudioMessages;
	}

	/**
	 * The boolean showOnTheMap is separate from the int showMeOnTheMapStatus and is not kept in
	 * step with it.
	 */
	public boolean isShowOnTheMap() {
		return showOnTheMap;
	}

	public void setShowOnTheMap(boolean showOnTheMap) {
		this.showOnTheMap = showOnTheMap;
	}

	public void setShowInOrganisationsDirectory(
			boolean showInOrganisationsDirectory) {
		this.showInOrganisationsDirectory = showInOrganisationsDirectory;
	}
	public boolean isShowInOrganisationsDirectory(){
		return showInOrganisationsDirectory;
	}

	/**
	 * maxDistance and maxDistanceStatus are stored separately, and no unit or range is enforced.
	 */
	public int getMaxDistance() {
		return maxDistance;
	}

	public void setMaxDistance(int maxDistance) {
		this.maxDistance = maxDistance;
	}

	/**
	 * Returns null if setAlertTone was never called, since the constructor leaves this field
	 * unset.
	 */
	public String getAlertTone() {
		return alertTone;
	}

	public void setAlertTone(String alertTone) {
		this.alertTone = alertTone;
	}
	
	/**
	 * Returns null until setLanguages is called.
	 */
	public String getLanguages() {
		return languages;
	}
	
	public void setLanguages(String languages) {
		this.languages = languages;
	}
	
	public int getUpdateFrequency() {
		return updateFrequency;
	}
	
	public void setUpdateFrequency(int updateFrequency){
		this.updateFrequency = updateFrequency;
	}
	
	public int getShowMeOnTheMapStatus() {
		return showMeOnTheMapStatus;
	}
	
	public void setShowMeOnTheMapStatus(int showMeOnTheMapStatus) {
		this.showMeOnTheMapStatus = showMeOnTheMapStatus;
	}
	
	public int getRevealFirstNameStatus() {
		return revealFirstNameStatus;
	}
	
	public void setRevealFirstNameStatus(int revealFirstNameStatus) {
		this.revealFirstNameStatus = revealFirstNameStatus;
	}
	
	public int getRevealLastNameStatus() {
		return revealLastNameStatus;
	}
	
	public void setRevealLastNameStatus(int revealLastNameStatus) {
		this.revealLastNameStatus = revealLastNameStatus;
	}
	
	public int getRevealProfilePictureStatus() {
		return revealProfilePictureStatus;
	}
	
	public void setRevealProfilePictureStatus(int revealProfilePictureStatus) {
		this.revealProfilePictureStatus = revealProfilePictureStatus;
	}
	
	public int getRecieveBuzzStatus() {
		return recieveBuzzStatus;
	}
	
	public void setRecieveBuzzStatus(int recieveBuzzStatus) {
		this.recieveBuzzStatus = recieveBuzzStatus;
	}
	
	public int getRestrictBuzzStatus() {
		return restrictBuzzStatus;
	}
	
	public void setRestrictBuzzStatus(int restrictBuzzStatus) {
		this.restrictBuzzStatus = restrictBuzzStatus;
	}
	
	public int getLocationAccuracyStatus() {
		return locationAccuracyStatus;
	}
	
	public void setLocationAccuracyStatus(int locationAccuracyStatus) {
		this.locationAccuracyStatus = locationAccuracyStatus;
	}
	
	public int getMaxDistanceStatus() {
		return maxDistanceStatus;
	}
	
	public void setMaxDistanceStatus(int maxDistanceStatus) {
		this.maxDistanceStatus = maxDistanceStatus;
	}
	
	public int getOnDutyStatus() {
		return onDutyStatus;
	}
	
	public void setOnDutyStatus(int onDutyStatus) {
		this.onDutyStatus = onDutyStatus;
	}
	
	public int getNumberOfTasksCompleted() {
		return numberOfTasksCompleted;
	}
	
	public void setNumberOfTasksCompleted(int numberOfTasksCompleted) {
		this.numberOfTasksCompleted = numberOfTasksCompleted;
	}
	
	public boolean isShouldShowTheNewTerms() {
		return shouldShowTheNewTerms;
	}
	
	public void setShouldShowTheNewTerms(boolean shouldShowTheNewTerms) {
		this.shouldShowTheNewTerms = shouldShowTheNewTerms;
	}
	
	public String getFirstName() {
		return firstName;
	}
	
	/**
	 * Any value is stored as given, including null, which replaces the constructor's "".
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getLastName() {
		return lastName;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public String getOrganisationsName() {
		return organisationsName;
	}
	public void setOrganisationsName(String organisationsName) {
		this.organisationsName = organisationsName;
	}
	
	public String getCertificateExpiryDate() {
		return certificateExpiryDate;
	}
	
	public void setCertificateExpiryDate(String certificateExpiryDate) {
		this.certificateExpiryDate = certificateExpiryDate;
	}
	
	public String getMobileNumber() {
		return mobileNumber;
	}
	
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}
	
	public boolean isHaveBleedKit() {
		return haveBleedKit;
	}
	
	public void setHaveBleedKit(boolean haveBleedKit) {
		this.haveBleedKit = haveBleedKit;
	}
	
	public boolean isHaveNaloxone() {
		return haveNaloxone;
	}
	
	public void setHaveNaloxone(boolean haveNaloxone) {
		this.haveNaloxone = haveNaloxone;
	}
	
	public boolean isHaveEpiPen() {
		return haveEpiPen;
	}
	
	public void setHaveEpiPen(boolean haveEpiPen) {
		this.haveEpiPen = haveEpiPen;
	}
	
	public boolean isHaveStrongArm() {
		return haveStrongArm;
	}
	
	public void setHaveStrongArm(boolean haveStrongArm) {
		this.haveStrongArm = haveStrongArm;
	}
	
	public String getLoneWorkingString() {
		return loneWorkingString;
	}
	
	public void setLoneWorkingString(String loneWorkingString) {
		this.loneWorkingString = loneWorkingString;
	}
	
	public int getLoneWorkingId() {
		return loneWorkingId;
	}
	
	public void setLoneWorkingId(int loneWorkingId) {
		this.loneWorkingId = loneWorkingId;
	}
	
	/**
	 * Strings.isNullOrEmpty from fest-util is true only for null or zero length, so null or ""
	 * yields "Not provided yet", while "  " is returned unchanged; this getter therefore never
	 * returns null.
	 */
	public String getNOKName() {
		return Strings.isNullOrEmpty(NOKName) ? "Not provided yet" : NOKName;
	}
	
	/**
	 * The raw value is stored, so the placeholder lives only in the getter and a stored null stays
	 * null.
	 */
	public void setNOKName(String NOKName) {
		this.NOKName = NOKName;
	}
	
	public int getLoneWorkingTaskId() {
		return loneWorkingTaskId;
	}
	
	public void setLoneWorkingTaskId(int loneWorkingTaskId) {
		this.loneWorkingTaskId = loneWorkingTaskId;
	}
}
