/*
 * Holds one mission log's answers as mutable fields filled through setters that return the same
 * instance, so a caller can write new MissionLogEntry(aeds).setLogId(7).setAirway(text) in one
 * expression. Only the AED list is required at construction, and it can never be reassigned. Every
 * other field starts at its Java default (0, false or null) until it is set, and no value is
 * validated when stored.
 */
package com.drarerel.responder.missionlog.model;

import com.drarerel.common.infrastructure.selection.OptionalSelection;
import com.drarerel.responder.model.MissionLogAed;
import com.google.common.base.Preconditions;

import java.util.List;

public class MissionLogEntry {
    /**
     * Public and final, so readers use the field directly and there is no getter; non-null is
     * checked in the constructor.
     */
    public final List<MissionLogAed> missionLogAeds;
    /**
     * Zero until setLogId is called, so a zero here can also mean the id was never set.
     */
    private int logId;
    private int aedId;
    private boolean isMedicalEmergency;
    /**
     * Both selections stay null until set, and getMedical and getTrauma return null in that case.
     */
    private OptionalSelection medical;
    private OptionalSelection trauma;
    /**
     * Free-text assessment answers are stored exactly as given; null means the setter was never
     * called.
     */
    private String airway;
    private String breathing;
    private String circulation;
    private String disability;
    private String outcome;
    /**
     * Numeric-looking answers such as this one and numberOfShocks are kept as strings, so "12" and
     * "twelve" are both accepted and no parsing happens here.
     */
    private String respiratoryRate;
    private String firstPulse;
    /**
     * Intervention flags default to false, so an entry built without calling their setters reads
     * as no intervention performed.
     */
    private boolean jawThurst;
    private boolean chinLift;
    private boolean nasopharyngeal;
    private boolean oropharngeal;
    private boolean intubation;
    private String otherInterventions;
    private String additionalInfo;
    private String cprDuration;
    private String priorCare;
    private String patientGender;
    private String numberOfShocks;
    private String position;
    private String cprProvided;
    private String defibrillation;
    private String responderInjuryIncident;
    private String responderWelfareRequest;

    /**
     * Throws NullPointerException when given null, through Guava's checkNotNull; an empty list is
     * accepted.
     */
    public MissionLogEntry(List<MissionLogAed> missionLogAeds) {
        this.missionLogAeds = Preconditions.checkNotNull(missionLogAeds);
    }

    public int getLogId() {
        return logId;
    }

    public MissionLogEntry setLogId(int logId) {
        this.logId = logId;
        return this;
    }

    /**
     * Reports false for an entry whose setMedicalEmergency was never called.
     */
    public boolean isMedicalEmergency() {
        return isMedicalEmergency;
    }

    public MissionLogEntry setMedicalEmergency(final boolean medicalEmergency) {
        isMedicalEmergency = medicalEmergency;
        return this;
    }

    public OptionalSelection getMedical() {
        return medical;
    }

    /**
     * Stores the selection reference as given; passing null clears it.
     */
    public MissionLogEntry setMedical(OptionalSelection medical) {
        this.medical = medical;
        return this;
    }

    public OptionalSelection getTrauma() {
        return trauma;
    }

    public MissionLogEntry setTrauma(OptionalSelection trauma) {
        this.trauma = trauma;
        return this;
    }

    public String getAirway() {
        return airway;
    }

    public MissionLogEntry setAirway(String airway) {
        this.airway = airway;
        return this;
    }

    public String getBreathing() {
        return breathing;
    }

    public MissionLogEntry setBreathing(String breathing) {
        this.breathing = breathing;
        return this;
    }

    public String getCirculation() {
        return circulation;
    }

    public MissionLogEntry setCirculation(String circulation) {
        this.circulation = circulation;
        return this;
    }

    public String getDisability() {
        return disability;
    }

    public MissionLogEntry setDisability(String disability) {
        this.disability = disability;
        return this;
    }

    public String getOutcome() {
        return outcome;
    }

