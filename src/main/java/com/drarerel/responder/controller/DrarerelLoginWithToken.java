/*
 * Sends a provider name, token and tenant to the token login endpoint on a worker thread and
 * passes a successful LoginMessage to EntryPage. The static flag lets only one chain of attempts
 * run at a time. A null result comes from any exception in the request and launches another task
 * with the same three values, and the flag clears only once an attempt succeeds.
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

/**
 * Logs in as a responder with a provider token and tenant, and reports the reply to EntryPage with
 * true as the third argument, where DrarerelLogin passes false.
 */
public class DrarerelLoginWithToken extends AsyncTask<String, Void, LoginMessage> {

    private static String provider;

    private static String token;

    private static String tenant;

    /**
     * Stays true across every retry, so loginIfPossible ignores new provider, token or tenant
     * values until a reply arrives.
     */
    private static boolean loginInprogress = false;

    public static void loginIfPossible(final String provider, final String token, final String tenant) {
        if (!loginInprogress) {
            loginInprogress = true;
            (new DrarerelLoginWithToken(provider, token, tenant)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Overwrites the shared static fields, and the retry in onPostExecute builds its new task from
     * those same fields, so the values carry over unchanged.
     */
    private DrarerelLoginWithToken(final String provider, final String token, final String tenant) {
        DrarerelLoginWithToken.provider = provider;
        DrarerelLoginWithToken.token = token;
        DrarerelLoginWithToken.tenant = tenant;
    }

    @Override
    protected LoginMessage doInBackground(String... params) {
        return login();
    }

    @Override
    protected void onPostExecute(final LoginMessage loginMessage) {
        if (loginMessage != null) {
            // The provider name takes the place of the username that DrarerelLogin passes.
            EntryPage.loginPerformed(provider, loginMessage, true);
            loginInprogress = false;
        } else {
            (new DrarerelLoginWithToken(provider, token, tenant)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds four form pairs and expects the reply parsed into a LoginMessage. Any failure shows
     * the slow-internet message, sleeps and returns null, which triggers a retry.
     */
    private LoginMessage login() {
        try {
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>(4);
            requestParams.add(new BasicNameValuePair("provider", provider));
            requestParams.add(new BasicNameValuePair("token", token));
            requestParams.add(new BasicNameValuePair("tenant", tenant));
            requestParams.add(new BasicNameValuePair("responder", "true"));

            LoginMessage loginMessage = (LoginMessage) DrarerelNetworkUtility.postQuery("/common/logInWithToken4", requestParams, true, new LoginMessage(), false);
            return loginMessage;
        } catch (Exception e) {
            EntryPage.ShowSlowInternetMessage();
            DrarerelNetworkUtility.sleepQuietly();
        }

        return null;
    }

}
