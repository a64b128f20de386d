/*
 * Drives the sign-in screens end to end under Robolectric. Each test opens EntryPage, or reaches
 * MainPage through the base class's logIn, then taps views, answers dialogs and hands redirects to
 * web views. It then checks the screen, the user record in the StandInServer state and the login
 * data kept in shared preferences. Because pages load their data later, the tests wait for what
 * they need with waitUntil. The StandInServer state is only read while holding the lock on the
 * StandInServer class.
 */
package com.drarerel.responder;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarerel.common.infrastructure.view.streaming.BrowsingPage;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.view.intros.GeneralIntroPage;
import com.lany.picker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;
import standin.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInJobsTest extends JobTestBase {

    /** As on a fresh install: the login an earlier test stored is forgotten. */
    @Before
    public void nothingStored() {
        // Without this, a token saved by an earlier test would let EntryPage log in by itself and
        // skip the form that most tests here use.
        DrarerelUtils.logout();
    }

    @Test
    public void logInWithEmailAndPasswordOpensTheMainPage() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        // Item 2 of the tab pager is the tab the main screen opens on after a login.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.tabPager)).getCurrentItem());
        // alex() reads the token from the server's user record, so a non-null token means the
        // server accepted the login.
        assertNotNull(alex().token);
    }

    @Test
    public void theNextStartLogsInByItself() {
        logIn(ALEX, ALEX_PASSWORD);
        String token = alex().token;
        // The app keeps the token itself under the "drarerelPassword" key, which lets a later
        // start log in without the password.
        assertEquals(token, stored("drarerelPassword"));

        // No field is filled, yet the new page reaches MainPage, and the server's token is
        // unchanged afterwards.
        EntryPage entry = Robolectric.buildActivity(EntryPage.class).setup().get();
        assertNotNull(follow(entry, MainPage.class).findViewById(R.id.tabPager));
        assertEquals(token, alex().token);
    }

    @Test
    public void aMissingOrWrongPasswordShowsWhyAndTheFormStays() {
        EntryPage entry = openEntryPage();
        ((EditText) entry.findViewById(R.id.entry_username)).setText(ALEX);
        // Only the username is filled, so the app shows its own passwordMissing message.
        entry.findViewById(R.id.login).performClick();
        waitForMessage(entry.getString(R.string.passwordMissing));

        ((EditText) entry.findViewById(R.id.entry_password)).setText("not-my-password");
        entry.findViewById(R.id.login).performClick();
        // This text comes back from the server for the wrong password.
        waitForMessage("Wrong email or password.");
        assertEquals(View.VISIBLE, entry.findViewById(R.id.login).getVisibility());
        assertEquals(ALEX, ((TextView) entry.findViewById(R.id.entry_username)).getText().toString());
        assertNull(alex().token);
        // Nothing is saved under the username key after the failed attempt; the stored value reads
        // "notFound", not ALEX.
        assertEquals("notFound", stored("drarerelUsername"));
    }

    @Test
    public void nhsAndLinkedInSignInsIgnoreARedirectTheyDidNotStartAndEndInTheRefusal() {
        EntryPage entry = openEntryPage();
        entry.findViewById(R.id.loginWithNHS).performClick();
        // NHS sign-in first asks for confirmation, and the web view loads the authorize address
        // only after the positive button.
        clickPositive();
        WebView nhs = entry.findViewById(R.id.nhswebView);
        assertTrue(shadowOf(nhs).getLastLoadedUrl().startsWith("https://fs.nhs.net/adfs/oauth2/authorize/"));
        // The state parameter here differs from the one the app sent, so the app ignores the
        // redirect and the web view stays open.
        redirect(nhs, "https://responderportal.example/login?code=c0de&state=someone-elses");
        assertEquals(View.VISIBLE, nhs.getVisibility());
        entry.onBackPressed();

        entry.findViewById(R.id.loginWithLinkedIn).performClick();
        WebView linkedIn = entry.findViewById(R.id.linkedInwebView);
        // This time the state is copied from the address the web view loaded, so the redirect
        // matches and goes on to the refusal below.
        String state = Uri.parse(shadowOf(linkedIn).getLastLoadedUrl()).getQueryParameter("state");
        redirect(linkedIn, "https://www.responderportal.example/?code=c0de&state=" + state);
        waitForMessage("Sign-in with LinkedIn is not available. Please use your email and password.");
        assertEquals(View.VISIBLE, entry.findViewById(R.id.login).getVisibility());
        assertNull(alex().token);
    }

    @Test
    public void azureSignInPicksATenantFromTheStandInAndEndsInTheRefusal() throws Exception {
        EntryPage entry = openEntryPage();
        entry.findViewById(R.id.loginWithAzure).performClick();
        waitUntil("the tenant picker", () -> entry.getFragmentManager().findFragmentByTag("azureSignIn") != null);
        // Once the fragment exists, idling the main looper lets its dialog show before the dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        NumberPicker picker = ShadowDialog.getLatestDialog().findViewById(com.drarerel.common.R.id.picker);
        // The library picker holds a platform NumberPicker as its first child, and the tenant
        // names are that child's displayed values.
        assertArrayEquals(new String[]{"Example Ambulance Service", "Example Community Responders"},
                ((android.widget.NumberPicker) picker.getChildAt(0)).getDisplayedValues());
        // Index 1 is "Example Community Responders", and its id must show up in the redirect
        // checked below.
        picker.setValue(1);
        clickPositive();

        // the tenant's sign-in page (the stand-in's) answers the web view with a redirect to the app
        WebView azure = entry.findViewById(R.id.azureWebView);
        HttpURLConnection signIn = (HttpURLConnection) new URL(shadowOf(azure).getLastLoadedUrl()).openConnection();
        // With redirects off, the Location header holds the app's redirect address, which the test
        // then gives to the web view.
        signIn.setInstanceFollowRedirects(false);
        String back = signIn.getHeaderField("Location");
        assertTrue(back.endsWith("&tenant=tenant-community"));
        redirect(azure, back);
        waitForMessage("Sign-in with AzureAd is not available. Please use your email and password.");
        assertEquals(View.VISIBLE, entry.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void theTenantPickerComesBackWhenThePageIsRecreatedAndATapClosesIt() {
        ActivityController<EntryPage> page = Robolectric.buildActivity(EntryPage.class).setup();
        waitUntil("the login form", () -> page.get().findViewById(R.id.login).getVisibility() == View.VISIBLE);
        page.get().findViewById(R.id.loginWithAzure).performClick();
        waitUntil("the tenant picker", () -> page.get().getFragmentManager().findFragmentByTag("azureSignIn") != null);
        // Recreating the activity while the picker fragment is shown must bring the dialog back,
        // with the organisation_description title.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals(page.get().getString(R.string.organisation_description),
                ((TextView) picker.findViewById(com.drarerel.common.R.id.view_dialog_prompt_dialog_title)).getText().toString());
        clickPositive();
        assertFalse(picker.isShowing());
    }

    @Test
    public void googleAndFacebookSignInsEndInTheAppsFailureMessage() {
        EntryPage entry = openEntryPage();
        String failed = entry.getString(R.string.couldntAuthenticate);
        entry.findViewById(R.id.loginWithGoogle).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(entry).getNextStartedActivityForResult();
        // Google sign-in starts an account chooser for a result with this request code. The test
        // answers it with ALEX as the chosen account.
        assertEquals(1000, picker.requestCode);
        shadowOf(entry).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ALEX));
        waitForMessage(failed);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.login).getVisibility());

        // message() reads the latest dialog only while it is showing. Without this dismissal, the
        // Google failure box would already match, and the wait below would pass before Facebook
        // answered.
        ShadowDialog.getLatestDialog().dismiss();
        entry.findViewById(R.id.loginWithFacebook).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(entry).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", facebook.intent.getComponent().getClassName());
        // A cancelled Facebook activity with no data also ends in couldntAuthenticate.
        shadowOf(entry).receiveResult(facebook.intent, Activity.RESULT_CANCELED, null);
        waitForMessage(failed);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.login).getVisibility());
        assertNull(alex().token);
    }

    @Test
    public void forgottenPasswordSendsAResetLink() {
        EntryPage entry = openEntryPage();
        entry.findViewById(R.id.forgottenPass).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(com.drarerel.common.R.id.view_dialog_prompt_dialog_prompt)).setText(ALEX);
        clickPositive();
        waitForMessage("We have emailed you a link to reset your password.");
        synchronized (StandInServer.class) {
            // The server records each address that asked for a reset link.
            assertEquals(List.of(ALEX), StandInServer.state().passwordResets);
        }
    }

    @Test
    public void signUpOpensTheRegisterPage() {
        EntryPage entry = openEntryPage();
        entry.findViewById(R.id.signup).performClick();
        BrowsingPage page = follow(entry, BrowsingPage.class);
        WebView web = page.findViewById(com.drarerel.common.R.id.fragment_main_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.responderportal.example/register?"));
    }

    @Test
    public void theFirstRunShowsTheIntroAndAsksForPermissions() throws Exception {
        // a new process starts with the first entry still ahead
        Field initialEntry = EntryPage.class.getDeclaredField("initialEntry");
        // The flag is static, so it keeps its value across activities in the test process and has
        // to be set back by reflection.
        initialEntry.setAccessible(true);
        ((AtomicBoolean) initialEntry.get(null)).set(true);

        GeneralIntroPage intro = follow(Robolectric.buildActivity(EntryPage.class).setup().get(), GeneralIntroPage.class);
        ViewPager pager = intro.findViewById(R.id.introViewPager);
        View indicator = intro.findViewById(R.id.introPageIndicator);
        assertEquals(7, pager.getAdapter().getCount());
        // At first the page shows the first of its seven dots filled.
        assertEquals("#oooooo", dots(indicator));
        for (int page = 1; page < 7; page++) {
            pager.setCurrentItem(page, false);
        }
        // After stepping through to item 6, only the last dot is filled.
        assertEquals("oooooo#", dots(indicator));

        pager.beginFakeDrag();
        // A drag of 100 pixels to the left, past the last page, leads to the permission request
        // checked below.
        pager.fakeDragBy(-100);
        pager.endFakeDrag();
        List<String> asked = Arrays.asList(shadowOf(intro).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(List.of("android.permission.ACCESS_FINE_LOCATION", "android.permission.POST_NOTIFICATIONS",
                "android.permission.CAMERA")));
        // An int array starts out as zeros, and zero is PERMISSION_GRANTED, so every permission
        // counts as granted and the intro finishes.
        intro.onRequestPermissionsResult(0, asked.toArray(new String[0]), new int[asked.size()]);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void logOutForgetsTheLoginAndShowsTheEntryPage() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        ((ViewPager) main.findViewById(R.id.tabPager)).setCurrentItem(0, false);
        // The logout view belongs to tab 0, which is created after the pager moves, so the test
        // waits for it.
        waitUntil("the Me tab", () -> main.findViewById(R.id.logout) != null);
        main.findViewById(R.id.logout).performClick();
        EntryPage entry = follow(main, EntryPage.class);
        waitUntil("the login form", () -> entry.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        assertNull(alex().token);
        // After logout the token key reads "notFound", so the next start shows the form again.
        assertEquals("notFound", stored("drarerelPassword"));
    }

    /** The page dots as drawn: # for the page shown, o for the others. */
    private static String dots(View indicator) {
        Canvas canvas = new Canvas();
        // The Robolectric canvas shadow records each circle drawn. A FILL paint marks the current
        // page, so page 0 of 7 gives "#oooooo".
        indicator.draw(canvas);
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getCirclePaintHistoryCount(); i++) {
            dots.append(shadowOf(canvas).getDrawnCircle(i).paint.getStyle() == Paint.Style.FILL ? '#' : 'o');
        }
        return dots.toString();
    }

    private static State.User alex() {
        synchronized (StandInServer.class) {
            return StandInServer.state().user(ALEX);
        }
    }

    private static String stored(String key) {
        // This is the preferences file the app keeps login data in; the result is null when the
        // key was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("DrareRel_Credintials", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    private static EntryPage openEntryPage() {
        EntryPage entry = Robolectric.buildActivity(EntryPage.class).setup().get();
        // The tests tap the form's buttons, so this returns only once the login view is visible.
        waitUntil("the login form", () -> entry.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        return entry;
    }

    /** The provider's page sends the web view on to the app's redirect address. */
    private static void redirect(WebView web, String url) {
        // This calls the web view client the app installed, as a provider page's redirect would;
        // the boolean it returns is not used.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private static void clickPositive() {
        // Idling first lets the dialog show; idling again runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the latest message box (DrarerelUtils.messageUser). */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title is null while no dialog shows, so a message that was dismissed never matches.
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(com.drarerel.common.R.id.view_dialog_prompt_dialog_title);
        return title == null ? null : title.getText().toString();
    }

    private static void waitForMessage(String text) {
        waitUntil("the message '" + text + "'", () -> text.equals(message()));
    }
}
