/*
 * Thin asynchronous wrapper over the recordings HTTP interface built by ServiceApiBuilder. Each
 * method reads the stored username and password at call time, sends them with its own arguments,
 * and enqueues the call. The result is handed to a wrapping callback that reports back through the
 * caller's Response as a value plus a success flag. Callers such as the live invites page never
 * see the credentials or the Retrofit Call objects.
 */
package com.drarerel.responder.recordings.service;

import com.drarerel.common.infrastructure.api.ServiceApiBuilder;
import com.drarerel.common.infrastructure.response.BooleanWrappingCallback;
import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.response.StringWrappingCallback;
import com.drarerel.common.infrastructure.response.WrappingCallback;
import com.drarerel.responder.controller.ActionResult;
import com.drarerel.responder.controller.TextTemplate;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.recordings.model.RecordsSummary;

import java.util.ArrayList;
import java.util.List;

public class RecordingsClient {
	/**
	 * One generated service instance is created per client and shared by all its methods.
	 */
	private final RecordingsService service = ServiceApiBuilder.build(RecordingsService.class);

	/**
	 * Each list request gets its own new empty list in the wrapper, so no list instance is shared
	 * between requests.
	 */
	public void getAllCapturedItems(Response<List<RecordsSummary>> response, String searchString) {
		service.getAllCapturedItems(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), searchString)
				.enqueue(new WrappingCallback<>(response, new ArrayList<>()));
	}

	public void getAllLiveInvites(Response<List<RecordsSummary>> response, String searchString) {
		service.getAllLiveInvites(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), searchString)
				.enqueue(new WrappingCallback<>(response, new ArrayList<>()));
	}

	/**
	 * The openedOnTrustedDevice flag goes out under the form field named isLive, as declared in
	 * the service interface.
	 */
	public void videoLinkNeedsToBeViewed(String id, boolean openedOnTrustedDevice, Response<String> response) {
		service.videoLinkNeedsToBeViewed(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), id,
				openedOnTrustedDevice).enqueue(new StringWrappingCallback(response));
	}

	/**
	 * The Boolean result is the server's answer; callers treat false the same as a transport
	 * failure.
	 */
	public void changeReferenceAndRetention(String id, String newReference, String newRetentionPolicy, Response<Boolean> response) {
		service.changeReferenceAndRetention(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), id, newReference, newRetentionPolicy)
				.enqueue(new BooleanWrappingCallback(response));
	}

	/**
	 * Unlike the other methods, the response callback comes before the last flag here. On success
	 * the reported string is the id that callers append to the consultation URL.
	 */
	public void createAConferenceCall(String number, String reference, Response<String> response, boolean dontRecord) {
		service.createAConferenceCall(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), number, reference, dontRecord).enqueue(new StringWrappingCallback(response));
	}

	public void cancelAConferenceCall(String roomCode, Response<Boolean> response) {
		service.cancelAConferenceCall(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), roomCode).enqueue(new BooleanWrappingCallback(response));
	}

	/**
	 * The three flags pick the invite kind. For example, a location request passes (true, false,
	 * false), and a plain video invite passes all three as false.
	 */
	public void createAOneWayInvite(String number, String reference,  boolean isForLocation, boolean isForAttachment, boolean isForChat, Response<String> response) {
		service.createAOneWayInvite(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), number, reference, isForLocation, isForAttachment, isForChat)
				.enqueue(new StringWrappingCallback(response));
	}

	/**
	 * The templates are fetched once by the live invites page and then cached there.
	 */
	public void getMessageTemplates(Response<List<TextTemplate>> response) {
		service.getMessageTemplates(DrarerelUtils.getUsername(), DrarerelUtils.getPassword()).enqueue(new WrappingCallback<>(response));
	}

	public void sendAOneOffMessage(String number, String reference, String message, String messageTemplateUsed, Response<ActionResult> response) {
		service.sendAOneOffMessage(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), number, reference, message, messageTemplateUsed).enqueue(new WrappingCallback<>(response));
	}

	/**
	 * Cancels a one-way invite by its id; consultation sessions use cancelAConferenceCall instead.
	 */
	public void cancleAOneWayInvite(String id, Response<Boolean> response) {
		service.cancleAOneWayInvite(DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), id).enqueue(new BooleanWrappingCallback(response));
	}
}
