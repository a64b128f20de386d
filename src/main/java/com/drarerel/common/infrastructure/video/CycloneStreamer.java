/*
 * Client for a streaming server reached through form-encoded HTTP POSTs. InItGlobally stores the
 * URL, credentials, executor, streaming info and signal in static atomic references that every
 * instance shares. Each request builds a fresh DefaultHttpClient and sends email, password and the
 * responder flag plus its own fields. It then reads the body as UTF-8 and shuts the connection
 * manager down in finally. buildStreamerBridge runs on the caller's thread and turns failures into
 * null. The other requests run on the stored executor and return ListenableFutures that fail when
 * the request or parsing throws.
 */
package com.drarerel.common.infrastructure.video;

import android.util.Pair;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.collect.Lists.newArrayList;

public class CycloneStreamer {


    /**
     * Supplies cycloneServer to buildStreamerBridge; InItGlobally stores it without a null check.
     */
    public final static AtomicReference<ObtainedStreamingInfo> streamingInfoAtomicReference = new AtomicReference<ObtainedStreamingInfo>();
    /**
     * Holds the ISignal given to InItGlobally, stored without a null check.
     */
    public final static AtomicReference<ISignal> signalingInterface = new AtomicReference<ISignal>();

    /**
     * Runs every asynchronous request; getExecuter exposes it so callers can run their callbacks
     * on the same pool.
     */
    private final static AtomicReference<ListeningExecutorService> executerService = new AtomicReference<ListeningExecutorService>();
    private final static AtomicReference<String> serverUrl = new AtomicReference<String>();
    private final static AtomicReference<String> username = new AtomicReference<String>();
    private final static AtomicReference<String> password = new AtomicReference<String>();
    /**
     * Sent as fromResponderApp, or as isResponder in forwardStream, with every request.
     */
    private final static AtomicBoolean isResponder = new AtomicBoolean(false);

    /**
     * Must run before getInstance. A null URL, email, password or executor makes checkNotNull
     * throw NullPointerException after the earlier fields are already replaced. fromResponderApp
     * is unboxed, so null there throws too.
     */
    public static void InItGlobally(String cycloneServerUrl, String drareRelEmail, String drareRelPassword, ListeningExecutorService executerService, ObtainedStreamingInfo streamInfo, Boolean fromResponderApp, ISignal signal) {
        serverUrl.set(checkNotNull(cycloneServerUrl));
        username.set(checkNotNull(drareRelEmail));
        password.set(checkNotNull(drareRelPassword));
        CycloneStreamer.executerService.set(checkNotNull(executerService));
        isResponder.set(fromResponderApp);
        streamingInfoAtomicReference.set(streamInfo);
        signalingInterface.set(signal);
    }

    private CycloneStreamer() {
    }

    /**
     * Checks only the URL and credentials. Each call returns a new instance, but all instances
     * read the same static state.
     */
    public static CycloneStreamer getInstance() {
        if (serverUrl.get() == null || username.get() == null || password.get() == null) {
            throw new RuntimeException("Duh... set the cyclone parameters from the app scope!");
        }
        return new CycloneStreamer();
    }

    /**
     * Posts the local SDP offer and returns the server's answer SDP. It blocks the calling thread.
     * Any exception gives null, including a null streaming info or a failed request.
     */
    String buildStreamerBridge(String offerSdp) {
        try {
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httppost = new HttpPost(serverUrl.get() + "/buildStreamerBridge");
            final ArrayList<NameValuePair> nameValuePairs = newArrayList(
                    new BasicNameValuePair("email", username.get()),
                    new BasicNameValuePair("password", password.get()),
                    new BasicNameValuePair("fromResponderApp", String.valueOf(isResponder.get())),
                    new BasicNameValuePair("sdpOffer", offerSdp),
                    new BasicNameValuePair("videoServerWeShouldUse", streamingInfoAtomicReference.get().cycloneServer));

            final String result;
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                final HttpResponse response = httpClient.execute(httppost);
                result = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            // The body is a quoted string with escaped line breaks. The first and last characters
            // are dropped, then each literal backslash-n, or backslash-r backslash-n, becomes the
            // platform line separator. Example: a body of "v=0\r\no=-" with literal backslashes
            // gives v=0, a line break, then o=-. A body shorter than two characters throws and so
            // yields null.
            return result.substring(1, result.length() - 1).replaceAll("(\\\\r)?\\\\n", System.getProperty("line.separator"));
        } catch (final Exception e) {
            return null;
        }
    }

