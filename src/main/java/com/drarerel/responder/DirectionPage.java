/*
 * Hosts the tabs shown after a responder accepts an alert or task: me, chat, map, more, and a
 * tasks tab when scheduled volunteering is allowed. Static fields hold the live instance and a
 * shared progress bar with its counter, so other code can show or hide loading and trigger
 * navigation through rejected(). While resumed, a scheduler runs every 3 seconds. It navigates
 * away once the responder state has no alerter email or no accepted call, and it refreshes the
 * rescuee position and nearby info. intentInProgress, guarded by the class lock, lets only one
 * navigation start. The chat tab shares its start and stop of polling with this activity's resume
 * and pause.
 */
package com.drarerel.responder;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.drarerel.common.infrastructure.view.TabControlViewPager;
import com.drarerel.common.infrastructure.view.TabFragmentAdapter;
import com.drarerel.common.infrastructure.view.custom.TabPageIndicator;
import com.drarerel.responder.chat.service.ChatClient;
import com.drarerel.responder.controller.GetNearbyInfo;
import com.drarerel.responder.controller.GetRescueePosition;
import com.drarerel.responder.controller.GetResponderAppSettings;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.tasks.ScheduledTaskPage;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class DirectionPage extends FragmentActivity {

    /**
     * Holds the current live instance. onDestroy clears it only if it still points to the instance
     * being destroyed, so a newer instance's state is kept.
     */
    public static final AtomicReference<Context> context = new AtomicReference<>();
    /**
     * Screen width and height, set in onCreate.
     */
    public static final Point size = new Point();
    /**
     * Number of outstanding showProgressBar calls, capped at 4.
     */
    public static AtomicInteger loadingViewCount = new AtomicInteger();
    public static AtomicReference<LinearLayout> loadingView= new AtomicReference<>();
    /**
     * Set to true once navigation away has started; it blocks any further navigation until
     * onCreate resets it.
     */
    public static boolean intentInProgress = false;
    /**
     * Reset to false in onCreate, so the one-time setup in onStart runs once per creation.
     */
    public static boolean initialised = false;
    /**
     * Static, so only one scheduler exists across instances; setupExecuter replaces it.
     */
    private static ScheduledExecutorService scheduler;
    private CommsTab commsTab;
    TabControlViewPager tabPager;
    TabPageIndicator tabIconIndicator;
    TextView taskHint;

    @Override
    public void onDestroy() {
        if (context.compareAndSet(this, null)) {
            loadingView.set(null);
            loadingViewCount.set(0);
            disposeExecuter();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.directionpage);

        tabPager = (TabControlViewPager) findViewById(R.id.tabPager);
        tabIconIndicator = (TabPageIndicator) findViewById(R.id.tabIconIndicator);
        taskHint = (TextView) findViewById(R.id.taskHint);

        context.set(this);
        intentInProgress = false;
        loadingViewCount.set(0);
        loadingView.set((LinearLayout) findViewById(R.id.directionsProgressBar));
        size.set(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());

        ResponderState state = ResponderState.getResponderState();

        ChatClient chatClient = new ChatClient();
        commsTab = new CommsTab();
        commsTab.setChatClient(chatClient);
        // Puts the chat tab in alert mode with the current alerter email; this needs no view, so
        // it can run before the tab is attached.
        commsTab.withContext(state.getAlerterEmail());

        TabFragmentAdapter tabAdapter;
        if (DrarerelUtils.canAccessScheduledVolunteering()) {
            tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
                    TabFragmentAdapter.Tab.from(new IDInAlertFragmentTab(), getString(R.string.me), R.drawable.tab_icon_me),
                    TabFragmentAdapter.Tab.from(commsTab, getString(R.string.chat), R.drawable.tab_icon_comms),
                    TabFragmentAdapter.Tab.from(new DirectionTab(), getString(R.string.map), R.drawable.tab_icon_alert),
                    TabFragmentAdapter.Tab.from(new MoreInAlertTab(), getString(R.string.more), R.drawable.tab_icon_more),
                    TabFragmentAdapter.Tab.from(new ScheduledTaskPage(), getString(R.string.tasks), R.drawable.tab_icon_task));
        } else {
            tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
                    TabFragmentAdapter.Tab.from(new IDInAlertFragmentTab(), getString(R.string.me), R.drawable.tab_icon_me),
                    TabFragmentAdapter.Tab.from(commsTab, getString(R.string.chat), R.drawable.tab_icon_comms),
                    TabFragmentAdapter.Tab.from(new DirectionTab(), getString(R.string.map), R.drawable.tab_icon_alert),
                    TabFragmentAdapter.Tab.from(new MoreInAlertTab(), getString(R.string.more), R.drawable.tab_icon_more));
        }

        tabPager.setAdapter(tabAdapter);
        // The limit exceeds the tab count, so every tab, including the chat tab's view, stays
        // alive while other tabs are shown.
        tabPager.setOffscreenPageLimit(10);

        // Both adapters put the chat tab at index 1, so the page opens on chat.
        tabIconIndicator.setTabIconLocation(1);
        tabIconIndicator.setViewPager(tabPager);
        tabIconIndicator.setCurrentItem(1);

        // Configuration 0 is treated as an alert; any other value is treated as a task.
        if (ResponderState.getResponderState().getButtonConfiguration() == 0) {
            taskHint.setText("You have accepted this alert");
        } else {
            taskHint.setText("You have accepted this task");
        }

        initialised = false;
    }

    @Override
    protected void onPause() {
        // Both pollers stop while paused and are restarted in onResume.
        disposeExecuter();
        if (commsTab != null) {
            commsTab.disposeExecuter();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        GetResponderAppSettings.getResponderAppSettingsIfPossible(false);
        setupExecuter();
        if (commsTab != null) {
            commsTab.setupExecuter();
        }

        tabPager.invalidate();

        try {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception ex) {
            // Do nothing - we failed to set the window input state for some reason
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            final ImageView loading = findViewById(R.id.loadingRunningMan);
            Glide.with(this)
                    .load(com.drarerel.common.R.drawable.smallrunninggoodsam)
                    .into(loading);

            ResponderState responderState = ResponderState.getResponderState();
            if (responderState.getLocation() == null) {
                Context context = DirectionPage.context.get();
                if (context != null) {
                    DrarerelUtils.messageUser(context, context.getString(R.string.obtainingLocation));
                }
            }
        } catch (Exception ex) {
        }

        // Runs only on the first start after onCreate: the loading view starts hidden and
        // GetNearbyInfo's tag is set.
        if (!initialised) {
            loadingView.get().setVisibility(View.INVISIBLE);
            GetNearbyInfo.setTag(2);
            initialised = true;
        }

        try {
            FirebaseIntentService.stopSound();
        } catch (Exception ex) {
            // Do nothing if the operation failed
        }
    }

    public void disposeExecuter() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    /**
     * The task runs immediately and then every 3 seconds. Each run does nothing while there is no
     * live instance or while a navigation is already in progress.
     */
    public void setupExecuter() {
        disposeExecuter();
        scheduler = Executors.newSingleThreadScheduledExecutor();

        Runnable periodicTask = () -> {
            Context c = context.get();
            if (c != null && !intentInProgress) {
                ResponderState state = ResponderState.getResponderState();
                final String alerterEmail = state.getAlerterEmail();

                // Navigation happens when the alerter email is missing or empty, or the call is
                // not accepted. With an email present the responder goes to the alert-received
                // page; otherwise to main.
                if (alerterEmail == null || alerterEmail.length() == 0 || !state.isAcceptedCall()) {
                    // The flag is checked again under the class lock that rejected() also takes,
                    // so only one navigation ever starts.
                    synchronized (DirectionPage.class) {
                        if (!intentInProgress) {
                            intentInProgress = true;
                            if (alerterEmail != null && alerterEmail.length() != 0) {
                                DrarerelJumpers.goToAlertRecievedPage(context.get());
                            } else {
                                DrarerelJumpers.goToMain(context.get());
                            }
                        }
                    }
                }

                // Runs on the UI thread and reads the email again from the current state.
                runOnUiThread(() -> GetRescueePosition.getRescueePositionIfPossible(state.getAlerterEmail()));

                Location location = state.getLocation();
                if (location != null) {
                    GeoPoint point = new GeoPoint(location.getLatitude(), location.getLongitude());
                    GetNearbyInfo.getNearbyInfoIfPossible(point);
                }
            }
        };

        scheduler.scheduleAtFixedRate(periodicTask, 0, 3, TimeUnit.SECONDS);
    }

    public static void showProgressBar() {
        // Calls beyond the cap of 4 do not raise the count. Example: 5 shows followed by 4 hides
        // bring the count to 0 and hide the view.
        if (loadingView.get() != null && loadingViewCount.get() < 4) {
            loadingViewCount.incrementAndGet();
            loadingView.get().setVisibility(View.VISIBLE);
        }
    }

    public static void hideProgressBar() {
        // The count never goes below zero, and the view is hidden only when it reaches zero.
        // Example: 2 shows then 1 hide leave it visible.
        if (loadingView.get() != null && loadingViewCount.get() > 0) {
            loadingViewCount.decrementAndGet();
            if (loadingViewCount.get() <= 0) {
                loadingView.get().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first dismisses the defibrillator pop-up if one is shown. Otherwise it moves the
        // task to the background instead of finishing the activity.
        if (DirectionTab.pupUpPresent.get()) {
            DirectionTab.dismissDefibPopUp();
        } else {
            moveTaskToBack(false);
        }
    }

    /**
     * Goes to main once, unless a navigation has already started or no live instance exists.
     */
    public static void rejected() {
        synchronized (DirectionPage.class) {
            if (!DirectionPage.intentInProgress && context.get() != null) {
                DirectionPage.intentInProgress = true;
                DrarerelJumpers.goToMain(context.get());
            }
        }
    }
}
