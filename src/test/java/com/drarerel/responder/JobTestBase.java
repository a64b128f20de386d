package com.drarerel.responder;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.drarerel.responder.start.StandInRunner;
import com.drarerel.responder.tasks.ScheduledTaskPage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the server stand-in, which each test finds in its seeded state. */
@RunWith(StandInRunner.class)
public abstract class JobTestBase {

    protected static final String ALEX = "alex.morgan@example.org";
    protected static final String ALEX_PASSWORD = "Responder1!";

    @Before
    public void seedStandIn() {
        StandInServer.start();
        StandInServer.reset();
    }

    /** Stops the pages' polls and lets calls under way come back, so that none is cut off with its flag still set. */
    @After
    public void settle() {
        if (MainPage.context.get() != null) {
            ((MainPage) MainPage.context.get()).disposeExecuter();
        }
        if (AlertReceivedPage.context.get() != null) {
            ((AlertReceivedPage) AlertReceivedPage.context.get()).disposeExecuter();
        }
        if (DirectionPage.context.get() != null) {
            ((DirectionPage) DirectionPage.context.get()).disposeExecuter();
        }
        // The tasks tab polls on its own; its replies reset the tasks I attend, held for every page.
        for (Context page : new Context[]{MainPage.context.get(), DirectionPage.context.get()}) {
            for (Fragment tab : page == null ? List.<Fragment>of() : ((FragmentActivity) page).getSupportFragmentManager().getFragments()) {
                if (tab instanceof ScheduledTaskPage) {
                    ((ScheduledTaskPage) tab).disposeExecuter();
                }
            }
        }
        long end = System.currentTimeMillis() + 2000;
        waitUntil("calls under way", () -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds: the app's calls to the stand-in run on their own threads. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the given activity starts the page (passing over others it starts), and opens it as the platform would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> page) {
        Intent[] started = new Intent[1];
        waitUntil(page.getSimpleName() + " to be started", () -> {
            for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && started[0] == null;
                    next = shadowOf(from).getNextStartedActivity()) {
                if (next.getComponent() != null && page.getName().equals(next.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        if (from.isFinishing()) {
            // As the platform does, the page that goes away is paused (its polls stop) before the next one shows.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        }
        return Robolectric.buildActivity(page, started[0]).setup().get();
    }

    /** The user refuses the location the map tab asked for at the start. */
    protected static void refuseTheMapTabsLocation(Activity page) {
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
    }

    /** Logs in on EntryPage as the user does, and returns the MainPage that opens. */
    protected static MainPage logIn(String email, String password) {
        EntryPage entry = Robolectric.buildActivity(EntryPage.class).setup().get();
        waitUntil("the login form", () -> entry.findViewById(R.id.login).getVisibility() == View.VISIBLE);
        ((EditText) entry.findViewById(R.id.entry_username)).setText(email);
        ((EditText) entry.findViewById(R.id.entry_password)).setText(password);
        entry.findViewById(R.id.login).performClick();
        return follow(entry, MainPage.class);
    }

    /** The texts of the given view in each row the list shows. */
    protected static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = adapter.getView(i, null, list).findViewById(id);
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /** The map (through the Maps stand-in) of the page's tab whose layout holds the given map fragment. */
    protected static GoogleMap map(FragmentActivity page, int id) {
        Fragment[] found = new Fragment[1];
        waitUntil("the map", () -> {
            for (Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && f.getChildFragmentManager().findFragmentById(id) != null) {
                    found[0] = f.getChildFragmentManager().findFragmentById(id);
                }
            }
            return found[0] != null;
        });
        return ((SupportMapFragment) found[0]).getMap();
    }

    /** Waits for the popup the app shows (a marker's), and gives its view. */
    protected static View popup() {
        View[] shown = new View[1];
        waitUntil("the popup", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            shown[0] = p != null && p.isShowing() ? p.getContentView() : null;
            return shown[0] != null;
        });
        return shown[0];
    }

    /** Whether one of the page's message boxes (DrarerelUtils.messageUser) shows the text. */
    protected static boolean showsMessage(Activity page, String text) {
        for (android.app.Fragment f : page.getFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && shows(((DialogFragment) f).getDialog().getWindow().getDecorView(), text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view or one inside it is a text view showing the text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
