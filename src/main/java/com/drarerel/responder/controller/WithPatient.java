/*
 * Tells the server whether the responder is with the patient and, after a successful post,
 * notifies the in-alert tab. buttonConfiguration picks the endpoint: 1 and 2 go to the
 * third-sector endpoint, and any other value goes to the standard one. A static flag ignores new
 * calls while one is pending. Retries pause, then resend the same state and configuration.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.MoreInAlertTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WithPatient extends AsyncTask<String, Void, Boolean> {
    /**
     * Sent as the text "true" or "false" through String.valueOf.
     */
    private final boolean onScene;
    private static boolean progressing;
    /**
     * Only selects the endpoint; it is not sent as a parameter.
     */
    private final int buttonConfiguration;

    private WithPatient(boolean onScene, int buttonConfiguration) {
        this.onScene = onScene;
        this.buttonConfiguration = buttonConfiguration;
    }

    /**
     * A call with a new state while one is pending is dropped: switching on and quickly off sends
     * only "true".
     */
    public static void withPatientIfPossible(boolean onScene, int buttonConfiguration) {
        if (!progressing) {
            progressing = true;
            new WithPatient(onScene, buttonConfiguration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        return sendWithPatientStatus();
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            MoreInAlertTab.withPatientChanged();
            progressing = false;
        } else {
            new WithPatient(onScene, buttonConfiguration).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


    private Boolean sendWithPatientStatus() {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(3);
            pairs.add(new BasicNameValuePair("withPatient", String.valueOf(onScene)));
            pairs.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            pairs.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // 2 falls through the empty case 1 to the third-sector endpoint, while 0 or 3 takes
            // the default.
            switch (buttonConfiguration) {
                case 1:
                case 2: {
                    DrarerelNetworkUtility.postQuery("/rescuer/withPatientStatusForThirdSector", pairs, false, null, false);
                    break;
                }

                default: {
                    DrarerelNetworkUtility.postQuery("/rescuer/withPatientStatus", pairs, false, null, false);
                }
            }
            // Success means postQuery did not throw, whichever endpoint was used.
            return true;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }
        return false;
    }
}
