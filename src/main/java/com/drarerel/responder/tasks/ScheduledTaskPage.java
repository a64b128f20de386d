/*
 * Shows a list of scheduled tasks and keeps it current by polling the task service every five
 * seconds on a single-thread scheduler, whose results arrive through response. Each user action
 * stops polling, calls the client, and restarts polling from the reply while the page is still
 * started and shown. The actions are attending or leaving a task, starting or ending lone working,
 * and completing a task with an outcome. Filter choices held in instance fields are read on every
 * poll. Static fields share with other code the attended task IDs, the allowed task types and the
 * active lone-working alert, and response rewrites the first two.
 */
package com.drarerel.responder.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.service.ToastService;
import com.drarerel.common.infrastructure.view.dialog.PromptDialog;
import com.drarerel.common.infrastructure.view.dialog.PromptWithPickerAndDatePickerAndSliderDialog;
import com.drarerel.common.infrastructure.view.dialog.PromptWithPickerDialog;
import com.drarerel.common.infrastructure.view.wizard.WizardControl;
import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.controller.GetResponderAppSettings;
import com.drarerel.responder.controller.OnCheckedChangeListener;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.Tripple;
import com.drarerel.responder.tasks.model.ActivityOutcome;
import com.drarerel.responder.tasks.model.ScheduledTask;
import com.drarerel.responder.tasks.service.TasksClient;
import com.drarerel.responder.tasks.view.TasksSummaryAdapter;
import com.drarerel.responder.tasks.view.WizardTaskAdditionalInformationStep;
import com.drarerel.responder.tasks.view.WizardTaskLocationStep;
import com.drarerel.responder.tasks.view.WizardTaskYourContactStep;
import com.drarerel.responder.tasks.view.callback.ActivityCompletionListener;
import com.drarerel.responder.tasks.view.callback.AttendOrNotAttendTaskListener;
import com.drarerel.responder.tasks.view.callback.LoneWorkingOrNotListener;
import com.drarerel.responder.tasks.view.callback.ViewTaskListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.fest.util.Strings;

/**
 * Acts as the listener for all four row callbacks and as the receiver of list results. The wizard
 * holder, list and filter button swap visibility when a task is viewed.
 */
