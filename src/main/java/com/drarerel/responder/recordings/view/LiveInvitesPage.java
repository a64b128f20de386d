/*
 * Fragment that shows live invites and keeps them current by polling the server every five seconds
 * while the page is visible. It serves as the list's Response sink and as the adapter's item
 * listener, so taps on rows come back here to view, change, cancel, join or locate an item. A
 * button builds a menu of invite kinds from the account's permission flags, then collects a number
 * and reference and creates the invite or consultation. On each poll result it also checks a
 * pending multimedia selection in ResponderState: it either opens the chosen live video, or asks
 * once whether to join the chosen consultation.
 */
package com.drarerel.responder.recordings.view;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.service.ToastService;
import com.drarerel.common.infrastructure.view.dialog.PromptDialog;
import com.drarerel.common.infrastructure.view.dialog.PromptWithPickerDialog;
import com.drarerel.common.infrastructure.view.dialog.PromptWithThreeTextInputAndPickerDialog;
import com.drarerel.common.infrastructure.view.dialog.PromptWithTwoTextInputDialog;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.ResponderState;
import com.drarerel.responder.controller.TextTemplate;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.recordings.model.RecordsSummary;
import com.drarerel.responder.recordings.service.RecordingsClient;
import com.drarerel.responder.recordings.view.callback.VideoItemListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.fest.util.Strings;

public class LiveInvitesPage extends Fragment implements VideoItemListener, Response<List<RecordsSummary>> {

