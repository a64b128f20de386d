/*
 * Drives the app with Robolectric through its live-invites tab (index 3) and its recordings tab
 * (index 4), and checks both what the UI shows and what StandInServer stores. Each test logs in
 * through JobTestBase.logIn, opens a tab by clicking a child of the tab indicator, and then relies
 * on waitUntil, because the app's server calls finish on other threads. The invite helper chains
 * choose, which picks a menu entry, and prompt, which finds the dialog fragment by its tag, then
 * fills the dialog and sends it. The record and sentMessages helpers read the server state under
 * the StandInServer class lock. The tests depend on seeded data such as the "Caller on the bridge"
 * invite and recording R101.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarerel.common.infrastructure.view.streaming.BrowsingPage;
import com.drarerel.responder.recordings.view.LiveInvitesPage;
import com.drarerel.responder.recordings.view.LocationsPage;
import com.drarerel.responder.recordings.view.RecordingsSummaryPage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.State;

import static com.drarerel.common.R.id.view_dialog_prompt;
import static com.drarerel.common.R.id.view_dialog_prompt_2;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits from JobTestBase the reset of StandInServer before each test and the teardown that
 * stops the pages' polls, so every test starts from the seeded records.
 */
public class InvitesAndRecordingsJobsTest extends JobTestBase {

    /**
     * Typed as the recipient, and expected back unchanged as the number the server stores for
     * invites and one-off messages.
     */
    private static final String NUMBER = "+447700900999";

    @Test
    public void sendAVideoRequestViewItAndEndIt() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View invites = openTab(main, 3, LiveInvitesPage.class);
        ListView list = invites.findViewById(R.id.recordings_items_container);
        // Waiting for a seeded row first means a poll has already filled the adapter before a new
        // invite is sent.
        waitUntil("the live invites", () -> texts(list, R.id.recordings_id).contains("Reference: Caller on the bridge"));

        // Passing false as dontRecord leaves the prompt's check box untouched.
        invite(main, invites, "Video Request", NUMBER, "Fall at home", false);
        // record blocks until the server holds a record with this reference, so the asynchronous
        // send has landed before its fields are read.
        State.Record sent = record("Fall at home");
        assertEquals(NUMBER, sent.number);
        // Sending opens BrowsingPage on a viewer URL built from the new record's server id; follow
        // passes over other started activities until it reaches that page.
        assertEquals("https://www.responder.example/viewer?id=" + sent.id, url(follow(main, BrowsingPage.class)));

