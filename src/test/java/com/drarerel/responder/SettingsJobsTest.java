/*
 * Exercises the Me tab's settings flows end to end against StandInServer: each test logs in,
 * drives toggles, dialogs, pickers, popups and activity results, then waits until the server-side
 * user record and the screen agree. Server state is changed and read only through stand and held,
 * which lock on StandInServer.class, the same monitor one test holds to keep replies back. The UI
 * helpers poll with waitUntil for a dialog fragment by tag, a confirmation with a message, a popup
 * by its leading text or a message dialog by its title; press clicks the positive button and idles
 * the main looper. reload pauses and resumes the activity and treats refilled acceptedTasks text,
 * cleared first, as proof of a fresh settings load.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import com.canhub.cropper.CropImage;
import com.drarerel.responder.controller.GetRescuerPosition;
import com.hbb20.CountryCodePicker;
import com.lany.picker.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.Function;

import standin.State;
import standin.StandInServer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsJobsTest extends JobTestBase {

    /**
     * Ids from the common module's shared prompt dialog layout: its text field, its picker, its
     * title and its country-code picker.
     */
    private static final int C_PROMPT = com.drarerel.common.R.id.view_dialog_prompt_dialog_prompt;
    private static final int C_PICKER = com.drarerel.common.R.id.picker;
    private static final int C_TITLE = com.drarerel.common.R.id.view_dialog_prompt_dialog_title;
    private static final int C_COUNTRIES = com.drarerel.common.R.id.view_dialog_prompt_dialog_countries;

    @Test
    public void theMeTabShowsMySettingsOnResume() {
        // The setting is changed before login, so the first settings load already carries it; with
        // maxDistanceStatus 1 the distance bar is expected disabled while the on-duty switch stays
        // enabled.
        stand(u -> u.settings.put("maxDistanceStatus", 1));
        View me = meTab(logIn(ALEX, ALEX_PASSWORD));
        assertEquals("+447700900101", text(me, R.id.phoneNumber));
        assertEquals("English, French", text(me, R.id.languages));
        assertEquals("Siren", text(me, R.id.notificationSound));
        assertEquals(2000, ((SeekBar) me.findViewById(R.id.maxDistance)).getProgress());
        assertTrue(toggle(me, R.id.haveDefibSwitch).isChecked());
        assertFalse(toggle(me, R.id.showLastNameSwitch).isChecked());
        assertFalse(me.findViewById(R.id.maxDistance).isEnabled());
        assertTrue(toggle(me, R.id.onDutySwitch).isEnabled());
    }

    @Test
    public void goingOnDutyWithCallSignAndShiftRunsTheForegroundServiceUntilOffDuty() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        tap(meTab(main), R.id.onDutySwitch);
        Dialog shift = dialog(main, "timeSelector");
        ((EditText) shift.findViewById(C_PROMPT)).setText("Medic 7");
        // The call sign and a one-hour shift are entered before the positive button is pressed;
        // the dialog is looked up by its fragment tag timeSelector.
        pick(shift, C_PICKER, "1h 00m");
        press(shift);
        waitUntil("on duty in the stand-in", () -> held(u -> u.setting("onDuty")));
        assertEquals("Medic 7", held(u -> u.callSign));
        // A one-hour shift ends 3,600,000 ms after it starts; requiring more than 59 × 60,000 =
        // 3,540,000 ms leaves up to a minute between the app fixing the end and this check.
        assertTrue(held(u -> u.onDutyUntil) - System.currentTimeMillis() > 59 * 60_000);

        Intent started = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(DrareRelForegroundService.class.getName(), started.getComponent().getClassName());
        // The started intent is passed to the service built here, with flags 0 and start id 1, so
        // the foreground notification under test is the one that command raises.
        DrareRelForegroundService service = Robolectric.buildService(DrareRelForegroundService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("You are currently on duty.", shadowOf(notification).getContentTitle());

        // The notification opens the main page again, whose settings load shows me on duty.
        MainPage again = Robolectric.buildActivity(MainPage.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        View me = meTab(again);
        assertTrue(toggle(me, R.id.onDutySwitch).isChecked());
        tap(me, R.id.onDutySwitch);
        // Turning off duty asks for a confirmation; only after it is pressed must the server
        // record clear onDuty and the foreground service be stopped.
        press(confirmation());
        waitUntil("off duty in the stand-in", () -> !held(u -> u.setting("onDuty")));
        assertEquals(DrareRelForegroundService.class.getName(), shadowOf(again.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void loneWorkingStartsExtendsAndStops() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View me = meTab(main);
        tap(me, R.id.loneWorkingSwitch);
        Dialog start = dialog(main, "timeSelector");
        ((EditText) start.findViewById(C_PROMPT)).setText("Checking the canal path");
        pick(start, C_PICKER, "1h 00m");
        press(start);
        waitUntil("lone working on the Me tab", () -> text(me, R.id.loneWorkingText).startsWith("Lone working until"));
        assertTrue(text(me, R.id.loneWorkingText).endsWith(": Checking the canal path"));
        // The end time and the shown text are kept, so that the extension below can be told apart
        // from the start by both.
        long until = held(u -> u.loneWorkingUntil);
        String shown = text(me, R.id.loneWorkingText);

        me.findViewById(R.id.changeLoneWorking).performClick();
        // The picker is left as it opens, and the wait below expects that to add exactly 30
        // minutes: until plus 1,800,000 ms.
        press(dialog(main, "timeSelector"));
        // The settings load that follows the reply shows the new end; a load asked for before it comes back is dropped.
        waitUntil("30 more minutes in the stand-in and on the Me tab", () -> held(u -> u.loneWorkingUntil) == until + 30 * 60_000
                && !text(me, R.id.loneWorkingText).equals(shown));

        // Tapping the switch while lone working opens the same timeSelector dialog; pressing it
        // stops lone working, and the server record's id falls back to 0.
        tap(me, R.id.loneWorkingSwitch);
        press(dialog(main, "timeSelector"));
        waitUntil("lone working stopped on the Me tab", () -> text(me, R.id.loneWorkingText).equals("Not lone working"));
        assertEquals(0, (int) held(u -> u.loneWorkingId));
        assertFalse(toggle(me, R.id.loneWorkingSwitch).isChecked());
    }

    @Test
    public void privacyAndKitTogglesReachTheStandInAndStayAfterTheNextLoad() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View me = meTab(main);
        // Answering the map tab first lets its location request end, so the spinner checked in
        // each wait belongs only to the setting being sent.
        answerTheMapTab(main);
        // ids and keys are parallel arrays of 14 entries each: index i pairs a switch with the
        // server setting it controls, so both must change together and in the same order.
        int[] ids = {R.id.showFirstNameSwitch, R.id.showLastNameSwitch, R.id.showProfilePictureSwitch, R.id.receiveBuzzSwitch,
                R.id.restrictBuzzSwitch, R.id.playSironEvenWhenSilencedSwitch, R.id.playSoundWhenRecievedSwitch, R.id.showOnTheMapSwitch,
                R.id.showInOrganisationsDirectorySwitch, R.id.haveDefibSwitch, R.id.haveBleedKitSwitch, R.id.haveNaloxoneSwitch,
                R.id.haveEpiPenSwitch, R.id.haveStrongArmSwitch};
        String[] keys = {"showName", "showLastName", "showProfilePic", "allowRecievingMessages", "restrictMessages",
                "playSironWhenOnSilent", "playAudioMessages", "showOnTheMap", "showInOrganisationsDirectory", "haveDefib",
                "haveBleedKit", "haveNaloxone", "haveEpiPen", "haveStrongArm"};
        for (int i = 0; i < ids.length; i++) {
            String key = keys[i];
            // Each switch is flipped from whatever it shows, so the test holds whichever way the
            // server record starts.
            boolean wanted = !toggle(me, ids[i]).isChecked();
            tap(me, ids[i]);
            press(confirmation());
            // The next tap waits until the app has the reply, as the user does: a tap before it is dropped.
            waitUntil(key + " in the stand-in and the spinner gone", () -> held(u -> u.setting(key)) == wanted && spinnerGone(main));
        }
        // After one reload, every switch must match what the server record holds, which proves the
        // loaded settings do not undo the taps.
        reload(main, me);
        for (int i = 0; i < ids.length; i++) {
            String key = keys[i];
            assertEquals(key, held(u -> u.setting(key)), toggle(me, ids[i]).isChecked());
        }
    }

    @Test
    public void aKitChangedWhileAnotherIsBeingSentReachesTheStandInToo() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View me = meTab(main);
        answerTheMapTab(main);
        // The targets are taken before the lock, since the switches flip as soon as they are
        // tapped.
        boolean bleedKit = !toggle(me, R.id.haveBleedKitSwitch).isChecked();
        boolean naloxone = !toggle(me, R.id.haveNaloxoneSwitch).isChecked();
        // The stand-in answers nothing until both are changed, as on a slow network.
        synchronized (StandInServer.class) {
            tap(me, R.id.haveBleedKitSwitch);
            press(confirmation());
            tap(me, R.id.haveNaloxoneSwitch);
            press(confirmation());
        }
        waitUntil("both kits in the stand-in and the spinner gone", () -> held(u -> u.setting("haveBleedKit")) == bleedKit
                && held(u -> u.setting("haveNaloxone")) == naloxone && spinnerGone(main));
    }

    @Test
    public void personalDetailsAreEditedAndShownAfterTheNextLoad() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View me = meTab(main);
        me.findViewById(R.id.changePhoneNumber).performClick();
        Dialog phone = dialog(main, "ChangePhoneNumber");
        ((CountryCodePicker) phone.findViewById(C_COUNTRIES)).setCountryForPhoneCode(353);
        ((EditText) phone.findViewById(C_PROMPT)).setText("871234567");
        press(phone);
        waitUntil("the new number in the stand-in", () -> "+353871234567".equals(held(u -> u.mobileNumber)));

        me.findViewById(R.id.changeNextOfKin).performClick();
        Dialog kin = dialog(main, "needToChangeNextOfKin");
        ((EditText) kin.findViewById(com.drarerel.common.R.id.nok_name)).setText("Jamie Morgan");
        ((CountryCodePicker) kin.findViewById(C_COUNTRIES)).setCountryForPhoneCode(44);
        ((EditText) kin.findViewById(com.drarerel.common.R.id.contactNumber)).setText("7700900555");
        ((EditText) kin.findViewById(com.drarerel.common.R.id.relationship)).setText("Spouse");
        press(kin);
        waitUntil("the next of kin in the stand-in", () -> held(u -> u.nextOfKin) != null);
        assertEquals("+447700900555", held(u -> u.nextOfKin.get("number")));

        me.findViewById(R.id.changeLanguage).performClick();
        Dialog languages = dialog(main, "needToChangeLanguage");
        // Picking Welsh adds it to the two languages already held, so the server's list becomes
        // the three in the order checked.
        pick(languages, com.drarerel.common.R.id.picker3, "Welsh");
        press(languages);
        waitUntil("three languages in the stand-in", () -> "English, French, Welsh".equals(held(u -> u.settings.get("languages"))));

        me.findViewById(R.id.changeNotificationSound).performClick();
        Dialog tone = dialog(main, "needToChangeReference");
        pick(tone, C_PICKER, "Pager");
        press(tone);
        waitUntil("the alert tone in the stand-in", () -> "Pager".equals(held(u -> u.settings.get("alertTone"))));

        SeekBar distance = me.findViewById(R.id.maxDistance);
        // setProgress does not call the start and stop tracking callbacks, so they are called
        // around it as a finger's drag would; the label shows 7500 m as 7.5 km.
        shadowOf(distance).getOnSeekBarChangeListener().onStartTrackingTouch(distance);
        distance.setProgress(7500);
        shadowOf(distance).getOnSeekBarChangeListener().onStopTrackingTouch(distance);
        assertEquals("Max distance is set to 7.5 km.", text(me, R.id.distanceDescriptionLabel));
        waitUntil("the distance in the stand-in", () -> Integer.valueOf(7500).equals(held(u -> u.settings.get("maxDistance"))));

        reload(main, me);
        assertEquals("+353871234567", text(me, R.id.phoneNumber));
        assertEquals("Jamie Morgan", text(me, R.id.nextOfKin));
        assertEquals("English, French, Welsh", text(me, R.id.languages));
        assertEquals("Pager", text(me, R.id.notificationSound));
        assertEquals(7500, distance.getProgress());
    }

    @Test
    public void aCroppedProfilePictureIsUploadedAndShown() throws Exception {
        // Granted earlier, so the map's location request does not stand in the queue of the results fragments await.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES);
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View me = meTab(main);
        File picked = new File(main.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A blank 64 by 64 JPEG is written to the cache directory to serve as the picked
            // image.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        me.findViewById(R.id.profilePic).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // The gallery request is answered with the file's URI, which must lead the app to start
        // the cropper next.
        shadowOf(main).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.canhub.cropper.CropImageActivity", crop.intent.getComponent().getClassName());
        // The crop result is built by hand: it points at the same file and covers the whole 64 by
        // 64 image with no rotation.
        CropImage.ActivityResult cropped = new CropImage.ActivityResult(Uri.fromFile(picked), Uri.fromFile(picked), null,
                new float[0], new Rect(0, 0, 64, 64), 0, new Rect(0, 0, 64, 64), 1);
        shadowOf(main).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, cropped));
        waitUntil("the picture in the stand-in", () -> held(u -> u.profilePicture) != null);
        assertNotNull(((ImageView) me.findViewById(R.id.profilePic)).getDrawable());
    }

    @Test
    public void theCodeOfConductShowsItsText() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        meTab(main).findViewById(R.id.codeOfConduct).performClick();
        PopupWindow popup = popup("Example Ambulance Service code of conduct");
        // Only the body's leading title is matched by popup; this checks that a later bullet line
        // of the text is shown too.
        assertTrue(text(popup.getContentView(), R.id.popUpTextBox).contains("\n- Keep yourself safe first."));
        popup.getContentView().findViewById(R.id.dismissPopUp).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void dueTermsAreShownAndAcceptedOnce() {
        stand(u -> u.settings.put("shouldShowTheNewTerms", true));
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View me = meTab(main);
        // an acceptance the server refuses is sent again when the terms show again
        PopupWindow refused = popup("Updated terms of use");
        // The real token is saved before it is swapped for refused, so the acceptance sent by
        // dismissing the popup is refused, and the token is restored afterwards.
        String token = held(u -> u.token);
        stand(u -> u.token = "refused");
        refused.getContentView().findViewById(R.id.dismissPopUp).performClick();
        long end = System.currentTimeMillis() + 4000;
        // waitUntil is given only a clock condition here, so it waits about 4000 ms for the
        // refused request to come back.
        waitUntil("the refused acceptance", () -> System.currentTimeMillis() > end);
        stand(u -> u.token = token);
        assertTrue(held(u -> u.setting("shouldShowTheNewTerms")));
        reload(main, me);
        // A fresh load must show the terms again as a new PopupWindow, not leave the refused one
        // as the latest.
        waitUntil("the terms shown again", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != refused);

        PopupWindow terms = popup("Updated terms of use");
        terms.getContentView().findViewById(R.id.dismissPopUp).performClick();
        waitUntil("the terms accepted in the stand-in", () -> !held(u -> u.setting("shouldShowTheNewTerms")));
        reload(main, me);
        // After a successful acceptance the next load opens no popup, so the latest popup is still
        // the accepted one.
        assertEquals(terms, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aLocationLinkIsRequestedAfterConfirming() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View me = meTab(main);
        answerTheMapTab(main);
        me.findViewById(R.id.locationRequest).performClick();
        AlertDialog confirm = confirmation();
        // The confirmation must carry the app's location-request text before it is pressed; the
        // request count must then be exactly 1.
        assertEquals(main.getString(R.string.locationRquestText), shadowOf(confirm).getMessage().toString());
        press(confirm);
        waitUntil("the request in the stand-in and the spinner gone", () -> held(u -> u.locationLinkRequests) == 1 && spinnerGone(main));
    }

    @Test
    public void aRatingGoesToTheStandInAndAskForAReviewAboveFour() throws Exception {
        // a new process takes canRate from its first reply; earlier tests in this one had theirs
        Field canRateTaken = GetRescuerPosition.class.getDeclaredField("hasSetTheCanRate");
        canRateTaken.setAccessible(true);
        ((AtomicBoolean) canRateTaken.get(null)).set(false);
        stand(u -> u.canRate = true);
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        Dialog rating = dialog(main, "appFeedback");
        ((RatingBar) rating.findViewById(com.drarerel.common.R.id.ratingBar)).setRating(5f);
        // A rating of 5 is sent; the server record must then hold 5 and have canRate cleared, and
        // the main page must not be finishing.
        press(rating);
        waitUntil("the rating in the stand-in", () -> Float.valueOf(5f).equals(held(u -> u.rating)));
        assertFalse(held(u -> u.canRate));
        assertFalse(main.isFinishing());
    }

    @Test
    public void mistakesAndRefusalsAreShownAndNothingIsKept() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        View me = meTab(main);
        me.findViewById(R.id.changeNextOfKin).performClick();
        // Pressing the next-of-kin dialog with nothing filled in must bring up the message asking
        // for a name.
        press(dialog(main, "needToChangeNextOfKin"));
        closeMessage(main, "Please enter the full name of your nominated emergency contact.");

        me.findViewById(R.id.changePhoneNumber).performClick();
        Dialog phone = dialog(main, "ChangePhoneNumber");
        ((EditText) phone.findViewById(C_PROMPT)).setText("123");
        press(phone);
        closeMessage(main, main.getString(R.string.errorDetail));
        assertEquals("+447700900101", held(u -> u.mobileNumber));

        tap(me, R.id.onDutySwitch);
        Dialog shift = dialog(main, "timeSelector");
        ((EditText) shift.findViewById(C_PROMPT)).setText("");
        press(shift);
        closeMessage(main, "Please enter your call sign.");
        waitUntil("the switch back off", () -> !toggle(me, R.id.onDutySwitch).isChecked());

        me.findViewById(R.id.changeLoneWorking).performClick();
        // Changing the end of lone working while not lone working is refused with its own message.
        press(dialog(main, "timeSelector"));
        closeMessage(main, "You are not lone working.");
        assertFalse(held(u -> u.setting("onDuty")));
    }

    /** Changes the signed-in responder in the stand-in. */
    private static void stand(Consumer<State.User> change) {
        synchronized (StandInServer.class) {
            change.accept(StandInServer.state().user(ALEX));
        }
    }

    /** What the stand-in holds for the signed-in responder. */
    private static <T> T held(Function<State.User, T> read) {
        synchronized (StandInServer.class) {
            return read.apply(StandInServer.state().user(ALEX));
        }
    }

    /** The Me tab's view, once the settings have filled it. */
    private static View meTab(MainPage main) {
        // The one-element array carries the found view out of the polling lambda; if several
        // IDFragmentTab views exist, the last one in the fragment list is kept.
        View[] me = new View[1];
        waitUntil("the Me tab to show my settings", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof IDFragmentTab && f.getView() != null) {
                    me[0] = f.getView();
                }
            }
            // The wait ends only when the first-name field shows the signed-in user's name, which
            // the settings load fills in.
            return me[0] != null && text(me[0], R.id.firstName).contains("Alex");
        });
        return me[0];
    }

    /** Leaves the app and comes back, and waits for the settings load that follows. */
    private static void reload(MainPage main, View me) {
        ((TextView) me.findViewById(R.id.acceptedTasks)).setText("");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitUntil("the next settings load", () -> !text(me, R.id.acceptedTasks).isEmpty());
    }

    /** Denies the location the map tab asked for at the start, and waits until no load shows the spinner. */
    private static void answerTheMapTab(MainPage main) {
        refuseTheMapTabsLocation(main);
        waitUntil("the spinner gone", () -> spinnerGone(main));
    }

    private static boolean spinnerGone(MainPage main) {
        // Both INVISIBLE and GONE count as gone.
        return main.findViewById(R.id.mainProgressBar).getVisibility() != View.VISIBLE;
    }

    private static void tap(View root, int id) {
        ToggleButton button = root.findViewById(id);
        // The button is held pressed for the click, as a finger would leave it, and released
        // afterwards.
        button.setPressed(true);
        button.performClick();
        button.setPressed(false);
    }

    private static Dialog dialog(Activity activity, String tag) {
        DialogFragment[] found = new DialogFragment[1];
        waitUntil("the " + tag + " dialog", () -> {
            // Dialog fragments here live in the framework fragment manager, not the support one
            // used for tabs; the wait ends only once the fragment exists and its dialog is
            // showing.
            found[0] = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
            return found[0] != null && found[0].getDialog() != null && found[0].getDialog().isShowing();
        });
        return found[0].getDialog();
    }

    /** Waits for the app's message with this text (other messages may show too) and closes it. */
    private static void closeMessage(Activity activity, String text) {
        Dialog[] shown = new Dialog[1];
        waitUntil("the message " + text, () -> {
            // Only fragments tagged messageUser are checked, and a title must equal the text
            // exactly; if several match, the last one in the list is pressed.
            for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
                Dialog d = f instanceof DialogFragment && "messageUser".equals(f.getTag()) ? ((DialogFragment) f).getDialog() : null;
                if (d != null && d.isShowing() && text.equals(text(d.findViewById(android.R.id.content), C_TITLE))) {
                    shown[0] = d;
                }
            }
            return shown[0] != null;
        });
        press(shown[0]);
    }

    private static PopupWindow popup(String start) {
        PopupWindow[] shown = new PopupWindow[1];
        waitUntil("a popup with " + start, () -> {
            // Only the latest popup window is checked; an earlier popup with the same text is not
            // found.
            shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown[0] != null && shown[0].isShowing() && text(shown[0].getContentView(), R.id.popUpTextBox).startsWith(start);
        });
        return shown[0];
    }

    /** The confirmation the app asks for (a message of the app's may show over it). */
    private static AlertDialog confirmation() {
        AlertDialog[] shown = new AlertDialog[1];
        waitUntil("a confirmation", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only AlertDialogs that are showing and carry a message count; if several match,
                // the last one in the list is returned.
                if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getMessage() != null) {
                    shown[0] = (AlertDialog) d;
                }
            }
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Turns a picker to the entry shown as value. */
    private static void pick(Dialog dialog, int id, String value) {
        NumberPicker picker = dialog.findViewById(id);
        // The library picker wraps a platform NumberPicker as its first child, whose displayed
        // values give the entry's index; for values {"30m", "1h 00m"}, "1h 00m" sets value 1, and
        // a value not shown gives -1.
        String[] values = ((android.widget.NumberPicker) picker.getChildAt(0)).getDisplayedValues();
        picker.setValue(Arrays.asList(values).indexOf(value));
    }

    private static void press(Dialog dialog) {
        ((AlertDialog) dialog).getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        // The view must exist and be a TextView; the text is returned as a String so it can be
        // compared with equals.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static ToggleButton toggle(View root, int id) {
        // The cast to ToggleButton is inferred from the return type, so a view of another type
        // fails with ClassCastException here.
        return root.findViewById(id);
    }
}
