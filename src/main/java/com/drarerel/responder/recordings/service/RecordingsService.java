/*
 * Retrofit declaration of the recordings endpoints. Every method POSTs a form-encoded body whose
 * fields include the email and password, plus the method's own values, each under the exact field
 * name in its @Field annotation. Most paths sit under video/, while the two template and message
 * calls sit under rescuer/, all relative to the base URL chosen by ServiceApiBuilder. Each method
 * returns an unexecuted Call that RecordingsClient enqueues. Renaming a Java parameter changes
 * nothing on the wire, but changing a field name or path string changes the request the server
 * receives.
 */
package com.drarerel.responder.recordings.service;

import com.drarerel.responder.controller.ActionResult;
import com.drarerel.responder.controller.TextTemplate;
import com.drarerel.responder.recordings.model.RecordsSummary;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RecordingsService {
	/**
	 * Both list endpoints take a search string that is sent as is, with the same credentials.
	 */
	@FormUrlEncoded
	@POST("video/getAllCapturedItems")
	Call<List<RecordsSummary>> getAllCapturedItems(
			@Field("email") String email, @Field("password") String password, @Field("searchString") String searchString);

	@FormUrlEncoded
	@POST("video/getAllLiveInvites")
	Call<List<RecordsSummary>> getAllLiveInvites(
			@Field("email") String email, @Field("password") String password, @Field("searchString") String searchString);

	/**
	 * The boolean parameter is sent under the key isLive, whatever its Java name. Boolean fields
	 * are sent in their text form, true or false.
	 */
	@FormUrlEncoded
	@POST("video/videoLinkNeedsToBeViewed")
	Call<String> videoLinkNeedsToBeViewed(
			@Field("email") String email, @Field("password") String password, @Field("id") String id,
			@Field("isLive") boolean openedOnTrustedDevice);

	/**
	 * Both the reference and the retention policy are sent together, so a caller changing one must
	 * resend the current value of the other.
	 */
	@FormUrlEncoded
	@POST("video/changeReferenceAndRetention")
	Call<Boolean> changeReferenceAndRetention(
			@Field("email") String email, @Field("password") String password, @Field("id") String id,
			@Field("newReference") String newReference, @Field("newRetentionPolicy") String newRetentionPolicy);

	@FormUrlEncoded
	@POST("video/createAConferenceCall")
	Call<String> createAConferenceCall(
			@Field("email") String email, @Field("password") String password, @Field("number") String number,
			@Field("reference") String reference, @Field("dontRecord") boolean dontRecord);

	@FormUrlEncoded
	@POST("video/cancelAConferenceCall")
	Call<Boolean> cancelAConferenceCall(
			@Field("email") String email, @Field("password") String password, @Field("roomCode") String roomCode);

	/**
	 * The three booleans travel as separate form fields.
	 */
	@FormUrlEncoded
	@POST("video/createAOneWayInvite")
	Call<String> createAOneWayInvite(
			@Field("email") String email, @Field("password") String password, @Field("number") String number,
			@Field("reference") String reference, @Field("isForLocation") boolean isForLocation, @Field("isForAttachment") boolean isForAttachment,
			@Field("isForChat") boolean isForChat);

	/**
	 * The path is under rescuer/, not video/.
	 */
	@FormUrlEncoded
	@POST("rescuer/getMessageTemplates")
	Call<List<TextTemplate>> getMessageTemplates(
			@Field("email") String email, @Field("password") String password);

	/**
	 * The Java name differs from the path rescuer/sendAMessage, and the reply is an ActionResult
	 * rather than a plain value.
	 */
	@FormUrlEncoded
	@POST("rescuer/sendAMessage")
	Call<ActionResult> sendAOneOffMessage(
			@Field("email") String email, @Field("password") String password, @Field("number") String number,
			@Field("reference") String reference, @Field("message") String message, @Field("messageTemplateUsed") String messageTemplateUsed);

	/**
	 * The path string is used exactly as written, so correcting its spelling here would request a
	 * different URL.
	 */
	@FormUrlEncoded
	@POST("video/cancleAOneWayInvite")
	Call<Boolean> cancleAOneWayInvite(
			@Field("email") String email, @Field("password") String password, @Field("id") String id);
}
