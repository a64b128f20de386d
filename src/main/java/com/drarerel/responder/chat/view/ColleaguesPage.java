/*
 * Lists colleagues or device contacts for picking a recipient, and acts on the pick according to
 * the ColleagueSource passed in the intent's type extra. onCreate reads that source and builds the
 * adapter. For the two contact sources it also loads the device contacts straight into the list.
 * The DrareRel sources are searched remotely through GetColleague, and their results are delivered
 * through the static contactsReady. Picking an entry forwards it to the streaming page or opens a
 * chat on the chat summary page, then closes this activity.
 */
package com.drarerel.responder.chat.view;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.drarerel.common.infrastructure.view.streaming.ColleagueSource;
import com.drarerel.common.infrastructure.view.streaming.StreamingPage;
import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.chat.model.Colleague;
import com.drarerel.responder.chat.view.callback.OnOpenChatListenerForCollegue;
import com.drarerel.responder.controller.GetColleague;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Used for displaying organisation colleagues collection; Has search capabilities
 * Can be accessed from {@link CommsTab} or {@link com.drarerel.common.infrastructure.view.streaming.StreamingPage}
 */
public class ColleaguesPage extends FragmentActivity implements
		OnOpenChatListenerForCollegue {

	/**
	 * Static so that contactsReady can reach the adapter of the most recently created page; each
	 * onCreate replaces it.
	 */
	private static final AtomicReference<ColleagueAdapter> adapter = new AtomicReference<>();
	private final AtomicReference<ColleagueSource> source = new AtomicReference<>();
	/**
	 * Holds the full contact list loaded in onCreate. The search filter works from it, and it
	 * stays empty for the DrareRel sources.
	 */
	private final List<Colleague> colleagues = new ArrayList<>();
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// valueOf throws if the extra is missing or names no ColleagueSource, so callers must
		// always pass type.
		source.set(ColleagueSource.valueOf(getIntent().getStringExtra("type")));

		setContentView(R.layout.colleaguespage);
		listView = (ListView) findViewById(R.id.colleagues_container);
		final EditText searchField = (EditText) findViewById(R.id.search);
		searchField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence s, final int start,
					final int before, final int count) {
			}

			@Override
			public void beforeTextChanged(final CharSequence s, final int start,
					final int count, final int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// DrareRel sources search remotely. Contact sources filter the loaded list by first
				// name. An empty query matches every contact, since contains("") is true.
				final String query = s.toString().toLowerCase();
				if (source.get() == ColleagueSource.DrareRelFromCommsPage
						|| source.get() == ColleagueSource.DrareRelFromStreamingPage) {
					GetColleague.getColleaguesIfPossible(query);
				} else {
					final List<Colleague> filteredcColeagues = new ArrayList<>();
					for (final Colleague c : colleagues) {
						if ((c.firstName == null ? "" : c.firstName).toLowerCase().contains(query)) {
							filteredcColeagues.add(c);
						}
					}
					adapter.get().clear();
					adapter.get().replace(filteredcColeagues);
				}
			}
		});
		final Context context = MainPage.context.get() != null ? MainPage.context
				.get() : DirectionPage.context.get();
		// Set before the contacts load below, so contactsReady finds an adapter to fill.
		adapter.set(new ColleagueAdapter(context, listView)
				.setOpenChatListener(ColleaguesPage.this));
		if (source.get() == ColleagueSource.ContactsPhonenumber) {
			// Reads the display name and number of every phone entry, sorted by name; columns 0
			// and 1 follow the projection order. Each entry becomes a Colleague with only
			// firstName and mobileNumber set, so a contact with several numbers appears once per
			// number.
			final Cursor phones = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
			while (phones.moveToNext()) {
				final Colleague colleague = new Colleague();
				colleague.firstName = phones
						.getString(0);
				colleague.mobileNumber = phones
						.getString(1);
				colleagues.add(colleague);
			}
			phones.close();
			contactsReady(colleagues);
		} else if (source.get() == ColleagueSource.ContactsEmail) {
			// Works like the phone branch above for email entries, filling firstName and email.
			final Cursor emails = getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					new String[] {
							ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Email.DATA }, null, null,
					ContactsContract.CommonDataKinds.Email.DISPLAY_NAME + " ASC");
			while (emails.moveToNext()) {
				final Colleague colleague = new Colleague();
				colleague.firstName = emails
						.getString(0);
				colleague.email = emails
						.getString(1);
				colleagues.add(colleague);
			}
			emails.close();
			contactsReady(colleagues);
		}
	}

	/**
	 * Does nothing if no page has built an adapter yet; otherwise the list is replaced with the
	 * given colleagues.
	 */
	public static void contactsReady(final List<Colleague> colleagues) {
		if (adapter.get() != null) {
			adapter.get().clear();
			adapter.get().replace(colleagues);
		}
	}

	/**
	 * Dispatches on the source: contacts forward an email or phone number, DrareRel from streaming
	 * forwards a resId, and DrareRel from comms opens a chat after a delay.
	 */
	@Override
	public void openChat(final Colleague colleague) {
		if (source.get() == ColleagueSource.ContactsEmail
				|| source.get() == ColleagueSource.ContactsPhonenumber) {
			if (StreamingPage.streamingPage.get() != null) {
				if (source.get() == ColleagueSource.ContactsEmail) {
					StreamingPage.streamingPage.get().processForwardingToEmail(
							StreamingPage.streamingPage.get(), colleague.email);
				} else {
					StreamingPage.streamingPage.get().processPhoneNumberForwarding(
							StreamingPage.streamingPage.get(), colleague.mobileNumber);
				}
			}
		}
		// The sources are tested one after another, but each value matches at most one branch.
		if (source.get() == ColleagueSource.DrareRelFromStreamingPage) {
			if (StreamingPage.streamingPage.get() != null) {
				StreamingPage.streamingPage.get().processResIdForwarding(
						StreamingPage.streamingPage.get(), colleague.resId);
			}
		}
		// The chat opens after ChatSummaryPage's one-second delay, by which time finish has
		// already been requested for this activity.
		if (source.get() == ColleagueSource.DrareRelFromCommsPage) {
			if (MainPage.chatSummaryPage.get() != null) {
				MainPage.chatSummaryPage.get().openChat(colleague.resId);
			}
		}
		// Every pick closes this page, even when the target page is gone and nothing was
		// forwarded.
		finish();
	}
}
