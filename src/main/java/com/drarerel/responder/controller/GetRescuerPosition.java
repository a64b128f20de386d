/*
 * Asks the server for the signed-in responder's current assignment, records the alerter email and
 * accepted-call state on the shared ResponderState, and then tells MainPage. A null result starts
 * a new request. progressing clears only after a reply has been handled.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.MainPage;
import com.drarerel.responder.ResponderState;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.Responder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetRescuerPosition extends AsyncTask<String, Void, Responder> {

    private static AtomicBoolean progressing = new AtomicBoolean(false);

    /**
     * Static and never reset here, so the can-rate value comes from the first valid reply only.
     * Later valid replies leave it unchanged for the life of the process.
     */
    private static AtomicBoolean hasSetTheCanRate = new AtomicBoolean(false);

    public static void getRescuerPositionIfPossible() {
        if (!progressing.get()) {
            progressing.set(true);
            (new GetRescuerPosition()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected Responder doInBackground(String... params) {
        return getPosition();
    }

    @Override
    protected void onPostExecute(final Responder alerter) {
        if (alerter != null) {
            final ResponderState responderState = ResponderState.getResponderState();

            if (alerter.getValid()) {
                responderState.setAlerterEmail(alerter.getAlerterEmail());
                responderState.setAcceptedCall(alerter.getCall());

                if (!hasSetTheCanRate.get()) {
                    hasSetTheCanRate.set(true);
                    responderState.setCanRate(alerter.isCanRate());
                }
            } else {
                // An invalid reply sets the email to an empty string rather than null, and
                // MainPage is notified in both cases.
                responderState.setAlerterEmail("");
                responderState.setAcceptedCall(false);
            }

            MainPage.responderObtained();

            progressing.set(false);
        } else {
            (new GetRescuerPosition()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private Responder getPosition() {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(2);
            requestParams.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            requestParams.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));

            final Responder responder = (Responder) DrarerelNetworkUtility.postQuery("/rescuer/getRescuerPosition", requestParams, true, new Responder(), false);
            return responder;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }

        return null;
    }

}