    /**
     * Sends the queued local candidates joined with <!> and resolves to the server's candidates.
     * An empty list sends an empty field.
     */
    ListenableFuture<List<String>> addICE(List<String> ices) {
        return executerService.get().submit(() -> {
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httppost = new HttpPost(serverUrl.get() + "/addIceToTheStreamer");
            final ArrayList<NameValuePair> nameValuePairs = newArrayList(
                    new BasicNameValuePair("email", username.get()),
                    new BasicNameValuePair("password", password.get()),
                    new BasicNameValuePair("fromResponderApp", String.valueOf(isResponder.get())),
                    new BasicNameValuePair("iceCandidate", String.join("<!>", ices)));

            final String result;
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                final HttpResponse response = httpClient.execute(httppost);
                result = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            List<String> iceCandidates = new ArrayList<String>();
            // A body that is not a JSON array of strings makes parsing throw, failing the future.
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++)
                iceCandidates.add(jsonArray.getString(i));
            return iceCandidates;
        });
    }

    public ListenableFuture<Boolean> destroyBridge() {
        return executerService.get().submit(() -> {
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httppost = new HttpPost(serverUrl.get() + "/destroyStreamer");
            final ArrayList<NameValuePair> nameValuePairs = newArrayList(
                    new BasicNameValuePair("email", username.get()),
                    new BasicNameValuePair("password", password.get()),
                    new BasicNameValuePair("fromResponderApp", String.valueOf(isResponder.get()))
            );

            final String result;
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                final HttpResponse response = httpClient.execute(httppost);
                result = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            // Boolean.valueOf gives true only for "true" in any letter case; any other body gives
            // false.
            return Boolean.valueOf(result);
        });
    }

    /**
     * Resolves to the first two comma-separated numbers after all double quotes are removed.
     * Example: "3,5" in quotes gives (3, 5). A body without a comma gives (0, 0). A space or
     * non-digit in a part throws NumberFormatException and fails the future.
     */
    public ListenableFuture<Pair<Integer, Integer>> getViewersCount() {
        return executerService.get().submit(() -> {
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httppost = new HttpPost(serverUrl.get() + "/getViewersAndInviteCount");
            final ArrayList<NameValuePair> nameValuePairs = newArrayList(
                    new BasicNameValuePair("email", username.get()),
                    new BasicNameValuePair("password", password.get()),
                    new BasicNameValuePair("fromResponderApp", String.valueOf(isResponder.get())));

            final String result;
            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                final HttpResponse response = httpClient.execute(httppost);
                result = IOUtils.toString(response.getEntity().getContent(), "UTF-8").replace("\"", "");
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            final String[] split = result.split(",");


            return split.length >= 2 ? Pair.create(Integer.valueOf(split[0]), Integer.valueOf(split[1])) : Pair.create(0, 0);

        });
    }

    /**
     * Parses the body to true or false in the same way as destroyBridge.
     */
    public ListenableFuture<Boolean> invalidatePreviousInvites() {
        return executerService.get().submit(() -> {
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(serverUrl.get() + "/invalidatePreviousInvites");
            final ArrayList<NameValuePair> nameValuePairs = newArrayList(
                    new BasicNameValuePair("email", username.get()),
                    new BasicNameValuePair("password", password.get()),
                    new BasicNameValuePair("fromResponderApp", String.valueOf(isResponder.get()))
            );

            final String result;
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                final HttpResponse response = httpClient.execute(httpPost);
                result = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return Boolean.valueOf(result);
        });
    }

    /**
     * The parameter isResponder shadows the static field, hence the qualified name below. The
     * isResponder field carries the stored mode, and isResponderId carries the argument.
     */
    public ListenableFuture<Boolean> forwardStream(String email, boolean isResponder) {
        return executerService.get().submit(() -> {
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(serverUrl.get() + "/common/forwardMyStreams");
            final ArrayList<NameValuePair> nameValuePairs = newArrayList(
                    new BasicNameValuePair("email", username.get()),
                    new BasicNameValuePair("password", password.get()),
                    new BasicNameValuePair("forwardTo", email),
                    new BasicNameValuePair("isResponder", String.valueOf(CycloneStreamer.isResponder.get())),
                    new BasicNameValuePair("isResponderId", String.valueOf(isResponder)));

            final String result;
            try {
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                final HttpResponse response = httpClient.execute(httpPost);
                result = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return Boolean.valueOf(result);
        });
    }

    /**
     * Returns the shared executor, or null before InItGlobally has run.
     */
    public ExecutorService getExecuter() {
        return executerService.get();
    }
}
