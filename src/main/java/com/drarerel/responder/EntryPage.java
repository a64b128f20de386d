/*
 * Runs the app's login screen, offering five sign-in routes: username and password, browser-style
 * sign-in through three embedded web views, a Google account picker and the Facebook SDK. onCreate
 * finds the views, stores them in static fields and attaches the click listeners, so the static
 * callbacks gotToken, loginPerformed, azureInfoObtained and sentPassword can update the screen
 * from other classes. hideComponenets and showComponents switch between the busy state, with the
 * progress bar showing, and the form state, and they also set the shared processing flag that
 * makes the sign-in buttons ignore taps. The context field holds the live activity from onCreate
 * until onDestroy.
 */
package com.drarerel.responder;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.drarerel.common.infrastructure.view.dialog.PromptDialog;
import com.drarerel.common.infrastructure.view.dialog.PromptWithPickerDialog;
import com.drarerel.responder.controller.ForgotPass;
import com.drarerel.responder.controller.GetAzureInfos;
import com.drarerel.responder.controller.GetGoogleToken;
import com.drarerel.responder.controller.DrarerelLogin;
import com.drarerel.responder.controller.DrarerelLoginWithToken;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.AzureInfo;
import com.drarerel.responder.model.LoginMessage;
import com.drarerel.responder.model.LoginProviders;
import com.drarerel.responder.model.Role;
import com.google.android.gms.common.AccountPicker;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class EntryPage extends FragmentActivity {
    /**
     * The static callbacks reach the activity only through this field. It is set in onCreate and
     * nulled in onDestroy, so callbacks that check it for null do nothing once the screen is gone.
     */
    public static final AtomicReference<Context> context = new AtomicReference<>();

    /**
     * Created in onCreate. onActivityResult passes it every request code other than 1000 and 2000,
     * and checks it for null first.
     */
    private static CallbackManager callbackManager;

    /**
     * These view references are replaced on each onCreate. showComponents and hideComponenets use
     * them without null checks, so onCreate must have run before either is called.
     */
    private static Button login, forgottenPass, signUpButton;
    private static ImageView pageLogo;
    private static ImageView fBLogin;
    private static ImageView linkedInLogin;
    private static ImageView googleLogin;
    private static ImageView nhsLogin;
    private static ImageView azureLogin;
    private static ImageView usernameIcon;
    private static ImageView passwordIcon;
    private static EditText usernameField;
    private static EditText passwordField;
    private static LinearLayout progressBar;
    private static RelativeLayout notificationContainer;
    private static RelativeLayout loginContainer;
    /**
     * Used to check if the user entered this page for the first time
     */
    private static AtomicBoolean initialEntry = new AtomicBoolean(true);
    /**
     * Each web view hosts one provider's sign-in pages. hideComponenets hides all three, and
     * onBackPressed closes whichever one is visible.
     */
    private static WebView linkedInWebView;
    private static WebView nhsWebView;
    private static WebView azureWebView;
    /**
     * Set when an organisation is picked in azureInfoObtained, and read by the azureWebView
     * redirect handler to get the tenant id.
     */
    private static AtomicReference<AzureInfo> selectedAzureInfo = new AtomicReference<>();
    /**
     * Holds the one-time state value for a pending flow. Null means no flow is waiting, so any
     * redirect is rejected by consumeOAuthState.
     */
    private static final AtomicReference<String> linkedInState = new AtomicReference<>();
    private static final AtomicReference<String> nhsState = new AtomicReference<>();

    /**
     * Encodes 16 random bytes (128 bits) as URL-safe Base64 with no padding or line breaks, which
     * gives 22 characters. The URL-safe alphabet uses '-' and '_' instead of '+' and '/', so the
     * value can go straight into a query string.
     */
    private static String newOAuthState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Returns true only when the returned value equals the stored one and the stored value could
     * be cleared. A null or mismatched value gives false, and so does a second redirect carrying
     * the same value, because the first successful call cleared it.
     */
    private static boolean consumeOAuthState(AtomicReference<String> expected, String returned) {
        String current = expected.get();
        if (current == null || !current.equals(returned)) {
            return false;
        }
        // compareAndSet lets only one of two racing redirects win. The loser sees the field
        // changed and gets false.
        return expected.compareAndSet(current, null);
    }

    /**
     * Newly reset password has been send
     *
     * @param result done or error as a message
     */
    public static void sentPassword(String result) {
        // Undoes the showProgressBar call made by the forgotten-password dialog's positive button.
        hideProgressBar();

        // Shows the text after the first underscore, with double quotes removed: for example
        // "done_\"Sent\"" gives Sent. A result with no underscore has no element at index 1 and
        // throws.
        DrarerelUtils.messageUser(context.get(), result.split("_")[1].replace("\"", ""));
    }

    /**
     * Lays out the page, stores the views, wires every button and web view, then starts hidden and
     * asks DrarerelUtils.alreadyLoggedIN to check for an existing session.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.entrypage);
        // Set after setContentView, so the findViewById calls made through context.get() below
        // find the inflated views.
        context.set(EntryPage.this);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Stored in static fields because the static show, hide and callback methods need them.
        progressBar = (LinearLayout) findViewById(R.id.entryProgressBar);
        notificationContainer = (RelativeLayout) findViewById(R.id.notificationContainer);
        loginContainer = (RelativeLayout) findViewById(R.id.loginContainer);
        usernameIcon = (ImageView) findViewById(R.id.usernameIcon);
        passwordIcon = (ImageView) findViewById(R.id.passwordIcon);
        usernameField = (EditText) findViewById(R.id.entry_username);
        passwordField = (EditText) findViewById(R.id.entry_password);
        pageLogo = (ImageView) findViewById(R.id.pageLogo);

        login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored while another sign-in is in progress.
                if (!processing) {
                    String username = usernameField.getText().toString().trim();
                    String password = passwordField.getText().toString().trim();

                    // Username is checked first, so when both fields are empty only
                    // userNameMissing is shown.
                    if (username.length() < 1) {
                        error(EntryPage.this.getString(R.string.userNameMissing));
                    } else if (password.length() < 1) {
                        error(EntryPage.this.getString(R.string.passwordMissing));
                    } else {
                        try {
                            // Failing to hide the keyboard is ignored and does not stop the login.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
                        } catch (Exception e) {
                            // nothing to do
                        }

                        // The fields were read above, so the password text that hideComponenets
                        // clears has already been captured. Setting processing blocks further taps
                        // until showComponents runs.
                        DrarerelLogin.loginIfPossible(username, password);
                        hideComponenets();
                    }
                }
            }

            // Clears processing and shows the validation message without changing the form.
            private void error(String message) {
                processing = false;
                DrarerelUtils.messageUser(context.get(), message);
            }
        });

        Button privacy = (Button) ((Activity) context.get()).findViewById(R.id.privacy);
        // Opens the privacy page in an external app through ACTION_VIEW, not in one of this
        // screen's web views.
        privacy.setOnClickListener(view -> {
            final Uri url = Uri.parse("https://www.responderportal.example/dataprotectionhtml");
            Intent intent = new Intent(Intent.ACTION_VIEW, url);
            startActivity(intent);
        });

        signUpButton = (Button) ((Activity) context.get()).findViewById(R.id.signup);
        signUpButton.setOnClickListener(view -> {
            Context currentContext = context.get();
            if (currentContext != null) {
                DrarerelJumpers.popUpBrowsingView(currentContext, "https://www.responderportal.example/register?noHeaderAndFooter=true&email=" + Uri.encode(DrarerelUtils.getUsername()));
            }
        });

        forgottenPass = (Button) findViewById(R.id.forgottenPass);
        // Positive shows the progress bar and sends the entered text. Negative only closes the
        // dialog. This button does not check processing.
        forgottenPass.setOnClickListener(view -> {
            PromptDialog prompt = new PromptDialog();
            prompt.withTitle(R.string.enterEmailWithColon).withPositiveButtonTitle(R.string.send).
                    withNegativeButtonTitle(R.string.goBack).withListener(new PromptDialog.DialogListener() {
                @Override
                public void onPositiveButtonClick(String text) {
                    showProgressBar();
                    ForgotPass.sendPasswordIfPossible(text);
                }

                @Override
                public void onNegativeButtonClick(String text) {

                }
            }).show(getFragmentManager(), "ForgotPassword");
        });

        // Unlike the other two web views, this one does not enable JavaScript. File access is
        // turned off in all three.
        linkedInWebView = (WebView) findViewById(R.id.linkedInwebView);
        linkedInWebView.requestFocus(View.FOCUS_DOWN);
        linkedInWebView.getSettings().setAllowFileAccess(false);
        linkedInWebView.setWebViewClient(new WebViewClient() {

            // Every branch returns true, so the view never navigates by itself. Portal URLs are
            // handled here, and any other URL is loaded again explicitly in this view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("https://www.responderportal.example")) {
                    Uri redirect = Uri.parse(url);
                    String newUrl = redirect.getQueryParameter("code");
                    // A portal URL with no code parameter is swallowed, and the web view stays
                    // open.
                    if (newUrl == null) {
                        return true;
                    }
                    // A state that does not match, or has already been used, is swallowed the same
                    // way, so no token is requested.
                    if (!consumeOAuthState(linkedInState, redirect.getQueryParameter("state"))) {
                        return true;
                    }
                    hideComponenets();
                    // The code is sent with the AT_ prefix: the code xyz becomes the token AT_xyz.
                    // No tenant id is passed.
                    gotToken(LoginProviders.linkedIn, "AT_" + newUrl, null);
                } else {
                    linkedInWebView.loadUrl(url);
                }
                return true;
            }
        });

        nhsWebView = (WebView) ((FragmentActivity) this).findViewById(R.id.nhswebView);
        nhsWebView.requestFocus(View.FOCUS_DOWN);
        nhsWebView.getSettings().setJavaScriptEnabled(true);
        nhsWebView.getSettings().setAllowFileAccess(false);
        nhsWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("https://responderportal.example")) {
                    Uri redirect = Uri.parse(url);
                    String newUrl = redirect.getQueryParameter("code");
                    if (newUrl == null) {
                        return true;
                    }
                    if (!consumeOAuthState(nhsState, redirect.getQueryParameter("state"))) {
                        return true;
                    }
                    hideComponenets();

                    // The code is passed unchanged, with no prefix and no tenant id.
                    gotToken(LoginProviders.nhsLogin, newUrl, null);
                } else {
                    nhsWebView.loadUrl(url);
                }
                return true;
            }
        });

        azureWebView = (WebView) ((FragmentActivity) this).findViewById(R.id.azureWebView);
        azureWebView.requestFocus(View.FOCUS_DOWN);
        azureWebView.getSettings().setJavaScriptEnabled(true);
        azureWebView.getSettings().setAllowFileAccess(false);
        azureWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the code is checked here. The tenant comes from the organisation picked in
                // azureInfoObtained.
                if (url.startsWith("https://www.responderportal.example")) {
                    String newUrl = Uri.parse(url).getQueryParameter("code");
                    if (newUrl == null) {
                        return true;
                    }
                    hideComponenets();
                    // selectedAzureInfo is filled in before azureInfoObtained shows this view, so
                    // it is set by the time a redirect arrives here.
                    gotToken(LoginProviders.azureAD, newUrl, selectedAzureInfo.get().tenantId);
                } else {
                    azureWebView.loadUrl(url);
                }
                return true;
            }
        });

        linkedInLogin = (ImageView) findViewById(R.id.loginWithLinkedIn);
        linkedInLogin.setOnClickListener(view -> {
            // A new state is stored before the page loads, so the redirect handler has a value to
            // compare against. The view is shown after hideComponenets, which hides all web views.
            if (!processing) {
                hideComponenets();
                String clientId = "LINKEDIN_CLIENT_ID";
                // Already percent-encoded: %20 is the space between the two scopes.
                String scope = "r_liteprofile%20r_emailaddress";
                String state = newOAuthState();
                linkedInState.set(state);
                String redirectUri = "https://www.responderportal.example";
                linkedInWebView.loadUrl("https://www.linkedin.com/uas/oauth2/authorization?response_type=code&client_id=" + clientId + "&scope=" + scope + "&state=" + state + "&redirect_uri=" + redirectUri);
                linkedInWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });

        azureLogin = (ImageView) findViewById(R.id.loginWithAzure);
        azureLogin.setOnClickListener(view -> {
            if (!processing) {
                // Only fetches the organisation list. Nothing is hidden until an organisation is
                // picked in azureInfoObtained.
                GetAzureInfos.getInfos();
            }
        });

        nhsLogin = (ImageView) findViewById(R.id.loginWithNHS);
        nhsLogin.setOnClickListener(view -> {
            Context currentContext = context.get();
            if (!processing && currentContext != null) {
                // The dialog uses one listener for both buttons. Only BUTTON_POSITIVE starts the
                // flow, so Back just closes the dialog.
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        hideComponenets();
                        // Each confirmation replaces any earlier pending state, so a redirect from
                        // an older attempt fails consumeOAuthState.
                        String state = newOAuthState();
                        nhsState.set(state);
                        nhsWebView.loadUrl("https://fs.nhs.net/adfs/oauth2/authorize/?client_id=NHS_CLIENT_ID&redirect_uri=https%3A%2F%2Fresponderportal.example%2Flogin&response_type=code&scope=openid%20profile&state=" + state);
                        nhsWebView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(currentContext);
                builder.setTitle("Training Confirmation").setMessage("By continuing, I confirm that I am up-to-date in CPR training and I am able to undertake chest compressions.").setPositiveButton("Confirm", dialogClickListener)
                        .setNegativeButton(getString(R.string.back), dialogClickListener);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

        googleLogin = (ImageView) findViewById(R.id.loginWithGoogle);
        googleLogin.setOnClickListener(view -> {
            if (!processing) {

                hideComponenets();
                // Lists only accounts of type com.google. The choice comes back through
                // onActivityResult with request code 1000.
                Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
                startActivityForResult(intent, 1000);
            }
        });

        // Facebook

        FacebookSdk.sdkInitialize(getApplicationContext());
        // The callback manager must exist before the first Facebook sign-in, because
        // onActivityResult forwards that result to it.
        callbackManager = CallbackManager.Factory.create();

        // Success passes the access token to gotToken. Cancel and error both pass null, which
        // restores the form and shows couldntAuthenticate.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        gotToken(LoginProviders.facebook, loginResult.getAccessToken().getToken(), null);
                    }

                    @Override
                    public void onCancel() {
                        gotToken(LoginProviders.facebook, null, null);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        gotToken(LoginProviders.facebook, null, null);
                    }
                });
        fBLogin = (ImageView) findViewById(R.id.loginWithFacebook);
        fBLogin.setOnClickListener(view -> {
            if (!processing) {
                hideComponenets();
                // Requests only the public_profile and email read permissions, and needs context
                // to hold an Activity.
                LoginManager.getInstance().logInWithReadPermissions((Activity) context.get(), Arrays.asList("public_profile", "email"));
            }
        });

        // If loading the animation fails, the error is ignored and the image is simply not filled
        // in.
        try {
            ImageView showRunningMan = (ImageView) findViewById(R.id.loadingRunningMan);
            Glide.with(EntryPage.this).load(com.drarerel.common.R.drawable.largerunninggoodsam).into(showRunningMan);
        } catch (Exception ignored) {
        }

        // The form stays hidden until something calls showComponents. onResume repeats these two
        // calls, so on first launch the session check runs twice.
        hideComponenets();
        DrarerelUtils.alreadyLoggedIN();
    }

    /**
     * Returns without doing anything if the activity is gone. The names array is built in the same
     * order as infos.
     */
    public static void azureInfoObtained(List<AzureInfo> infos) {
        Context currentContext = context.get();
        if (currentContext == null) {
            return;
        }
        String[] organisationNames = new String[infos.size()];
        for (int i = 0; i < infos.size(); i++) {
            organisationNames[i] = infos.get(i).organisationsName;
        }

        new PromptWithPickerDialog().hideTextBox(true).withTitle(R.string.organisation_description).withPickerValues(organisationNames).withPositiveButtonTItle(R.string.login).
                withNegativeButtonTitle(R.string.goBack).withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {
            @Override
            public void onPositiveButtonClick(String text, String pickedValue) {
                // Compares names case-insensitively and checks every entry, so with duplicate
                // names the last match wins. If nothing matches, the field keeps whatever value it
                // held before.
                for (int i = 0; i < infos.size(); i++) {
                    AzureInfo azureInfo = infos.get(i);
                    if (azureInfo.organisationsName.equalsIgnoreCase(pickedValue)) {
                        selectedAzureInfo.set(azureInfo);
                    }
                }

                // The web view is made visible after hideComponenets, because that call hides all
                // three web views.
                hideComponenets();
                azureWebView.loadUrl(selectedAzureInfo.get().loginUrl);
                azureWebView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onNegativeButtonClick(String text, String pickedValue) {
            }
        }).show(((Activity) currentContext).getFragmentManager(), "azureSignIn");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1000 is the account picker started by googleLogin. A chosen account leads to a
        // token request for that email.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // Builds "oauth2:" followed by the profile and email scopes, separated by a single
                // space.
                String SCOPE = "oauth2:" + TextUtils.join(
                        " ", Arrays.asList(
                                "https://www.googleapis.com/auth/userinfo.profile",
                                "https://www.googleapis.com/auth/userinfo.email")
                );

                GetGoogleToken.getTokenIfPossible(context.get(), email, SCOPE);
            } else {
                // A cancelled pick restores the form that the googleLogin click had hidden.
                showComponents();
            }
        } else if (requestCode == 2000) {
            // An OK result for code 2000 passes the authtoken extra straight to gotToken as
            // googlePlus. Any other result restores the form.
            if (resultCode == Activity.RESULT_OK) {
                final Bundle extra = data.getExtras();
                final String authTokenP = extra.getString("authtoken");
                gotToken(LoginProviders.googlePlus, authTokenP, null);
            } else {
                showComponents();
            }

        } else {
            // Every other request code is handed to the Facebook SDK, which then calls the
            // registered callback.
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * After requesting a single logIn
     *
     * @param loginProvider login provider used
     * @param token         token, or null if it couldn't be obtained
     * @param tenantId      optional Azure AD tenants id
     */
    public static void gotToken(LoginProviders loginProvider, String token, String tenantId) {
        // With a token, the keyboard is hidden and a token login is started with the provider's
        // name. tenantId is null except for the Azure flow. Without a token, the form comes back
        // with an error message.
        if (token != null) {

            try {
                // If the activity is gone, the exception is caught here and the token login still
                // goes ahead.
                InputMethodManager imm = (InputMethodManager) context.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordField.getWindowToken(), 0);
            } catch (Exception e) {
                // nothing to do
            }

            DrarerelLoginWithToken.loginIfPossible(loginProvider.toString(), token, tenantId);
        } else {
            showComponents();
            DrarerelUtils.messageUser(context.get(), context.get().getString(R.string.couldntAuthenticate));
        }
    }

    /**
     * After a login has been performed
     *
     * @param username user used to logIn
     * @param result   result of the login, either message with status false or
     *                 state and password that should be saved and that can be used to obtain access rights
     * @param remember use entered username or the one received from server
     */
    public static void loginPerformed(String username, LoginMessage result, boolean remember) {
        // Results that arrive after onDestroy are dropped.
        if (context.get() != null) {
            // The session is stored when status is true or the role is anything but none. For
            // example, status false with role responder still saves the token and permissions, but
            // does not open the main screen.
            if (result.getStatus() || !result.getRole().equals(Role.none.toString())) {
                if (remember) {
                    // Takes the text before the first colon: user@host:ok gives user@host. A
                    // message with no colon is used whole.
                    username = result.getMessage().split(":")[0];
                }

                DrarerelUtils.setUsername(username);
                // The token returned by the server is stored as the password.
                DrarerelUtils.setPassword(result.getToken());
                DrarerelUtils.setCanAccessRecordings(result.isCanSeeTheRecordingsTab());
                DrarerelUtils.setCanAccessOrganisationsDirectory(result.hasAccessToTheDrarerelDirectory());
                DrarerelUtils.setCanMakeOrganisationsDirectoryOptional(result.isMakeOrganisationsDirectoryOptional());
                DrarerelUtils.setCanAccessScheduledVolunteering(result.getCanSeeTheScheduledVolunteeringTab());
                DrarerelUtils.setCanSeeTheInvitesTab(result.isCanSeeTheInvitesTab());
                DrarerelUtils.setCanSendAttachmentRequests(result.isCanSendsAttachmentRequests());
                DrarerelUtils.setCanSendLocationRequests(result.isCanSendLocationRequests());
                DrarerelUtils.setCanSendVideoRequests(result.isCanSendVideoRequests());
                DrarerelUtils.setCanSendChatRequests(result.isCanSendChatRequests());
                DrarerelUtils.setCanSendConferenceRequests(result.isCanSendConferenceRequests());
                DrarerelUtils.setAllowConsultantsToChooseNotToRecord(result.isAllowConsultantsToChooseNotToRecord());
                DrarerelUtils.setAskForCallSign(result.getAskForCallSign());
                DrarerelUtils.setDontDropLocationUpdates(result.getDontDropLocationUpdates());

                ResponderState.getResponderState().setRole(Role.getEnumValue(result.getRole()));
            }

            // A true status always opens the main screen, whatever the role. Otherwise the role
            // chooses the message.
            if (result.getStatus()) {
                DrarerelJumpers.goToMain(context.get());
            } else if (result.getRole().equals(Role.responder.toString())) {
                // A message that is not empty and has no colon is shown as it is. Otherwise, for
                // example with name:pending, the generic waitForApproval text is shown.
                if (result.getMessage().length() > 0 && !result.getMessage().contains(":")) {
                    DrarerelUtils.messageUser(context.get(), result.getMessage());
                } else {
                    DrarerelUtils.messageUser(context.get(), context.get().getString(R.string.waitForApproval));
                }

                showComponents();
            } else if (result.getRole().equals(Role.alerter.toString()) || result.getRole().equals(Role.setup.toString())) {
                showComponents();
                DrarerelUtils.messageUser(context.get(), context.get().getString(R.string.noResponderAppAccess));
            } else if (result.getRole().equals(Role.none.toString()) || (result.getMessage() != null && !result.getMessage().isEmpty())) {
                showComponents();

                // When the username is notFound or the message has a colon, the intro is opened
                // only once per process, because initialEntry is static and stays false
                // afterwards.
                if (!username.equals("notFound") && result.getMessage() != null && !result.getMessage().contains(":")) {
                    DrarerelUtils.messageUser(context.get(), result.getMessage());
                } else if (initialEntry.get()) {
                    initialEntry.set(false);
                    DrarerelJumpers.goToIntro(context.get());
                }
            } else {
                // Reached by roles other than those above that have a null or empty message.
                showComponents();
                DrarerelUtils.messageUser(context.get(), context.get().getString(R.string.noResponderAppAccess));
            }
        }
    }

    /**
     * Clears processing, shows the form and empties the password field. It leaves the web views
     * and azureLogin as they are, so callers that close a web view hide it themselves.
     */
    private static void showComponents() {
        processing = false;
        pageLogo.setVisibility(View.VISIBLE);
        loginContainer.setVisibility(View.VISIBLE);
        usernameIcon.setVisibility(View.VISIBLE);
        usernameField.setVisibility(View.VISIBLE);
        passwordIcon.setVisibility(View.VISIBLE);
        passwordField.setVisibility(View.VISIBLE);
        passwordField.setText("");
        login.setVisibility(View.VISIBLE);
        signUpButton.setVisibility(View.VISIBLE);
        forgottenPass.setVisibility(View.VISIBLE);
        fBLogin.setVisibility(View.VISIBLE);
        googleLogin.setVisibility(View.VISIBLE);
        linkedInLogin.setVisibility(View.VISIBLE);
        nhsLogin.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        notificationContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * True from hideComponenets until showComponents. The sign-in buttons check it, but the
     * forgotten-password, privacy and sign-up buttons do not.
     */
    private static boolean processing = false;

    /**
     * Sets processing and shows only the progress bar. Because all web views are hidden too, any
     * caller that wants one visible must show it afterwards.
     */
    private static void hideComponenets() {
        processing = true;
        pageLogo.setVisibility(View.INVISIBLE);
        loginContainer.setVisibility(View.INVISIBLE);
        notificationContainer.setVisibility(View.INVISIBLE);
        usernameIcon.setVisibility(View.INVISIBLE);
        usernameField.setVisibility(View.INVISIBLE);
        passwordIcon.setVisibility(View.INVISIBLE);
        passwordField.setVisibility(View.INVISIBLE);
        // Emptied whenever the screen goes busy, so a password never stays in the field after a
        // sign-in attempt.
        passwordField.setText("");
        login.setVisibility(View.INVISIBLE);
        signUpButton.setVisibility(View.INVISIBLE);
        forgottenPass.setVisibility(View.INVISIBLE);
        fBLogin.setVisibility(View.INVISIBLE);
        googleLogin.setVisibility(View.INVISIBLE);
        linkedInLogin.setVisibility(View.INVISIBLE);
        nhsLogin.setVisibility(View.INVISIBLE);
        nhsWebView.setVisibility(View.INVISIBLE);
        azureWebView.setVisibility(View.INVISIBLE);
        linkedInWebView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Posts to the main looper so it can be called from a background thread. It is skipped if
     * onCreate never ran, and both hideComponenets and showComponents hide the notice again.
     */
    public static void ShowSlowInternetMessage() {
        if (notificationContainer != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notificationContainer.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * No extra work beyond the superclass.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each return to the screen hides the form and checks for an existing session again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideComponenets();
        DrarerelUtils.alreadyLoggedIN();
    }

    /**
     * context is cleared before the superclass teardown, so static callbacks that check it stop
     * touching this activity.
     */
    @Override
    public void onDestroy() {
        context.set(null);
        super.onDestroy();
    }

    /**
     * Closes the first visible web view, checking azure, then nhs, then linkedIn, and restores the
     * form. With none open, the task moves to the back instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
        if (azureWebView != null && azureWebView.getVisibility() == View.VISIBLE) {
            azureWebView.setVisibility(View.GONE);
            showComponents();
        } else if (nhsWebView != null && nhsWebView.getVisibility() == View.VISIBLE) {
            nhsWebView.setVisibility(View.GONE);
            showComponents();
        } else if (linkedInWebView != null && linkedInWebView.getVisibility() == View.VISIBLE) {
            linkedInWebView.setVisibility(View.GONE);
            showComponents();
        } else {
            moveTaskToBack(true);
        }
    }

    /**
     * The null check allows calls before onCreate. Only the progress bar changes, not processing.
     */
    public static void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used by sentPassword. Like showProgressBar, it leaves processing unchanged.
     */
    public static void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops the sound played by FirebaseIntentService whenever this screen starts. Any exception
     * is ignored, so startup is never blocked.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            FirebaseIntentService.stopSound();
        } catch (Exception e) {
            // nothing to do
        }
    }
}
