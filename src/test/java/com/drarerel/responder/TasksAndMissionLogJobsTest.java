/*
 * Exercises the Tasks and Mission log tabs as SAM: browsing, filtering, accepting and declining
 * tasks, completing one, lone working, and filing mission reports and feedback. openTab picks a
 * tab from the tab indicator by index. row() scrolls a ListView until a position is on screen, and
 * swipeOpen drags that row open to reach its action buttons. dialogAfter tells a newly opened
 * dialog apart from older ones by comparing the latest alert dialog before and after a tap. Wizard
 * helpers reach a step's views through WizardControl.wizardSteps and find the step's Next button
 * in its page. Results are checked on screen and in the StandInServer state, which is read only
 * while holding the StandInServer class lock.
 */
package com.drarerel.responder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.daimajia.swipe.SwipeLayout;
import com.drarerel.common.infrastructure.view.wizard.WizardControl;
import com.drarerel.responder.chat.view.NhsvrFeebackPage;
import com.drarerel.responder.controller.Simulate;
import com.drarerel.responder.tasks.ScheduledTaskPage;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.lany.picker.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import standin.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TasksAndMissionLogJobsTest extends JobTestBase {

    /**
     * The login used by every test here; the server state must hold this user and password.
     */
    private static final String SAM = "sam.lee@example.org";
    private static final String SAM_PASSWORD = "Responder2!";

    @Test
    public void browseAndFilterTheScheduledTasks() {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        // Tab index 3 is the tasks tab, and the list id picks its ListView.
        ListView tasks = openTab(main, 3, R.id.tasks_items_container);
        waitUntil("the tasks", () -> texts(tasks, R.id.taskType).size() == 3);
        assertEquals(List.of("Event first aid", "Vaccination centre marshal", "Community check-in"), texts(tasks, R.id.taskType));

        TextView filter = main.findViewById(R.id.filterTasksButton);
        AlertDialog dialog = tapForDialog(filter);
        ((NumberPicker) dialog.findViewById(com.drarerel.common.R.id.picker1)).setValue(2);
        Calendar in3Days = Calendar.getInstance();
        in3Days.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) dialog.findViewById(com.drarerel.common.R.id.picker2))
                .updateDate(in3Days.get(Calendar.YEAR), in3Days.get(Calendar.MONTH), in3Days.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the filtered tasks", () -> texts(tasks, R.id.taskType).equals(List.of("Community check-in")));
        // The filter button's label shows whether a filter is active.
        assertEquals("Filtering is applied", filter.getText().toString());

        // The negative button clears the filter, so all three tasks and the default label return.
        tapForDialog(filter).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("all tasks again", () -> texts(tasks, R.id.taskType).size() == 3);
        assertEquals("Filter the activities", filter.getText().toString());
    }

    @Test
    public void theTasksTabDuringAnAlert() {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        // A simulated alert at these coordinates opens AlertReceivedPage, and accepting it leads
        // to DirectionPage, where the tasks tab has index 4.
        Simulate.simulateIfPossible(53.4808, -2.2426);
        AlertReceivedPage alert = follow(main, AlertReceivedPage.class);
        tapForDialog(alert.findViewById(R.id.accept)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DirectionPage direction = follow(alert, DirectionPage.class);
        ListView tasks = openTab(direction, 4, R.id.tasks_items_container);
        waitUntil("the tasks", () -> texts(tasks, R.id.taskType).size() == 3);
    }

    @Test
    public void attendATaskThroughItsWizardThenSeeItsContact() {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        ListView tasks = openTab(main, 3, R.id.tasks_items_container);
        View firstAid = swipeOpen(tasks, 0);
        firstAid.findViewById(R.id.view_task).performClick();
        // The tasks wizard is kept as the tag of its holder view.
        WizardControl<?> wizard = (WizardControl<?>) main.findViewById(R.id.tasks_wizard).getTag();
        // The wizard's later steps are created after it shows, so the test waits until the view of
        // step 2 exists.
        waitUntil("the wizard's pages", () -> wizard.wizardSteps.get(2).getView() != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tasks_wizard).getVisibility());
        assertEquals("Riverside Park, London", ((TextView) wizard.wizardSteps.get(0).getView().findViewById(R.id.address)).getText().toString());
        next(wizard, 0);
        next(wizard, 1);
        // The last step is the contact; before acceptance it shows this notice instead of the
        // details.
        assertEquals("Please accept the task to see this section.", contactOf(wizard));
        // On step 2 the Next button reads "Accept", and tapping it accepts the task.
        assertEquals("Accept", nextButton(wizard, 2).getText().toString());
        next(wizard, 2);

        // Once accepted, the row's toggle button reads "Decline" and the wizard closes.
        waitUntil("the task to show as attended", () -> "Decline".equals(buttonText(tasks, 0, R.id.attendingOrNotAttending)));
        assertEquals(View.GONE, main.findViewById(R.id.tasks_wizard).getVisibility());
        synchronized (StandInServer.class) {
            assertTrue(StandInServer.state().task("T100").attendees.contains(SAM));
        }

        swipeOpen(tasks, 0).findViewById(R.id.view_task).performClick();
        // Reopening the wizard after acceptance shows the contact details.
        waitUntil("the contact for attendees", () -> "Ask for Dana at the blue tent, 07700 900200.".equals(contactOf(wizard)));
    }

    @Test
    public void declineATask() throws Exception {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        ListView tasks = openTab(main, 3, R.id.tasks_items_container);
        // Row 2 starts unaccepted, and the same button toggles between accepting and declining.
        swipeOpen(tasks, 2).findViewById(R.id.attendingOrNotAttending).performClick();
        waitUntil("the task to be accepted", () -> "Decline".equals(buttonText(tasks, 2, R.id.attendingOrNotAttending)));

        swipeOpen(tasks, 2).findViewById(R.id.attendingOrNotAttending).performClick();
        waitUntil("the task to be declined", () -> "Accept".equals(buttonText(tasks, 2, R.id.attendingOrNotAttending)));
        synchronized (StandInServer.class) {
            assertFalse(StandInServer.state().task("T102").attendees.contains(SAM));
        }

        // the reply that comes after the user has left the tab does not start the tab's polling again
        View row = swipeOpen(tasks, 2);
        synchronized (StandInServer.class) {
            // The tap and the switch to tab 2 are made while the lock is held, so the reply
            // arrives after the tab has been left.
            row.findViewById(R.id.attendingOrNotAttending).performClick();
            ((ViewGroup) main.findViewById(R.id.tabIconIndicator)).getChildAt(2).performClick();
        }
        waitUntil("the task to be accepted again", () -> "Decline".equals(buttonText(tasks, 2, R.id.attendingOrNotAttending)));
        ScheduledTaskPage page = (ScheduledTaskPage) main.getSupportFragmentManager().getFragments().stream()
                .filter(tab -> tab instanceof ScheduledTaskPage).findFirst().get();
        // The field is read by reflection; null means the late reply started no polling.
        Field executer = ScheduledTaskPage.class.getDeclaredField("executer");
        executer.setAccessible(true);
        assertNull(executer.get(page));
    }

    @Test
    public void completeATaskWithAnOutcome() {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        ListView tasks = openTab(main, 3, R.id.tasks_items_container);
        swipeOpen(tasks, 2).findViewById(R.id.attendingOrNotAttending).performClick();
        waitUntil("the task to be accepted", () -> "Decline".equals(buttonText(tasks, 2, R.id.attendingOrNotAttending)));

        AlertDialog outcomes = tapForDialog(swipeOpen(tasks, 2).findViewById(R.id.completeActivity));
        // The completion dialog lists the outcomes and a "Back" item.
        assertEquals(List.of("Visited", "Not at home", "Back"), items(outcomes));
        // Choosing "Visited" opens a prompt for a written response.
        AlertDialog question = dialogAfter(() -> shadowOf(outcomes).clickOnItem(0));
        ((EditText) question.findViewById(com.drarerel.common.R.id.view_dialog_prompt_dialog_prompt)).setText("All well, had tea together.");
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // A completed task drops out of the list and the other two stay.
        waitUntil("the task to leave the list", () -> texts(tasks, R.id.taskType).equals(List.of("Event first aid", "Vaccination centre marshal")));
        synchronized (StandInServer.class) {
            State.User sam = StandInServer.state().user(SAM);
            // The server records the outcome id and the text as the user's first completed task.
            assertEquals("21", sam.completedTasks.get(0).get("activityOutcomeId"));
            assertEquals("All well, had tea together.", sam.completedTasks.get(0).get("activityOutcomeResponse"));
        }
    }

    @Test
    public void loneWorkingForOneTask() {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        ListView tasks = openTab(main, 3, R.id.tasks_items_container);
        swipeOpen(tasks, 2).findViewById(R.id.attendingOrNotAttending).performClick();
        // The task's lone working action goes by the settings the app loaded last, and a settings load asked for while one is
        // under way is dropped: each step waits until the Me tab shows the load that follows the last one.
        TextView onMe = main.findViewById(R.id.loneWorkingText);
        waitUntil("the lone working action and my settings", () -> row(tasks, 2).findViewById(R.id.startOrEndLoneWorking).getVisibility() == View.VISIBLE
                && onMe.getText().toString().equals("Not lone working"));

        // With the action visible and settings loaded, tapping it opens a prompt for the reason.
        AlertDialog start = tapForDialog(swipeOpen(tasks, 2).findViewById(R.id.startOrEndLoneWorking));
        ((EditText) start.findViewById(com.drarerel.common.R.id.view_dialog_prompt_dialog_prompt)).setText("Visiting alone");
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the task and the Me tab to show lone working", () -> row(tasks, 2).findViewById(R.id.loneWorking).getVisibility() == View.VISIBLE
                && onMe.getText().toString().startsWith("Lone working"));
        synchronized (StandInServer.class) {
            State.User sam = StandInServer.state().user(SAM);
            // The server now records the task id and the reason given.
            assertEquals(7003, sam.loneWorkingTaskId);
            assertEquals("Visiting alone", sam.loneWorkingReason);
        }

        // The same action ends lone working after a confirmation, and the server's task id goes
        // back to 0.
        tapForDialog(swipeOpen(tasks, 2).findViewById(R.id.startOrEndLoneWorking)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("lone working to end", () -> row(tasks, 2).findViewById(R.id.loneWorking).getVisibility() == View.GONE);
        synchronized (StandInServer.class) {
            assertEquals(0, StandInServer.state().user(SAM).loneWorkingTaskId);
        }
    }

    @Test
    public void aFullTaskCannotBeAccepted() {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        ListView tasks = openTab(main, 3, R.id.tasks_items_container);
        // Task row 1 already has its volunteers, so tapping accept shows a refusal dialog instead.
        AlertDialog refusal = tapForDialog(swipeOpen(tasks, 1).findViewById(R.id.attendingOrNotAttending));
        assertEquals("This task already has enough volunteers.", shadowOf(refusal).getMessage().toString());
        assertEquals("Accept", buttonText(tasks, 1, R.id.attendingOrNotAttending));
        synchronized (StandInServer.class) {
            // The attendee list is unchanged, so the refused tap sent nothing that added SAM.
            assertEquals(List.of("chris.evans@example.org"), StandInServer.state().task("T101").attendees);
        }
    }

    @Test
    public void logAMission() {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        // Tab index 4 is the mission log.
        ListView logs = openTab(main, 4, R.id.mission_log_items_container);
        waitUntil("the missions", () -> texts(logs, R.id.mission_log_feedback).size() == 3);
        assertEquals(List.of("Report needed", "No report needed", "Report needed"), texts(logs, R.id.mission_log_feedback));

        WizardControl<?> wizard = openReport(main, logs);
        // The map lives in the first step's child fragments.
        GoogleMap map = ((SupportMapFragment) wizard.wizardSteps.get(0).getChildFragmentManager()
                .findFragmentById(R.id.mission_log_map_view)).getMap();
        waitUntil("the defibrillators near the mission", () -> map.getMarkers().size() == 2);
        for (Marker marker : map.getMarkers()) {
            // Markers are titled with the defibrillator's id; tapping marker "6" makes it the
            // report's aedId.
            if (marker.getTitle().equals("6")) {
                map.clickMarker(marker);
            }
        }
        next(wizard, 0);
        // choose sets each listed spinner to position 1, so every required choice on the step is
        // filled.
        choose(wizard, 1, R.id.mission_log_patient_gender);
        wizard.wizardSteps.get(1).getView().findViewById(R.id.mission_log_medical_emergency).performClick();
        next(wizard, 1);
        choose(wizard, 2, R.id.mission_log_emergency, R.id.mission_log_priorcare, R.id.mission_log_airway, R.id.mission_log_breathing,
                R.id.mission_log_circulation, R.id.mission_log_disability);
        next(wizard, 2);
        choose(wizard, 3, R.id.mission_log_position, R.id.mission_log_cpr_provided, R.id.mission_log_defibrillation);
        next(wizard, 3);
        choose(wizard, 4, R.id.mission_log_outcome, R.id.mission_log_responder_injury_incident, R.id.mission_log_responder_welfare_request);
        // The last step's button reads "Submit", and tapping it sends the report.
        assertEquals("Submit", nextButton(wizard, 4).getText().toString());
        next(wizard, 4);

        // The first mission's label changes once the server has the report, and a success toast
        // appears.
        waitUntil("the mission to show as reported", () -> texts(logs, R.id.mission_log_feedback).get(0).equals("Report received"));
        assertEquals(main.getString(R.string.missionlog_summary_message_success), ShadowToast.getTextOfLatestToast());
        synchronized (StandInServer.class) {
            Map<String, String> report = StandInServer.state().alert(503).report;
            assertEquals("6", report.get("aedId"));
            assertEquals("Male", report.get("patientGender"));
            assertEquals("Cardiac arrest", report.get("medicalOption"));
            assertEquals("Handed over to the ambulance crew", report.get("outcome"));
        }
    }

    @Test
    public void aReportStepWithNothingChosenDoesNotMoveOn() {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        ListView logs = openTab(main, 4, R.id.mission_log_items_container);
        WizardControl<?> wizard = openReport(main, logs);
        next(wizard, 0);
        // Step 1 has no choice made, so a toast names the missing field and the pager stays on
        // item 1.
        next(wizard, 1);
        assertEquals("Please choose the status of " + main.getString(R.string.missionlog_report_wizard_patient_gender) + ".",
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((ViewPager) wizard.getView().findViewById(com.drarerel.common.R.id.stepsViewPager)).getCurrentItem());
        synchronized (StandInServer.class) {
            // Nothing reached the server for that mission.
            assertFalse(StandInServer.state().alert(503).feedbackCaptured);
        }
    }

    @Test
    public void giveVolunteerFeedback() {
        MainPage main = logIn(SAM, SAM_PASSWORD);
        ListView logs = openTab(main, 4, R.id.mission_log_items_container);
        // Row 2's report action opens the volunteer feedback page instead of the report wizard.
        swipeOpen(logs, 2).findViewById(R.id.mission_log_file_report).performClick();
        NhsvrFeebackPage feedback = follow(main, NhsvrFeebackPage.class);
        ((RatingBar) feedback.findViewById(R.id.ratingBar)).setRating(4);
        // Four stars with no reason chosen brings up a prompt asking for one.
        AlertDialog noReason = tapForDialog(feedback.findViewById(R.id.submit));
        assertTrue(((TextView) noReason.findViewById(com.drarerel.common.R.id.view_dialog_prompt_dialog_title)).getText().toString()
                .startsWith("You have said you had a positive experience but you haven't selected the reason."));
        noReason.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // With a reason chosen, submitting closes the page and stores the rating and each reason
        // flag.
        feedback.findViewById(R.id.siteWasWellRun).performClick();
        feedback.findViewById(R.id.submit).performClick();
        waitUntil("the feedback page to close", feedback::isFinishing);
        synchronized (StandInServer.class) {
            Map<String, String> report = StandInServer.state().alert(505).report;
            assertEquals("4.0", report.get("stars"));
            assertEquals("I had a positive experience", report.get("additionalInfo"));
            assertEquals("true", report.get("siteWasWellRun"));
            assertEquals("false", report.get("feltValued"));
        }
    }

    private static ListView openTab(Activity page, int tab, int list) {
        ((ViewGroup) page.findViewById(R.id.tabIconIndicator)).getChildAt(tab).performClick();
        return page.findViewById(list);
    }

    /** The row the list shows at the position, once it shows it. */
    private static View row(ListView list, int position) {
        waitUntil("row " + position, () -> {
            // When the row exists but is off screen, setSelection scrolls it into view; the check
            // repeats until the row is shown.
            if (list.getCount() > position && (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition())) {
                list.setSelection(position);
            }
            return list.getCount() > position && position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition();
        });
        // List children hold only the visible rows, so the child index is the position minus the
        // first visible position; position 2 with row 1 first gives child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Swipes the row from right to left, as the user does to reach its actions. */
    private static View swipeOpen(ListView list, int position) {
        View row = row(list, position);
        long now = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        // The drag runs from 5 pixels inside the right edge down to 5 pixels from the left, in
        // 20-pixel steps. For a 400-pixel row the moves go from 395 down to 15, then the release
        // comes at 5.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
        for (int x = row.getWidth() - 5; x > 5; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 5, y, 0));
        // Only an open SwipeLayout has revealed the buttons the callers tap.
        assertTrue("row " + position + " opens", ((SwipeLayout) row).isOpen());
        return row;
    }

    /** Files a report on the first mission, and returns the wizard that opens. */
    private static WizardControl<?> openReport(MainPage main, ListView logs) {
        // The report wizard is kept as the tag of its holder view.
        swipeOpen(logs, 0).findViewById(R.id.mission_log_file_report).performClick();
        View holder = main.findViewById(R.id.mission_log_report_wizard);
        WizardControl<?> wizard = (WizardControl<?>) holder.getTag();
        // Callers reach up to step 4, so the wait lasts until that step's view exists as well as
        // the holder being visible.
        waitUntil("the report wizard", () -> holder.getVisibility() == View.VISIBLE && wizard.wizardSteps.get(4).getView() != null);
        return wizard;
    }

    /** Picks the first choice of each spinner of the step. */
    private static void choose(WizardControl<?> wizard, int step, int... spinners) {
        for (int spinner : spinners) {
            ((Spinner) wizard.wizardSteps.get(step).getView().findViewById(spinner)).setSelection(1);
        }
    }

    private static String buttonText(ListView list, int position, int button) {
        return ((TextView) row(list, position).findViewById(button)).getText().toString();
    }

    private static TextView nextButton(WizardControl<?> wizard, int step) {
        // Each step's view sits two levels below the wizard page that holds the Next button.
        View page = (View) wizard.wizardSteps.get(step).getView().getParent().getParent();
        return page.findViewById(com.drarerel.common.R.id.next);
    }

    private static void next(WizardControl<?> wizard, int step) {
        nextButton(wizard, step).performClick();
        // Idling lets the move to the next step finish before the caller reads that step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String contactOf(WizardControl<?> wizard) {
        // The contact is the wizard's last step.
        View contact = wizard.wizardSteps.get(wizard.wizardSteps.size() - 1).getView();
        return ((TextView) contact.findViewById(R.id.clientInfo)).getText().toString();
    }

    private static AlertDialog tapForDialog(View view) {
        return dialogAfter(view::performClick);
    }

    /** The dialog the action opens. */
    private static AlertDialog dialogAfter(Runnable action) {
        // The dialog seen before the action is kept so that an older dialog is never returned as
        // the new one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> items(AlertDialog dialog) {
        List<String> items = new ArrayList<>();
        // These are the item labels of a list dialog, in order.
        for (CharSequence item : shadowOf(dialog).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

}
