/*
 * Fetches the language list from the server, retrying after each failure until it gets a reply,
 * then hands it to IDFragmentTab as an array. Calls made while a fetch or retry is running are
 * ignored.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;

public class AllLanguages extends AsyncTask<String,  Void, String> {

    private static boolean progressing = false;
    
    public static void getAllLanguages() {
        if (!progressing) {
            progressing = true;
            new AllLanguages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    
	@Override
	protected String doInBackground(String... arg0) {
		return getLanguages();
	}
	
	@Override
	protected void onPostExecute(String result) {
	    if (result != null) {
            // All double quotes are stripped before splitting on commas, so a reply of "en","fr"
            // becomes en and fr; no spaces are trimmed.
            IDFragmentTab.gotLanguages(result.replace("\"", "").split(","));
            progressing = false;
        } else {
            new AllLanguages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
	
	private String getLanguages() {
        try {
            return (String)DrarerelNetworkUtility.getQuery("/rescuer/getLanguages", false, null);
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return null;
        }
	}
}
