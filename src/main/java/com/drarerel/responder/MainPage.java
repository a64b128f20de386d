/*
 * Runs the responder's main tabbed screen and a set of static hooks that other controllers call to
 * update or leave it. onCreate builds five tabs, the last two picked by DrarerelUtils checks, and
 * stores the activity, the progress overlay and the chat page in static holders. onDestroy clears
 * those holders, so each hook does nothing while no activity exists. onResume starts a
 * single-thread scheduler that polls nearby info and rescuer position, and onPause stops it along
 * with the chat page's own executor. The static intentInProgress flag makes navigation one-shot
 * until the next onCreate resets it.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.drarerel.common.infrastructure.view.TabControlViewPager;
import com.drarerel.common.infrastructure.view.TabFragmentAdapter;
import com.drarerel.common.infrastructure.view.TabFragmentAdapter.Tab;
import com.drarerel.common.infrastructure.view.custom.TabPageIndicator;
import com.drarerel.common.infrastructure.view.dialog.PromptWithRatingDialog;
import com.drarerel.responder.chat.view.ChatSummaryPage;
import com.drarerel.responder.controller.AcceptLatestTerms;
import com.drarerel.responder.controller.GetNearbyInfo;
import com.drarerel.responder.controller.GetRescueePosition;
import com.drarerel.responder.controller.GetRescuerPosition;
import com.drarerel.responder.controller.GetResponderAppSettings;
import com.drarerel.responder.controller.GiveFeedback;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.StorageHelper;
import com.drarerel.responder.controller.utility.TextViewHelper;
import com.drarerel.responder.missionlog.view.MissionLogSummaryPage;
import com.drarerel.responder.model.GeoPoint;
import com.drarerel.responder.recordings.view.LiveInvitesPage;
import com.drarerel.responder.recordings.view.RecordingsSummaryPage;
import com.drarerel.responder.service.caching.SettingsCache;
import com.drarerel.responder.tasks.ScheduledTaskPage;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.common.base.Strings;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class MainPage extends FragmentActivity
{
    private TabPageIndicator tabIconIndicator;
    private TabControlViewPager tabPager;

    /**
     * The live activity, used by the static hooks; null after onDestroy, and each hook that
     * touches views or navigates checks it first.
     */
    public static final AtomicReference<Context> context = new AtomicReference<>();
    /**
     * Count of showProgressBar calls not yet matched by hideProgressBar, kept between 0 and 5 by
     * those two methods.
     */
    public static final AtomicInteger loadingViewCount = new AtomicInteger();
    public static final AtomicReference<LinearLayout> loadingView = new AtomicReference<>();
    /**
     * Set to true just before a navigation or logout begins, so later callbacks skip navigating;
     * only onCreate sets it back to false.
     */
    public static boolean intentInProgress = false;
    /**
     * Shared with the map tab and with this activity's lifecycle, so the chat page's executor is
     * paused and resumed together with the activity's scheduler.
     */
    public static AtomicReference<ChatSummaryPage> chatSummaryPage = new AtomicReference<>();

    /**
     * Static, and setupExecuter always disposes the old scheduler before making a new one, so only
     * one polling thread runs at a time.
     */
    private static ScheduledExecutorService scheduler;

    @Override
    protected void onPause()
    {
        // The chat page's executor is stopped first, then this activity's own poller.
        if (chatSummaryPage.get() != null)
        {
            chatSummaryPage.get().disposeExecuter();
        }

        disposeExecuter();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        GetResponderAppSettings.getResponderAppSettingsIfPossible(true);

        setupExecuter();

        if (chatSummaryPage.get() != null)
        {
            chatSummaryPage.get().setupExecuter();
        }
    }

    /**
     * shutdown lets a poll that is already running finish but stops later runs; setting the field
     * to null makes repeated calls harmless.
     */
    public void disposeExecuter()
    {
        if (scheduler != null)
        {
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public void setupExecuter()
    {
        // Disposing first means two resumes without a pause in between still leave only one
        // scheduler polling.
        disposeExecuter();

        scheduler = Executors.newSingleThreadScheduledExecutor();
        Runnable backRunnable = () ->
        {
            // Before the first location fix this is null, and the poll then fetches only the
            // rescuer position.
            Location location = ResponderState.getResponderState().getLocation();
            if (location != null)
            {
                GetNearbyInfo.getNearbyInfoIfPossible(new GeoPoint(location.getLatitude(), location.getLongitude()));
            }

            GetRescuerPosition.getRescuerPositionIfPossible();
            
            runOnUiThread(this::switchTabIfYouHaveTo);
        };
        // Runs at once and then every 3 seconds on the scheduler's own thread until onPause shuts
        // it down. The tab switch is handed to the main thread, which alone may change views.
        scheduler.scheduleAtFixedRate(backRunnable, 0, 3, TimeUnit.SECONDS);
        // An immediate check on the main thread, so a pending tab switch need not wait for the
        // first scheduled run to post one.
        switchTabIfYouHaveTo();
    }

    @Override
    public void onDestroy()
    {
        // Clearing the static holders makes the static hooks skip their work once this activity is
        // gone.
        context.set(null);
        loadingView.set(null);
        loadingViewCount.set(0);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        context.set(this);

        setContentView(R.layout.mainpage);
        tabPager = findViewById(R.id.tabPager);
        tabIconIndicator = findViewById(R.id.tabIconIndicator);

        // A fresh activity allows navigation again after an earlier jump set the flag.
        intentInProgress = false;

        loadingViewCount.set(0);
        loadingView.set(findViewById(R.id.mainProgressBar));

        chatSummaryPage.set(new ChatSummaryPage());
        WorldFragmentTab worldFragmentWithChatAccess = new WorldFragmentTab();
        worldFragmentWithChatAccess.setChatSummaryPage(chatSummaryPage.get());
        worldFragmentWithChatAccess.setTabIconIndicator(tabIconIndicator);

        // Tab indexes are 0 me, 1 comms, 2 map, 3 invites or tasks, 4 media or report;
        // switchTabIfYouHaveTo depends on indexes 3 and 4.
        TabFragmentAdapter tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
                Tab.from(new IDFragmentTab(), getString(R.string.me), R.drawable.tab_icon_me),
                Tab.from(chatSummaryPage.get(), getString(R.string.comms), R.drawable.tab_icon_comms),
                Tab.from(worldFragmentWithChatAccess, getString(R.string.map), R.drawable.tab_icon_alert),
                DrarerelUtils.getCanSeeTheInvitesTab() ? Tab.from(new LiveInvitesPage(), getString(R.string.invites), R.drawable.tab_icon_invites) : Tab.from(new ScheduledTaskPage(), getString(R.string.tasks), R.drawable.tab_icon_task),
                DrarerelUtils.canAccessRecordings() ? Tab.from(new RecordingsSummaryPage(), getString(R.string.media), R.drawable.tab_icon_records) : Tab.from(new MissionLogSummaryPage(), getString(R.string.report), R.drawable.tab_icon_report));
        tabPager.setAdapter(tabAdapter);
        // The limit is larger than the five tabs, so every tab fragment stays alive off-screen and
        // keeps its state.
        tabPager.setOffscreenPageLimit(10);
        tabIconIndicator.setTabIconLocation(1);
        tabIconIndicator.setViewPager(tabPager);
        // The screen opens on the map tab at index 2.
        tabIconIndicator.setCurrentItem(2);
    }

    private void switchTabIfYouHaveTo()
    {
        ResponderState responderState = ResponderState.getResponderState();
        // The mainPageSwitched flag makes the jump happen once per pending multimedia info, so the
        // three-second poll does not keep pulling the user back to that tab.
        if (!Strings.isNullOrEmpty(responderState.getMultiMediaInfo()) && !responderState.getMainPageSwitched())
        {
            // Each branch uses the same DrarerelUtils check that chose the tab in onCreate, so it
            // only selects a tab that holds the matching page. For example, "Recording<!>..." with
            // recordings access selects tab 4 and sets the flag. If neither branch matches, the
            // flag stays false and the check repeats on every poll.
            if (DrarerelUtils.getCanSeeTheInvitesTab() && (responderState.getMultiMediaInfo().startsWith("Consultation<!>") || responderState.getMultiMediaInfo().startsWith("LiveVideo<!>")))
            {
                responderState.setMainPageSwitched(true);
                tabIconIndicator.setCurrentItem(3);
            }
            else if (DrarerelUtils.canAccessRecordings() && responderState.getMultiMediaInfo().startsWith("Recording<!>"))
            {
                responderState.setMainPageSwitched(true);
                tabIconIndicator.setCurrentItem(4);
            }
        }
    }

    public static void logOutPerformed()
    {
        // The progress bar is hidden even when logout is skipped because one is already under way.
        hideProgressBar();
        if (!intentInProgress && context.get() != null)
        {
            intentInProgress = true;
            
            // The application is stopped and storage wiped before logging out and jumping to the
            // entry page; the settings cache is cleared last.
            ResponderApplication.stop();

            StorageHelper.cleanInternalStorage();

            DrarerelUtils.logout();
            DrarerelJumpers.goToEntry(context.get());
            
            SettingsCache.clearSettings();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        try
        {
            ImageView loadingRunningMan = findViewById(R.id.loadingRunningMan);
            // An image load failure is swallowed, so the screen still starts without the
            // animation.
            Glide.with(this).load(com.drarerel.common.R.drawable.smallrunninggoodsam).into(loadingRunningMan);
        }
        catch (Exception ignored)
        {
        }

        if (loadingView.get() != null)
        {
            // Only the visibility is changed here; loadingViewCount keeps its value.
            loadingView.get().setVisibility(View.INVISIBLE);
        }

        try
        {
            NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // Notifications are cleared whenever this screen comes to the front, and only on API
            // 23 or later.
            if (Build.VERSION.SDK_INT >= 23 && notificationManager != null)
            {
                notificationManager.cancelAll();
            }
        }
        catch (Exception ignored)
        {
        }

        try
        {
            FirebaseIntentService.stopSound();
        }
        catch (Exception ignored)
        {
        }

        // A location update is forced only when no raw location exists yet and fine or coarse
        // permission is granted. It runs on a new thread so the main thread is not blocked, and
        // its errors are swallowed.
        if (ResponderState.getResponderState().getRawLocation() == null &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        {
            new Thread(() ->
            {
                try
                {
                    ResponderApplication.forceLocationUpdate(false);
                }
                catch (Exception ignored)
                {
                }
            }).start();
        }
    }

    /**
     * With an alerter set, an unaccepted call goes to the alert page, an accepted call with a
     * known alerter location goes to the direction page, and an accepted call without one requests
     * the rescuee position. With no alerter, the rating prompt is shown only if getCanRate is
     * true.
     */
    public static void responderObtained()
    {
        if (context.get() != null && !intentInProgress)
        {
            ResponderState responderState = ResponderState.getResponderState();

            if (responderState.getAlerterEmail() != null && responderState.getAlerterEmail().length() > 0)
            {
                if (!responderState.isAcceptedCall())
                {
                    intentInProgress = true;
                    DrarerelJumpers.goToAlertRecievedPage(context.get());
                }
                else if (responderState.getAlerterLocation() != null)
                {
                    intentInProgress = true;
                    DrarerelJumpers.goToDirectionPage(context.get());
                }
                else
                {
                    GetRescueePosition.getRescueePositionIfPossible(responderState.getAlerterEmail());
                }
            }
            else if (responderState.getCanRate())
            {
                // The flag is cleared before the popup opens, so a later call does not show a
                // second prompt.
                responderState.setCanRate(false);

                showFeedBackPopUp();
            }
        }
    }

    public static void codeOfConductObtained(final String responseMessage, final boolean shouldAcceptLatestTerms)
    {
        if (context.get() != null && !intentInProgress)
        {
            hideProgressBar();
            View popupView = LayoutInflater.from(context.get()).inflate(R.layout.textpopup, null);
            final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextViewHelper textBox = popupView.findViewById(R.id.popUpTextBox);
            // The regex matches a literal backslash followed by n, so the text "A\nB" is shown as
            // two lines.
            textBox.setText(responseMessage.replaceAll("\\\\n", System.getProperty("line.separator")));
            textBox.setMovementMethod(new ScrollingMovementMethod());
            Button cancelButton = popupView.findViewById(R.id.dismissPopUp);
            cancelButton.setOnClickListener(v ->
            {
                popupWindow.dismiss();

                // The latest terms are accepted only when this popup is dismissed, and only if the
                // caller asked for it.
                if (shouldAcceptLatestTerms)
                {
                    AcceptLatestTerms.acceptLatestTermsIfPossible();
                }
            });

            popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        }
    }

    public static void locationLinkSent()
    {
        if (context.get() != null)
        {
            hideProgressBar();
        }
    }

    public static void showProgressBar()
    {
        // A sixth show while the count is 5 is ignored. Two shows and one hide leave the overlay
        // visible, and the second hide hides it.
        if (loadingView.get() != null && loadingViewCount.get() < 5)
        {
            loadingViewCount.incrementAndGet();
            loadingView.get().setVisibility(View.VISIBLE);
        }
    }

    public static void hideProgressBar()
    {
        // A hide at count 0 is ignored, so the count never goes negative.
        if (loadingView.get() != null && loadingViewCount.get() > 0)
        {
            loadingViewCount.decrementAndGet();
            if (loadingViewCount.get() <= 0)
            {
                loadingView.get().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // The chat page can take the back press for itself, for example to leave an open
        // conversation.
        if (chatSummaryPage.get() != null && !chatSummaryPage.get().shouldActionBackButton())
        {
            return;
        }

        if (WorldFragmentTab.pupUpPresent.get())
        {
            WorldFragmentTab.dismissDefibPopUp();
            WorldFragmentTab.dismissResponderPopUp();
        }
        else
        {
            // The task goes to the background instead of finishing, so this activity and its
            // static holders stay alive.
            moveTaskToBack(false);
        }
    }

    private static void showFeedBackPopUp()
    {
        Context context = MainPage.context.get();
        if (context != null)
        {
            // Either button sends feedback, and the negative button always sends 0. A positive
            // rating above 4 also asks Play for an in-app review flow.
            PromptWithRatingDialog promptDialog = new PromptWithRatingDialog().withTitle(R.string.app_rating_description).withListener(new PromptWithRatingDialog.RatingDialogListener()
            {
                @Override
                public void onPositiveButtonClick(float rating)
                {
                    GiveFeedback.giveFeedbackIfPossible(rating);
                    if (rating > 4)
                    {
                        ReviewManager manager = ReviewManagerFactory.create(context);
                        Task<ReviewInfo> request = manager.requestReviewFlow();
                        request.addOnCompleteListener(task ->
                        {
                            // The review flow is launched only if the request succeeded.
                            // launchReviewFlow needs an Activity, so the stored context is cast to
                            // one.
                            if (task.isSuccessful())
                            {
                                // We got the ReviewInfo object
                                ReviewInfo reviewInfo = task.getResult();
                                Task<Void> flow = manager.launchReviewFlow((Activity) context, reviewInfo);
                                flow.addOnCompleteListener(task2 ->
                                {
                                    // Nothing to do once the review flow has finished.
                                });
                            }
                        });
                    }
                }

                @Override
                public void onNegativeButtonClick(float rating)
                {
                    GiveFeedback.giveFeedbackIfPossible(0f);
                }
            });

            // The dialog is shown through the platform fragment manager under the tag
            // "appFeedback".
            promptDialog.show(((Activity) context).getFragmentManager(), "appFeedback");
        }
    }
}
