/*
 * Shows a tab with the responder's name, organisation, profile picture and lone-working status,
 * and lets them extend lone working by a picked duration. Views are held in static fields, so the
 * static callbacks that run after server requests update whichever view was created last.
 * initialised records whether settings have been shown since the last create or change: onStart
 * shows the progress bar while it is false, and moreInfoObtained hides the bar and sets the flag.
 * allSwitches lets changeSwitchStatus flip a toggle from code, which is how a failed change is
 * rolled back.
 */
package com.drarerel.responder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.drarerel.common.infrastructure.view.dialog.PromptWithPickerDialog;
import com.drarerel.responder.controller.ActionResult;
import com.drarerel.responder.controller.AddToLoneWorkingMinutes;
import com.drarerel.responder.controller.GetResponderAppSettings;
import com.drarerel.responder.controller.OnCheckedChangeListener;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.ImageViewHelper;
import com.drarerel.responder.model.MoreInfo;
import com.drarerel.responder.model.Switch;
import com.drarerel.responder.service.caching.SettingsCache;
import com.drarerel.responder.tasks.ScheduledTaskPage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.fest.util.Strings;

public class IDInAlertFragmentTab extends Fragment {

    private static TextView fullName;
    private static TextView organisation;
    private static ImageViewHelper profilePic;
    private static ToggleButton loneWorking;
    private static Button changeLoneWorking;
    private static TextView loneWorkingText;
    private static TextView loneWorkingSwitchLabel;
    /**
     * False from onCreateView or a successful change until moreInfoObtained next updates the
     * views.
     */
    private static boolean initialised;

    /**
     * Passed to the OnCheckedChangeListener built in onCreateView; changeSwitchStatus looks
     * listeners up here by Switch.
     */
    private final static Map<Switch, OnCheckedChangeListener> allSwitches = new ConcurrentHashMap<>();

