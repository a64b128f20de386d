/*
 * Runs the responder's profile and settings tab. It shows the user's details, preference toggles
 * and two sliders, and opens dialogs for languages, lone-working time, phone number, alert tone,
 * emergency contact and profile picture. The views live in static fields so that static callbacks
 * such as gotLanguages, changedPhoneNumber, moreInfoObtained and statusChanged can update them
 * once controller requests finish. A typical user action shows the shared progress bar and calls a
 * controller's "IfPossible" method; the matching callback later hides the bar and updates the
 * labels, the cached MoreInfo or a toggle. The initialised flag links the calls: onCreateView
 * clears it, onStart shows the progress bar while it is false, and moreInfoObtained hides the bar
 * and sets it. A profile picture moves from permission to gallery pick to crop, and then to saving
 * and sending.
 */
package com.drarerel.responder;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.drarerel.common.infrastructure.view.dialog.PromptDialogForNextOfKin;
import com.drarerel.common.infrastructure.view.dialog.PromptDialogForPhoneNumbers;
import com.drarerel.common.infrastructure.view.dialog.PromptWithPickerDialog;
import com.drarerel.common.infrastructure.view.dialog.PromptWithThreePickersDialog;
import com.drarerel.responder.controller.ActionResult;
import com.drarerel.responder.controller.AddToLoneWorkingMinutes;
import com.drarerel.responder.controller.AlertTone;
import com.drarerel.responder.controller.AllLanguages;
import com.drarerel.responder.controller.ChangePhoneNumber;
import com.drarerel.responder.controller.GetCodeOfConduct;
import com.drarerel.responder.controller.GetLatestTerms;
import com.drarerel.responder.controller.GetResponderAppSettings;
import com.drarerel.responder.controller.Languages;
import com.drarerel.responder.controller.LocationRequest;
import com.drarerel.responder.controller.LogOut;
import com.drarerel.responder.controller.MaxDistance;
import com.drarerel.responder.controller.NextOfKin;
import com.drarerel.responder.controller.OnCheckedChangeListener;
import com.drarerel.responder.controller.SendProfilePic;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.controller.utility.ImageViewHelper;
import com.drarerel.responder.controller.utility.StorageHelper;
import com.drarerel.responder.model.MoreInfo;
import com.drarerel.responder.model.Switch;
import com.drarerel.responder.service.caching.SettingsCache;
import com.drarerel.responder.tasks.ScheduledTaskPage;
import com.lany.picker.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.fest.util.Strings;

/**
 * The views are created in onCreateView, but everything other callers touch is static, so those
 * callers need no fragment instance. Each static view is null until the first onCreateView and
 * points at the latest inflated layout after that.
 */
public class IDFragmentTab extends Fragment {

    /**
     * Buttons that open the edit dialogs. They are kept statically alongside the other views,
     * although only onCreateView uses them.
     */
    private static Button
            changeLanguage, changeLoneWorking, changePhoneNumber, changeNotificationSound, changeNextOfKin;

    /**
     * Toggles that moreInfoObtained enables or disables from server status fields. Their checked
     * state is changed only through the listeners held in allSwitches.
     */
    private static ToggleButton
            showFirstName,
            showLastName,
            showProfilePicture,
            receiveBuzz,
            restrictBuzz,
            onDuty,
            loneWorking,
            showOnTheMap;

    /**
     * accuracy holds the location update frequency read from and written to DrarerelUtils.
     * maxDistance holds a distance in metres, which its label shows as m below 1000 and as km from
     * 1000.
     */
    private static SeekBar
            accuracy,
            maxDistance;

    /**
     * Text views filled by moreInfoObtained. Several of them are also written straight away when a
     * dialog is confirmed, before the server confirms the change.
     */
    private static TextView
            versionLabel,
            firstName,
            organisation,
            expiryDate,
            acceptedTasks,
            languages,
            phoneNumber,
            notificationSound,
            nextOfKin,
            loneWorkingText,
            distanceDescriptionLabel,
            adjustMaxDistanceLabel,
            loneWorkingSwitchLabel;

    /**
     * The round profile image. It shows a loading image while an upload is in flight and reloads
     * the stored picture after moreInfoObtained or dataSent.
     */
    private static ImageViewHelper profilePic;

    /**
     * Maps each Switch key to the listener built for its toggle in onCreateView; the map is passed
     * to every listener's constructor. changeSwitchStatus looks listeners up here, so a key with
     * no entry, such as the directory switch when it is hidden, is silently ignored.
     */
    private static final Map<Switch, OnCheckedChangeListener> allSwitches = new ConcurrentHashMap<>();

    /**
     * Empties the switch map so that listeners tied to an old layout can no longer be reached
     * through changeSwitchStatus.
     */
    public static void clean()
    {
        allSwitches.clear();
    }

    /**
     * The tone label was already set when the dialog was confirmed, so the confirmation only has
     * to remove the progress bar.
     */
    public static void alertToneSet(){
        MainPage.hideProgressBar();
    }

    /**
     * The languages label was set in gotLanguages' positive handler, so only the progress bar
     * needs hiding here.
     */
    public static void languagesSet(){
        MainPage.hideProgressBar();
    }
    /**
     * The next-of-kin name label was set when the dialog was confirmed, so this only hides the
     * progress bar.
     */
    public static void nextOfKinSet(){
        MainPage.hideProgressBar();
    }

