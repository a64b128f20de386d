/*
 * Drives the responder app under Robolectric through its tabbed pages, the pages they open and the
 * activities built on their own, and checks that each screen's view tree holds the view ids its
 * code looks up. The single test logs in, walks every pager tab so that each tab's fragment is
 * created, then clicks buttons or calls the jump helpers and takes the next started page with
 * follow. The helpers find a tab's root view by fragment class, take an activity's decor view, and
 * assert that each id resolves, naming a missing id by its resource entry name.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drarerel.common.infrastructure.view.TabControlViewPager;
import com.drarerel.common.infrastructure.view.streaming.BrowsingPage;
import com.drarerel.common.infrastructure.view.streaming.StreamingPage;
import com.drarerel.responder.chat.view.ChatSummaryPage;
import com.drarerel.responder.chat.view.ColleaguesPage;
import com.drarerel.responder.chat.view.NhsvrFeebackPage;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.missionlog.view.MissionLogSummaryPage;
import com.drarerel.responder.recordings.view.LiveInvitesPage;
import com.drarerel.responder.recordings.view.LocationsPage;
import com.drarerel.responder.recordings.view.RecordingsSummaryPage;
import com.drarerel.responder.tasks.ScheduledTaskPage;
import com.drarerel.responder.view.intros.GeneralIntroPage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends JobTestBase {

    /**
     * The order matters: the first user's pages are checked, then that user logs out, and a second
     * account's page must show the tasks and mission-log tabs instead of the ones checked first.
     */
    @Test
    public void everyScreenAndTabOpensWithTheViewsItsCodeLooksUp() {
        MainPage main = logIn(ALEX, ALEX_PASSWORD);
        // Both the main page and the direction page are expected to hold exactly five tabs; a
        // different count fails inside openEveryTab before any view is looked up.
        openEveryTab(main, 5);
        assertViews(tab(main, IDFragmentTab.class), R.id.profilePic, R.id.onDutySwitch, R.id.maxDistance, R.id.logout);
        View comms = tab(main, ChatSummaryPage.class);
        assertViews(comms, R.id.chat_items_container, R.id.search, R.id.messages_container, R.id.send_message);
        View map = tab(main, WorldFragmentTab.class);
        assertViews(map, R.id.addNewKit, R.id.standard, R.id.stream);
        assertViews(tab(main, LiveInvitesPage.class), R.id.sendNewInvite, R.id.recordings_items_container, R.id.search);
        assertViews(tab(main, RecordingsSummaryPage.class), R.id.sendNewInvite, R.id.recordings_items_container);

        // The search button on the comms tab starts the colleagues page, and the add-kit button on
        // the map tab starts the browsing page; follow takes each started page from the main
        // activity.
        comms.findViewById(R.id.search).performClick();
        assertViews(page(follow(main, ColleaguesPage.class)), R.id.colleagues_container, R.id.search);
        map.findViewById(R.id.addNewKit).performClick();
        assertViews(page(follow(main, BrowsingPage.class)), com.drarerel.common.R.id.fragment_main_webview);
        // The stream button is tapped only once it is visible, and the camera permission is
        // granted before the tap so that the next started page is the streaming page.
        waitUntil("the stream button", () -> map.findViewById(R.id.stream).getVisibility() == View.VISIBLE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        map.findViewById(R.id.stream).performClick();
        assertViews(page(follow(main, StreamingPage.class)), com.drarerel.common.R.id.startStreaming,
                com.drarerel.common.R.id.forwardStreams, com.drarerel.common.R.id.camera, com.drarerel.common.R.id.glview_call);
        // The third argument, false, is passed to the jump helper as it stands; the locations page
        // it starts must hold both the standard and hybrid map buttons.
        DrarerelJumpers.popUpLocationsView(main, "R101", false);
        assertViews(page(follow(main, LocationsPage.class)), com.drarerel.common.R.id.locations_address, R.id.standard, R.id.hybrid);
        // The feedback page is built directly rather than followed, from an intent whose alertID
        // extra is 502.
        Intent feedback = new Intent(main, NhsvrFeebackPage.class).putExtra("alertID", 502);
        assertViews(page(Robolectric.buildActivity(NhsvrFeebackPage.class, feedback).setup().get()),
                R.id.ratingBar, R.id.experiencepicker, R.id.siteWasWellRun, R.id.submit);
        DrarerelJumpers.goToIntro(main);
        assertViews(page(follow(main, GeneralIntroPage.class)), R.id.introViewPager, R.id.introPageIndicator, R.id.introPageSkipNowButton);

        // Built with no extras, the alert page gets no alert to show.
        ActivityController<AlertReceivedPage> alert = Robolectric.buildActivity(AlertReceivedPage.class).setup();
        assertViews(page(alert.get()), R.id.distance, R.id.typeOfTask, R.id.accept, R.id.reject, R.id.satellite);
        // Without an alert the page goes back to the main page by itself: that jump is over before the page is closed.
        waitUntil("the alert page to go back", alert.get()::isFinishing);
        // The controller is paused, stopped and destroyed only after the page has finished, so its
        // jump back completes before teardown.
        alert.pause().stop().destroy();
        ActivityController<DirectionPage> directionPage = Robolectric.buildActivity(DirectionPage.class).setup();
        DirectionPage direction = directionPage.get();
        // The direction page is built with no extras, has its own five tabs, and is expected to
        // finish by itself like the alert page.
        openEveryTab(direction, 5);
        assertViews(tab(direction, IDInAlertFragmentTab.class), R.id.fullName, R.id.loneWorkingSwitch);
        assertViews(tab(direction, CommsTab.class), R.id.messages_container, R.id.message_text, R.id.close_chat);
        assertViews(tab(direction, DirectionTab.class), R.id.distance, R.id.hybrid);
        assertViews(tab(direction, MoreInAlertTab.class), R.id.onScene, R.id.withPatient, R.id.drop, R.id.route);
        assertViews(tab(direction, ScheduledTaskPage.class), R.id.tasks_items_container, R.id.filterTasksButton);
        waitUntil("the direction page to go back", direction::isFinishing);
        directionPage.pause().stop().destroy();

        // A responder without invites and recordings gets the tasks and mission-log tabs instead.
        tab(main, IDFragmentTab.class).findViewById(R.id.logout).performClick();
        // The logout must finish the main page before its queue of started activities is drained.
        waitUntil("the logout", main::isFinishing);
        // getNextStartedActivity removes one queued intent per call and returns null once the
        // queue is empty, so the loop stops when every queued start is consumed.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the pages started so far are passed over, so that the next login opens a new MainPage
        }
        MainPage sam = logIn("sam.lee@example.org", "Responder2!");
        openEveryTab(sam, 5);
        // For this account the tasks tab must also hold the tasks wizard, which the direction
        // page's tasks tab was not asked for.
        assertViews(tab(sam, ScheduledTaskPage.class), R.id.tasks_items_container, R.id.filterTasksButton, R.id.tasks_wizard);
        assertViews(tab(sam, MissionLogSummaryPage.class), R.id.mission_log_items_container, R.id.mission_log_report_wizard);
    }

    /**
     * Each index is selected in turn and the main looper idled, so that the fragment transactions
     * the pager posts run before the next index; the adapter's count must equal tabs, or the
     * assertion fails.
     */
    private static void openEveryTab(FragmentActivity page, int tabs) {
        TabControlViewPager pager = page.findViewById(R.id.tabPager);
        assertEquals(tabs, pager.getAdapter().getCount());
        for (int i = 0; i < tabs; i++) {
            pager.setCurrentItem(i);
            shadowOf(page.getMainLooper()).idle();
        }
    }

    /**
     * Only the activity's top-level fragments are searched, and the first instance of the class
     * wins; requireView throws IllegalStateException if that fragment has no view yet, and an
     * AssertionError naming the class is thrown when none matches.
     */
    private static View tab(FragmentActivity page, Class<? extends Fragment> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.requireView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    /**
     * The decor view is the window's root, so findViewById on it searches every view the activity
     * shows, toolbars and pages alike.
     */
    private static View page(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * The failure message is the id's entry name, for example logout for R.id.logout; an id
     * unknown to the resources throws Resources.NotFoundException before the check, and an empty
     * id list passes.
     */
    private static void assertViews(View root, int... ids) {
        for (int id : ids) {
            assertNotNull(root.getResources().getResourceEntryName(id), root.findViewById(id));
        }
    }
}
