/*
 * Asks the server whether the user can stream with a given relay server and returns the parsed
 * answer as a future. canStream submits a job to a shared executor; that job starts this task on
 * the AsyncTask pool and blocks on get() until it ends, so the caller's thread never waits. Any
 * failure, from the network or from parsing, yields a negative answer with an empty string and
 * zero.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.common.infrastructure.video.ObtainedStreamingInfo;
import com.drarerel.responder.config.Config;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class StreamingInfo extends AsyncTask<String, Void, ObtainedStreamingInfo> {
    private final String username;
    private final String password;

    public StreamingInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * The blocking get() runs on the executor's thread; the returned future completes once the
     * task's result is ready.
     */
    public static ListenableFuture<ObtainedStreamingInfo> canStream(String username, String password) {
        return Config.sharedExecuterService.submit(() -> {
            ObtainedStreamingInfo streamingInfo =
                    new StreamingInfo(username, password).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
            return streamingInfo;
        });
    }

    @Override
    protected ObtainedStreamingInfo doInBackground(String... strings) {
        try {
            List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
            pairs.add(new BasicNameValuePair("email", username));
            pairs.add(new BasicNameValuePair("password", password));
            String result =
                    (String) DrarerelNetworkUtility.postQuery("/rescuer/canStreamGivenTurnServer", pairs, false, null, false);
            // The first and last characters of the reply are dropped and the rest is split on
            // commas; for "(true,x,5)" the parts are true, x and 5.
            String[] parameters = result.substring(1, result.length() - 1).split(",");
            return new ObtainedStreamingInfo(Boolean.parseBoolean(parameters[0]), parameters[1],
                    Integer.parseInt(parameters[2]));
        } catch (Exception e) {
            // A null reply, fewer than three parts, or a non-numeric third part throws and ends
            // here instead of reaching the caller.
            return new ObtainedStreamingInfo(false, "", 0);
        }
    }
}
