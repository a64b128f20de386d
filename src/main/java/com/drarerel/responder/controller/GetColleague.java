/*
 * Searches the server for colleagues matching a phrase, sending the stored credentials, and passes
 * the list it gets back to ColleaguesPage.contactsReady. A static flag drops new searches while
 * one is pending, and a failed search repeats with the same phrase until a list comes back.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.chat.model.Colleague;
import com.drarerel.responder.chat.view.ColleaguesPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetColleague extends AsyncTask<String, Void, List<Colleague>> {
	/**
	 * Shared by all searches; a search requested while another is still retrying is dropped rather
	 * than queued.
	 */
	private static boolean progressing;
	/**
	 * Kept per task so that each retry resends the phrase of the search that failed.
	 */
	private String searchPhrase;

	private GetColleague(String searchPhrase) {
		super();
		this.searchPhrase = searchPhrase;
	}

	public static void getColleaguesIfPossible(String searchPhrase) {
		if (!progressing) {
			progressing = true;
			new GetColleague(searchPhrase)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected List<Colleague> doInBackground(String... params) {
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					3);
			nameValuePairs.add(new BasicNameValuePair("email", DrarerelUtils
					.getUsername()));
			nameValuePairs.add(new BasicNameValuePair("password", DrarerelUtils
					.getPassword()));
			nameValuePairs.add(new BasicNameValuePair("searchPhrase",
					searchPhrase));
			// The arguments true, new Colleague() and true are passed to postQuery, whose result
			// is cast unchecked to a list of colleagues; a null result is retried like an
			// exception.
			return (List<Colleague>) DrarerelNetworkUtility.postQuery(
					"/rescuer/getColleagues", nameValuePairs, true,
					new Colleague(), true);
		} catch (Exception e) {
			DrarerelNetworkUtility.sleepQuietly();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<Colleague> result) {
		if (result != null) {
			ColleaguesPage.contactsReady(result);
			// The flag clears after contactsReady returns, so a new search started inside that
			// callback is ignored.
			progressing = false;
		} else {
			new GetColleague(searchPhrase)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

}
