/*
 * Sends the scheduled-task requests of the responder app to the server and hands each reply to a
 * caller-supplied Response callback. Every public method reads the current username and password
 * from DrarerelUtils at call time and passes them, with its own arguments, to the matching
 * TasksService call. It then enqueues that call, so it runs asynchronously through Retrofit. Each
 * call is wrapped in a WrappingCallback together with a value of the callback's result type, such
 * as false, an empty string or an empty result.
 */
package com.drarerel.responder.tasks.service;

import com.drarerel.common.infrastructure.api.ServiceApiBuilder;
import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.response.WrappingCallback;
import com.drarerel.responder.controller.ActionResult;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.Tripple;
import com.drarerel.responder.tasks.model.ScheduledTask;

import java.util.ArrayList;
import java.util.List;

public class TasksClient {

    private final TasksService service;

    public TasksClient() {
        // The Retrofit proxy is built once per client and reused by every request method below.
        service = ServiceApiBuilder.build(TasksService.class);
    }

    /**
     * maxDistanceInMeter is boxed into the Integer form field. The value wrapped alongside the
     * callback is a Tripple of three new empty lists, one for each part of the reply.
     */
    public void list(String taskTime, String taskType, int maxDistanceInMeter, Response<Tripple<List<String>, List<ScheduledTask>, List<String>>> callback) {
        service
                .list(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), taskTime, taskType, maxDistanceInMeter)
                .enqueue(new WrappingCallback<>(callback, new Tripple<>(new ArrayList<>(), new ArrayList<>(), new ArrayList<>())));
    }

    public void attendingScheduledTask(Response<ActionResult> callback, String taskId) {
        // The value wrapped with this callback is an ActionResult marked false, whose text tells
        // the volunteer the opportunity is gone or already full.
        service.attendingScheduledTask(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), taskId)
                .enqueue(new WrappingCallback<>(callback, new ActionResult(false,
                        "Sorry... this opportunity is no longer available or has the maximum number of volunteers it requires.")));
    }

    public void notAttendingScheduledTask(Response<Boolean> callback, String taskId) {
        service.notAttendingScheduledTask(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), taskId)
                .enqueue(new WrappingCallback<>(callback, false));
    }

    /**
     * loneWorkingMinutes and status are sent exactly as given; this method does no range checking
     * of its own.
     */
    public void enableLoneWorkingForSpecificTask(Response<ActionResult> callback, String taskId, String reason, int loneWorkingMinutes, boolean status) {
        service.enableLoneWorkingForSpecificTask(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), taskId, reason, loneWorkingMinutes, status)
                .enqueue(new WrappingCallback<>(callback, new ActionResult()));
    }

    public void completedTask(Response<Boolean> callback, String taskId, int activityOutcomeId, String activityOutcomeResponse) {
        service.completedTask(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), taskId, activityOutcomeId, activityOutcomeResponse)
                .enqueue(new WrappingCallback<>(callback, false));
    }

    public void getAdditionalInformationPostAcceptance(Response<String> callback,
                                                       String taskId) {
        service.getAdditionalInformationPostAcceptance(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), taskId)
                .enqueue(new WrappingCallback<>(callback, ""));
    }
}
