/*
 * Fetches a Google auth token for an account and scope on a worker thread and reports it to
 * EntryPage as a googlePlus token. Only one request runs at a time. There is no retry: the flag is
 * cleared after every attempt, whatever its outcome.
 */
package com.drarerel.responder.controller;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.drarerel.responder.EntryPage;
import com.drarerel.responder.model.LoginProviders;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;

public class GetGoogleToken extends AsyncTask<String, Void, Pair<Boolean, String>> {

    private static Context context;

    private static String email;

    private static String scope;

    private static boolean loginInprogress = false;

    public static void getTokenIfPossible(final Context context, final String email, final String scope) {
        if (!loginInprogress) {
            loginInprogress = true;
            (new GetGoogleToken(context, email, scope)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private GetGoogleToken(final Context context, final String email, final String scope) {
        GetGoogleToken.context = context;
        GetGoogleToken.email = email;
        GetGoogleToken.scope = scope;
    }

    /**
     * The Boolean says whether to report. It is true with the token on success and true with null
     * after any other exception. It is false when the user must act: the recovery intent is then
     * started with request code 2000 and nothing is reported. The context must be a
     * FragmentActivity for that path.
     */
    @Override
    protected Pair<Boolean, String> doInBackground(String... params) {
        try {
            return new Pair<>(true, GoogleAuthUtil.getToken(context, email, scope));
        } catch (final UserRecoverableAuthException e) {
            ((FragmentActivity) context).startActivityForResult(e.getIntent(), 2000);
            return new Pair<>(false, null);
        } catch (Exception e) {
        }

        return new Pair<>(true, null);
    }

    @Override
    protected void onPostExecute(Pair<Boolean, String> result) {
        if (result.first) {
            EntryPage.gotToken(LoginProviders.googlePlus, result.second, null);
        }

        loginInprogress = false;
    }

}
