/*
 * Sends mission-log requests for the signed-in responder through a Retrofit-built
 * MissionLogService, turning the app's models into that interface's flat form parameters. Every
 * method reads the username and password from DrarerelUtils at call time and puts them first in
 * the call. It then enqueues the call, so results reach the supplied Response asynchronously
 * through a WrappingCallback or BooleanWrappingCallback instead of being returned. The single
 * service proxy is the only state kept.
 */
package com.drarerel.responder.missionlog.service;

import com.drarerel.common.infrastructure.api.ServiceApiBuilder;
import com.drarerel.common.infrastructure.api.serialization.BooleanUtils;
import com.drarerel.common.infrastructure.api.serialization.OptionalSelectionUtils;
import com.drarerel.common.infrastructure.api.serialization.StringUtils;
import com.drarerel.common.infrastructure.response.BooleanWrappingCallback;
import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.response.WrappingCallback;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.missionlog.model.MissionLogEntry;
import com.drarerel.responder.missionlog.model.MissionLogSummary;
import com.drarerel.responder.missionlog.model.NhsvrFeedback;

import java.util.ArrayList;
import java.util.List;

public class MissionLogClient {

    /**
     * Built once per client instance, so each page that creates a MissionLogClient gets its own
     * proxy from ServiceApiBuilder.
     */
    private final MissionLogService service = ServiceApiBuilder.build(MissionLogService.class);

    public void list(final Response<List<MissionLogSummary>> response) {
        // The empty ArrayList goes to the WrappingCallback together with the caller's Response;
        // the list request itself carries only the credentials.
        service.list(DrarerelUtils.getUsername(), DrarerelUtils.getPassword()).enqueue(new WrappingCallback<>(response, new ArrayList<>()));
    }

    public void reportAbuse(final int responseId, final String message, final Response<Boolean> response) {
        // responseId is sent as the alertId form field, as declared in
        // MissionLogService.reportAbuse.
        service.reportAbuse(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), responseId, message).enqueue(new BooleanWrappingCallback(response));
    }

    /**
     * context must be non-null, because every field is read through its getters before the call is
     * built.
     */
    public void reportResponse(final MissionLogEntry context, final Response<Boolean> response) {
        // Arguments are positional and most are Strings, so this order must match the parameter
        // order of MissionLogService.reportResponse exactly; swapping two String lines still
        // compiles but sends each value under the other's form key. The medical and trauma
        // selections each expand into three fields (selected, value, other). getAedId is passed as
        // a raw int, while the text and flag fields first go through the StringUtils and
        // BooleanUtils helpers.
        service.reportResponse(
                //@formatter:off
                DrarerelUtils.getUsername(), DrarerelUtils.getPassword(),

                context.getLogId(),	//logID

		OptionalSelectionUtils.selected(context.getMedical()),
		OptionalSelectionUtils.value(context.getMedical()),
		OptionalSelectionUtils.other(context.getMedical()),

		OptionalSelectionUtils.selected(context.getTrauma()),
		OptionalSelectionUtils.value(context.getTrauma()),
		OptionalSelectionUtils.other(context.getTrauma()),

                StringUtils.value(context.getAirway()),
                StringUtils.value(context.getBreathing()),
                StringUtils.value(context.getCirculation()),
                StringUtils.value(context.getDisability()),
                StringUtils.value(context.getRespiratoryRate()),
                StringUtils.value(context.getFirstPulse()),

                BooleanUtils.value(context.isJawThurst()),
                BooleanUtils.value(context.isChinLift()),
                BooleanUtils.value(context.isNasopharyngeal()),
                BooleanUtils.value(context.isOropharngeal()),
                BooleanUtils.value(context.isIntubation()),


                StringUtils.value(context.getCprDuration()),
                StringUtils.value(context.getOtherInterventions()),
                StringUtils.value(context.getOutcome()),
                StringUtils.value(context.getAdditionalInfo()),
                context.getAedId(),
                StringUtils.value(context.getPatientGender()),

                StringUtils.value(context.getPriorCare()),
                StringUtils.value(context.getPosition()),
                StringUtils.value(context.getDefibrillation()),
                StringUtils.value(context.getNumberOfShocks()),
                StringUtils.value(context.getCprProvided()),
                StringUtils.value(context.getResponderInjuryIncident()),
                StringUtils.value(context.getResponderWelfareRequest())
                //@formatter:on
        ).enqueue(new BooleanWrappingCallback(response));
    }

    /**
     * Reads the public fields of NhsvrFeedback directly, so a null f throws NullPointerException
     * before any request is made. The order must follow MissionLogService.reportResponseForNHSVR,
     * where the fifteen fields after stars and additionalInfo are all booleans, so a swap among
     * them would compile without complaint.
     */
    public void reportResponseNHSVR(NhsvrFeedback f, Response<Boolean> response) {
        service.reportResponseForNHSVR(
                //@formatter:off
                DrarerelUtils.getUsername(), DrarerelUtils.getPassword(),
                f.logID,
                f.stars,
                f.additionalInfo,
                f.siteWasWellRun,
                f.idealShiftLength,
                f.feltValued,
                f.offeredARangeOfTasks,
                f.friendliness,
                f.refreshmentBreaks,
                f.noInduction,
                f.noRefreshmentBreaks,
                f.didntFeelValued,
                f.nothingToDo,
                f.tooManyVolunteers,
                f.wasSentHome,
                f.shiftWasTooLong,
                f.siteWasClosed,
                f.itWasntAFriendlyAtmosphere
                //@formatter:on
        ).enqueue(new BooleanWrappingCallback(response));
    }
}
