/*
 * Uploads a new defibrillator record with its photo, location, opening hours and note, then hands
 * the server's reply to the defibrillator tab. A static AtomicBoolean allows one upload chain at a
 * time: sendDefibIfPossible sets it and starts the task. A null result starts a new task with the
 * same Defib, and only a non-null result clears the flag, after the tab has been notified. While
 * the flag is set, further submissions are refused.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.defibrillator.DefibrillatorFragmentTab;
import com.drarerel.responder.model.Defib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendDefib extends AsyncTask<String, Void, String> {
    /**
     * Kept so that a failed attempt can be resent with the same data.
     */
    private Defib defib;

    public SendDefib(Defib defib){
        this.defib = defib;
    }

    private static final AtomicBoolean progressing = new AtomicBoolean(false);

    /**
     * Returns true when a new upload was started and false when one is already running. The caller
     * uses this to choose between showing progress and a request-in-progress toast.
     */
    public static boolean sendDefibIfPossible(Defib defib){
        if(progressing.get() != true){
            progressing.set(true);
            new SendDefib(defib).executeOnExecutor(THREAD_POOL_EXECUTOR);
        }
        else
            return false;
        return true;
    }

    @Override
    protected String doInBackground(String... params) {
        // Any exception, such as a null location on the Defib, becomes null here, so onPostExecute
        // retries.
        try {
            return getDetail();
        } catch (final Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            new SendDefib(defib).executeOnExecutor(THREAD_POOL_EXECUTOR);
        } else {
            // Runs on the main thread; the flag is cleared only after the tab has shown the reply
            // and hidden the progress bar.
            DefibrillatorFragmentTab.onDataSent(result);
            progressing.set(false);
        }
    }

    private String getDetail() throws IOException {
        // Eighteen form fields go with the image. They are the credentials, the coordinates, the
        // availability flags, the start and end times for weekdays, Saturdays and Sundays, and a
        // free-text note.
        List<NameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
        list.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
        // defib.getLocation() must be non-null here, or the NullPointerException is caught in
        // doInBackground and causes a retry.
        list.add(new BasicNameValuePair("latitude", String.valueOf(defib.getLocation().getLatitude())));
        list.add(new BasicNameValuePair("longitude", String.valueOf(defib.getLocation().getLongitude())));
        list.add(new BasicNameValuePair("allDays", defib.getAllDays()));
        list.add(new BasicNameValuePair("transportTimes", defib.getTransportTimes()));
        list.add(new BasicNameValuePair("officeHours", defib.getOfficeHours()));
        list.add(new BasicNameValuePair("shoppingHours", defib.getShoppingHours()));
        list.add(new BasicNameValuePair("weekdays", defib.getWeekdays()));
        list.add(new BasicNameValuePair("weekdaysStart", defib.getWeekdaysStart()));
        list.add(new BasicNameValuePair("weekdaysEnd", defib.getWeekdaysEnd()));
        list.add(new BasicNameValuePair("saturdays", defib.getSaturdays()));
        list.add(new BasicNameValuePair("saturdaysStart", defib.getSaturdaysStart()));
        list.add(new BasicNameValuePair("saturdaysEnd", defib.getSaturdaysEnd()));
        list.add(new BasicNameValuePair("sundays", defib.getSundays()));
        list.add(new BasicNameValuePair("sundaysStart", defib.getSundaysStart()));
        list.add(new BasicNameValuePair("sundaysEnd", defib.getSundaysEnd()));
        list.add(new BasicNameValuePair("additionalNote", defib.getAdditionalNote()));

        // The image at getImageLocation is sent with the fields to the register endpoint, and the
        // reply is cast to String.
        return (String) DrarerelNetworkUtility.uploadImageToServer(list, defib.getImageLocation(), "/common/registerDefib", false, null);
    }
}
