/*
 * Checks location tracking, the accuracy setting, push messages, the map tab, alerts and
 * certificate renewal against StandInServer. Most tests begin with logInAt, which grants location
 * and notification permissions, logs in, feeds a GPS fix through the shadow LocationManager and
 * waits until SettingsCache is filled. Server effects are read under the StandInServer class lock,
 * usually inside waitUntil, because the app's calls finish on other threads. Alerts move from
 * MainPage through AlertReceivedPage to DirectionPage, each opened with follow. Some tests change
 * the server state directly (a user's token, settings or the alert list) to steer what the app
 * sees.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.canhub.cropper.CropImage;
import com.drarerel.common.infrastructure.view.streaming.BrowsingPage;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.database.HistoricalLocationsDbUpdateManager;
import com.drarerel.responder.service.caching.SettingsCache;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapAndAlertJobsTest extends JobTestBase {

    /** Stops the pages' polls and lets calls under way finish, so that the app's static in-progress flags are clear for the next test. */

    @Test
    public void aFixGoesToTheStandInAndFailedOnesFollowInABatch() {
        synchronized (StandInServer.class) {
            // The user is put on duty in the server's settings before login, and the test then
            // expects the first fix to reach the server.
            user(ALEX).settings.put("onDuty", true);
        }
        logInAt(51.5010, -0.1250);
        // at compares latitudes with ==, so the exact double fed in must come back unchanged.
        waitUntil("the fix at the stand-in", () -> at(ALEX, 51.5010));
        String token;
        // the stand-in refuses the app's calls for a while
        synchronized (StandInServer.class) {
            // The real token is kept in a local so that it can be put back once the refusals have
            // been seen.
            token = user(ALEX).token;
            user(ALEX).token = "expired";
        }
        // later advances the main looper six seconds before the fix, so the fix clears the
        // tracking's time filter.
        later(51.5200, -0.1260);
        // While calls are refused, the fix is kept in the local table that bufferedFixes counts.
        waitUntil("the fix to be kept", () -> bufferedFixes() == 1);
        synchronized (StandInServer.class) {
            user(ALEX).token = token;
        }
        // With the token restored, the test expects the next fix to also flush the kept one, which
        // brings the table back to zero rows.
        later(51.5400, -0.1270);
        waitUntil("the kept fix to be sent", () -> bufferedFixes() == 0);
        synchronized (StandInServer.class) {
            // Each track entry is a double array with latitude first; the flushed fix must appear
            // there, while location holds the newest fix.
            List<double[]> track = user(ALEX).track;
            assertTrue(track.stream().anyMatch(f -> f[0] == 51.5200));
            assertEquals(51.5400, user(ALEX).location.latitude, 0);
        }
    }

    @Test
    public void theAccuracySliderChangesTheUpdateFrequency() {
        MainPage main = logInAt(51.5010, -0.1250);
        SeekBar accuracy = main.findViewById(R.id.accuracy);
        // After setting the progress, the test calls the listener's onStopTrackingTouch itself,
        // the call a finished drag would make.
        accuracy.setProgress(1);
        shadowOf(accuracy).getOnSeekBarChangeListener().onStopTrackingTouch(accuracy);
        // Progress 1 is expected to reach the server as updateFrequency 1; the value is compared
        // as an Integer because settings holds objects.
        waitUntil("the new frequency at the stand-in", () -> {
            synchronized (StandInServer.class) {
                return Integer.valueOf(1).equals(user(ALEX).settings.get("updateFrequency"));
            }
        });
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        boolean restarted = false;
        // A request from any provider counts; the test expects a 150-metre minimum distance and a
        // 2500 ms interval for progress 1.
        for (String provider : lm.getAllProviders()) {
            restarted |= shadowOf(lm).getLocationRequests(provider).stream()
                    .anyMatch(r -> r.getMinUpdateDistanceMeters() == 150 && r.getIntervalMillis() == 2500);
        }
        assertTrue(restarted);
    }

    @Test
    public void aPushMessageInTheBackgroundIsNotifiedAndANewTokenIsSent() {
        MainPage main = logInAt(51.5010, -0.1250);
        // With the process list emptied, the push below is handled as it would be in the
        // background.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        FirebaseIntentService service = Robolectric.buildService(FirebaseIntentService.class).create().get();
        // The leading asterisks are expected to be stripped from the notification text; the
        // multiMediaInfo value joins a kind and an id with <!>.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "***A new recording is ready")
                .addData("sender", "Operations").addData("notificationSound", "siren.wav")
                .addData("multiMediaInfo", "Recording<!>R101").build());
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Operations", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A new recording is ready", n.extras.getString(Notification.EXTRA_TEXT));
        // The channel's sound URI must end with the raw resource id of siren, the
        // notificationSound file name without its extension.
        assertTrue(nm.getNotificationChannel(n.getChannelId()).getSound().toString().endsWith("/" + R.raw.siren));
        // A Recording media info moves the pager to tab 4.
        waitUntil("the media tab", () -> ((ViewPager) main.findViewById(R.id.tabPager)).getCurrentItem() == 4);

        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Every MediaPlayer reports 1000 ms of media so that it can start, and the shadow of each
        // player created is collected.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        // A message with a GroupId uses the message channel's sound and plays the named sound
        // file.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "Hello team")
                .addData("GroupId", "1").addData("SoundName", "hello.aac").build());
        Notification chat = shadowOf(nm).getAllNotifications().stream()
                .filter(x -> "Hello team".equals(x.extras.getString(Notification.EXTRA_TEXT))).findFirst().get();
        assertTrue(nm.getNotificationChannel(chat.getChannelId()).getSound().toString().endsWith("/" + R.raw.message));
        // The player's source must equal the URL that DrarerelUtils builds for group 1 and
        // hello.aac.
        assertEquals(DataSource.toDataSource(main, DrarerelUtils.getSoundFileUrl(1, "hello.aac")), played.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());

        // A new push token is expected to be sent on and stored as the user's fcmToken.
        service.onNewToken("push-token-2");
        waitUntil("the token at the stand-in", () -> {
            synchronized (StandInServer.class) {
                return "push-token-2".equals(user(ALEX).fcmToken);
            }
        });
    }

    @Test
    public void aPushMessageNamingAnInviteSwitchesToTheInvitesTab() {
        MainPage main = logInAt(51.5010, -0.1250);
        // views may only be changed on the main thread; elsewhere a device throws and the poll that switches dies
        List<String> switchedOn = new CopyOnWriteArrayList<>();
        ((ViewPager) main.findViewById(R.id.tabPager)).addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Records the thread that selected the page; the check below expects the test's
                // own thread, the one that idles the main looper.
                switchedOn.add(Thread.currentThread().getName());
            }
        });
        Robolectric.buildService(FirebaseIntentService.class).create().get().onMessageReceived(new RemoteMessage.Builder("app@fcm")
                .addData("message", "You are invited to a consultation").addData("multiMediaInfo", "Consultation<!>C7").build());
        // A Consultation media info moves the pager to tab 3.
        waitUntil("the invites tab", () -> ((ViewPager) main.findViewById(R.id.tabPager)).getCurrentItem() == 3);
        // Exactly one selection must happen, and it must be on the test's thread.
        assertEquals(List.of(Thread.currentThread().getName()), switchedOn);
    }

    @Test
    public void theMapShowsKitsAndRespondersAndATapOpensThePopup() {
        MainPage main = logInAt(51.5074, -0.1278);
        // map waits for the tab fragment that holds the worldmap fragment and returns that
        // fragment's map.
        GoogleMap map = map(main, R.id.worldmap);
        // Seven markers are expected from the seeded kits and responders around this fix.
        waitUntil("the markers", () -> map.getMarkers().size() == 7);
        // Markers are found by snippet, which holds a responder's name or a kit's description.
        Marker jo = marker(map, "Jo");
        assertEquals(51.5096, jo.getPosition().latitude, 1e-9);
        Marker library = marker(map, "Defibrillator and bleed kit in the library foyer");
        assertEquals(51.5102, library.getPosition().latitude, 1e-9);
        // The click is expected to be consumed and to open the popup that popup waits for.
        assertTrue(map.clickMarker(library));
        View popup = popup();
        assertEquals("Defibrillator and bleed kit in the library foyer", ((TextView) popup.findViewById(R.id.popUpTextBox)).getText().toString());
        assertFalse(((TextView) popup.findViewById(R.id.kitName)).getText().toString().isEmpty());
        popup.findViewById(R.id.dismissPopUp).performClick();
        assertFalse(shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aFaultyDefibrillatorIsReportedWithItsReason() {
        MainPage main = logInAt(51.5074, -0.1278);
        GoogleMap map = map(main, R.id.worldmap);
        waitUntil("the markers", () -> map.getMarkers().size() == 7);
        map.clickMarker(marker(map, "Inside the station entrance, open 24 hours"));
        popup().findViewById(R.id.report).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with no reason shows the noReportDetail message and leaves defibReports
        // empty.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the message", () -> showsMessage(main, main.getString(R.string.noReportDetail)));
        synchronized (StandInServer.class) {
            assertTrue(StandInServer.state().defibReports.isEmpty());
        }

        // popup waits again for a showing popup before the second report is made.
        popup().findViewById(R.id.report).performClick();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText("The pads are missing");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the confirmation", () -> main.getString(R.string.defibSuccessDetail).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        synchronized (StandInServer.class) {
            // The station kit is expected to carry defibId 1, stored as a string like the reason.
            assertEquals("1", StandInServer.state().defibReports.get(0).get("defibId"));
            assertEquals("The pads are missing", StandInServer.state().defibReports.get(0).get("reason"));
        }
    }

    @Test
    public void addAKitOpensTheKitLocator() {
        MainPage main = logInAt(51.5074, -0.1278);
        main.findViewById(R.id.addNewKit).performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowsingPage.class.getName(), browse.getComponent().getClassName());
        // The email in the BrowsingUrl extra is URL-encoded, so the @ appears as %40.
        assertEquals("https://www.kit-locator.example/locator?noHeaderAndFooter=true&email=alex.morgan%40example.org", browse.getStringExtra("BrowsingUrl"));
    }

    @Test
    public void aSimulatedAlertIsAcceptedAndWorkedOnTheDirectionPage() {
        // simulateAlert waits until the server holds this fix before it presses the simulate
        // button.
        AlertReceivedPage alert = simulateAlert(logInAt(51.5074, -0.1278), 51.5074);
        waitUntil("the task type", () -> "Simulated cardiac arrest".equals(((TextView) alert.findViewById(R.id.typeOfTask)).getText().toString()));
        // Only a non-empty distance is checked, since the exact text depends on the computed
        // distance.
        waitUntil("the distance", () -> ((TextView) alert.findViewById(R.id.distance)).getText().length() > 0);
        GoogleMap alertMap = ((SupportMapFragment) alert.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
        waitUntil("the alert on the map", () -> alertMap.getMarkers().stream().anyMatch(m -> "Help required here".equals(m.getTitle())));

        alert.findViewById(R.id.accept).performClick();
        // Accepting asks for confirmation, and confirming opens DirectionPage; by then the server
        // must have marked the alert accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DirectionPage direction = follow(alert, DirectionPage.class);
        assertTrue(activeAlert().accepted);

        Button onScene = direction.findViewById(R.id.onScene);
        onScene.performClick();
        // After the click, the server flag must be set and the button must now read the notOnScene
        // string.
        waitUntil("on scene", () -> activeAlert().onScene && direction.getString(R.string.notOnScene).equals(onScene.getText().toString()));
        direction.findViewById(R.id.withPatient).performClick();
        waitUntil("with patient", () -> activeAlert().withPatient);
        direction.findViewById(R.id.haveDefib).performClick();
        waitUntil("have defib", () -> activeAlert().hasDefib);

        GoogleMap directionMap = map(direction, R.id.mapview);
        waitUntil("the route line", () -> !directionMap.getPolylines().isEmpty());
        List<LatLng> line = directionMap.getPolylines().get(0).getPoints();
        // The last point of the route polyline must lie at the alert's latitude, so the route ends
        // at the alert.
        assertEquals(activeAlert().location.latitude, line.get(line.size() - 1).latitude, 1e-9);

        direction.findViewById(R.id.route).performClick();
        Intent route = shadowOf(direction).getNextStartedActivity();
        assertTrue(route.getData().toString().startsWith("https://www.google.com/maps/dir"));

        direction.findViewById(R.id.drop).performClick();
        // Dropping, once confirmed, returns to MainPage, and the alert's outcome becomes Dropped.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        follow(direction, MainPage.class);
        synchronized (StandInServer.class) {
            assertEquals("Dropped", lastAlert().outcome);
        }
    }

    @Test
    public void aRejectedAlertDoesNotComeBack() {
        // In Cambridge nothing is nearby, and the route to the alert is drawn all the same.
        AlertReceivedPage alert = simulateAlert(logInAt(52.2053, 0.1218), 52.2053);
        GoogleMap alertMap = ((SupportMapFragment) alert.getSupportFragmentManager().findFragmentById(R.id.mapview)).getMap();
        waitUntil("the route line", () -> !alertMap.getPolylines().isEmpty());
        alert.findViewById(R.id.reject).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainPage main = follow(alert, MainPage.class);
        synchronized (StandInServer.class) {
            assertEquals("Rejected", lastAlert().outcome);
        }
        // Four seconds of waiting let MainPage keep polling; every activity it started since is
        // then drained, and none may be AlertReceivedPage.
        long end = System.currentTimeMillis() + 4000;
        waitUntil("two more polls", () -> System.currentTimeMillis() > end);
        for (Intent next = shadowOf(main).getNextStartedActivity(); next != null; next = shadowOf(main).getNextStartedActivity()) {
            assertFalse(next.getComponent() != null && AlertReceivedPage.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void aReferralTaskEndsWithCouldNotContactOrRemoval() {
        MainPage main = logInAt(51.5074, -0.1278);
        // The same flow runs once for each closing button, each time with a fresh alert added to
        // the server state.
        for (int button : new int[]{R.id.couldNotContact, R.id.referralRemoval}) {
            synchronized (StandInServer.class) {
                State.Alert a = new State.Alert();
                // Ids count up from 600 by list size: with two alerts already held, the new one
                // gets 602 and the next pass gets 603.
                a.id = 600 + StandInServer.state().alerts.size();
                a.responderEmail = ALEX;
                a.alerterEmail = "alerter" + a.id + "@alerts.example";
                a.type = "Welfare call";
                a.buttonConfiguration = 1;
                a.location = new State.Point(51.5080, -0.1260);
                a.createdAt = System.currentTimeMillis();
                StandInServer.state().alerts.add(a);
            }
            // The new alert reaches the app through MainPage's polling, and follow waits for the
            // AlertReceivedPage it starts.
            AlertReceivedPage alert = follow(main, AlertReceivedPage.class);
            // nothing on the alert page shows the task's buttons; the direction page reads them when it opens
            waitUntil("the task's buttons", () -> ResponderState.getResponderState().getButtonConfiguration() == 1);
            alert.findViewById(R.id.accept).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            DirectionPage direction = follow(alert, DirectionPage.class);
            direction.findViewById(button).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // main is replaced by the page that DirectionPage returns to, so the next pass follows
            // from it.
            main = follow(direction, MainPage.class);
            synchronized (StandInServer.class) {
                assertEquals(button == R.id.couldNotContact ? "Could not contact" : "Referral removed", lastAlert().outcome);
            }
        }
    }

    @Test
    public void anExpiredCertificateIsCoveredUntilARenewedOneIsUploaded() throws Exception {
        // A second seeded login whose certificate has expired, which the app covers with an
        // overlay.
        MainPage main = logInAt("sam.lee@example.org", "Responder2!", 53.4808, -2.2426);
        View overlay = main.findViewById(R.id.expiredOverlay);
        waitUntil("the expired overlay", () -> overlay.getVisibility() == View.VISIBLE);

        overlay.findViewById(R.id.uploadNewCertificate).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40 by 30 JPEG is written, so the picked URI points at decodable image data.
        File picture = new File(main.getCacheDir(), "certificate.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // After the pick, the app starts a cropping activity, whose result is built by hand below.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        // The crop rectangles span the whole 40x30 picture, and the result's URIs point back at
        // the same file.
        Intent cropped = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                new CropImage.ActivityResult(Uri.fromFile(picture), Uri.fromFile(picture), null, new float[8], new Rect(0, 0, 40, 30), 0,
                        new Rect(0, 0, 40, 30), 1));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, cropped);
        // The overlay goes once the renewed picture is accepted, and the server then holds it on
        // the user.
        waitUntil("the overlay to go", () -> overlay.getVisibility() == View.GONE);
        synchronized (StandInServer.class) {
            assertNotNull(user("sam.lee@example.org").certificatePicture);
        }
    }

    private static MainPage logInAt(double latitude, double longitude) {
        return logInAt(ALEX, ALEX_PASSWORD, latitude, longitude);
    }

    /**
     * Grants location and notifications as the user did at the first start, logs in, gives the device a fix and waits
     * until the app holds the user's settings, by which it keeps fixes and plays sounds.
     */
    private static MainPage logInAt(String email, String password, double latitude, double longitude) {
        // Permissions are granted before login, so the app can listen for location and post
        // notifications without asking.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        MainPage main = logIn(email, password);
        // The fix is simulated after login, once MainPage is up.
        fix(latitude, longitude);
        // not on the Me tab: a reply that comes before the tab's view is made fills the old one
        waitUntil("the settings", () -> SettingsCache.getSettings() != null);
        return main;
    }

    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // The fix gets 5 m accuracy and both wall-clock and elapsed-realtime stamps from the
        // current clocks.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
    }

    /** A fix that passes the tracking's time and distance filters. */
    private static void later(double latitude, double longitude) {
        // Idling for six seconds advances Robolectric's clock, so consecutive fixes are far enough
        // apart in time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        fix(latitude, longitude);
    }

    private static AlertReceivedPage simulateAlert(MainPage main, double latitude) {
        waitUntil("the fix", () -> at(ALEX, latitude));
        main.findViewById(R.id.simulate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return follow(main, AlertReceivedPage.class);
    }

    /**
     * Reads server state without locking; every caller here holds the StandInServer lock.
     */
    private static State.User user(String email) {
        return StandInServer.state().user(email);
    }

    private static boolean at(String email, double latitude) {
        synchronized (StandInServer.class) {
            State.Point p = user(email).location;
            return p != null && p.latitude == latitude;
        }
    }

    private static State.Alert activeAlert() {
        synchronized (StandInServer.class) {
            // Returns the alert that StandInServer's state reports as this user's current one.
            return StandInServer.state().activeAlert(user(ALEX));
        }
    }

    private static State.Alert lastAlert() {
        // The most recently added alert; callers hold the StandInServer lock.
        List<State.Alert> alerts = StandInServer.state().alerts;
        return alerts.get(alerts.size() - 1);
    }

    private static int bufferedFixes() {
        // Opens the local table of kept fixes and counts its rows; try-with-resources closes it
        // afterwards.
        try (HistoricalLocationsDbUpdateManager db = new HistoricalLocationsDbUpdateManager()) {
            return db.getRowCount();
        }
    }

    private static Marker marker(GoogleMap map, String snippet) {
        // Returns the first marker whose snippet equals the text; get throws if none matches.
        return map.getMarkers().stream().filter(m -> snippet.equals(m.getSnippet())).findFirst().get();
    }

}
