/*
 * Robolectric tests that drive the responder app's chat and live-stream screens through real view
 * calls and then check the result both on screen and in StandInServer.state(). Each test logs in,
 * taps or swipes through the pages, waits for the screen to change, and then reads or changes the
 * server's state to confirm or trigger the next step. Every access to that state in this file
 * happens inside synchronized (StandInServer.class). The private helpers at the end build touch
 * events, find a group's row by its name, drag a row open, search the colleague directory and open
 * the streaming page.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daimajia.swipe.SwipeLayout;
import com.drarerel.common.infrastructure.view.streaming.StreamingPage;
import com.drarerel.responder.chat.view.ColleaguesPage;
import com.drarerel.responder.config.Config;
import com.drarerel.responder.controller.GetRescuerPosition;
import com.drarerel.responder.controller.Simulate;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.StorageHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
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

public class ChatAndStreamingJobsTest extends JobTestBase {

    @Test
    public void chatWithTheAlerterDuringAnAlert() {
        // acceptedAlert logs in, raises an alert at a fixed position, accepts it and confirms, so
        // the chat here is the alert's own message list.
        DirectionPage direction = acceptedAlert();
        ListView messages = direction.findViewById(R.id.messages_container);
        waitUntil("the alerter's message", () -> texts(messages, R.id.chat_message_text).contains("Please hurry, we are by the main entrance."));
        ((EditText) direction.findViewById(R.id.message_text)).setText("Two minutes away.");
        press(direction.findViewById(R.id.send_message));
        waitUntil("my message in the chat", () -> texts(messages, R.id.chat_message_text).contains("Two minutes away."));
        // The alert's messages are read and then appended to while holding the same class lock
        // that every other state access in this file takes.
        synchronized (StandInServer.class) {
            State.Alert a = StandInServer.state().activeAlert(StandInServer.state().user(ALEX));
            // Index 1 assumes that one earlier message, the alerter's, comes before the one just
            // sent.
            assertEquals(ALEX, a.messages.get(1).senderEmail);
            assertEquals("Two minutes away.", a.messages.get(1).content);
            // the alerter answers from their side
            State.Message reply = new State.Message();
            reply.senderEmail = a.alerterEmail;
            reply.senderDisplayName = "Alerter";
            reply.content = "He is breathing again.";
            // The reply's time comes from the state's tick() rather than from the wall clock, like
            // the seeded message further down.
            reply.messageTime = StandInServer.state().tick();
            a.messages.add(reply);
        }
        waitUntil("the alerter's reply", () -> texts(messages, R.id.chat_message_text).contains("He is breathing again."));
    }

    @Test
    public void groupChat() throws Exception {
        // Recording needs RECORD_AUDIO, so it is granted before holding the send button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        ListView groups = openComms(main);
        // The list must hold exactly these two groups, in this order.
        assertEquals(List.of("Central team", "Announcements"), texts(groups, R.id.group_name));

        row(groups, "Central team").performClick();
        ListView messages = main.findViewById(R.id.messages_container);
        waitUntil("the group's messages", () -> texts(messages, R.id.chat_message_text).contains("I am, Saturday morning."));
        ((EditText) main.findViewById(R.id.message_text)).setText("I can do Sunday.");
        View send = main.findViewById(R.id.send_message);
        press(send);
        waitUntil("my message in the group", () -> texts(messages, R.id.chat_message_text).contains("I can do Sunday."));

        // hold to record; the microphone's recording lands in the file the recorder was given
        press(send, MotionEvent.ACTION_DOWN);
        // While the button is held, the message field shows the recording label instead of typed
        // text.
        assertEquals(main.getString(R.string.recording), ((EditText) main.findViewById(R.id.message_text)).getText().toString());
        byte[] voice = "voice message".getBytes(StandardCharsets.UTF_8);
        // The file is filled before ACTION_UP so that, once the press ends, it holds known bytes,
        // which are later compared with the download.
        Files.write(StorageHelper.getTempVoiceFileLocation().toPath(), voice);
        press(send, MotionEvent.ACTION_UP);
        // Group 1 is "Central team", the group whose members are checked after leaving it below.
        State.Message sent = waitForMessage(1, "Audio");
        Uri file = DrarerelUtils.getSoundFileUrl(1, sent.content);
        // MediaInfo(1000, 0) gives the sound URI a 1000 ms length and no preparation delay, so
        // ShadowMediaPlayer can prepare and play it when Play is pressed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, file), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Four rows means the voice message is the newest one, at index 3, after three text
        // messages.
        waitUntil("the voice message", () -> messages.getAdapter().getCount() == 4);
        View bubble = messages.getAdapter().getView(3, null, messages);
        Button play = bubble.findViewById(R.id.chat_message_play);
        play.performClick();
        // getCreatedFromResId shows which drawable the button's background came from; playing
        // switches it to the stop icon.
        assertEquals(R.drawable.stop, shadowOf(play.getBackground()).getCreatedFromResId());
        // The bytes served at the sound file's URL must equal the bytes written into the voice
        // file.
        assertArrayEquals(voice, fetch(file.toString()));

        main.findViewById(R.id.close_chat).performClick();
        // Dragging the row open reveals its leave or delete button; row() is called again to find
        // the row after the drag.
        swipeOpen(row(groups, "Central team"));
        row(groups, "Central team").findViewById(R.id.leave_or_delete_Chat).performClick();
        waitUntil("the group to leave the list", () -> texts(groups, R.id.group_name).equals(List.of("Announcements")));
        synchronized (StandInServer.class) {
            // After leaving, only the two other members remain, in this order.
            assertEquals(List.of("jo.patel@example.org", "chris.evans@example.org"), StandInServer.state().group(1).members);
        }
    }

    @Test
    public void startAChatWithAColleagueFromTheDirectory() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        ListView groups = openComms(main);
        // The search button lives in the chat summary fragment's view, reached through MainPage's
        // static reference.
        MainPage.chatSummaryPage.get().getView().findViewById(R.id.search).performClick();
        ColleaguesPage colleagues = follow(main, ColleaguesPage.class);
        pick(colleagues, "Pat", "Jo Patel");
        // Idling the main looper for one second lets the work posted after the colleague is picked
        // run, so the new chat is open before typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ((EditText) main.findViewById(R.id.message_text)).setText("Are you free on Sunday?");
        press(main.findViewById(R.id.send_message));
        ListView messages = main.findViewById(R.id.messages_container);
        waitUntil("my first message", () -> texts(messages, R.id.chat_message_text).contains("Are you free on Sunday?"));
        synchronized (StandInServer.class) {
            // The newest group is the last one in the list, the chat just created.
            State.Group g = StandInServer.state().groups.get(StandInServer.state().groups.size() - 1);
            assertEquals("OneToOne", g.roomType);
            assertEquals(List.of(ALEX, "jo.patel@example.org"), g.members);
            assertEquals("Are you free on Sunday?", g.messages.get(0).content);
        }
        main.findViewById(R.id.close_chat).performClick();
        waitUntil("the new chat in the list", () -> texts(groups, R.id.group_name).contains("Jo Patel"));
    }

    @Test
    public void buzzOnTheMapOpensAChatUnlessTheResponderTakesNoMessages() {
        // Logging in with a simulated GPS fix so that responders near it appear on the map.
        MainPage main = logInAt(51.5074, -0.1278);
        GoogleMap map = map(main, R.id.worldmap);
        // Markers are matched by their snippet; marker() returns null until one appears.
        waitUntil("the responders on the map", () -> marker(map, "Jo") != null && marker(map, "Responder") != null);

        map.clickMarker(marker(map, "Responder"));
        popup().findViewById(R.id.Buzz).performClick();
        // Buzzing the "Responder" marker must show the noBuzzForThisUser message instead of
        // opening a chat.
        waitUntil("the refusal", () -> showsMessage(main, main.getString(R.string.noBuzzForThisUser)));

        map.clickMarker(marker(map, "Jo"));
        popup().findViewById(R.id.Buzz).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Tab 1 is the comms tab (openComms selects the same index), so buzzing Jo switched to the
        // chat.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.tabPager)).getCurrentItem());
        ((EditText) main.findViewById(R.id.message_text)).setText("Need a hand?");
        press(main.findViewById(R.id.send_message));
        waitUntil("the chat at the stand-in", () -> {
            synchronized (StandInServer.class) {
                State.Group g = StandInServer.state().groups.get(StandInServer.state().groups.size() - 1);
                return g.members.contains("jo.patel@example.org") && "OneToOne".equals(g.roomType);
            }
        });
    }

    @Test
    public void liveStreamAndForwardItToAColleague() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS);
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        StreamingPage page = openStreaming(main, main.findViewById(R.id.stream));
        Button start = page.findViewById(com.drarerel.common.R.id.startStreaming);
        start.performClick();
        // The progress bar turning INVISIBLE is the sign that the stream has connected.
        waitUntil("the stream to connect", () -> page.findViewById(com.drarerel.common.R.id.streamingProgressBar).getVisibility() == View.INVISIBLE);
        // Once streaming, the start button's label changes to stop_streaming.
        assertEquals(page.getString(com.drarerel.common.R.string.stop_streaming), start.getText().toString());
        waitUntil("the stream at the stand-in", () -> {
            synchronized (StandInServer.class) {
                State.Stream st = StandInServer.state().streams.get(ALEX);
                // The stream counts as up only when it is active and at least one client candidate
                // has been recorded.
                return st != null && st.active && !st.clientCandidates.isEmpty();
            }
        });

        page.findViewById(com.drarerel.common.R.id.forwardStreams).performClick();
        // Item 0 of the forward dialog leads to the colleague directory used by pick.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick(follow(page, ColleaguesPage.class), "jo", "Jo Patel");
        TextView count = page.findViewById(com.drarerel.common.R.id.viewersAndInviteCount);
        // The count text has the form "viewers viewers - invites invites", here one of each.
        waitUntil("the viewer count", () -> count.getText().toString().equals("1 viewers - 1 invites"));

        // A second tap on the same button stops the stream.
        start.performClick();
        waitForTheStreamToEnd();
        // forwardedTo records the email of each colleague the stream was forwarded to.
        assertEquals(List.of("jo.patel@example.org"), StandInServer.state().streams.get(ALEX).forwardedTo);
    }

    @Test
    public void theMoreTabStreamsDuringAnAlert() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        DirectionPage direction = acceptedAlert();
        ((ViewPager) direction.findViewById(R.id.tabPager)).setCurrentItem(3);
        View streamButton = direction.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MoreInAlertTab)
                .findFirst().get().getView().findViewById(R.id.stream);
        StreamingPage page = openStreaming(direction, streamButton);
        Button start = page.findViewById(com.drarerel.common.R.id.startStreaming);
        start.performClick();
        waitUntil("the stream to connect", () -> page.findViewById(com.drarerel.common.R.id.streamingProgressBar).getVisibility() == View.INVISIBLE);
        start.performClick();
        waitForTheStreamToEnd();
    }

    @Test
    public void deletingMyOneToOneChatRemovesIt() {
        // Group 2 is added before logging in, so the first load of the chat list already includes
        // it.
        synchronized (StandInServer.class) {
            State.Group g = new State.Group();
            g.id = 2;
            g.roomType = "OneToOne";
            g.ownerEmail = ALEX;
            g.members.addAll(List.of(ALEX, "jo.patel@example.org"));
            State.Message m = new State.Message();
            m.senderEmail = ALEX;
            m.content = "See you Sunday.";
            m.messageTime = StandInServer.state().tick();
            g.messages.add(m);
            StandInServer.state().groups.add(g);
        }
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        ((ViewPager) main.findViewById(R.id.tabPager)).setCurrentItem(1);
        ListView groups = main.findViewById(R.id.chat_items_container);
        waitUntil("my chat with Jo", () -> texts(groups, R.id.group_name).contains("Jo Patel"));
        swipeOpen(row(groups, "Jo Patel"));
        Button delete = row(groups, "Jo Patel").findViewById(R.id.leave_or_delete_Chat);
        // The owner of a one-to-one chat sees the deleteChat label on the button.
        assertEquals(main.getString(R.string.deleteChat), delete.getText().toString());
        delete.performClick();
        waitUntil("the chat to leave the list", () -> !texts(groups, R.id.group_name).contains("Jo Patel"));
        synchronized (StandInServer.class) {
            // Deleting removes the group from the state entirely, not just ALEX from its members.
            assertNull(StandInServer.state().group(2));
        }
    }

    @Test
    public void withoutPermissionThereIsNoStreamButtonNorColleagueSearch() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Config.executerService;
        // The baseline is taken before logging in, so only tasks that this login starts count
        // towards the two awaited below.
        long before = pool.getCompletedTaskCount();
        MainPage main = logIn("sam.lee@example.org", "Responder2!");
        // A refusal shows nothing: wait till the app's pool has run the map tab's streaming check and its callback.
        waitUntil("the streaming check", () -> pool.getCompletedTaskCount() >= before + 2 && pool.getActiveCount() == 0
                && pool.getQueue().isEmpty());
        // This user lacks streaming permission, so the map tab's stream button stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.stream).getVisibility());
        assertEquals(View.GONE, MainPage.chatSummaryPage.get().getView().findViewById(R.id.search).getVisibility());
    }

    @Test
    public void theAnnouncementGroupCanBeReadButNotAnsweredOrDeleted() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        ListView groups = openComms(main);
        row(groups, "Announcements").performClick();
        ListView messages = main.findViewById(R.id.messages_container);
        waitUntil("the announcement", () -> texts(messages, R.id.chat_message_text)
                .equals(List.of("Welcome! Please keep your certificate up to date.")));
        // A read-only group hides both the message field and the send button.
        assertEquals(View.GONE, main.findViewById(R.id.message_text).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.send_message).getVisibility());

        main.findViewById(R.id.close_chat).performClick();
        View row = row(groups, "Announcements");
        swipeOpen(row);
        Button delete = row.findViewById(R.id.leave_or_delete_Chat);
        // For this group the button reads canNotDelete; tapping it only closes the row.
        assertEquals(main.getString(R.string.canNotDelete), delete.getText().toString());
        delete.performClick();
        // The row was kept from before the click, and it must now be closed again.
        assertFalse(((SwipeLayout) row).isOpen());
        synchronized (StandInServer.class) {
            // Group 0, the announcement group, is still present.
            assertNotNull(StandInServer.state().group(0));
        }
    }

    @Test
    public void forwardingAStreamThatHasNotStartedIsRefused() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS);
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        StreamingPage page = openStreaming(main, main.findViewById(R.id.stream));
        page.findViewById(com.drarerel.common.R.id.forwardStreams).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pick(follow(page, ColleaguesPage.class), "jo", "Jo Patel");
        // The refusal text is looked for in the view tree of the newest dialog's window.
        waitUntil("the refusal", () -> shows(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                page.getString(com.drarerel.common.R.string.forward_streams_email_error)));
        synchronized (StandInServer.class) {
            // No stream was ever started, so there is no entry for ALEX.
            assertNull(StandInServer.state().streams.get(ALEX));
        }
    }

    /** Taps the page's stream button once it shows, and opens the StreamingPage it starts. */
    private static StreamingPage openStreaming(Activity from, View streamButton) {
        // The stream button may only become visible after a background check, so it is not tapped
        // earlier.
        waitUntil("the stream button", () -> streamButton.getVisibility() == View.VISIBLE);
        streamButton.performClick();
        return follow(from, StreamingPage.class);
    }

    private static void waitForTheStreamToEnd() {
        waitUntil("the stream to end", () -> {
            synchronized (StandInServer.class) {
                // Assumes a stream entry for ALEX exists; get() returning null would throw here.
                return !StandInServer.state().streams.get(ALEX).active;
            }
        });
    }

    private static DirectionPage acceptedAlert() {
        // A position poll whose result Robolectric dropped after an earlier test would leave this flag set for good.
        ((AtomicBoolean) ReflectionHelpers.getStaticField(GetRescuerPosition.class, "progressing")).set(false);
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        // A simulated alert at this position opens AlertReceivedPage from the main page.
        Simulate.simulateIfPossible(51.5074, -0.1278);
        AlertReceivedPage alert = follow(main, AlertReceivedPage.class);
        alert.findViewById(R.id.accept).performClick();
        // Accepting asks for confirmation in a dialog, which clickYes answers.
        clickYes();
        return follow(alert, DirectionPage.class);
    }

    /** Opens the Comms tab and waits for the seeded groups. */
    private static ListView openComms(MainPage main) {
        ((ViewPager) main.findViewById(R.id.tabPager)).setCurrentItem(1);
        ListView groups = main.findViewById(R.id.chat_items_container);
        // Two rows are the two groups that all the comms tests expect.
        waitUntil("the groups", () -> groups.getAdapter().getCount() == 2);
        return groups;
    }

    /** Searches the directory and taps the colleague. */
    private static void pick(ColleaguesPage colleagues, String search, String name) {
        ((EditText) colleagues.findViewById(R.id.search)).setText(search);
        ListView list = colleagues.findViewById(R.id.colleagues_container);
        // Waits until the search narrows the list to exactly one name.
        waitUntil(name + " in the directory", () -> texts(list, R.id.name).equals(List.of(name)));
        list.getAdapter().getView(0, null, list).findViewById(R.id.colleagues_swipe_container).performClick();
        // Tapping a colleague closes the directory page.
        assertTrue(colleagues.isFinishing());
    }

    private static MainPage logInAt(double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        // A GPS fix with 5 m accuracy, stamped with the current time.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        // ShadowLocationManager delivers this fix as a location update from the GPS provider.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        return main;
    }

    private static Marker marker(GoogleMap map, String snippet) {
        // Returns the first marker whose snippet equals the given text, or null when there is
        // none.
        return map.getMarkers().stream().filter(m -> snippet.equals(m.getSnippet())).findFirst().orElse(null);
    }

    private static void clickYes() {
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Presses the positive button of the newest dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void press(View button) {
        // A full press is ACTION_DOWN followed by ACTION_UP at the same point.
        press(button, MotionEvent.ACTION_DOWN);
        press(button, MotionEvent.ACTION_UP);
    }

    private static void press(View view, int action) {
        // Point (1, 1) lies just inside the view's top-left corner.
        touch(view, action, 1, 1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, with no modifier keys; the event goes
        // straight to the view's dispatchTouchEvent.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags the row from its right edge to its left edge. */
    private static void swipeOpen(View row) {
        // On a row 1080 pixels wide the drag runs from x 1078 through 540 to 2, along the row's
        // vertical middle.
        float y = row.getHeight() / 2f;
        touch(row, MotionEvent.ACTION_DOWN, row.getWidth() - 2, y);
        touch(row, MotionEvent.ACTION_MOVE, row.getWidth() / 2f, y);
        touch(row, MotionEvent.ACTION_MOVE, 2, y);
        touch(row, MotionEvent.ACTION_UP, 2, y);
    }

    /** The row the list shows for the group of that name. */
    private static View row(ListView list, String name) {
        // Only the list's attached child views are searched, so a row scrolled out of view throws
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.group_name);
            if (name.equals(text.getText().toString())) {
                // Returns the row's swipe container, the view that takes the drag and holds the
                // leave or delete button.
                return list.getChildAt(i).findViewById(R.id.chat_swipe_container);
            }
        }
        throw new AssertionError("No row " + name);
    }

    /** Waits for a message of the type that the signed-in user posts to the group, and returns it. */
    private static State.Message waitForMessage(int groupId, String contentType) {
        // A one-element array lets the lambda hand back the message it finds.
        State.Message[] found = new State.Message[1];
        waitUntil("a message at the stand-in", () -> {
            synchronized (StandInServer.class) {
                for (State.Message m : StandInServer.state().group(groupId).messages) {
                    // When several messages match, the last one in the list wins.
                    if (m.senderEmail.equals(ALEX) && m.contentType.equals(contentType)) {
                        found[0] = m;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream after readAllBytes reads the whole body.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

}