    public IDInAlertFragmentTab() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.idinalert, container, false);
        fullName = rootView.findViewById(R.id.fullName);
        organisation = rootView.findViewById(R.id.organisation);
        profilePic = rootView.findViewById(R.id.profilePic);
        loneWorkingText = rootView.findViewById(R.id.loneWorkingText);
        changeLoneWorking = rootView.findViewById(R.id.changeLoneWorking);
        loneWorkingSwitchLabel = rootView.findViewById(R.id.loneWorkingSwitchLabel);
        // The picker starts at "30m" and is shown through the activity held by
        // DirectionPage.context.
        changeLoneWorking.setOnClickListener(v -> new PromptWithPickerDialog().hideTextBox(true).withTitle(R.string.loneWorkingAddMinutes).withPlaceholder(R.string.loneWorkingHint).withValue(DrarerelUtils.getResourceText())
                .withPickerValues(OnCheckedChangeListener.loneWorkingValues)
                .withPickerCurrentValue("30m")
                .withPositiveButtonTItle(R.string.add)
                .withNegativeButtonTitle(R.string.goBack)
                .withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {
                    @Override
                    public void onPositiveButtonClick(String response, String pickerValue) {
                        // The progress bar stays up until addedToLoneWorkingMinutes hides it on
                        // failure, or until moreInfoObtained hides it after the settings are
                        // fetched again.
                        DirectionPage.showProgressBar();
                        Integer minutes = null;
                        // "Indefinite" or an empty value leaves minutes null. Values must look
                        // like "Nh Mm" or "Mm": "1h 30m" splits on "h " into "1" and "30m", giving
                        // 60 + 30 = 90, and "45m" gives 45.
                        if (!"Indefinite".equals(pickerValue) && !Strings.isNullOrEmpty(pickerValue)) {
                            if (pickerValue.contains("h ")) {
                                final String[] hoursAndMinutes = pickerValue.split("h ");
                                final int hours = Integer.parseInt(hoursAndMinutes[0]) * 60;
                                final int mins = Integer.parseInt(hoursAndMinutes[1].replace("m", ""));
                                minutes = hours + mins;
                            } else {
                                minutes = Integer.parseInt(pickerValue.replace("m", ""));
                            }
                        }
                        AddToLoneWorkingMinutes.addToLoneWorkingMinutesIfPossible(minutes, false);
                    }

                    @Override
                    public void onNegativeButtonClick(String response, String pickerValue) {
                    }
                })
                .withValueChangeListener((picker, oldVal, newVal) -> {
                })
                .show(((Activity) DirectionPage.context.get()).getFragmentManager(), "timeSelector"));
        loneWorking = rootView.findViewById(R.id.loneWorkingSwitch);

        // Links the toggle to Switch.loneWorking and to allSwitches; the instance itself is not
        // kept here.
        new OnCheckedChangeListener(DirectionPage.context.get(), false, allSwitches, loneWorking, Switch.loneWorking, "", "");
        // Reset so onStart shows the progress bar until moreInfoObtained fills the views.
        initialised = false;
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!initialised) {
            DirectionPage.showProgressBar();
        }
    }

    /**
     * On success it clears initialised and fetches settings again, keeping the progress bar until
     * moreInfoObtained. On failure it hides the bar and shows the error, but only while a context
     * exists.
     */
    public static void addedToLoneWorkingMinutes(final ActionResult result) {
        if (result.isSuccess) {
            initialised = false;
            GetResponderAppSettings.getResponderAppSettingsIfPossible(false);
        } else if (DirectionPage.context.get() != null) {
            DirectionPage.hideProgressBar();
            DrarerelUtils.messageUser(DirectionPage.context.get(), result.errorMessage);
        }
    }

    /**
     * Caches the settings, then updates the views on the UI thread. View errors, such as views not
     * yet created, are swallowed so the progress bar is still hidden. For example, a non-zero
     * lone-working id turns the switch on with the label "Lone working", and 0 gives "Start lone
     * working".
     */
    public static void moreInfoObtained(final MoreInfo moreInfo) {
        if (moreInfo != null) {
            SettingsCache.setSettings(moreInfo);
            final Context context = DirectionPage.context.get();

            if (context != null) {
                ((Activity) context).runOnUiThread(() -> {
                    try {
                        fullName.setText(moreInfo.getFirstName() + " " + moreInfo.getLastName());
                        organisation.setText(moreInfo.getOrganisationsName());
                        changeSwitchStatus(Switch.loneWorking, moreInfo.getLoneWorkingId() != 0);
                        loneWorkingText.setText(moreInfo.getLoneWorkingString());
                        loneWorkingSwitchLabel.setText(moreInfo.getLoneWorkingId() != 0 ? "Lone working" : "Start lone working");
                        // The static field is read once into a local so the null check and the
                        // call use the same object.
                        final ImageViewHelper profilePicReference = profilePic;
                        if (profilePicReference != null) {
                            profilePicReference.setProfileImage();
                        }
                    } catch (Exception x) {
                    }
                    if (!initialised) {
                        DirectionPage.hideProgressBar();
                        initialised = true;
                    }
                });
            }
        }
    }

    /**
     * Copies a confirmed switch change into the cached settings. For loneWorking, enabled is
     * ignored: both ids and ScheduledTaskPage's task id are set to -1 until the refetch in the
     * three-argument overload brings fresh values.
     */
    public static void statusChanged(final Switch aSwitch, final boolean enabled) {
        DirectionPage.hideProgressBar();
        final MoreInfo moreInfo = SettingsCache.getSettings();
        if (moreInfo != null) {
            switch (aSwitch) {
                case name:
                    moreInfo.setShowName(enabled);
                    break;
                case lastname:
                    moreInfo.setShowLastName(enabled);
                    break;
                case image:
                    moreInfo.setShowProfilePic(enabled);
                    break;
                case restrictBuzz:
                    moreInfo.setRestrictMessages(enabled);
                    break;
                case allowBuzz:
                    moreInfo.setAllowRecievingMessages(enabled);
                    break;
                case onDuty:
                    moreInfo.setOnDuty(enabled);
                    break;
                case loneWorking:
                    moreInfo.setLoneWorkingId(-1);
                    moreInfo.setLoneWorkingTaskId(-1);
                    ScheduledTaskPage.loneWorkingTaskId.set(-1);
                    break;
                case haveDefib:
                    moreInfo.setHaveDefib(enabled);
                    break;
                case haveBleedKit:
                    moreInfo.setHaveBleedKit(enabled);
                    break;
                case haveEpiPen:
                    moreInfo.setHaveEpiPen(enabled);
                    break;
                case haveNaloxone:
                    moreInfo.setHaveNaloxone(enabled);
                    break;
                case haveStrongArm:
                    moreInfo.setHaveStrongArm(enabled);
                    break;
                case playSironEvenWhenSilenced:
                    moreInfo.setPlaySironWhenOnSilent(enabled);
                    break;
                case playSoundWhenRecieved:
                    moreInfo.setPlayAudioMessages(enabled);
                    break;
                case showOnTheMap:
                    moreInfo.setShowOnTheMap(enabled);
                    break;
                case showInOrganisationsDirectory:
                    moreInfo.setShowInOrganisationsDirectory(enabled);
                    break;
            }
            SettingsCache.setSettings(moreInfo);
        }
    }

    /**
     * On failure the toggle is set back to !enabled on the UI thread, so the switch again matches
     * the unchanged setting.
     */
    public static void statusChanged(final Switch aSwitch, final boolean enabled, final ActionResult result) {
        if (result.isSuccess) {
            statusChanged(aSwitch, enabled);
            if (aSwitch == Switch.loneWorking) {
                initialised = false;
                DirectionPage.showProgressBar();
                GetResponderAppSettings.getResponderAppSettingsIfPossible(false);
            }
        } else if (DirectionPage.context.get() != null) {
            DrarerelUtils.messageUser(DirectionPage.context.get(), result.errorMessage);
            ((Activity) DirectionPage.context.get()).runOnUiThread(() -> {
                DirectionPage.hideProgressBar();
                changeSwitchStatus(aSwitch, !enabled);
            });
        }
    }

    /**
     * Synchronized on the class, so calls from the UI thread and from callbacks do not flip a
     * switch at the same time.
     */
    private synchronized static void changeSwitchStatus(final Switch aSwitch, final boolean status) {
        final OnCheckedChangeListener onCheckedChangeListener = allSwitches.get(aSwitch);
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.changeSwitchStatus(status);
        }
    }
}
