package com.drarerel.responder;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.drarerel.responder.start.StandInRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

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
        return Robolectric.buildActivity(page, started[0]).setup().get();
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
}
