/*
 * Fetches map information around a position, stores it on the shared ResponderState and then
 * notifies whichever screen the static tag selects. One chain of requests runs at a time. A null
 * result, caused by any failed query, starts a new task for the same position, and the progressing
 * flag clears only on success. isInitialised reports whether any query has ever succeeded.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.AlertReceivedPage;
import com.drarerel.responder.DirectionTab;
import com.drarerel.responder.ResponderState;
import com.drarerel.responder.WorldFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.model.MapInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetNearbyInfo extends AsyncTask<String, Void, ResponderState> {

    private GeoPoint position;

    /**
     * Chooses the receiver in onPostExecute: 0 for WorldFragmentTab, 1 for AlertReceivedPage, 2
     * for DirectionTab. Any other value delivers nothing but still ends the request. The tag is
     * read when the reply arrives, not when the request starts.
     */
    private static int tag = 0;

    private static boolean progressing = false;

    /**
     * Set after the first successful query and never cleared in this class.
     */
    private static boolean initialised = false;

    private GetNearbyInfo(final GeoPoint position) {
        this.position = position;
    }

    public static void getNearbyInfoIfPossible(final GeoPoint position) {
        if (!progressing) {
            progressing = true;
            (new GetNearbyInfo(position)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected ResponderState doInBackground(String... params) {
        final List<MapInfo> info = getInfo();

        if (info != null) {
            // The singleton state is updated on the worker thread and then passed on as the
            // result.
            ResponderState result = ResponderState.getResponderState();
            result.setNearbyInfo(info);
            return result;
        } else {
            DrarerelNetworkUtility.sleepQuietly();
        }

        return null;
    }

    @Override
    protected void onPostExecute(final ResponderState result) {
        if (result != null) {
            if (tag == 0) {
                WorldFragmentTab.infoReady(result);
            } else if (tag == 1) {
                AlertReceivedPage.infoReady(result);
            } else if (tag == 2) {
                DirectionTab.infoReady(result);
            }
            progressing = false;
        } else {
            (new GetNearbyInfo(position)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private List<MapInfo> getInfo() {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(4);
            requestParams.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            requestParams.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            requestParams.add(new BasicNameValuePair("latitude", String.valueOf(position.getLatitude())));
            requestParams.add(new BasicNameValuePair("longitude", String.valueOf(position.getLongitude())));
            requestParams.add(new BasicNameValuePair("includeAllKits", "true"));

            final List<MapInfo> info = (List<MapInfo>) DrarerelNetworkUtility.postQuery("/common/getSuperSuperExtendedNearbyInfo", requestParams, true, new MapInfo(), true);
            initialised = true;
            return info;
        } catch (Exception e) {
            DrarerelNetworkUtility.sleepQuietly();
        }

        return null;
    }

    public static boolean isInitialised() {
        return initialised;
    }

    public static void setTag(final int tag) {
        GetNearbyInfo.tag = tag;
    }

}
