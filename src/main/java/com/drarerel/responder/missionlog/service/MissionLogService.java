/*
 * Declares the mission-log HTTP endpoints as a Retrofit interface. Each method is a
 * form-url-encoded POST to a path relative to the base URL given when the service is built, and
 * each parameter becomes one form field named by its @Field annotation. Calls come back
 * unexecuted, and MissionLogClient enqueues them. The @Field strings, not the Java parameter
 * names, are what the server receives, so renaming a parameter is harmless but editing a key
 * changes the request.
 */
package com.drarerel.responder.missionlog.service;

import com.drarerel.responder.missionlog.model.MissionLogSummary;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MissionLogService {

    /**
     * Fetches the responder's mission logs; the username goes under the key email here, while the
     * two fillInReport endpoints send the same value as responderEmail.
     */
    @FormUrlEncoded
    @POST("rescuer/getMissionLogs")
    Call<List<MissionLogSummary>> list(@Field("email") String username, @Field("password") String password);

    /**
     * The Java parameter responseId is sent as alertId and the free text as responderMessage.
     */
    @FormUrlEncoded
    @POST("rescuer/reportAbuse")
    Call<Boolean> reportAbuse(@Field("email") String username, @Field("password") String password, @Field("alertId") int responseId, @Field("responderMessage") String message);

    @FormUrlEncoded
    @POST("rescuer/fillInReport")
    Call<Boolean> reportResponse(@Field("responderEmail") String username, @Field("password") String password,

                                 @Field("logID") int logId,

                                 @Field("medical") String medical,
                                 @Field("medicalOption") String medicalOption,
                                 @Field("otherForMedicalOption") String otherForMedicalOption,

                                 @Field("trauma") String trauma,
                                 @Field("traumaOption") String traumaOption,
                                 @Field("otherForTraumaOption") String otherForTraumaOption,

                                 @Field("airway") String airway,
                                 @Field("breathing") String breathing,
                                 @Field("circulation") String circulation,
                                 @Field("disability") String disability,
                                 @Field("respiratoryRate") String respiratoryRate,
                                 @Field("firstPulse") String firstPulse,

                                 @Field("jawThurst") String jawThurst,
                                 @Field("chinLift") String chinLift,
                                 @Field("nasopharyngeal") String nasopharyngeal,
                                 @Field("oropharngeal") String oropharngeal,
                                 @Field("intubation") String intubation,

                                 @Field("CPRDuration") String cprDuration,
                                 @Field("otherInterventions") String otherInterventions,
                                 @Field("outcome") String outcome,
                                 @Field("additionalInfo") String additionalInfo,
                                 @Field("aedId") int aedId,
                                 @Field("patientGender") String patientGender,

                                 @Field("priorCare") String priorCare,
                                 @Field("position") String position,

                                 @Field("defibrillation") String defibrillation,
                                 @Field("numberOfShocks") String numberOfShocks,
                                 @Field("cprProvided") String cprProvided,
                                 @Field("responderInjuryIncident") String responderInjuryIncident,
                                 @Field("responderWelfareRequest") String responderWelfareRequest

    );

    /**
     * Volunteer feedback for the NHSVR form. stars is a float and the flags are primitive
     * booleans, which Retrofit writes as their toString text, so stars 4.5 and a true flag go out
     * as 4.5 and true. Primitives cannot be null, so every key here is always sent.
     */
    @FormUrlEncoded
    @POST("rescuer/fillInReportForNhsVr")
    Call<Boolean> reportResponseForNHSVR(@Field("responderEmail") String username, @Field("password") String password,

                                         @Field("logID") int logId,

                                         @Field("stars") float stars,
                                         @Field("additionalInfo") String additionalInfo,
                                         @Field("siteWasWellRun") boolean siteWasWellRun,
                                         @Field("idealShiftLength") boolean idealShiftLength,
                                         @Field("feltValued") boolean feltValued,
                                         @Field("offeredARangeOfTasks") boolean offeredARangeOfTasks,
                                         @Field("friendliness") boolean friendliness,
                                         @Field("refreshmentBreaks") boolean refreshmentBreaks,
                                         @Field("noInduction") boolean noInduction,
                                         @Field("noRefreshmentBreaks") boolean noRefreshmentBreaks,
                                         @Field("didntFeelValued") boolean didntFeelValued,
                                         @Field("nothingToDo") boolean nothingToDo,
                                         @Field("tooManyVolunteers") boolean tooManyVolunteers,
                                         @Field("wasSentHome") boolean wasSentHome,
                                         @Field("shiftWasTooLong") boolean shiftWasTooLong,
                                         @Field("siteWasClosed") boolean siteWasClosed,
                                         @Field("itWasntAFriendlyAtmosphere") boolean itWasntAFriendlyAtmosphere

    );
}