@SuppressWarnings("EmptyCatchBlock")
public class ScheduledTaskPage extends Fragment
        implements AttendOrNotAttendTaskListener, ViewTaskListener, LoneWorkingOrNotListener,
                   ActivityCompletionListener, Response<Tripple<List<String>, List<ScheduledTask>, List<String>>> {
    /**
     * IDs of tasks the user attends. The set is replaced wholesale on each successful poll and
     * updated one by one after attend or leave calls. Being a skip-list set, it accepts concurrent
     * writes and rejects null elements.
     */
    public static final Set<String> tasksImAttending = new ConcurrentSkipListSet<>();
    /**
     * Task types offered in the filter picker. The list grows from poll results and never shrinks
     * here. It stays empty until a first successful poll, and while empty it blocks the filter
     * dialog.
     */
    public static final List<String> taskTypesImAllowed = new ArrayList<>();
    /**
     * Alert ID of the task with lone working active, or 0 when none. switchLoneWorking compares it
     * with a task's alertId to choose between the start and end dialogs.
     */
    public static final AtomicInteger loneWorkingTaskId = new AtomicInteger(0);
    private LinearLayout wizardControlHolder;
    private RelativeLayout  refreshLayout;
    private ListView        listView;
    private ToastService    toastService;
    private TasksSummaryAdapter adapter;
    private TasksClient         client;
    /**
     * Non-null only while polling runs; response drops results that arrive while it is null.
     */
    private ScheduledExecutorService executer;
    /**
     * Current filters passed to every poll. Empty strings and 0 mean no filter, which is what the
     * clear button sets.
     */
    private String taskTime = "";
    private String taskType = "";
    private int    maxDistanceInMeter = 0;
    private Button filterTasksButton;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public ScheduledTaskPage() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The context comes from MainPage when that is alive, otherwise from DirectionPage; the
        // same fallback is repeated in every handler here.
        Context c = MainPage.context.get();
        if (c == null) {
            c = DirectionPage.context.get();
        }
        final Context context = c;
        client = new TasksClient();
        toastService = new ToastService(context);

        final View rootView = inflater.inflate(R.layout.page_tasks_summary, container, false);
        refreshLayout = rootView.findViewById(R.id.tasks_swipe_container);
        listView = rootView.findViewById(R.id.tasks_items_container);
        wizardControlHolder = rootView.findViewById(R.id.tasks_wizard);
        filterTasksButton = rootView.findViewById(R.id.filterTasksButton);
        // The wizard stays hidden until viewTask fills and shows it.
        wizardControlHolder.setVisibility(View.GONE);
        // Each setter registers this page, so a row's view, attend, lone-working and complete
        // actions land in the matching methods below.
        adapter = new TasksSummaryAdapter(context, listView)
                  .setViewTaskListener(this)
                  .setAttendOrNotAttendTaskListener(this)
                  .setLoneWorkingOrNotListener(this)
                  .setActivityCompletionListener(this);

        filterTasksButton.setOnClickListener(view -> {
            popUpFilteringOptions();
        });
        return rootView;
    }

    @SuppressWarnings("deprecation")
    private void popUpFilteringOptions() {
        Context c = MainPage.context.get();
        if (c == null) {
            c = DirectionPage.context.get();
        }
        final Context context = c;
        if (context == null) {
            return;
        }
        // Types come only from response, so before the first successful poll the picker would have
        // no values.
        if (taskTypesImAllowed.isEmpty()) {
            DrarerelUtils.messageUser(context, "We are loading the tasks, please try again in a moment.");
            return;
        }
        // A failed cast or display lookup leaves this at 0, which adjustForScreen below receives
        // as Integer.MAX_VALUE.
        int maxHeight = 0;
        try {
            final DisplayMetrics display_metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
            maxHeight = display_metrics.heightPixels;
        } catch (final Exception ex) {
            // without a known height the dialog is not limited
        }

        final DisplayMetrics display_metrics = new DisplayMetrics();
        final Activity activity = ((Activity) context);
        activity.getWindowManager().getDefaultDisplay().getMetrics(display_metrics);
        final int width = display_metrics.widthPixels;

        // The launcher icon is scaled to a square one ninth of the screen width for the slider
        // thumb; on a 1080 px wide screen that is 120 px.
        final Bitmap myBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        final int size = width / 9;
        final Bitmap newbitMap = Bitmap.createScaledBitmap(myBitmap, size, size, true);
        @SuppressWarnings("deprecation")
        final BitmapDrawable thumb = new BitmapDrawable(getResources(), newbitMap);

        // Copies the shared type list into an array for the picker.
        final String[] items = new String[taskTypesImAllowed.size()];
        taskTypesImAllowed.toArray(items);

        // The dialog opens preset to the current filters, so reopening it shows what is applied.
        new PromptWithPickerAndDatePickerAndSliderDialog()
            .setTitleId(R.string.specific_task_title)
            .withPickerValues1(items)
            .withPickers1CurrentValue(taskType)
            .withPickers2CurrentValue(taskTime)
            .withPositiveButtonTItle(R.string.set_filter)
            .withNegativeButtonTitle(R.string.clear_filter)
            .withSliderValue(maxDistanceInMeter)
            .withSliderBitmap(thumb)
            .withListener(new PromptWithPickerAndDatePickerAndSliderDialog.PromptWithPickerAndDatePickerAndSliderDialogListener() {
                @Override
                public void onPositiveButtonClick(final String taskType, final String taskTime, final int maxDistance) {
                    // Storing the values is enough, because the next scheduled poll reads these
                    // fields. The progress bar shown here is hidden by response once a poll
                    // succeeds while MainPage is alive.
                    ScheduledTaskPage.this.taskType = taskType;
                    ScheduledTaskPage.this.taskTime = taskTime;
                    ScheduledTaskPage.this.maxDistanceInMeter = maxDistance;
                    filterTasksButton.setText("Filtering is applied");
                    MainPage.showProgressBar();

                }

                @Override
                public void onNegativeButtonClick() {
                    // Resets every filter to the empty values that polls treat as none.
                    ScheduledTaskPage.this.taskType = "";
                    ScheduledTaskPage.this.taskTime = "";
                    ScheduledTaskPage.this.maxDistanceInMeter = 0;
                    MainPage.showProgressBar();
                    filterTasksButton.setText("Filter the activities");
                }
            })
            .adjustForScreen(maxHeight <= 0 ? Integer.MAX_VALUE : maxHeight)
            .show(activity.getFragmentManager(), "needToChangeFilters");
    }

    @Override
    public void attendOrNotAttendTask(final ScheduledTask task) {
        // Polling is stopped while the change is in flight, so a periodic list result cannot
        // overwrite the list mid-update. Both branches restart it in their callback, whether the
        // call succeeded or failed, unless the page was stopped or hidden meanwhile.
        disposeExecuter();
        // Membership in the shared set decides the direction: attended tasks are left, others are
        // joined.
        if (tasksImAttending.contains(task.ID)) {
            // Leaving reports a plain boolean, while joining reports a result object with its own
            // flag and error message, so the two branches check and report failures differently.
            client.notAttendingScheduledTask((success, isSuccess) -> {
                if (isSuccess && success) {
                    tasksImAttending.remove(task.ID);
                    // The count is clamped at zero here and at maxResponders below, so the local
                    // count stays within that range until the next poll replaces the task objects.
                    if (task.confirmedResponders > 0) {
                        task.confirmedResponders--;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    toastService.showGenericErrorMessage();
                }
                setupExecuterIfShown(true);
            }, task.ID);
        } else {
            client.attendingScheduledTask((success, isSuccess) -> {
                if (isSuccess && success.isSuccess) {
                    tasksImAttending.add(task.ID);
                    if (task.confirmedResponders < task.maxResponders) {
                        task.confirmedResponders++;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    toastService.showNoneDisappearing(success.errorMessage);
                }
                setupExecuterIfShown(true);
            }, task.ID);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void switchLoneWorking(final ScheduledTask obj) {
        Context c = MainPage.context.get();
        if (c == null) {
            c = DirectionPage.context.get();
        }
        final Context context = c;
        if (context == null) {
            return;
        }
        // A task whose alertId differs from the stored one gets the start dialog; the task already
        // lone working gets the end dialog.
        if (loneWorkingTaskId.get() != obj.alertId) {
            new PromptWithPickerDialog()
                .hideTextBox(false)
                .withTitle(R.string.loneWorkingDescription)
                .withPlaceholder(R.string.loneWorkingHint)
                .withValue(DrarerelUtils.getResourceText())
                .withPickerValues(OnCheckedChangeListener.loneWorkingValues)
                .withPickerCurrentValue("2h 00m")
                .withPositiveButtonTItle(R.string.start)
                .withNegativeButtonTitle(R.string.goBack)
                .withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {

                    @Override
                    public void onPositiveButtonClick(final String text, final String picked) {
                        // duration in minutes, null for an indefinite one
                        Integer i;
                        // The picked label is turned into minutes. "2h 00m" splits on "h " into 2
                        // and "00m", giving 2*60+0 = 120. "45m" gives 45. Indefinite or an empty
                        // pick gives null.
                        if ("Indefinite".equals(picked) || Strings.isNullOrEmpty(picked)) {
                            i = null;
                        } else if (picked.contains("h ")) {
                            final String[] s3 = picked.split("h ");
                            i = Integer.parseInt(s3[0]) * 60 + Integer.parseInt(s3[1].replace("m", ""));
                        } else {
                            i = Integer.parseInt(picked.replace("m", ""));
                        }
                        disposeExecuter();
                        // Passes the task ID, the entered text, the duration and true to start
                        // lone working.
                        client.enableLoneWorkingForSpecificTask((temp, success) -> {
                            if (success) {
                                if (temp.isSuccess) {
                                    // On success this task becomes the active lone-working one and
                                    // responder settings are reloaded, with the flag saying
                                    // whether MainPage is still alive.
                                    loneWorkingTaskId.set(obj.alertId);
                                    GetResponderAppSettings.getResponderAppSettingsIfPossible(MainPage.context.get() != null);
                                } else {
                                    toastService.showNoneDisappearing(temp.errorMessage);
                                }
                            } else {
                                toastService.showGenericErrorMessage();
                            }
                            // Polling restarts with an immediate poll here, unlike the attend and
                            // complete paths, which wait five seconds.
                            setupExecuterIfShown(false);
                        }, obj.ID, text, i, true);
                    }

                    @Override
                    public void onNegativeButtonClick(final String text, final String picked) {

                    }
                })
                .withValueChangeListener((picker, oldVal, newVal) -> {

                })
                .show(((Activity) context).getFragmentManager(), "timeSelector");

        } else {

            new PromptWithPickerDialog()
                .hideTextBox(true)
                .withTitle(R.string.leftLoneWorkingDescription)
                .withPlaceholder(R.string.loneWorkingHint)
                .withValue(DrarerelUtils.getResourceText())
                .withPositiveButtonTItle(R.string.confirm)
                .withNegativeButtonTitle(R.string.goBack)
                .withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {

                    @Override
                    public void onPositiveButtonClick(final String text, final String picked) {
                        disposeExecuter();
                        // Ending reuses the same call with empty text, zero minutes and false.
                        client.enableLoneWorkingForSpecificTask((temp, success) -> {
                            if (success) {
                                if (temp.isSuccess) {
                                    // 0 marks that no task is lone working.
                                    loneWorkingTaskId.set(0);
                                    GetResponderAppSettings.getResponderAppSettingsIfPossible(MainPage.context.get() != null);
                                } else {
                                    toastService.showNoneDisappearing(temp.errorMessage);
                                }
                            } else {
                                toastService.showGenericErrorMessage();
                            }
                            setupExecuterIfShown(false);
                        }, obj.ID, "", 0, false);
                    }

                    @Override
                    public void onNegativeButtonClick(final String text, final String picked) {

                    }
                })
                .withValueChangeListener((picker, oldVal, newVal) -> {

                })
                .show(((Activity) context).getFragmentManager(), "timeSelector");


        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void completed(final ScheduledTask scheduledTask) {
        Context c = MainPage.context.get();
        if (c == null) {
            c = DirectionPage.context.get();
        }
        final Context context = c;
        if (context == null) {
            return;
        }
        // There are three cases. No outcome, or one outcome needing no input, gets a plain
        // confirmation. One outcome with input gets that outcome's own prompt. Several outcomes
        // get a chooser.
        if (scheduledTask.outcomes.size() == 0 ||
                (scheduledTask.outcomes.size() == 1 && "None".equals(scheduledTask.outcomes.get(0).outcomeInputType))) {
            new PromptDialog()
                .setHideInput(true)
                .withTitle(R.string.task_page_confirmation_question)
                .withPositiveButtonTitle(R.string.task_page_complete)
                .withNegativeButtonTitle(R.string.task_page_back)
                .withListener(new PromptDialog.DialogListener() {
                    @Override
                    public void onPositiveButtonClick(final String input) {
                        disposeExecuter();
                        // With a single None outcome its id is sent, with no outcomes the id is 0;
                        // the input is empty either way.
                        client.completedTask((b, isSuccess) -> {
                            if (isSuccess && b) {
                                // The completed task leaves the list at once rather than at the
                                // next poll, and the responder settings are reloaded.
                                adapter.remove(scheduledTask);
                                GetResponderAppSettings.getResponderAppSettingsIfPossible(MainPage.context.get() != null);
                            } else {
                                toastService.showGenericErrorMessage();
                            }
                            setupExecuterIfShown(true);
                        }, scheduledTask.ID, scheduledTask.outcomes.size() == 1 ? scheduledTask.outcomes.get(0).id : 0, "");
                    }

                    @Override
                    public void onNegativeButtonClick(final String input) {
                        //intentionally empty
                    }
                })
                .show(((Activity) context).getFragmentManager(), "confirmationPopUp");
        } else if (scheduledTask.outcomes.size() == 1) {
            // The outcome builds its own input dialog, and the text typed there is sent with the
            // outcome's id.
            scheduledTask.outcomes.get(0).getPromptDialog(new PromptDialog.DialogListener() {
                @Override
                public void onPositiveButtonClick(final String input) {
                    disposeExecuter();
                    client.completedTask((b, isSuccess) -> {
                        if (isSuccess && b) {
                            adapter.remove(scheduledTask);
                            GetResponderAppSettings.getResponderAppSettingsIfPossible(MainPage.context.get() != null);
                        } else {
                            toastService.showGenericErrorMessage();
                        }
                        setupExecuterIfShown(true);
                    }, scheduledTask.ID, scheduledTask.outcomes.get(0).id, input);
                }

                @Override
                public void onNegativeButtonClick(final String input) {
                    //intentionally empty
                }
            }).show(((Activity) context).getFragmentManager(), "confirmationPopUp");
        } else {
            // Names are listed in outcome order, followed by a trailing Back entry.
            final List<String> items = new ArrayList<>();
            for (final ActivityOutcome outcome : scheduledTask.outcomes) {
                items.add(outcome.outcomeName);
            }
            items.add("Back");

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            //noinspection ToArrayCallWithZeroLengthArrayArgument
            builder.setItems(items.toArray(new String[0]), (dialog, which) -> {
                // The tapped label is mapped back to an outcome by case-insensitive name, taking
                // the first match. Back matches nothing unless an outcome carries that name, so
                // normally nothing is sent.
                final String outcomeName = items.get(which);
                ActivityOutcome outcomeTMP = null;
                for (final ActivityOutcome tmp : scheduledTask.outcomes) {
                    if (tmp.outcomeName.equalsIgnoreCase(outcomeName)) {
                        outcomeTMP = tmp;
                        break;
                    }
                }
                final ActivityOutcome outcome = outcomeTMP;
                if (outcome == null) {
                    return;
                }
                // An outcome needing no input completes at once; any other outcome opens its input
                // dialog first.
                if ("None".equals(outcome.outcomeInputType)) {
                    disposeExecuter();
                    client.completedTask((b, isSuccess) -> {
                        if (isSuccess && b) {
                            adapter.remove(scheduledTask);
                            GetResponderAppSettings.getResponderAppSettingsIfPossible(MainPage.context.get() != null);
                        } else {
                            toastService.showGenericErrorMessage();
                        }
                        setupExecuterIfShown(true);
                    }, scheduledTask.ID, outcome.id, "");
                } else {

                    outcome.getPromptDialog(new PromptDialog.DialogListener() {
                        @Override
                        public void onPositiveButtonClick(final String input) {
                            disposeExecuter();
                            client.completedTask((b, isSuccess) -> {
                                if (isSuccess && b) {
                                    adapter.remove(scheduledTask);
                                    GetResponderAppSettings.getResponderAppSettingsIfPossible(MainPage.context.get() != null);
                                } else {
                                    toastService.showGenericErrorMessage();
                                }
                                setupExecuterIfShown(true);
                            }, scheduledTask.ID, outcome.id, input);
                        }

                        @Override
                        public void onNegativeButtonClick(final String input) {
                            //intentionally empty
                        }
                    }).show(((Activity) context).getFragmentManager(), "confirmationPopUp");
                }
            });
            builder.setTitle("Please select the outcome of this activity:");
            builder.create().show();
        }
    }

    @Override
    public void viewTask(final ScheduledTask task) {
        // Fake tasks only show their information text and never open the wizard.
        if (task.isFakeTask) {
            Context c = MainPage.context.get();
            c = c == null ? DirectionPage.context.get() : c;
            DrarerelUtils.messageUser(c, task.fakeTaskInformation);
            return;
        }
        final WizardTaskYourContactStep contactStep = new WizardTaskYourContactStep();
        // The placeholder text stays unless the user attends the task and the post-acceptance
        // fetch succeeds.
        contactStep.setAdditionalInfoText("Please accept the task to see this section.");
        if (tasksImAttending.contains(task.ID)) {
            client.getAdditionalInformationPostAcceptance((s, success) -> {
                if (success) {
                    contactStep.setAdditionalInfoText(s);
                }
            }, task.ID);
        }
        listView.setVisibility(View.GONE);
        filterTasksButton.setVisibility(View.GONE);
        // The location step is included only when distance matters, so the wizard has either three
        // steps or two.
        final List<WizardStep> steps = task.distanceMatter
                ? Arrays.asList(new WizardTaskLocationStep(),
                new WizardTaskAdditionalInformationStep(),
                contactStep)
                : Arrays.asList(new WizardTaskAdditionalInformationStep(),
                contactStep);
        // The holder's tag must already hold a WizardControl, or this cast fails.
        final WizardControl wizardControl = (WizardControl) wizardControlHolder.getTag();
        wizardControl.withSteps(steps)
                     .withCanceledListener(() -> {
                         wizardControlHolder.setVisibility(View.GONE);
                         filterTasksButton.setVisibility(View.VISIBLE);
                         listView.setVisibility(View.VISIBLE);
                     })
                     .withCompletedListener(task12 -> {
                         // Finishing the wizard toggles attendance for the task given as the
                         // wizard's context, then restores the list view.
                         attendOrNotAttendTask((ScheduledTask) task12);
                         wizardControlHolder.setVisibility(View.GONE);
                         filterTasksButton.setVisibility(View.VISIBLE);
                         listView.setVisibility(View.VISIBLE);
                     })
                     .withContext(task)
                     .build();

        // Every step is refreshed with the new task before the first one is made ready.
        for (final Object wizardStep : wizardControl.wizardSteps) {
            ((WizardStep) wizardStep).onChanged();
        }
        ((WizardStep) wizardControl.wizardSteps.get(0)).onReady();
        wizardControlHolder.setVisibility(View.VISIBLE);
        // Pull-to-refresh is turned off while the wizard is shown.
        refreshLayout.setEnabled(false);
    }

    @Override
    public void response(final Tripple<List<String>, List<ScheduledTask>, List<String>> mix, final boolean success) {
        // A null executer means polling was stopped, so a late result from an earlier poll is
        // discarded instead of overwriting changes made since then.
        if (executer == null) {
            return;
        }
        if (success) {
            // The server's attended list replaces the shared set entirely.
            final Set<String> tasksImAttending = ScheduledTaskPage.tasksImAttending;
            tasksImAttending.clear();
            tasksImAttending.addAll(mix.getFirst());
            // The adapter is cleared before the new tasks go in, so the list shows exactly this
            // poll's tasks.
            adapter.clear();
            adapter.replace(mix.getSecond());
            if (MainPage.context.get() != null) {
                MainPage.hideProgressBar();
            }
            final List<String> taskTypesImAllowed = ScheduledTaskPage.taskTypesImAllowed;
            // New types are appended without duplicates, and types already held are kept even if
            // this result lacks them. A failed poll changes nothing.
            for (final String third : mix.getThird()) {
                if (!taskTypesImAllowed.contains(third)) {
                    taskTypesImAllowed.add(third);
                }
            }
        }
    }

    public void disposeExecuter() {
        // shutdown stops further scheduled polls but lets a run already in progress finish.
        // Clearing the field makes response ignore results that arrive afterwards.
        final ScheduledExecutorService executer = this.executer;
        if (executer != null) {
            executer.shutdown();
            this.executer = null;
        }
    }

    public void setupExecuter(final boolean withInitial) {
        // Any running scheduler is stopped first, so at most one poller exists.
        disposeExecuter();
        executer = Executors.newSingleThreadScheduledExecutor();
        // withInitial true delays the first poll by 5 seconds and false polls at once; both then
        // repeat every 5 seconds, reading the current filters each time. If a run throws, the
        // executor suppresses later runs.
        executer.scheduleAtFixedRate(() -> client.list(taskTime, taskType, maxDistanceInMeter, ScheduledTaskPage.this), withInitial ? 5 : 0, 5, TimeUnit.SECONDS);
    }

    /** A call's reply restarts polling only while the page is started and shown, as onStart does. */
    private void setupExecuterIfShown(final boolean withInitial) {
        if (getUserVisibleHint() && getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            setupExecuter(withInitial);
        }
    }

    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Becoming visible starts polling with an immediate poll, and being hidden stops it.
        if (menuVisible) {
            setupExecuter(false);
        } else {
            disposeExecuter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // After starting, only the page the user sees polls.
        if (getUserVisibleHint()) {
            setupExecuter(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the page always ends polling, so a poll never runs while the page is stopped.
        disposeExecuter();
    }


}
