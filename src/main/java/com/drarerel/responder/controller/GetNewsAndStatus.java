/*
 * Fetches the extended news-and-status data for the signed-in responder and passes it to the ID
 * tab. A static flag keeps one fetch chain at a time: it is set when the first task starts and
 * cleared only after a non-null result. Each failed attempt is replaced by a new task.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.MoreInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetNewsAndStatus extends AsyncTask<String, Void, MoreInfo> {
    public GetNewsAndStatus(){
    }

    /**
     * True from the first request until a result arrives, and calls made in that time are ignored.
     */
    private static boolean progressing;

    public static void getNewsAndFlagIfPossible(){
        if(!progressing){
            progressing = true;
            new GetNewsAndStatus().executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected MoreInfo doInBackground(String... params) {
        return getNewsAndStatus();
    }

    @Override
    protected void onPostExecute(MoreInfo more) {
        // A null result leaves progressing set, so new calls stay blocked while the retry runs.
        if(more != null) {
            progressing = false;
            IDFragmentTab.moreInfoObtained(more);
        }
        else
            new GetNewsAndStatus().executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    private MoreInfo getNewsAndStatus(){
        try {
            List<NameValuePair> list = new ArrayList<NameValuePair>(2);
            list.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
            list.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
            // A new MoreInfo instance is passed along with the credentials, and the returned
            // object is cast back to MoreInfo. Any exception, including a failed cast, yields null
            // and triggers a retry.
            return (MoreInfo) DrarerelNetworkUtility.postQuery("/rescuer/getExtendedMoreInfo3Post", list, true, new MoreInfo(), false);
        } catch (final Exception e) {
            return null;
        }
    }
}
