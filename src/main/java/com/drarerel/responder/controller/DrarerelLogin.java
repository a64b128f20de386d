/*
 * Logs a responder in with email and password on a worker thread and hands the server's
 * LoginMessage to EntryPage. The static flag blocks new requests until an attempt succeeds. Each
 * failed attempt starts a fresh task with the same credentials, so retries continue without limit.
 */
package com.drarerel.responder.controller;

import android.os.AsyncTask;

import com.drarerel.responder.EntryPage;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.model.LoginMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DrarerelLogin extends AsyncTask<String, Void, LoginMessage> {

    private static String username;

    private static String password;

    /**
     * Set by loginIfPossible and cleared only after a non-null reply, so calls made during the
     * retry loop are ignored.
     */
    private static boolean loginInprogress = false;

    public static void loginIfPossible(final String username, final String password) {
        if (!loginInprogress) {
            loginInprogress = true;
            (new DrarerelLogin(username, password)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Writes the credentials into the static fields, which is how the retry in onPostExecute
     * reuses them.
     */
    private DrarerelLogin(final String username, final String password) {
        DrarerelLogin.username = username;
        DrarerelLogin.password = password;
    }

    @Override
    protected LoginMessage doInBackground(String... params) {
        return login();
    }

    @Override
    protected void onPostExecute(final LoginMessage loginMessage) {
        // Null means the request threw, and the worker thread has already shown the
        // slow-connection message and paused, so that pause spaces out the retries.
        if (loginMessage != null) {
            EntryPage.loginPerformed(username, loginMessage, false);
            loginInprogress = false;
        } else {
            (new DrarerelLogin(username, password)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private LoginMessage login() {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(2);
            requestParams.add(new BasicNameValuePair("email", username));
            requestParams.add(new BasicNameValuePair("password", password));
            requestParams.add(new BasicNameValuePair("responder", "true"));

            LoginMessage loginMessage = (LoginMessage) DrarerelNetworkUtility.postQuery("/common/logIn4", requestParams, true, new LoginMessage(), false);
            return loginMessage;
        } catch (Exception e) {
            // Any exception ends here and yields null, including a failed cast of the reply.
            EntryPage.ShowSlowInternetMessage();
            DrarerelNetworkUtility.sleepQuietly();
        }

        return null;
    }

}