	private TextView progressCountForFile;
	private TextView countForFile;
	private ImageView loadingRunningMan;
	private RelativeLayout refreshLayout;
	private ListView listView;
	private RelativeLayout loadingView;
	private RecordingsSummaryAdapter adapter;
	/**
	 * Null whenever polling is stopped; setupExecuter and disposeExecuter keep at most one
	 * scheduler alive.
	 */
	private ScheduledExecutorService executer;
	private RecordingsClient client;
	/**
	 * Null until the first One-off Message choice loads the templates; afterwards the cached list
	 * is reused.
	 */
	final AtomicReference<List<TextTemplate>> messageTemplates = new AtomicReference<>(null);
	private EditText search;
	private Button sendNewInvite;
	private ToastService toastService;
	/**
	 * True while a join-consultation prompt is open, so later poll results don't stack another
	 * prompt on top.
	 */
	private final AtomicBoolean showingCallPrompt = new AtomicBoolean(false);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		client = new RecordingsClient();
		toastService = new ToastService(MainPage.context.get());
		View view = inflater.inflate(R.layout.page_recordings_summary, container, false);
		sendNewInvite = view.findViewById(R.id.sendNewInvite);
		refreshLayout = view.findViewById(R.id.recordings_swipe_container);
		listView = view.findViewById(R.id.recordings_items_container);
		loadingView = view.findViewById(R.id.recordingsSummaryProgressBar);
		progressCountForFile = view.findViewById(R.id.progressCountForFile);
		countForFile = view.findViewById(R.id.countForFile);
		loadingRunningMan = view.findViewById(R.id.loadingRunningMan);
		search = view.findViewById(R.id.search);
		adapter = new RecordingsSummaryAdapter(MainPage.context.get(), listView).setOnNeedsToBeViewedListener(this);
		// Starts one fetch at once; later fetches come from the scheduled executor.
		client.getAllLiveInvites(this, search.getText().toString());
		loadingView.setVisibility(View.GONE);
		// Copies the layout width into the height so the loading image is laid out square.
		loadingRunningMan.getLayoutParams().height = loadingRunningMan.getLayoutParams().width;
		progressCountForFile.setVisibility(View.GONE);
		countForFile.setVisibility(View.GONE);
		sendNewInvite.setOnClickListener(clickedView -> {
			Context context = MainPage.context.get();
			if (context == null) {
				return;
			}

			// The dialog reports a position, which is looked up in this list. For example, with
			// only location and video allowed the list is [Location Request, Video Request], and
			// which = 1 gives Video Request.
			List<String> options = new ArrayList<>();
			if (DrarerelUtils.getCanSendChatRequests()) {
				options.add("One-off Message");
				options.add("Chat Request");
			}
			if (DrarerelUtils.getCanSendLocationRequests()) {
				options.add("Location Request");
			}
			if (DrarerelUtils.getCanSendsAttachmentRequests()) {
				options.add("Attachment Request");
			}
			if (DrarerelUtils.getCanSendVideoRequests()) {
				options.add("Video Request");
			}
			if (DrarerelUtils.getCanSendConferenceRequests()) {
				options.add("Consultation Request");
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setItems(options.toArray(new String[0]), (dialog, which) -> {
				String itemClickedOn = options.get(which);
				// Labels are matched by substring, so each label must keep its keyword distinct
				// from the others.
				if (itemClickedOn.contains("One-off")) {
					if (messageTemplates.get() != null) {
						showTheSendMessagePopUp();
					} else {
						// The lambda parameter shadows the field, hence this.messageTemplates
						// below. The templates are cached only on success.
						client.getMessageTemplates((messageTemplates, success) -> {
							if (!success) {
								toastService.showGenericErrorMessage();
							} else {
								this.messageTemplates.set(messageTemplates);
								showTheSendMessagePopUp();
							}
						});
					}
				} else {
					// The third placeholder text is given only for consultations when the account
					// may skip recording; otherwise 0 is passed.
					new PromptWithTwoTextInputDialog().setTitleString(itemClickedOn)
							.withPlaceholder(
									R.string.phone_number_or_email,
									R.string.fragment_recordings_video_reference,
									(itemClickedOn.contains("Consultation") && DrarerelUtils.getAllowConsultantsToChooseNotToRecord()) ? R.string.dont_record_this_consultatin :
											0)
							.withPositiveButtonTItle(R.string.send_invite)
							.withNegativeButtonTitle(R.string.goBack)
							.withListener(new PromptWithTwoTextInputDialog.TwoTextDialogListener() {
								@Override
								public void onPositiveButtonClick(String number, String reference, boolean dontRecord) {
									// Hiding the keyboard is best effort; any failure is ignored
									// so the send still goes ahead.
									try {
										((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
									} catch (Exception e) {
									}
									if (Strings.isNullOrEmpty(number)) {
										toastService.show("Please enter a mobile number or email.");
									} else {
										// Each branch maps the label to its request. Chat,
										// attachment and video invites open the returned id
										// through needsToBeViewed, location opens it in the
										// locations view, and an empty id counts as a failure.
										if (itemClickedOn.contains("Chat")) {
											client.createAOneWayInvite(number, reference, false, false, true, (id, success) -> {
												if (!success || Strings.isNullOrEmpty(id)) {
													toastService.showGenericErrorMessage();
												} else {
													needsToBeViewed(id);
												}
											});
										} else if (itemClickedOn.contains("Location")) {
											client.createAOneWayInvite(number, reference, true, false, false, (id, success) -> {
												if (!success || Strings.isNullOrEmpty(id)) {
													toastService.showGenericErrorMessage();
												} else {
													locationNeedsToBeViewed(id);
												}
											});
										} else if (itemClickedOn.contains("Attachment")) {
											client.createAOneWayInvite(number, reference, false, true, false, (id, success) -> {
												if (!success || Strings.isNullOrEmpty(id)) {
													toastService.showGenericErrorMessage();
												} else {
													needsToBeViewed(id);
												}
											});
										} else if (itemClickedOn.contains("Video")) {
											client.createAOneWayInvite(number, reference, false, false, false, (id, success) -> {
												if (!success || Strings.isNullOrEmpty(id)) {
													toastService.showGenericErrorMessage();
												} else {
													needsToBeViewed(id);
												}
											});
										} else if (itemClickedOn.contains("Consultation")) {
											// The returned id becomes the query of the
											// consultation URL built in needsToJoinConsultation.
											client.createAConferenceCall(number, reference, (id, success) -> {
												if (!success || Strings.isNullOrEmpty(id)) {
													toastService.showGenericErrorMessage();
												} else {
													needsToJoinConsultation(id);
												}
											}, dontRecord);
										}
									}
								}

								@Override
								public void onNegativeButtonClick(final String number, final String reference, final boolean dontRecord) {

								}
							}).show(getActivity().getFragmentManager(), "sendingNewInvite");
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		});
		return view;
	}

	/**
	 * Requires messageTemplates to be loaded. Titles and contents are filled in parallel, so index
	 * i of both arrays is the same template; an empty list gives an empty picker.
	 */
	private void showTheSendMessagePopUp() {
		Context context = MainPage.context.get();
		if (context == null) {
			return;
		}

		String messageTemplateTitles[] = new String[messageTemplates.get().size()];
		String messageTemplateContent[] = new String[messageTemplates.get().size()];
		for (int index = 0; index < messageTemplates.get().size(); index++) {
			messageTemplateTitles[index] = messageTemplates.get().get(index).getName();
			messageTemplateContent[index] = messageTemplates.get().get(index).getContent();
		}
		new PromptWithThreeTextInputAndPickerDialog()
				.setTitleString("One-off Message")
				.withPlaceholder(
						R.string.phone_number_or_email,
						R.string.fragment_recordings_video_reference)
				.withPickerValues(messageTemplateTitles, messageTemplateContent)
				.withPositiveButtonTItle(R.string.send_message)
				.withNegativeButtonTitle(R.string.goBack)
				.withListener(new PromptWithThreeTextInputAndPickerDialog.PromptWithThreeTextInputAndPickerDialogListener() {
					@Override
					public void onPositiveButtonClick(String message, String number, String reference, String messageTemplateUsed) {
						try {
							((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
						} catch (Exception e) {
						}
						if (Strings.isNullOrEmpty(number)) {
							toastService.show("Please enter a mobile number or email.");
						} else {
							// A transport failure shows the generic toast, and a server rejection
							// shows its own error message in a toast that stays. Success shows
							// nothing.
							client.sendAOneOffMessage(number, reference, message, messageTemplateUsed, (result, success) -> {
								if (!success) {
									toastService.showGenericErrorMessage();
								} else if (!result.isSuccess) {
									toastService.showNoneDisappearing(result.errorMessage);
								}
							});
						}
					}

					@Override
					public void onNegativeButtonClick(String message, String number, String reference, String messageTemplateUsed) {

					}
				}).show(getActivity().getFragmentManager(), "sendingAOneOffMessage");
	}

	/**
	 * Runs after every fetch. A failed fetch keeps the rows already shown, but the pending
	 * selection below is still checked against the response.
	 */
	@Override
	public void response(List<RecordsSummary> response, boolean success) {
		if (success) {
			adapter.clear();
			adapter.replace(response);
		}
		loadingView.setVisibility(View.GONE);

		ResponderState responderState = ResponderState.getResponderState();
		if (!Strings.isNullOrEmpty(responderState.getMultiMediaInfo()) && !showingCallPrompt.get()) {
			// The text after the LiveVideo<!> marker is the id to open. If it is not in this
			// response, the selection stays for the next poll.
			if (responderState.getMultiMediaInfo().startsWith("LiveVideo<!>")) {
				String idSelected = responderState.getMultiMediaInfo().replace("LiveVideo<!>", "");
				RecordsSummary selectedItem = null;
				// The loop keeps going after a match, so with duplicate ids the last one is used.
				for (RecordsSummary item : response) {
					if (idSelected.equals(item.id)) {
						selectedItem = item;
					}
				}
				if (selectedItem == null) {
					return;
				}
				// Cleared before opening so the next poll does not open the video again.
				responderState.setMultiMediaInfo(null);
				needsToBeViewed(selectedItem.id);
			} else if (responderState.getMultiMediaInfo().startsWith("Consultation<!>")) {
				Context context = MainPage.context.get();
				String selConsultation = responderState.getMultiMediaInfo().replace("Consultation<!>", "");
				RecordsSummary selectedItem = null;
				for (RecordsSummary item : response) {
					if (selConsultation.equals(item.id)) {
						selectedItem = item;
					}
				}
				if (selectedItem == null || context == null) {
					return;
				}

				// For example, 3 viewers gives "There are 3 participants on this call…". Any count
				// of 1 or less takes the singular form, so 0 gives "There is 0 participant…".
				String promptString = (selectedItem.liveViewers > 1 ? "There are " : "There is ") + selectedItem.liveViewers +
						(selectedItem.liveViewers > 1 ? " participants on this call, would you like to join?" : " participant on this call, would you like to join?");
				new PromptDialog()
						.withTitle(promptString).withPositiveButtonTitle(R.string.join).withNegativeButtonTitle(R.string.goBack)
						.setHideInput(true)
						.withListener(new PromptDialog.DialogListener() {
							@Override
							public void onPositiveButtonClick(String input) {
								needsToJoinConsultation(selConsultation);
								// Either button clears the selection and the prompt flag, which
								// lets later selections prompt again.
								responderState.setMultiMediaInfo(null);
								showingCallPrompt.set(false);
							}

							@Override
							public void onNegativeButtonClick(String input) {
								responderState.setMultiMediaInfo(null);
								showingCallPrompt.set(false);
							}
						}).show(((FragmentActivity) context).getFragmentManager(), "LiveConsultationPopUp");
				showingCallPrompt.set(true);
			}
		}
	}

	/**
	 * shutdown stops future ticks, but a request already enqueued can still deliver its response
	 * afterwards.
	 */
	public void disposeExecuter() {
		if (executer != null) {
			executer.shutdown();
			executer = null;
		}
	}

	/**
	 * Any earlier scheduler is disposed first, so repeated calls never poll twice. The first fetch
	 * runs at once, and the search text is read on every tick, so a new filter applies from the
	 * next one.
	 */
	public void setupExecuter() {
		disposeExecuter();
		executer = Executors.newSingleThreadScheduledExecutor();
		executer.scheduleAtFixedRate(() -> client.getAllLiveInvites(this, search.getText().toString()), 0, 5, TimeUnit.SECONDS);
	}

	/**
	 * Page visibility switches polling on or off.
	 */
	@Override
	public void setMenuVisibility(final boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		if (menuVisible) {
			setupExecuter();
		} else {
			disposeExecuter();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Only the visible page resumes polling after a restart; a hidden one waits for
		// setMenuVisibility.
		if (getUserVisibleHint()) {
			setupExecuter();
		}
		try {
			// Failure to load the animated image is ignored.
			Glide.with(this).load(Integer.valueOf(com.drarerel.common.R.drawable.smallrunninggoodsam)).into(loadingRunningMan);
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		disposeExecuter();
	}

	/**
	 * The argument is true only when the request and the server both succeeded. The loading view
	 * is left for the next poll result to hide.
	 */
	private void completeNetworkAction(boolean wasWaitingForAction) {
		if (!wasWaitingForAction) {
			toastService.showGenericErrorMessage();
		}
	}

	@Override
	public void needsChanging(final RecordsSummary recordsSummary) {
		// The dialog opens prefilled with the current reference and policy, and offers only the
		// item's allowed policies.
		new PromptWithPickerDialog()
				.withPickerValues(recordsSummary.allowedRetentionPolicies)
				.withValue(recordsSummary.reference)
				.withPlaceholder(R.string.fragment_recordings_video_reference)
				.withPickerCurrentValue(recordsSummary.currentRetentionPolicy)
				.withPositiveButtonTItle(R.string.fragment_recordings_swipe_change_details)
				.withNegativeButtonTitle(R.string.goBack)
				.withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {
					@Override
					public void onPositiveButtonClick(String newReference, String retentionPolicy) {
						loadingView.setVisibility(View.VISIBLE);
						client.changeReferenceAndRetention(recordsSummary.id, newReference, retentionPolicy,
								(result, success) -> completeNetworkAction(success && result));
					}

					@Override
					public void onNegativeButtonClick(final String newReference, final String retentionPolicy) {

					}
				}).show(getActivity().getFragmentManager(), "needToChangeReference");
	}

	@Override
	public void needsToBeCanceled(final RecordsSummary recordsSummary) {
		// Consultations and one-way invites use different cancel endpoints. A transport failure
		// and a false reply show the same message. The loading view is hidden again by the next
		// poll result.
		if (recordsSummary.isConsultationOnly) {
			client.cancelAConferenceCall(recordsSummary.id, (result, success) -> {
				if (!success || !result) {
					toastService.show("Sorry, we couldn't end this session as it was not initiated by you.");
				}
			});
		} else {
			client.cancleAOneWayInvite(recordsSummary.id, (result, success) -> {
				if (!success || !result) {
					toastService.show("Sorry, we couldn't end this session as it was not initiated by you.");
				}
			});
		}
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void needsToBeViewed(final RecordsSummary recordsSummary) {
		needsToBeViewed(recordsSummary.id);
	}

	/**
	 * The link is requested with the flag true. The view opens only when the returned URL contains
	 * responder.example, compared case-insensitively; otherwise nothing is shown.
	 */
	public void needsToBeViewed(String id) {
		loadingView.setVisibility(View.VISIBLE);
		client.videoLinkNeedsToBeViewed(id, true, (url, success) -> {
			Context context = MainPage.context.get();
			if (!Strings.isNullOrEmpty(url) && url.toLowerCase().contains("responder.example") && context != null) {
				DrarerelJumpers.popUpBrowsingView(context, url);
			}
		});
	}

	@Override
	public void needsToJoinConsultation(final RecordsSummary recordsSummary) {
		needsToJoinConsultation(recordsSummary.id);
	}

	/**
	 * The id is appended raw after the question mark, and the username is URL-encoded. For
	 * example, id abc and username "a b" give …?abc&i=a%20b.
	 */
	public void needsToJoinConsultation(String consultationQuery) {
		loadingView.setVisibility(View.VISIBLE);
		Context context = MainPage.context.get();
		if (context != null) {
			DrarerelJumpers.popUpBrowsingView(context, "https://www.responder.example/consultationforresponderapp?" + consultationQuery + "&i=" + Uri.encode(DrarerelUtils.getUsername()));
		}
	}

	@Override
	public void locationNeedsToBeViewed(final RecordsSummary recordsSummary) {
		locationNeedsToBeViewed(recordsSummary.id);
	}

	/**
	 * Does nothing beyond showing the loading view if the app context is gone.
	 */
	public void locationNeedsToBeViewed(String id) {
		loadingView.setVisibility(View.VISIBLE);
		Context context = MainPage.context.get();
		if (context != null) {
			DrarerelJumpers.popUpLocationsView(context, id, true);
		}
	}
}
