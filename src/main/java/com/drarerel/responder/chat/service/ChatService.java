/*
 * Retrofit interface for the chat HTTP endpoints; each method is a POST whose returned Call
 * ChatClient enqueues. Form-encoded methods carry email and password as fields on every request,
 * while the multipart methods take prebuilt parts, so their part names are set by the caller.
 */
package com.drarerel.responder.chat.service;

import com.drarerel.responder.chat.model.Gen2Message;
import com.drarerel.responder.chat.model.Gen2MessageGroup;
import com.drarerel.responder.chat.model.Gen2MessageWrapper;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ChatService {

    /**
     * Fetches alert chat messages for one alerter since lastPollTime, which ChatClient fills from
     * its shared message cursor.
     */
    @FormUrlEncoded
    @POST("/common/getGen2AlertMessages")
    Call<List<Gen2Message>> getGen2AlertMessages(
            @Field("email") String requesterEmail,
            @Field("password") String requesterPassword,
            @Field("alerterEmail") String alerterEmail,
            @Field("lastPollTime") Long lastPollTime
    );

    /**
     * Sends a text to an alerter; the Void reply means no response body is read.
     */
    @FormUrlEncoded
    @POST("/rescuer/sendMessage")
    Call<Void> sendGen2AlertMessage(
            @Field("email") String requesterEmail,
            @Field("password") String requesterPassword,
            @Field("alerterEmail") String alerterEmail,
            @Field("message") String message
    );

    /**
     * Sends a first text to targetEmail; the reply is a Gen2MessageGroup that ChatClient passes to
     * the caller's Response.
     */
    @FormUrlEncoded
    @POST("rescuer/sendNewGen2Message")
    Call<Gen2MessageGroup> sendNewGen2Message(
            @Field("email") String email,
            @Field("password") String password,
            @Field("targetEmail") String targetEmail,
            @Field("message") String message
    );

    /**
     * Voice counterpart of sendNewGen2Message; the parts must be named email, password,
     * targetEmail and message, as ChatClient builds them.
     */
    @Multipart
    @POST("rescuer/sendNewGen2VoiceMessage")
    Call<Gen2MessageGroup> sendNewGen2VoiceMessage(
            @Part MultipartBody.Part emailPart,
            @Part MultipartBody.Part passwordPart,
            @Part MultipartBody.Part targetEmailPart,
            @Part MultipartBody.Part messagePart
    );

    /**
     * Fetches one group by id with its messages since lastPollTime.
     */
    @FormUrlEncoded
    @POST("rescuer/getGen2MessageGroup")
    Call<Gen2MessageGroup> getGen2MessageGroup(
            @Field("email") String email,
            @Field("password") String password,
            @Field("groupId") Integer groupId,
            @Field("lastPollTime") long lastPollTime
    );

    @FormUrlEncoded
    @POST("rescuer/sendGen2Message")
    Call<Boolean> sendGen2Message(
            @Field("email") String email,
            @Field("password") String password,
            @Field("groupId") Integer groupId,
            @Field("message") String message
    );

    /**
     * Voice upload to an existing group; the parts are named email, password, groupId and message
     * by ChatClient.
     */
    @Multipart
    @POST("rescuer/sendGen2VoiceMessage")
    Call<Boolean> sendGen2VoiceMessage(
            @Part MultipartBody.Part emailPart,
            @Part MultipartBody.Part passwordPart,
            @Part MultipartBody.Part groupIdPart,
            @Part MultipartBody.Part messagePart
    );

    /**
     * Returns the groups plus a pollTime; ChatClient treats the list as complete and drops cached
     * groups missing from it.
     */
    @FormUrlEncoded
    @POST("rescuer/getGen2MessageGroups")
    Call<Gen2MessageWrapper> getGen2MessageGroups(
            @Field("email") String email,
            @Field("password") String password,
            @Field("lastPollTime") long lastPollTime
    );

    @FormUrlEncoded
    @POST("rescuer/deleteOrLeaveGen2Message")
    Call<Boolean> deleteOrLeaveGen2Message(
            @Field("email") String email,
            @Field("password") String password,
            @Field("groupId") Integer groupId
    );
}
