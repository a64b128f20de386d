/*
 * Fetches an alerter's position from the server and copies the reply into the shared
 * ResponderState. One chain of requests runs at a time. A failed query sleeps and yields null,
 * which starts another task for the same alerter email, and the flag clears only once a reply
 * arrives.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.ResponderState;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.Alerter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetRescueePosition extends AsyncTask<String, Void, Alerter> {

    /**
     * Sent as alerterEmail and reused by every retry in this chain.
     */
    private String alerterEmail;

    private static boolean loginInprogress = false;

    public static void getRescueePositionIfPossible(final String alerterEmail) {
        if (!loginInprogress) {
            loginInprogress = true;
            (new GetRescueePosition(alerterEmail)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private GetRescueePosition(final String alerterEmail) {
        this.alerterEmail = alerterEmail;
    }

    @Override
    protected Alerter doInBackground(String... params) {
        return getPosition();
    }

    @Override
    protected void onPostExecute(final Alerter alerter) {
        if (alerter != null) {
            final ResponderState responderState = ResponderState.getResponderState();

            // A valid reply stores the Alerter itself as the location, together with its message,
            // responder IDs and button configuration. An invalid reply resets five fields: button
            // configuration to 0, message to empty, and alerter email, location and responder IDs
            // to null. The alerter email is only written on the invalid path.
            if (alerter.getValid()) {
                responderState.setAlerterLocation(alerter);
                responderState.setMessage(alerter.getMessage());
                responderState.setRespondersId(alerter.getRespondersEmail());
                responderState.setButtonConfiguration(alerter.getButtonConfiguration());
            } else {
                responderState.setButtonConfiguration(0);
                responderState.setAlerterEmail(null);
                responderState.setAlerterLocation(null);
                responderState.setMessage("");
                responderState.setRespondersId(null);
            }

            loginInprogress = false;
        } else {
            (new GetRescueePosition(alerterEmail)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Alerter getPosition() {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(3);
            requestParams.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            requestParams.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            requestParams.add(new BasicNameValuePair("alerterEmail", alerterEmail));

            final Alerter alerter = (Alerter) DrarerelNetworkUtility.postQuery("/rescuer/getRescueePosition", requestParams, true, new Alerter(), false);
            return alerter;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }

        return null;
    }

}