    /**
     * Receives the full list of selectable languages, which the changeLanguage click requested,
     * and opens the three-picker dialog preset to the languages already shown. Nothing happens if
     * there is no context, and the progress bar then stays visible.
     */
    public static void gotLanguages(final String[] languages){

        final Context context = MainPage.context.get();

        if(context != null){

            MainPage.hideProgressBar();

            // Builds the presets from the current label: "English, French" gives ["English",
            // "French"], so picker 3 starts at "". Blank pieces are skipped, so "English,, "
            // yields only one entry.
            String startingValue = IDFragmentTab.languages.getText().toString();

            final List<String> startingLanguages = new ArrayList<>();

            for(String language : startingValue.split(",")){
                if(!Strings.isNullOrEmpty(language.trim())){
                    startingLanguages.add(language.trim());
                }
            }

            // If the screen height cannot be read, for example because the context is not an
            // Activity and the cast throws, the value stays 0 and Integer.MAX_VALUE is passed to
            // adjustForScreen instead.
            int currentHeight = 0;

            try {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                currentHeight = displaymetrics.heightPixels;
            }
            catch (Exception e){}


            new PromptWithThreePickersDialog().setTitleId(R.string.languages_title)
                                              .withPickerValues(languages)
                                              .withPickers1CurrentValue(startingLanguages.size() > 0 ? startingLanguages.get(0) : "")
                                              .withPickers2CurrentValue(startingLanguages.size() > 1 ? startingLanguages.get(1) : "")
                                              .withPickers3CurrentValue(startingLanguages.size() > 2 ? startingLanguages.get(2) : "")
                                              .withPositiveButtonTItle(R.string.change_languages)
                                              .withNegativeButtonTitle(R.string.goBack)
                                              .withListener(new PromptWithThreePickersDialog.ThreePickerDialogListener() {

                @Override
                public void onPositiveButtonClick(String text1, String text2, String text3) {

                    // Drops each picker's "none" choice and puts ", " only between the entries
                    // that are kept. Picking English, "Don't speak a second language" and French
                    // gives "English, French"; all three "none" choices give "".
                    StringBuilder languages = new StringBuilder();

                    if(!"Prefer not to say".equals(text1)){

                        if(languages.length() > 0){
                            languages.append(", ");
                        }

                        languages.append(text1);
                    }

                    if(!"Don't speak a second language".equals(text2)){

                        if(languages.length() > 0){
                            languages.append(", ");
                        }

                        languages.append(text2);
                    }

                    if(!"Don't speak a third language".equals(text3)){

                        if(languages.length() > 0){
                            languages.append(", ");
                        }

                        languages.append(text3);
                    }

                    // The label is updated straight away rather than on reply. The progress bar
                    // shown here is hidden by languagesSet.
                    Languages.setLanguagesIfPossible(languages.toString());

                    if(IDFragmentTab.languages != null){
                        IDFragmentTab.languages.setText(languages.toString());
                    }

                    MainPage.showProgressBar();
                }

                @Override
                public void onNegativeButtonClick() {}
            }).adjustForScreen(currentHeight > 0 ? currentHeight : Integer.MAX_VALUE)
              .show(((Activity) context).getFragmentManager(), "needToChangeLanguage");
        }
    }

