/*
 * Uploads a set of local files one by one as attachments under a reference. It reports per-file
 * and overall progress through a listener, then the number uploaded. There is no static flag, so
 * each call starts an independent task. A file counts as failed when uploadFileToServer returns
 * false or throws, and the loop goes on to the next file, so one failure does not stop the rest.
 * Failed files are not retried.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility.IStreamListener;
import com.drarerel.responder.controller.utility.DrarerelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadAttachment extends AsyncTask<String, Void, Integer> {

    private final Set<String> imageLocations;
    private final String reference;
    /**
     * Called on the background thread for progress and on the main thread in onPostExecute for
     * completion.
     */
    private final IStreamListener streamListener;

    public UploadAttachment(Set<String> imageLocations, String reference, IStreamListener streamListener) {
        this.imageLocations = imageLocations;
        this.reference = reference;
        this.streamListener = streamListener;
    }

    public static void uploadAttachments(Set<String> imageLocations, String reference, IStreamListener streamListener) {
        new UploadAttachment(imageLocations, reference, streamListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    protected Integer doInBackground(String... strings) {
        // The same parameter list is reused for every file in the set.
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new BasicNameValuePair("email", DrarerelUtils.getUsername()));
        params.add(new BasicNameValuePair("password", DrarerelUtils.getPassword()));
        params.add(new BasicNameValuePair("reference", reference));

        int totalFiles = 0, numberUploaded = 0, numberFailed = 0;
        for (String imageLocation : imageLocations) {
            // totalFiles is the 1-based index of the current file. The numberFailed passed below
            // covers only earlier files: with three files and the first failed, the second call
            // reports (3, 2, 1).
            totalFiles++;
            try {
                // Progress of the current file is reset to zero before each upload starts.
                streamListener.progressOfCurrentFile(0);
                streamListener.progressOfNumberOfFiles(imageLocations.size(), totalFiles, numberFailed);
                if (DrarerelNetworkUtility.uploadFileToServer(params, imageLocation,
                        "/rescuer/addAttachmentToStorage", streamListener)) {
                    numberUploaded++;
                } else {
                    numberFailed++;
                }
            } catch (Exception e) {
                numberFailed++;
            }

        }
        // Failures are not returned; the listener gets the set size and the uploaded count, for
        // example 5 files with 2 failed gives completedUploading(5, 3).
        return numberUploaded;
    }

    @Override
    protected void onPostExecute(Integer numberUploaded) {
        streamListener.completedUploading(imageLocations.size(), numberUploaded);
    }


}
