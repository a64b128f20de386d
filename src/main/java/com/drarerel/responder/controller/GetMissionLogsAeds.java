/*
 * Loads the AEDs recorded for one mission log's alert, attaches them to that MissionLogSummary and
 * then tells MissionLogSummaryViewHolder. inProgress admits one chain of requests at a time. A
 * null result starts another task for the same summary, and the flag clears only once a list
 * arrives, so requests for other summaries made meanwhile are dropped.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.missionlog.model.MissionLogSummary;
import com.drarerel.responder.missionlog.view.MissionLogSummaryViewHolder;
import com.drarerel.responder.model.MissionLogAed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetMissionLogsAeds extends AsyncTask<String, Void, List<MissionLogAed>> {

    private static AtomicBoolean inProgress = new AtomicBoolean(false);

    /**
     * The summary whose alert ID is sent and which receives the result; each retry passes the same
     * object on.
     */
    private final MissionLogSummary summary;

    private GetMissionLogsAeds(final MissionLogSummary summary) {
        this.summary = summary;
    }

    public static void get(final MissionLogSummary summary) {
        if (!inProgress.get()) {
            (new GetMissionLogsAeds(summary)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            inProgress.set(true);
        }
    }

    @Override
    protected List<MissionLogAed> doInBackground(String... params) {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(3);
            requestParams.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            requestParams.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            requestParams.add(new BasicNameValuePair("alertId", String.valueOf(summary.getAlertID())));

            // The reply is parsed as a list of MissionLogAed. Any exception here yields null and,
            // after the pause, a retry.
            List<MissionLogAed> aeds = (List<MissionLogAed>) DrarerelNetworkUtility.postQuery("/rescuer/getMissionLogsAeds", requestParams, true, new MissionLogAed(), true);
            return aeds;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }

        return null;
    }

    @Override
    protected void onPostExecute(final List<MissionLogAed> result) {
        if (result != null) {
            inProgress.set(false);
            // The list is stored on the summary before the view holder is notified, so the holder
            // can read it from there.
            summary.setNearbyAeds(result);
            MissionLogSummaryViewHolder.aedObtained(summary);
        } else {
            (new GetMissionLogsAeds(summary)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