    /**
     * The crop launcher is static so that onActivityResult can launch it. It is replaced each time
     * a fragment instance is created.
     */
    private static ActivityResultLauncher<CropImageContractOptions> cropImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registering during onCreate follows the Activity Result API rule that launchers are
        // registered before the fragment starts. The callback receives the cropped image's result.
        cropImage = registerForActivityResult(new CropImageContract(), result -> {
            if (result.isSuccessful())
            {
                // On success the cropped file's path is saved locally and uploaded, and the
                // profile image switches to its loading state. The return skips the toast, so a
                // failed crop or an empty path falls through to the error toast.
                String path = result.getUriFilePath(MainPage.context.get(), true);

                if(!Strings.isNullOrEmpty(path))
                {
                    StorageHelper.saveToInternalSorage(null, path, false);

                    SendProfilePic.sendProfilePicIfPossible(path);

                    if(profilePic != null)
                    {
                        profilePic.setLoadingImage();
                    }

                    return;
                }
            }

            Toast.makeText(MainPage.context.get(), getString(R.string.couldntAccessImage), Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the layout and binds every static view. Any later callback that null-checks a
        // view depends on this having run at least once.
        final View root = inflater.inflate(R.layout.id, container, false);

        versionLabel = root.findViewById(R.id.versionLabel);
        // The version text is fixed in code rather than read from the package.
        versionLabel.setText("(App version: 19.1)");

        firstName               = root.findViewById(R.id.firstName);
        organisation            = root.findViewById(R.id.organisation);
        expiryDate              = root.findViewById(R.id.expiryDate);
        acceptedTasks           = root.findViewById(R.id.acceptedTasks);
        languages               = root.findViewById(R.id.languages);
        phoneNumber             = root.findViewById(R.id.phoneNumber);
        notificationSound       = root.findViewById(R.id.notificationSound);
        nextOfKin               = root.findViewById(R.id.nextOfKin);
        loneWorkingText         = root.findViewById(R.id.loneWorkingText);
        profilePic              = root.findViewById(R.id.profilePic);
        accuracy                = root.findViewById(R.id.accuracy);
        maxDistance             = root.findViewById(R.id.maxDistance);
        distanceDescriptionLabel = root.findViewById(R.id.distanceDescriptionLabel);
        adjustMaxDistanceLabel = root.findViewById(R.id.adjustMaxDistanceLabel);
        changeLanguage          = root.findViewById(R.id.changeLanguage);
        changeLoneWorking       = root.findViewById(R.id.changeLoneWorking);
        changePhoneNumber       = root.findViewById(R.id.changePhoneNumber);
        changeNotificationSound = root.findViewById(R.id.changeNotificationSound);
        changeNextOfKin         = root.findViewById(R.id.changeNextOfKin);
        loneWorkingSwitchLabel  = root.findViewById(R.id.loneWorkingSwitchLabel);

        // Opens a picker of durations taken from OnCheckedChangeListener.loneWorkingValues,
        // starting at "30m". The text box is hidden, so only the picker value (text2) is used.
        changeLoneWorking.setOnClickListener(v -> new PromptWithPickerDialog().hideTextBox(true)
                                                                              .withTitle(R.string.loneWorkingAddMinutes)
                                                                              .withPlaceholder(R.string.loneWorkingHint)
                                                                              .withValue(DrarerelUtils.getResourceText())
                                                                              .withPickerValues(OnCheckedChangeListener.loneWorkingValues)
                                                                              .withPickerCurrentValue("30m")
                                                                              .withPositiveButtonTItle(R.string.add)
                                                                              .withNegativeButtonTitle(R.string.goBack)
                                                                              .withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {
            @Override
            public void onPositiveButtonClick(String text1, String text2) {

                // null is sent when the choice is "Indefinite" or empty. Otherwise the text is
                // parsed: "1h 30m" splits on "h " into "1" and "30m", giving 1*60 + 30 = 90; "45m"
                // gives 45.
                Integer minutes = null;

                MainPage.showProgressBar();

                if(!"Indefinite".equals(text2) && !Strings.isNullOrEmpty(text2)){

                    if(text2.contains("h ")){

                        String[] bits = text2.split("h ");

                        minutes = Integer.parseInt(bits[0]) * 60 + Integer.parseInt(bits[1].replace("m", ""));
                    }
                    else{
                        minutes = Integer.parseInt(text2.replace("m", ""));
                    }
                }

                // The progress bar shown above stays up until addedToLoneWorkingMinutes reports
                // the outcome.
                AddToLoneWorkingMinutes.addToLoneWorkingMinutesIfPossible(minutes, true);
            }

            @Override
            public void onNegativeButtonClick(String text1, String text2) {}

        }).withValueChangeListener(new NumberPicker.OnValueChangeListener() {

            // The lone-working picker needs no reaction while it scrolls; the value is read only
            // on confirm.
            @Override
            public void onValueChange(final NumberPicker picker,final int oldVal,final int newVal) {

            }
        }).show(((Activity) MainPage.context.get()).getFragmentManager(), "timeSelector"));

       // Only requests the language list. The dialog opens later, when gotLanguages is called with
       // the list.
       changeLanguage.setOnClickListener(v -> {
           MainPage.showProgressBar();
           AllLanguages.getAllLanguages();
       });

       changePhoneNumber.setOnClickListener(v -> new PromptDialogForPhoneNumbers().withTitle(R.string.enterNumberWithColon)
                                                                                  .withPositiveButtonTItle(R.string.changeNumber)
                                                                                  .withNegativeButtonTitle(R.string.goBack)
                                                                                  .withListener(new PromptDialogForPhoneNumbers.DialogListener() {

            @Override
            public void onPositiveButtonClick(final String countryCode, final String number) {

                // The full number is "+" plus the country code plus the digits. Anything shorter
                // than 5 characters is rejected, so "+44" with "1" gives "+441" (4 characters) and
                // is refused.
                String completeNumber = "+" + countryCode + number;

                if(completeNumber.length() < 5){
                    DrarerelUtils.messageUser(MainPage.context.get(), "Please enter a correct mobile/cell phone number for your nominated emergency contact.");
                }
                else{

                    MainPage.showProgressBar();

                    // The outcome arrives in changedPhoneNumber, which hides the progress bar and
                    // updates the label only on success.
                    ChangePhoneNumber.changePhoneNumberIfPossible(completeNumber);
                }
            }

            @Override
            public void onNegativeButtonClick(){}

        }).show(getActivity().getFragmentManager(), "ChangePhoneNumber"));

        changeNotificationSound.setOnClickListener(v -> {

            final Context context = MainPage.context.get();

            if(context == null){
                return;
            }

            // Despite its name, this local array holds the alert tone names. Its positions match
            // the picker positions that the preview handler reads.
            final String[] languages = new String[] {
                    "Bugle",
                    "Christmas",
                    "Default",
                    "Mission possible",
                    "Pager",
                    "Siren",
                    "Submarine dive",
                    "Urgent message",
            };

            new PromptWithPickerDialog().hideTextBox(true)
                                        .withTitle(R.string.notification_sound_description)
                                        .withPickerValues(languages)
                                        .withPickerCurrentValue(notificationSound.getText().toString())
                                        .withPositiveButtonTItle(R.string.change_notification_sound)
                                        .withNegativeButtonTitle(R.string.goBack)
                                        .withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {
                @Override
                public void onPositiveButtonClick(String text1, String text2) {

                    MainPage.showProgressBar();

                    // The label is set immediately; alertToneSet hides the bar later. Both buttons
                    // stop the preview sound started by the value-change handler, so it does not
                    // keep playing after the dialog closes.
                    AlertTone.setAlertToneIfPossible(text2);

                    if(IDFragmentTab.notificationSound != null){
                        IDFragmentTab.notificationSound.setText(text2);
                    }

                    FirebaseIntentService.stopSound();
                }

                @Override
                public void onNegativeButtonClick(String text1, String text2) {

                    FirebaseIntentService.stopSound();
                }
            }).withValueChangeListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(final NumberPicker picker,final int oldVal,final int newVal) {

                    try {

                        // Each scroll plays a preview of the selected tone. "Default" uses the
                        // system notification sound. Other names are mapped twice, from readable
                        // name to file key and from file key to raw resource id, and played
                        // through an android.resource URI.
                        String word = languages[picker.getValue()];

                        if("Default".equals(word)){
                            FirebaseIntentService.playSoundWithoutChecks(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                        }
                        else{

                            // A name missing from either map makes unboxing the null id throw. The
                            // catch below then swallows it, so no preview plays for that choice.
                            int resID = FirebaseIntentService.notificationMapForFile.get(FirebaseIntentService.notificationMapForHumanReadable.get(word));

                            FirebaseIntentService.playSoundWithoutChecks(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + resID));
                        }
                    }
                    catch (Exception e){}
                }
            }).show(getActivity().getFragmentManager(), "needToChangeReference");
        });

        changeNextOfKin.setOnClickListener(v -> {

            final Context context = MainPage.context.get();

            if(context == null){
                return;
            }

            // Opens the emergency-contact form when a context exists.
            new PromptDialogForNextOfKin().withListener(new PromptDialogForNextOfKin.DialogListener() {

                @Override
                public void onPositiveButtonClick(String name, final String phoneNumber, final String relationship) {

                    // Checks run in order (empty name, phone shorter than 5 characters, empty
                    // relationship), and the first failure shows its message. In that case nothing
                    // is sent and the dialog's values are dropped.
                    if(name.length() == 0){
                        DrarerelUtils.messageUser(MainPage.context.get(), "Please enter the full name of your nominated emergency contact.");
                    }
                    else if(phoneNumber.length() < 5){
                        DrarerelUtils.messageUser(MainPage.context.get(), "Please enter a correct mobile/cell phone number for your nominated emergency contact.");
                    }
                    else if(relationship.length() == 0){
                        DrarerelUtils.messageUser(MainPage.context.get(), "Please enter a relationship type for your nominated emergency contact (e.g. Spouse, Parent, Friend).");
                    }
                    else{

                        // Sends the contact and puts the name in the label straight away;
                        // nextOfKinSet hides the progress bar when the reply arrives.
                        NextOfKin.setNextOfKeenIfPossible(name, phoneNumber, relationship);

                        if(IDFragmentTab.nextOfKin != null){
                            IDFragmentTab.nextOfKin.setText(name);
                        }

                        MainPage.showProgressBar();
                    }
                }

                @Override
                public void onNegativeButtonClick(){}

            }).show(((Activity) context).getFragmentManager(), "needToChangeNextOfKin");
        });

        // Each toggle gets a listener built with the context, the shared switch map, its Switch
        // key and two strings from resources. That listener is what changeSwitchStatus drives
        // later.
        showFirstName = root.findViewById(R.id.showFirstNameSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                showFirstName,
                Switch.name,
                getString(R.string.showFirstNamePos),
                getString(R.string.showFirstNameNeg)
        );

        showLastName = root.findViewById(R.id.showLastNameSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                showLastName,
                Switch.lastname,
                getString(R.string.showLastNamePos),
                getString(R.string.showLastNameNeg)
        );

        showProfilePicture = root.findViewById(R.id.showProfilePictureSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                showProfilePicture,
                Switch.image,
                getString(R.string.showProfilePicPos),
                getString(R.string.showProfilePicNeg)
        );

        receiveBuzz = root.findViewById(R.id.receiveBuzzSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                receiveBuzz,
                Switch.allowBuzz,
                getString(R.string.receiveBuzzPos),
                getString(R.string.receiveBuzzNeg)
        );

        restrictBuzz = root.findViewById(R.id.restrictBuzzSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                restrictBuzz,
                Switch.restrictBuzz,
                getString(R.string.restrictBuzzPos),
                getString(R.string.restrictBuzzNeg)
        );

        onDuty = root.findViewById(R.id.onDutySwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                onDuty,
                Switch.onDuty,
                getString(R.string.onDutyPos),
                getString(R.string.onDutyNeg)
        );

        // The lone-working toggle passes empty strings where the other toggles pass a pair of
        // resource strings.
        loneWorking = root.findViewById(R.id.loneWorkingSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                loneWorking,
                Switch.loneWorking,
                "",
                ""
        );

        // These toggles are not kept in static fields, so after this point they can be reached
        // only through their listeners in allSwitches.
        ToggleButton switchBtn = root.findViewById(R.id.playSironEvenWhenSilencedSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                switchBtn,
                Switch.playSironEvenWhenSilenced,
                getString(R.string.playSironPos),
                getString(R.string.playSironNeg)
        );

        switchBtn = root.findViewById(R.id.playSoundWhenRecievedSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                switchBtn,
                Switch.playSoundWhenRecieved,
                getString(R.string.playSoundPos),
                getString(R.string.playSoundNeg)
        );

        switchBtn = root.findViewById(R.id.haveDefibSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                switchBtn,
                Switch.haveDefib,
                getString(R.string.haveDefibPos),
                getString(R.string.haveDefibNeg)
        );

        switchBtn = root.findViewById(R.id.haveBleedKitSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                switchBtn,
                Switch.haveBleedKit,
                getString(R.string.haveBleedKitPos),
                getString(R.string.haveBleedKitNeg)
        );

        switchBtn = root.findViewById(R.id.haveNaloxoneSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                switchBtn,
                Switch.haveNaloxone,
                getString(R.string.haveNaloxonePos),
                getString(R.string.haveNaloxoneNeg)
        );

        switchBtn = root.findViewById(R.id.haveEpiPenSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                switchBtn,
                Switch.haveEpiPen,
                getString(R.string.haveEpiPenPos),
                getString(R.string.haveEpiPenNeg)
        );

        switchBtn = root.findViewById(R.id.haveStrongArmSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                switchBtn,
                Switch.haveStrongArm,
                getString(R.string.haveStrongArmPos),
                getString(R.string.haveStrongArmNeg)
        );

        showOnTheMap = root.findViewById(R.id.showOnTheMapSwitch);
        new OnCheckedChangeListener(
                MainPage.context.get(),
                true,
                allSwitches,
                showOnTheMap,
                Switch.showOnTheMap,
                getString(R.string.showOnTheMapPos),
                getString(R.string.showOnTheMapNeg)
        );

        // The directory toggle is wired only when both checks pass. Otherwise the toggle and its
        // label are hidden, and with no listener in the map, changeSwitchStatus for that key does
        // nothing.
        if(DrarerelUtils.canAccessOrganisationsDirectory() && DrarerelUtils.canMakeOrganisationsDirectoryOptional()) {
            switchBtn = root.findViewById(R.id.showInOrganisationsDirectorySwitch);
            new OnCheckedChangeListener(
                    MainPage.context.get(),
                    true,
                    allSwitches,
                    switchBtn,
                    Switch.showInOrganisationsDirectory,
                    getString(R.string.showInOrganisationsDirectorySwitchPos),
                    getString(R.string.showInOrganisationsDirectorySwitchNeg)
            );
        }
        else{
            root.findViewById(R.id.showInOrganisationsDirectorySwitch).setVisibility(View.GONE);
            root.findViewById(R.id.showInOrganisationsDirectoryLabel).setVisibility(View.GONE);
        }

        // Both slider thumbs become the launcher icon scaled to a square one ninth of the screen
        // width; a 1080-pixel-wide screen gives 120x120. Two Drawable objects are made because a
        // drawable's bounds and state are set by the view that draws it.
        if(MainPage.context.get() != null){

            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) MainPage.context.get()).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int metricWidth = metrics.widthPixels;

            Bitmap bitmap2 = BitmapFactory.decodeResource(MainPage.context.get().getResources(), R.drawable.ic_launcher);

            bitmap2 = Bitmap.createScaledBitmap(bitmap2, metricWidth / 9, metricWidth / 9, true);

            Drawable mThumb1 = new BitmapDrawable(getResources(), bitmap2);
            Drawable mThumb2 = new BitmapDrawable(getResources(), bitmap2);

            accuracy.setThumb(mThumb1);
            maxDistance.setThumb(mThumb2);
        }

        // The slider starts from the locally stored frequency; moreInfoObtained may overwrite it
        // with the server's value.
        accuracy.setProgress(DrarerelUtils.getAccuracy());

        // The value is sent only when the finger lifts, so a drag produces one request rather than
        // one per step.
        accuracy.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

                if(MainPage.context.get() != null ){

                    MainPage.showProgressBar();

                    // Passes true, whereas moreInfoObtained passes false when it applies the
                    // server's value.
                    DrarerelUtils.setAccuracy(seekBar.getProgress(), true);
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {}

            @Override
            public void onProgressChanged(final SeekBar seekBar,final int progress,final boolean fromUser) {}
        });

        maxDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

                if(MainPage.context.get() != null ){
                    // Unlike the accuracy slider, this shows no progress bar while the request is
                    // sent.
                    MaxDistance.setMaxDistancceIfPossible(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {}

            // The label follows the slider live, including changes made by setProgress in
            // moreInfoObtained. 750 shows "750 m" and 2500 shows "2.5 km"; the decimal separator
            // follows the default locale.
            @Override
            public void onProgressChanged(final SeekBar seekBar,final int progress,final boolean fromUser) {

                if(progress < 1000){
                    distanceDescriptionLabel.setText("Max distance is set to " + progress + " m.");
                }
                else{
                    distanceDescriptionLabel.setText("Max distance is set to " + String.format("%.1f", (double)progress / 1000d) + " km.");
                }
            }
        });

        // This looks up the same view as profilePic, through a local reference for the click
        // handler.
        final ImageViewHelper circularImageView = root.findViewById(R.id.profilePic);

        circularImageView.setOnClickListener(v ->
        {
            // On Android 13 and later the photo permission is READ_MEDIA_IMAGES, and older
            // versions use READ_EXTERNAL_STORAGE. Below Android M permissions are granted at
            // install, so no check is made there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                if(ContextCompat.checkSelfPermission(MainPage.context.get(), Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED)
                {
                    // When permission is already held, the grant path is run directly. The fake
                    // result value 0 equals PackageManager.PERMISSION_GRANTED, so the gallery
                    // opens exactly as it would after a real grant.
                    onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, new int[]{0});
                }
                else {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 0);
                }
            }
            else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(MainPage.context.get(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
            }
            else {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
        });

        Button logOut = root.findViewById(R.id.logout);
        logOut.setOnClickListener(v -> {

            // The foreground service is stopped before the logout request is made.
            stopForgroundService();

            LogOut.logOutIfPossible();
            MainPage.showProgressBar();
        });

        Button codeOfConduct = root.findViewById(R.id.codeOfConduct);
        codeOfConduct.setOnClickListener(v -> {

            MainPage.showProgressBar();

            GetCodeOfConduct.getCodeOfConductIfPossible();
        });

        Button locationRequest = root.findViewById(R.id.locationRequest);
        locationRequest.setOnClickListener(v -> {

            // Only the positive button sends the location link request; cancelling just closes the
            // dialog.
            final DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {

                if(which == DialogInterface.BUTTON_POSITIVE) {

                    LocationRequest.getLocationFromDrareRelIfPossible();
                    MainPage.showProgressBar();
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(MainPage.context.get());

            builder.setMessage(getString(R.string.locationRquestText)).setPositiveButton(getString(R.string.sendLink), dialogClickListener)
                    .setNegativeButton(getString(R.string.cancel), dialogClickListener);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

        // Clearing the flag makes onStart show the progress bar until moreInfoObtained fills the
        // new views and sets the flag again.
        initialised = false;

        return root;
    }

    /**
     * Handles both real permission replies and the direct calls from the picture click. Only
     * request code 0 with a first result of GRANTED opens the gallery picker, under request code
     * 1; a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        boolean permissionWasGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if(requestCode == 0 && permissionWasGranted)
        {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            startActivityForResult(pickPhoto , 1);
        }
    }

    /**
     * Accepts the gallery pick (code 1) and also code 0. Only RESULT_OK yields the picked URI;
     * every other case, including an unrelated request code, shows the error toast.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = requestCode == 0 || requestCode == 1 ?
                    resultCode == Activity.RESULT_OK ?
                    data.getData()
                    : null
                : null;

        if(uri == null)
        {
            Toast.makeText(MainPage.context.get(), getString(R.string.couldntAccessImage), Toast.LENGTH_LONG).show();
            return;
        }

        // The loading image is shown before cropping starts. The crop callback registered in
        // onCreate handles saving and uploading.
        if(profilePic != null)
        {
            profilePic.setLoadingImage();
        }

        // Cropping offers the gallery but not the camera, shows guidelines, turns off auto zoom
        // and keeps a fixed aspect ratio.
        final CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.imageSourceIncludeGallery = true;
        cropImageOptions.imageSourceIncludeCamera = false;
        cropImageOptions.guidelines = CropImageView.Guidelines.ON;
        cropImageOptions.activityTitle = getString(R.string.selectAndCrop);
        cropImageOptions.autoZoomEnabled = false;
        cropImageOptions.fixAspectRatio = true;

        final CropImageContractOptions cropImageContractOptions = new CropImageContractOptions(uri, cropImageOptions);

        cropImage.launch(cropImageContractOptions);
    }

    /**
     * Shared across instances. It is false from onCreateView until the first moreInfoObtained, and
     * addedToLoneWorkingMinutes and the lone-working statusChanged path clear it again.
     */
    private static boolean initialised = false;

    @Override
    public void onStart(){

        super.onStart();

        // While settings are still loading, the progress bar is shown. moreInfoObtained hides it
        // once the flag is clear.
        if(!initialised) {

            MainPage.showProgressBar();
        }
    }

    /**
     * Reply to ChangePhoneNumber. The label changes only on success with a non-empty number; a
     * failure shows the generic error detail message.
     */
    public static void changedPhoneNumber(final boolean wasSuccess,final String newNumber){

        MainPage.hideProgressBar();

        if(wasSuccess){

            if(phoneNumber != null  && !Strings.isNullOrEmpty(newNumber)){
                phoneNumber.setText(newNumber);
            }
        }
        else{

            Context context = MainPage.context.get();

            if(context != null){
                DrarerelUtils.messageUser(context, context.getString(R.string.errorDetail));
            }
        }
    }

    /**
     * Applies freshly fetched settings. A null info is ignored entirely, which leaves any progress
     * bar showing. The cache is written first, on the calling thread; view updates run on the UI
     * thread.
     */
    public static void moreInfoObtained(final MoreInfo info){

        if(info != null) {

            SettingsCache.setSettings(info);

            final Context context = MainPage.context.get();

            if (context != null) {

                ((Activity) context).runOnUiThread(() -> {
                    try {

                        // The firstName check stands in for the other labels here, since
                        // onCreateView binds them all together.
                        if (firstName != null) {
                            firstName.setText(String.format(MainPage.context.get().getString(R.string.plainHello) + " %s!", info.getFirstName()));
                            organisation.setText((info.getOrganisationsName()));
                            expiryDate.setText((info.getCertificateExpiryDate()));
                            phoneNumber.setText((info.getMobileNumber()));
                            acceptedTasks.setText(String.valueOf(info.getNumberOfTasksCompleted()));
                        }


                        changeSwitchStatus(Switch.name,                   info.getShowName()                     );
                        changeSwitchStatus(Switch.lastname,               info.getShowLastName()                 );
                        changeSwitchStatus(Switch.image,                  info.getShowProfilePic()               );
                        changeSwitchStatus(Switch.allowBuzz,              info.getAllowRecievingMessages()       );
                        changeSwitchStatus(Switch.restrictBuzz,    info.getRestrictMessages()             );
                        changeSwitchStatus(Switch.onDuty,          info.isOnDuty()                        );
                        changeSwitchStatus(Switch.haveDefib,              info.isHaveDefib()                     );
                        changeSwitchStatus(Switch.haveBleedKit,           info.isHaveBleedKit()                  );
                        changeSwitchStatus(Switch.haveEpiPen,             info.isHaveEpiPen()                    );
                        changeSwitchStatus(Switch.haveNaloxone,           info.isHaveNaloxone()                  );
                        changeSwitchStatus(Switch.haveStrongArm,          info.isHaveStrongArm()                 );
                        changeSwitchStatus(Switch.playSironEvenWhenSilenced, info.isPlaySironWhenOnSilent()      );
                        changeSwitchStatus(Switch.playSoundWhenRecieved,  info.isPlayAudioMessages()             );
                        changeSwitchStatus(Switch.showOnTheMap,           info.isShowOnTheMap()                  );
                        changeSwitchStatus(Switch.showInOrganisationsDirectory,  info.isShowInOrganisationsDirectory());
                        // Lone working counts as on whenever the id is non-zero.
                        changeSwitchStatus(Switch.loneWorking,           info.getLoneWorkingId() != 0);

                        // The label reads "Lone working" while a session exists and "Start lone
                        // working" otherwise.
                        if (loneWorkingText != null) {
                            loneWorkingText.setText(info.getLoneWorkingString());
                            loneWorkingSwitchLabel.setText(info.getLoneWorkingId() != 0 ? "Lone working" : "Start lone working");


                            languages.setText((info.getLanguages()));
                            notificationSound.setText((info.getAlertTone()));
                            nextOfKin.setText((info.getNOKName()));

                            maxDistance.setProgress(info.getMaxDistance());
                        }

                        // The foreground service follows the duty status; the compare-and-set flag
                        // makes repeated calls with the same status do nothing.
                        if(info.isOnDuty()){

                            startForgroundService();
                        }
                        else{

                            stopForgroundService();
                        }

                        // A frequency of -1 or lower means the server sent no value, so the local
                        // setting and slider are left alone.
                        if (info.getUpdateFrequency() > -1) {
                            DrarerelUtils.setAccuracy(info.getUpdateFrequency(), false);
                            if (accuracy != null) {
                                accuracy.setProgress(info.getUpdateFrequency());
                            }
                        }

                        // A control can be changed by the user only when its status is exactly -1;
                        // any other value disables it.
                        if (accuracy != null) {
                            accuracy.setEnabled       (info.getLocationAccuracyStatus() == -1);
                            maxDistance.setEnabled    (info.getMaxDistanceStatus()      == -1);
                            showProfilePicture.setEnabled    (info.getRevealProfilePictureStatus()      == -1);
                            showFirstName.setEnabled    (info.getRevealFirstNameStatus()      == -1);
                            showLastName.setEnabled    (info.getRevealLastNameStatus()      == -1);
                            showOnTheMap.setEnabled    (info.getShowMeOnTheMapStatus()      == -1);
                            receiveBuzz.setEnabled    (info.getRecieveBuzzStatus()      == -1);
                            restrictBuzz.setEnabled    (info.getRestrictBuzzStatus()      == -1);
                            onDuty.setEnabled    (info.getOnDutyStatus()      == -1);
                        }

                        WorldFragmentTab.popUpExpiredIfNeeded(info.getCertificateExpiryDate());

                        if (profilePic != null) {
                            profilePic.setProfileImage();
                        }

                        if(info.isShouldShowTheNewTerms()){

                            GetLatestTerms.getLatestTermsIfPossible();
                        }
                    } catch (Exception e) {
                    }

                    if (!initialised) {
                        MainPage.hideProgressBar();
                        initialised = true;
                    }
                });
            }
        }
    }

    /**
     * Reply to a data upload. Quotes are stripped first. "Success!" shows no dialog. An error
     * without "_" shows the generic error. "Title_Message" splits into a dialog with title "Title"
     * and message "Message".
     */
    public static void dataSent(final String respose){

        String errorMessage = respose.replace("\"", "");

        final Context context = MainPage.context.get();

        if(context != null){

            if(!"Success!".equals(errorMessage)){

                if(!errorMessage.contains("_")){

                    AlertDialog alerDialog = new AlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.error))
                            .setMessage(context.getString(R.string.errorDetail))
                            .setNegativeButton(context.getString(R.string.dismiss), null)
                            .create();
                    alerDialog.show();
                }
                else{
                    String[] bits = errorMessage.replaceAll("\"", "").split("_");

                    AlertDialog alerDialog = new AlertDialog.Builder(context)
                            .setTitle(bits[0])
                            .setMessage(bits[1])
                            .setNegativeButton(context.getString(R.string.dismiss), null)
                            .create();
                    alerDialog.show();
                }
            }

            ((Activity)MainPage.context.get()).runOnUiThread(() -> {
                if(profilePic != null) {
                    profilePic.setProfileImage();
                }
            });
        }
    }

    /**
     * On success, clearing initialised and fetching the settings again means moreInfoObtained will
     * hide the progress bar that the lone-working dialog showed. On failure the bar is hidden here
     * and the error message shown.
     */
    public static void addedToLoneWorkingMinutes(final ActionResult actionResult){

        if(actionResult.isSuccess){

            initialised = false;

            GetResponderAppSettings.getResponderAppSettingsIfPossible(true);
        }
        else{

            if(MainPage.context.get() != null) {

                MainPage.hideProgressBar();

                DrarerelUtils.messageUser(MainPage.context.get(), actionResult.errorMessage);
            }
        }
    }

    /**
     * Reply to a toggle change. On success the cache is updated through the two-argument overload;
     * lone working also triggers a full settings fetch with the bar shown until it lands. On
     * failure the toggle is set back to !on on the UI thread.
     */
    public static void statusChanged(final Switch which, final boolean on, final ActionResult actionResult){

        if(actionResult.isSuccess){
            statusChanged(which, on);

            if(which == Switch.loneWorking){

                initialised = false;

                MainPage.showProgressBar();

                GetResponderAppSettings.getResponderAppSettingsIfPossible(true);
            }
        }
        else{
            if(MainPage.context.get() != null) {

                DrarerelUtils.messageUser(MainPage.context.get(), actionResult.errorMessage);

                ((Activity) MainPage.context.get()).runOnUiThread(() -> {
                    MainPage.hideProgressBar();
                    changeSwitchStatus(which, !on);
                });
            }
        }
    }

    /**
     * Writes one toggle's new value into the cached MoreInfo and stores it again. If nothing is
     * cached, only the progress bar is hidden.
     */
    public static void statusChanged(final Switch which, final boolean on){

        MainPage.hideProgressBar();

        MoreInfo info = SettingsCache.getSettings();

        if(info != null) {

            switch (which) {

                case name:

                    info.setShowName(on);
                    break;

                case lastname:

                    info.setShowLastName(on);
                    break;

                case image:

                    info.setShowProfilePic(on);
                    break;

                case allowBuzz:

                    info.setAllowRecievingMessages(on);
                    break;

                case restrictBuzz:

                    info.setRestrictMessages(on);
                    break;

                case onDuty:

                    info.setOnDuty(on);
                    break;

                case haveDefib:

                    info.setHaveDefib(on);
                    break;

                case haveBleedKit:

                    info.setHaveBleedKit(on);
                    break;

                case haveNaloxone:

                    info.setHaveNaloxone(on);
                    break;

                case haveEpiPen:

                    info.setHaveEpiPen(on);
                    break;

                case haveStrongArm:

                    info.setHaveStrongArm(on);
                    break;

                case playSironEvenWhenSilenced:

                    info.setPlaySironWhenOnSilent(on);
                    break;

                case playSoundWhenRecieved:

                    info.setPlayAudioMessages(on);
                    break;

                case showOnTheMap:

                    info.setShowOnTheMap(on);
                    break;

                case showInOrganisationsDirectory:

                    info.setShowInOrganisationsDirectory(on);
                    break;

                // For lone working the on value is ignored: both ids in the cache and
                // ScheduledTaskPage's shared task id are reset to -1.
                case loneWorking:

                    info.setLoneWorkingId(-1);
                    info.setLoneWorkingTaskId(-1);
                    ScheduledTaskPage.loneWorkingTaskId.set(-1);
                    break;
            }

            SettingsCache.setSettings(info);

            // Duty changes also call ResponderApplication.start once the cache holds the new
            // value.
            if(which == Switch.onDuty){
                ResponderApplication.start();
            }
        }
    }

    /**
     * Synchronized so that calls from the UI thread and from other threads drive listeners one at
     * a time. A Switch with no registered listener is ignored.
     */
    private synchronized static void changeSwitchStatus(final Switch which, final boolean on){

        OnCheckedChangeListener listener = allSwitches.get(which);

        if(listener != null){

            listener.changeSwitchStatus(on);
        }
    }

    /**
     * Records whether this class last started the foreground service. compareAndSet lets only the
     * first of several start calls, and the first stop after a start, take effect.
     */
    static final AtomicBoolean foregroundServiceStarted = new AtomicBoolean(false);

    public static void startForgroundService(){

        if(foregroundServiceStarted.compareAndSet(false, true)) {

            Context context = MainPage.context.get();

            if(context != null) {

                Intent intentToStartForgdroundService = new Intent(context, DrareRelForegroundService.class);

                // Android O and later require startForegroundService for a service that runs in
                // the foreground; earlier versions use startService.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    context.startForegroundService(intentToStartForgdroundService);
                } else {
                    context.startService(intentToStartForgdroundService);
                }
            }
        }
    }

    public static void stopForgroundService(){

        // Stops the service only if the flag shows it was started, and clears the flag in the same
        // atomic step.
        if(foregroundServiceStarted.compareAndSet(true, false)) {

            Context context = MainPage.context.get();

            if(context != null) {
                context.stopService(new Intent(context, DrareRelForegroundService.class));
            }
        }
    }
}