        waitUntil("the new invite", () -> texts(list, R.id.recordings_id).contains("Reference: Fall at home"));
        View row = row(list, R.id.recordings_id, "Reference: Fall at home");
        assertEquals("Opened: Not yet", ((TextView) row.findViewById(R.id.recordings_retention)).getText().toString());
        row.findViewById(R.id.recordings_view).performClick();
        assertEquals("https://www.responder.example/viewer?id=" + sent.id, url(follow(main, BrowsingPage.class)));
        // On a live invite row the change-details button ends the invite, so the test then waits
        // for the row to leave the list.
        row.findViewById(R.id.recordings_change_details).performClick();
        waitUntil("the invite to end", () -> !texts(list, R.id.recordings_id).contains("Reference: Fall at home"));
        // The cancelled flag is read under the same StandInServer class lock that the helpers use.
        synchronized (StandInServer.class) {
            assertTrue(sent.cancelled);
        }
    }

    @Test
    public void startAConsultationWithoutRecordingAndEndIt() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View invites = openTab(main, 3, LiveInvitesPage.class);
        ListView list = invites.findViewById(R.id.recordings_items_container);

        // Passing true clicks the check box, which the server then holds as dontRecord.
        invite(main, invites, "Consultation Request", NUMBER, "Second opinion", true);
        State.Record call = record("Second opinion");
        assertTrue(call.isConsultationOnly && call.dontRecord);
        // The record id sits as a bare query part, and the logged-in email follows &i=
        // URL-encoded, so the @ becomes %40.
        assertEquals("https://www.responder.example/consultationforresponderapp?" + call.id + "&i=alex.morgan%40example.org",
                url(follow(main, BrowsingPage.class)));

        waitUntil("the consultation", () -> texts(list, R.id.recordings_id).contains("Reference: Second opinion"));
        View row = row(list, R.id.recordings_id, "Reference: Second opinion");
        // For a consultation, the view button is labelled Join.
        assertEquals("Join", ((TextView) row.findViewById(R.id.recordings_view)).getText().toString());
        row.findViewById(R.id.recordings_change_details).performClick();
        waitUntil("the consultation to end", () -> !texts(list, R.id.recordings_id).contains("Reference: Second opinion"));
        synchronized (StandInServer.class) {
            assertTrue(call.cancelled);
        }
    }

    @Test
    public void sendAOneOffMessageFromATemplate() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View invites = openTab(main, 3, LiveInvitesPage.class);
        invites.findViewById(R.id.sendNewInvite).performClick();
        // The send button opens a menu of kinds; choose clicks the entry that has this label.
        choose("One-off Message");
        // prompt waits until the dialog fragment tagged sendingAOneOffMessage has a dialog that is
        // showing.
        AlertDialog prompt = prompt(main, "sendingAOneOffMessage");
        EditText message = prompt.findViewById(com.drarerel.common.R.id.view_dialog_prompt_0);
        assertEquals("Your responder is on the way and will be with you shortly.", message.getText().toString());
        // One step down the picker replaces the message text with the next template, which the
        // stored message names as Share location.
        pick(prompt, 1);
        assertEquals("Please open the link we sent you so we can see where you are.", message.getText().toString());
        ((EditText) prompt.findViewById(view_dialog_prompt)).setText(NUMBER);
        ((EditText) prompt.findViewById(view_dialog_prompt_2)).setText("Fall at home");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The send is asynchronous, so the test waits for exactly one entry in the server's
        // sentMessages.
        waitUntil("the message to be sent", () -> sentMessages().size() == 1);
        // The server stores the sender email, number, reference, message text and template name
        // together as one string map.
        assertEquals(Map.of("email", ALEX, "number", NUMBER, "reference", "Fall at home", "message",
                "Please open the link we sent you so we can see where you are.", "messageTemplateUsed", "Share location"), sentMessages().get(0));
    }

    @Test
    public void seeWhereALocationRequestWasOpened() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        ListView list = openTab(main, 3, LiveInvitesPage.class).findViewById(R.id.recordings_items_container);
        waitUntil("the live invites", () -> texts(list, R.id.recordings_id).contains("Reference: Caller on the bridge"));
        // The location button of the seeded invite opens LocationsPage, and assertLocations then
        // expects its address and one marker.
        row(list, R.id.recordings_id, "Reference: Caller on the bridge").findViewById(R.id.recordings_view_location).performClick();
        assertLocations(follow(main, LocationsPage.class), "Westminster Bridge\nLondon", 1);
    }

    @Test
    public void findARecordingAndViewItAndItsLocations() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View media = openTab(main, 4, RecordingsSummaryPage.class);
        ListView list = media.findViewById(R.id.recordings_items_container);
        // Equality rather than contains pins the seeded list to the single recording R101.
        waitUntil("the recordings", () -> texts(list, R.id.recordings_id).equals(List.of("DrareRel ID: R101")));
        ((EditText) media.findViewById(R.id.search)).setText("bridge");
        // The search text filters the adapter; a term that matches no recording empties it, so the
        // count falls to 0.
        waitUntil("no recording to match", () -> list.getAdapter().getCount() == 0);
        ((EditText) media.findViewById(R.id.search)).setText("incident");
        waitUntil("the recording to match", () -> list.getAdapter().getCount() == 1);

        View row = row(list, R.id.recordings_id, "DrareRel ID: R101");
        row.findViewById(R.id.recordings_view).performClick();
        // The view button of a recording opens BrowsingPage on a URL that carries the recording
        // id.
        assertEquals("https://www.service.example/recording?id=R101", url(follow(main, BrowsingPage.class)));
        row.findViewById(R.id.recordings_view_location).performClick();
        // The locations page of this recording shows a different address and two markers.
        assertLocations(follow(main, LocationsPage.class), "Trafalgar Square\nLondon", 2);
    }

    @Test
    public void uploadAnAttachment() throws Exception {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View media = openTab(main, 4, RecordingsSummaryPage.class);
        ListView list = media.findViewById(R.id.recordings_items_container);
        // The media read permissions are granted before the upload button is pressed, and the test
        // expects that button to start a chooser at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        File photo = File.createTempFile("scene", ".jpg");
        photo.deleteOnExit();
        // The three bytes written here are compared later with the bytes the server stored.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});

        // The map tab asked for the location at the start; the user answers that first.
        refuseTheMapTabsLocation(main);
        media.findViewById(R.id.sendNewInvite).performClick();
        // The upload button starts the chooser for a result; receiveResult hands the temp file's
        // URI back as the picked data.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload prompt is tagged uploadingFiles, and its text field takes the reference.
        AlertDialog prompt = prompt(main, "uploadingFiles");
        ((EditText) prompt.findViewById(view_dialog_prompt)).setText("Scene photos");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A poll can list the attachment before the upload's reply is back; the app enables the button again once it is.
        waitUntil("the attachment in the list", () -> media.findViewById(R.id.sendNewInvite).isEnabled()
                && texts(list, R.id.recordings_date).contains("Reference: Scene photos"));
        assertEquals("Upload new files", ((TextView) media.findViewById(R.id.sendNewInvite)).getText().toString());
        // The server keys attachments by file name and keeps the exact bytes that were sent.
        assertArrayEquals(new byte[]{1, 2, 3}, record("Scene photos").attachments.get(photo.getName()));
    }

    @Test
    public void changeARecordingsReferenceAndRetention() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        ListView list = openTab(main, 4, RecordingsSummaryPage.class).findViewById(R.id.recordings_items_container);
        waitUntil("the recordings", () -> texts(list, R.id.recordings_id).contains("DrareRel ID: R101"));
        // On a recording row, change details opens an edit prompt tagged needToChangeReference
        // instead of ending anything.
        row(list, R.id.recordings_id, "DrareRel ID: R101").findViewById(R.id.recordings_change_details).performClick();
        AlertDialog prompt = prompt(main, "needToChangeReference");
        EditText reference = prompt.findViewById(com.drarerel.common.R.id.view_dialog_prompt_dialog_prompt);
        assertEquals("Incident 42", reference.getText().toString());
        reference.setText("Incident 42 - cardiac arrest");
        // One step down the picker selects the retention that is later shown as 1 year.
        pick(prompt, 1);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The retention text is waited on because the list only refreshes after the change reaches
        // the server.
        waitUntil("the new details", () -> texts(list, R.id.recordings_retention).contains("Retention: 1 year"));
        // On recording rows the date view carries the reference text, while the id view holds the
        // DrareRel ID.
        assertEquals("Reference: Incident 42 - cardiac arrest", ((TextView) row(list, R.id.recordings_id, "DrareRel ID: R101").findViewById(R.id.recordings_date)).getText().toString());
        // The record is now found under its new reference, with its retention stored as the string
        // "1 year".
        assertEquals("1 year", record("Incident 42 - cardiac arrest").currentRetentionPolicy);
    }

    @Test
    public void theInviteMenuOffersWhatTheLoginAllowsAndAnInviteNeedsANumber() {
        MainPage main = logIn("jo.patel@example.org", "Responder3!");
        View invites = openTab(main, 3, LiveInvitesPage.class);
        invites.findViewById(R.id.sendNewInvite).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // This login's menu offers exactly these five kinds, in this order, and no Consultation
        // Request, which the first login used.
        assertEquals(List.of("One-off Message", "Chat Request", "Location Request", "Attachment Request", "Video Request"),
                Arrays.asList(shadowOf(menu).getItems()));
        // The menu is dismissed so that invite opens a fresh one and choose finds it as the latest
        // dialog.
        menu.dismiss();

        invite(main, invites, "Location Request", "", "Lost walker", false);
        // An empty number is refused in the app with a toast.
        assertEquals("Please enter a mobile number or email.", ShadowToast.getTextOfLatestToast());
        synchronized (StandInServer.class) {
            // The live record count stays at one, so the refused invite created no record on the
            // server.
            assertEquals(1, StandInServer.state().records.stream().filter(r -> r.isLive).count());
        }
    }

    @Test
    public void theStandInsRefusalsAreShown() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View invites = openTab(main, 3, LiveInvitesPage.class);
        ListView list = invites.findViewById(R.id.recordings_items_container);
        waitUntil("the live invites", () -> texts(list, R.id.recordings_id).contains("Reference: Caller on the bridge"));
        // Ending the seeded invite is refused, and the refusal is shown as a toast saying the
        // session was not started by this user.
        row(list, R.id.recordings_id, "Reference: Caller on the bridge").findViewById(R.id.recordings_change_details).performClick();
        waitUntil("the refusal to end", () -> "Sorry, we couldn't end this session as it was not initiated by you.".equals(ShadowToast.getTextOfLatestToast()));

        invites.findViewById(R.id.sendNewInvite).performClick();
        choose("One-off Message");
        AlertDialog prompt = prompt(main, "sendingAOneOffMessage");
        ((EditText) prompt.findViewById(com.drarerel.common.R.id.view_dialog_prompt_0)).setText("");
        ((EditText) prompt.findViewById(view_dialog_prompt)).setText(NUMBER);
        // The message box was emptied above, so this send gets the "Please write a message."
        // refusal shown in a new dialog.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A dialog other than the prompt is required, because the prompt is also an AlertDialog
        // and would otherwise match.
        waitUntil("the refusal to send", () -> ShadowAlertDialog.getLatestAlertDialog() != prompt
                && "Please write a message.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // Neither refusal changed anything: no message is stored, and record I102 is still not
        // cancelled.
        assertTrue(sentMessages().isEmpty());
        synchronized (StandInServer.class) {
            assertFalse(StandInServer.state().record("I102").cancelled);
        }
    }

    /**
     * Returns the view of the first support fragment of the given type, and fails if none is
     * added; it does not wait, so that fragment must exist as soon as the click is handled.
     */
    private static View openTab(MainPage main, int tab, Class<? extends Fragment> type) {
        ((ViewGroup) main.findViewById(R.id.tabIconIndicator)).getChildAt(tab).performClick();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /** Picks the kind of invite from the menu, then fills and sends its prompt. */
    private static void invite(MainPage main, View invites, String kind, String number, String reference, boolean dontRecord) {
        invites.findViewById(R.id.sendNewInvite).performClick();
        choose(kind);
        // Every kind sent through this helper uses the same prompt tag, sendingNewInvite.
        AlertDialog prompt = prompt(main, "sendingNewInvite");
        ((EditText) prompt.findViewById(view_dialog_prompt)).setText(number);
        ((EditText) prompt.findViewById(view_dialog_prompt_2)).setText(reference);
        if (dontRecord) {
            prompt.findViewById(com.drarerel.common.R.id.view_dialog_checkBox).performClick();
        }
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so a caller can read a toast
        // right after this returns.
        shadowOf(main.getMainLooper()).idle();
    }

    /**
     * Works only on the most recently shown AlertDialog, so the menu must be the latest dialog
     * when this is called.
     */
    private static void choose(String item) {
        ShadowAlertDialog menu = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        menu.clickOnItem(Arrays.asList(menu.getItems()).indexOf(item));
    }

    /**
     * Looks in the platform (android.app) fragment manager, not the support one; the one-element
     * array carries the found fragment out of the lambda.
     */
    private static AlertDialog prompt(MainPage main, String tag) {
        DialogFragment[] shown = new DialogFragment[1];
        waitUntil(tag, () -> (shown[0] = (DialogFragment) main.getFragmentManager().findFragmentByTag(tag)) != null
                && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        return (AlertDialog) shown[0].getDialog();
    }

    /** Drags the prompt's picker wheel down by the given number of entries. */
    private static void pick(AlertDialog prompt, int entries) {
        // Takes the first child of the picker container as the NumberPicker.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) prompt.findViewById(com.drarerel.common.R.id.picker)).getChildAt(0);
        for (int i = 0; i < entries; i++) {
            // Unary minus is applied before the division, so a 100-pixel wheel gives -100 / 3 =
            // -33 pixels per step.
            wheel.scrollBy(0, -wheel.getHeight() / 3);
        }
    }

    private static String url(BrowsingPage page) {
        // Returns the URL that Robolectric's shadow last saw loaded into the page's WebView.
        return shadowOf((WebView) page.findViewById(com.drarerel.common.R.id.fragment_main_webview)).getLastLoadedUrl();
    }

    private static void assertLocations(LocationsPage page, String address, int markers) {
        TextView shown = page.findViewById(com.drarerel.common.R.id.locations_address);
        // The address is waited on because it arrives after a server call, and only then are the
        // markers counted.
        waitUntil("the locations", () -> address.equals(shown.getText().toString()));
        GoogleMap map = ((SupportMapFragment) page.getSupportFragmentManager().findFragmentById(com.drarerel.common.R.id.locations_map_view)).getMap();
        assertEquals(markers, map.getMarkers().size());
    }

    /** The row the list shows with the given text in the given view. */
    private static View row(ListView list, int id, String text) {
        // Searches only the rows laid out as children of the ListView, unlike texts, which builds
        // a view for every adapter position; a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i).findViewById(id)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    private static State.Record record(String reference) {
        // Polls until a record has this reference, then returns the first match, so with duplicate
        // references the earliest record in the list wins.
        waitUntil("the stand-in to hold " + reference, () -> {
            synchronized (StandInServer.class) {
                return StandInServer.state().records.stream().anyMatch(r -> reference.equals(r.reference));
            }
        });
        synchronized (StandInServer.class) {
            return StandInServer.state().records.stream().filter(r -> reference.equals(r.reference)).findFirst().get();
        }
    }

    private static List<Map<String, String>> sentMessages() {
        synchronized (StandInServer.class) {
            // Returns a copy made under the lock, so callers can size and index it without holding
            // the lock.
            return new ArrayList<>(StandInServer.state().sentMessages);
        }
    }
}
