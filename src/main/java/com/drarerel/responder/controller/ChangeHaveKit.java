/*
 * Sends whether the rescuer has a given kit item to the server one request at a time, retrying the
 * same change after each failure. Changes requested while one is running wait in a static ordered
 * map keyed by kit name; after each success the oldest waiting entry is sent next and the main tab
 * is told of the finished change.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.Switch;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ChangeHaveKit extends AsyncTask<String,  Void, Boolean> {

    private final String whatKit;
    private final boolean hasKit;
    private static boolean progressing = false;
    /**
     * Insertion ordered, and put on an existing key replaces only its value: with kit A in flight,
     * then B on, C off, B off, the map holds B off then C off, and B goes first.
     */
    private static final Map<String, Boolean> pending = new LinkedHashMap<String, Boolean>();
    
    private ChangeHaveKit(String whatKit, boolean hasKit) {
        super();
        this.whatKit = whatKit;
        this.hasKit = hasKit;
    }
    
    public static void changeHaveKitIfPossible(String whatKit, boolean hasKit) {
        if (!progressing) {
            progressing = true;
            new ChangeHaveKit(whatKit, hasKit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            pending.put(whatKit, hasKit);
        }
    }
    
	@Override
	protected Boolean doInBackground(String... arg0) {
		return update() ;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
	    // The flag stays set while a retry runs, so changes made meanwhile wait in pending and
	    // are sent in order afterwards.
	    if (result) {
            progressing = false;
            if (!pending.isEmpty()) {
                String nextKit = pending.keySet().iterator().next();
                // Calling the guarded entry point sets the flag again, so further changes keep
                // queuing until the map drains.
                changeHaveKitIfPossible(nextKit, pending.remove(nextKit));
            }
            // whatKit has to match a name Switch.valueOf accepts; by this point the next waiting
            // request is already on its way.
            IDFragmentTab.statusChanged(Switch.valueOf(whatKit), hasKit);
        } else {
            new ChangeHaveKit(whatKit, hasKit).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
	}
	
	private Boolean update() {
        try {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>(4);

            parameters.add(new BasicNameValuePair("kit", whatKit));
            parameters.add(new BasicNameValuePair("status", String.valueOf(hasKit)));
            parameters.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            parameters.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            DrarerelNetworkUtility.postQuery("/rescuer/haveKit", parameters, false, null, false);
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
            return false;
        }
	}
	
}
