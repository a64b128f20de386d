/*
 * Declares the Retrofit endpoints for scheduled tasks. Each method is a form-encoded POST under
 * /rescuer/ whose first two fields, email and password, carry the login, followed by the fields
 * specific to that request. Calls returned here are only built; TasksClient enqueues them.
 */
package com.drarerel.responder.tasks.service;

import com.drarerel.responder.controller.ActionResult;
import com.drarerel.responder.controller.utility.Tripple;
import com.drarerel.responder.tasks.model.ScheduledTask;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TasksService {

    /**
     * The reply body is read as a Tripple whose middle part holds the tasks, with a list of
     * strings on either side.
     */
    @FormUrlEncoded
    @POST("/rescuer/getScheduledTasks")
    Call<Tripple<List<String>, List<ScheduledTask>, List<String>>> list(@Field("email") String username, @Field("password") String password, @Field("taskTime") String taskTime, @Field("taskType") String taskType, @Field("maxDistanceInMeter")Integer maxDistance);

    @FormUrlEncoded
    @POST("/rescuer/attendingScheduledTaskWithFeedback")
    Call<ActionResult> attendingScheduledTask(@Field("email") String username, @Field("password") String password, @Field("taskId") String taskId);

    @FormUrlEncoded
    @POST("/rescuer/notAttendingScheduledTask")
    Call<Boolean> notAttendingScheduledTask(@Field("email") String username, @Field("password") String password, @Field("taskId") String taskId);

    /**
     * Every field is required by this signature, so reason and loneWorkingMinutes are sent even
     * when status is false.
     */
    @FormUrlEncoded
    @POST("/rescuer/enableLoneWorkingForSpecificTask")
    Call<ActionResult> enableLoneWorkingForSpecificTask(@Field("email") String username, @Field("password") String password,
                                                        @Field("taskId") String taskId, @Field("reason") String reason,
                                                        @Field("loneWorkingMinutes") int loneWorkingMinutes,
                                                        @Field("status") boolean status);

    /**
     * Pairs an ActivityOutcome id with the answer given for it, sent as free text whatever the
     * outcome's input type.
     */
    @FormUrlEncoded
    @POST("/rescuer/completedTask")
    Call<Boolean> completedTask(@Field("email") String username, @Field("password") String password,
                                @Field("taskId") String taskId,
                                @Field("activityOutcomeId") int activityOutcomeId,
                                @Field("activityOutcomeResponse") String activityOutcomeResponse);

    @FormUrlEncoded
    @POST("/rescuer/getAdditionalInformationPostAcceptance")
    Call<String> getAdditionalInformationPostAcceptance(@Field("email") String username, @Field("password") String password, @Field("taskId") String taskId);
}
