/*
 * Shows the user's chat groups in a list, polls the server for them, and swaps in one embedded
 * chat view when a group is opened. onCreateView wires the ChatClient, the adapter and the child
 * CommsTab, and response refills the adapter from the client's groups after each fetch. Polling
 * runs on a single-thread scheduler that menu visibility, onStart and onStop start and stop, and
 * it pauses while chatIsOpen is set. The enabled state of refreshLayout tells whether the list is
 * showing: openChat and disableSwipe turn it off, closeChat turns it back on, and the back button
 * reads it.
 */
package com.drarerel.responder.chat.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.view.streaming.ColleagueSource;
import com.drarerel.responder.CommsTab;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.chat.model.Gen2MessageGroup;
import com.drarerel.responder.chat.model.Gen2MessageWrapper;
import com.drarerel.responder.chat.service.ChatClient;
import com.drarerel.responder.chat.view.callback.OnCloseChatListener;
import com.drarerel.responder.chat.view.callback.OnOpenChatListener;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Main chat page, displays summaries for all {@link Gen2MessageGroup} and opens a
 * chat page when user clicks on one. Groups will be refreshed every 5 seconds
 * from server
 */
public class ChatSummaryPage extends Fragment implements
		Response<Gen2MessageWrapper>, OnOpenChatListener, OnCloseChatListener {

	/**
	 * Set by openChat and cleared by closeChat. The poller skips fetches while it is true, and its
	 * atomic getAndSet lets only one open go through.
	 */
	private final AtomicBoolean chatIsOpen = new AtomicBoolean(false);
	private ListView listView;
	private ChatSummaryAdapter adapter;
	private ScheduledExecutorService executer;
	private RelativeLayout refreshLayout;
	private CommsTab chatControl;
	private ChatClient client;

	@Override
		public View onCreateView(
			final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		// This runs before adapter is assigned, so the override does not call closeChat here.
		setUserVisibleHint(false);
		client = new ChatClient();
		final View view = inflater.inflate(R.layout.page_chat_summary, container,
				false);
		refreshLayout = (RelativeLayout) view
				.findViewById(R.id.chat_swipe_container);
		listView = (ListView) view.findViewById(R.id.chat_items_container);
		chatControl = (CommsTab) getChildFragmentManager()
				.findFragmentById(R.id.chat_fragment);
		chatControl.setCloseChatListener(this);
		chatControl.setChatClient(client);
		if (chatControl.getView() != null) {
			chatControl.getView().setVisibility(View.GONE);
		}
		adapter = new ChatSummaryAdapter(MainPage.context.get(), listView)
				.setOpenChatListener(this);
		// The first fetch happens right away; the progress bar shown below is hidden when response
		// arrives.
		client.enqueueCallForGettingGroups(this);
		final Button searchColleagues = (Button) view.findViewById(R.id.search);
		searchColleagues.setOnClickListener((arg -> {
			final Context context = MainPage.context.get();
			if (context != null) {
				DrarerelJumpers.popUpContactsView(context, ColleagueSource.DrareRelFromCommsPage);
			}
		}));
		if (DrarerelUtils.canAccessOrganisationsDirectory()) {
			searchColleagues.setVisibility(View.VISIBLE);
		} else {
			searchColleagues.setVisibility(View.GONE);
		}
		MainPage.showProgressBar();
		return view;
	}

	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && adapter != null) {
			closeChat();
		}
	}

	public void disposeExecuter() {
		if (executer != null) {
			executer.shutdown();
			executer = null;
		}
		if (chatControl != null) {
			chatControl.disposeExecuter();
		}
	}

	public void setupExecuter() {
		// Shutting down any earlier scheduler first keeps at most one poller per page.
		disposeExecuter();
		final ChatSummaryPage chatSummaryPage = this;
		executer = Executors.newSingleThreadScheduledExecutor();
		// Starts with no delay and repeats every 5 seconds on the scheduler's own thread.
		executer.scheduleAtFixedRate((() -> {
			if (!chatIsOpen.get()) {
				client.enqueueCallForGettingGroups(chatSummaryPage);
			}
		}), 0, 5, TimeUnit.SECONDS);
		if (chatControl != null) {
			chatControl.setupExecuter();
		}
	}

	@Override
	public void setMenuVisibility(final boolean visible) {
		super.setMenuVisibility(visible);
		if (visible) {
			setupExecuter();
		} else {
			disposeExecuter();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getUserVisibleHint()) {
			setupExecuter();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		disposeExecuter();
	}

	@Override
	public void response(final Gen2MessageWrapper value, final boolean success) {
		if (success) {
			// The adapter is refilled only when the client accepts the result. The progress bar is
			// hidden either way, including when the fetch fails.
			if (client.setGroupsResult(value)) {
				adapter.clear();
				adapter.replace(client.getGroups());
			}
		}
		MainPage.hideProgressBar();
	}

	@Override
	public void openChat(final Gen2MessageGroup chatGroup) {
		// A second open while one is already showing returns without touching the view.
		if (chatIsOpen.getAndSet(true)) {
			return;
		}
		refreshLayout.setEnabled(false);
		if (chatControl.getView() != null) {
			chatControl.getView().setVisibility(View.VISIBLE);
		}
		chatControl.withContext(chatGroup);
	}

	public void openChat(final String resId) {
		// Waits 1000 ms on the calling thread's looper, then opens the group the client returns
		// for that resId.
		new Handler().postDelayed(
				() -> openChat(client.getGroupOrGenerateTemporarilyOne(resId)),
				1000);
	}

	@Override
	public void closeChat() {
		chatIsOpen.set(false);
		refreshLayout.setEnabled(true);
		if (chatControl.getView() != null) {
			chatControl.getView().setVisibility(View.GONE);
		}
		// Reloads from the groups the client already holds rather than fetching again.
		adapter.clear();
		adapter.replace(client.getGroups());
	}

	@Override
	public void disableSwipe() {
		refreshLayout.setEnabled(false);
	}

	public boolean shouldActionBackButton() {
		// An enabled refresh layout means no chat is open, so the back press is left to the caller
		// (true). Otherwise the chat is closed and the press is consumed (false).
		if (refreshLayout == null || refreshLayout.isEnabled()) {
			return true;
		}
		closeChat();
		return false;
	}
}