    public MissionLogEntry setOutcome(String outcome) {
        this.outcome = outcome;
        return this;
    }

    public String getRespiratoryRate() {
        return respiratoryRate;
    }

    public MissionLogEntry setRespiratoryRate(String respiratoryRate) {
        this.respiratoryRate = respiratoryRate;
        return this;
    }

    public String getFirstPulse() {
        return firstPulse;
    }

    public MissionLogEntry setFirstPulse(String firstPulse) {
        this.firstPulse = firstPulse;
        return this;
    }

    public String getOtherInterventions() {
        return otherInterventions;
    }

    public MissionLogEntry setOtherInterventions(String otherInterventions) {
        this.otherInterventions = otherInterventions;
        return this;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public MissionLogEntry setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
        return this;
    }

    public String getCprDuration() {
        return cprDuration;
    }

    public MissionLogEntry setCprDuration(String cprDuration) {
        this.cprDuration = cprDuration;
        return this;
    }

    public boolean isJawThurst() {
        return jawThurst;
    }

    public MissionLogEntry setJawThurst(boolean jawThurst) {
        this.jawThurst = jawThurst;
        return this;
    }

    public boolean isChinLift() {
        return chinLift;
    }

    public MissionLogEntry setChinLift(boolean chinLift) {
        this.chinLift = chinLift;
        return this;
    }

    public boolean isNasopharyngeal() {
        return nasopharyngeal;
    }

    public MissionLogEntry setNasopharyngeal(boolean nasopharyngeal) {
        this.nasopharyngeal = nasopharyngeal;
        return this;
    }

    public boolean isOropharngeal() {
        return oropharngeal;
    }

    public MissionLogEntry setOropharngeal(boolean oropharngeal) {
        this.oropharngeal = oropharngeal;
        return this;
    }

    public boolean isIntubation() {
        return intubation;
    }

    public MissionLogEntry setIntubation(boolean intubation) {
        this.intubation = intubation;
        return this;
    }

    public MissionLogEntry setPriorCare(String priorCare){
        this.priorCare = priorCare;
        return this;
    }

    public String getPriorCare(){
        return this.priorCare;
    }

    public MissionLogEntry setPatientGender(String patientGender) {
        this.patientGender = patientGender;
        return this;
    }

    public String getPatientGender(){
        return this.patientGender;
    }

    public MissionLogEntry setNumberOfShocks(String numberOfShocks) {
        this.numberOfShocks = numberOfShocks;
        return this;
    }

    public String getNumberOfShocks(){
        return this.numberOfShocks;
    }

    public MissionLogEntry setPosition(String position) {
        this.position = position;
        return this;
    }

    public String getPosition(){
        return this.position;
    }

    public MissionLogEntry setCprProvided(String cprProvided) {
        this.cprProvided = cprProvided;
        return this;
    }

    public String getCprProvided(){
        return this.cprProvided;
    }

    public MissionLogEntry setDefibrillation(String defibrillation) {
        this.defibrillation = defibrillation;
        return this;
    }

    public String getDefibrillation(){
        return this.defibrillation;
    }

    public MissionLogEntry setResponderInjuryIncident(String responderInjuryIncident) {
        this.responderInjuryIncident = responderInjuryIncident;
        return this;
    }

    public String getResponderInjuryIncident(){
        return this.responderInjuryIncident;
    }

    public MissionLogEntry setResponderWelfareRequest(String responderWelfareRequest) {
        this.responderWelfareRequest = responderWelfareRequest;
        return this;
    }

    public String getResponderWelfareRequest(){
        return this.responderWelfareRequest;
    }

    /**
     * Unlike every other setter, this returns void, so it cannot sit inside a setter chain and
     * must be called as a separate statement.
     */
    public void setAedId(int aedId){
        this.aedId = aedId;
    }

    /**
     * Zero when setAedId was never called.
     */
    public int getAedId(){
        return this.aedId;
    }
}
