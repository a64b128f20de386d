/*
 * Listens to one toggle tied to one Switch setting. A user tap is confirmed in a dialog and then
 * pushed to the server, while programmatic changes are ignored. The constructor attaches the
 * listener and registers it in the caller's map under its setting. When the user taps,
 * onCheckedChanged picks a dialog: a duration picker for lone working, a call-sign and shift
 * picker when going on duty with call signs required, or a plain confirm dialog for everything
 * else. A confirm shows a progress bar, sends the change through updateUnderlyingSetting and sets
 * the toggle with changeSwitchStatus. Go back sets the toggle to the state it had before the tap.
 */
package com.drarerel.responder.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.drarerel.common.infrastructure.view.dialog.PromptWithPickerDialog;
import com.drarerel.responder.DirectionPage;
import com.drarerel.responder.IDFragmentTab;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.Switch;
import com.lany.picker.NumberPicker;

import java.util.Map;

import org.fest.util.Strings;

/**
 * Deals with the single toggles to update them on the screen and push them to the server
 */
public class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

    /**
     * Choices for the shift picker. Entries use either "Nm" or "Nh NNm" in half-hour steps up to
     * 14h, because the click handler parses only those two forms. "Indefinite" turns into a null
     * duration.
     */
    private static final String[] shiftValues = {
        "30m",
        "1h 00m",
        "1h 30m",
        "2h 00m",
        "2h 30m",
        "3h 00m",
        "3h 30m",
        "4h 00m",
        "4h 30m",
        "5h 00m",
        "5h 30m",
        "6h 00m",
        "6h 30m",
        "7h 00m",
        "7h 30m",
        "8h 00m",
        "8h 30m",
        "9h 00m",
        "9h 30m",
        "10h 00m",
        "10h 30m",
        "11h 00m",
        "11h 30m",
        "12h 00m",
        "12h 30m",
        "13h 00m",
        "13h 30m",
        "14h 00m",
        "Indefinite"};

    /**
     * Lone-working durations in 15-minute steps up to 4h. There is no "Indefinite" entry, so only
     * an empty picker value gives a null duration.
     */
    public static final String[] loneWorkingValues = {
        "15m",
        "30m",
        "45m",
        "1h 00m",
        "1h 15m",
        "1h 30m",
        "1h 45m",
        "2h 00m",
        "2h 15m",
        "2h 30m",
        "2h 45m",
        "3h 00m",
        "3h 15m",
        "3h 30m",
        "3h 45m",
        "4h 00m"};

    /**
     * Must be an Activity whenever a picker dialog is shown, because it is cast to get the
     * fragment manager. A null context makes taps do nothing.
     */
    final Context context;
    final boolean mainPage;
    final ToggleButton toggleButton;
    final Switch setting;
    final String onMessage;
    final String offMessage;
    /**
     * Registering under the setting means a later listener for the same Switch replaces this one
     * in the map.
     */
    public OnCheckedChangeListener(Context context, boolean mainPage, Map<Switch, OnCheckedChangeListener> onCheckedChangeListenerMap, ToggleButton toggleButton, Switch setting, String onMessage, String offMessage) {
        super();
        this.context = context;
        this.mainPage = mainPage;
        this.toggleButton = toggleButton;
        this.setting = setting;
        this.onMessage =  onMessage;
        this.offMessage = offMessage;
        this.toggleButton.setOnCheckedChangeListener(this);
        onCheckedChangeListenerMap.put(setting, this);
    }

    //We need to be able to change the toggle programatically, so we can update from the server
    public synchronized void changeSwitchStatus(boolean checked){
        //Make sure we dont trigger the listener ourselves
        this.toggleButton.setOnCheckedChangeListener(null);
        this.toggleButton.setChecked(checked);
        // Re-attaching restores handling for the next user tap, now that the state change has gone
        // through unheard.
        this.toggleButton.setOnCheckedChangeListener(this);
    }

    @Override
    public synchronized void onCheckedChanged(CompoundButton buttonView, final boolean checked) {
        //cope with the toggles being set programatically
        if (!buttonView.isPressed()){
            // Only user presses get here. changeSwitchStatus also detaches the listener, so
            // programmatic updates are ignored twice over.
            return;
        }
        //Sometimes the context is null, so return
        if (context == null){
            return;
        }
        //Confirm Lone Working
        if(setting == Switch.loneWorking){
            // The toggle has already flipped visually when this runs, so each dialog button must
            // set it explicitly, either keeping the new state or restoring the old one.
            if (!checked){
                new PromptWithPickerDialog()
                    .hideTextBox(true)
                    .withTitle(R.string.leftLoneWorkingDescription)
                    .withPlaceholder(R.string.loneWorkingHint)
                    .withValue(DrarerelUtils.getResourceText())
                    .withPositiveButtonTItle(R.string.confirm)
                    .withNegativeButtonTitle(R.string.goBack)
                    .withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {
                        @Override
                        public void onPositiveButtonClick(String textValue, String pickerValue) {
                            if (mainPage){
                                MainPage.showProgressBar();
                            }else{
                                DirectionPage.showProgressBar();
                            }
                            // Turning lone working off sends an empty text and a duration of 0,
                            // not nulls.
                            updateUnderlyingSetting(setting, false, "", 0);
                            changeSwitchStatus(false);
                        }

                        @Override
                        public void onNegativeButtonClick(String textValue, String pickerValue) {
                            // Go back puts the toggle back on, because it was on before the tap.
                            changeSwitchStatus(true);
                        }
                    })
                    .withValueChangeListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            //Nothing
                        }
                    })
                    .show(((Activity)context).getFragmentManager(), "timeSelector");
            }else{

                // The text box is shown and filled from the stored resource text, and the picker
                // starts at 2h 00m.
                new PromptWithPickerDialog()
                    .hideTextBox(false)
                    .withTitle(R.string.loneWorkingDescription)
                    .withPlaceholder(R.string.loneWorkingHint)
                    .withValue(DrarerelUtils.getResourceText())
                    .withPickerValues(loneWorkingValues)
                    .withPickerCurrentValue("2h 00m")
                    .withPositiveButtonTItle(R.string.start)
                    .withNegativeButtonTitle(R.string.goBack)
                    .withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {
                        @Override
                        public void onPositiveButtonClick(String textValue, String pickerValue) {
                            if (mainPage){
                                MainPage.showProgressBar();
                            }else{
                                DirectionPage.showProgressBar();
                            }
                            Integer duration;
                            if ("Indefinite".equals(pickerValue) || Strings.isNullOrEmpty(pickerValue)){
                                duration = null;
                            }else{
                                //Extract minutes from the picker value
                                if (pickerValue.contains("h ")){
                                    // Splitting "2h 30m" on "h " gives "2" and "30m", so the
                                    // result is 2*60+30 = 150 minutes. "45m" skips this branch and
                                    // gives 45.
                                    String [] parts = pickerValue.split("h ");
                                    duration = Integer.parseInt(parts[0])*60 + Integer.parseInt(parts[1].replace("m", ""));
                                }else{
                                    duration = Integer.parseInt(pickerValue.replace("m", ""));
                                }
                            }
                            // The entered text is passed on but not stored, unlike the on-duty
                            // branch.
                            updateUnderlyingSetting(setting, true, textValue, duration);
                            changeSwitchStatus(true);
                        }

                        @Override
                        public void onNegativeButtonClick(String textValue, String pickerValue) {
                            changeSwitchStatus(false);
                        }
                    })
                    .withValueChangeListener(new NumberPicker.OnValueChangeListener() {
                        @Override
                        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                            //Nothing for now

                        }
                    })
                    .show(((Activity)context).getFragmentManager(), "timeSelector");
            }
            //Confirm Shift Selector
        }else if(setting == Switch.onDuty && checked && DrarerelUtils.getAskForCallSign()){
            // On-duty gets this prompt only when turning on and when call signs are required.
            // Going off duty, or going on without call signs, uses the plain confirm dialog below
            // with null text and duration.
            new PromptWithPickerDialog()
                .hideTextBox(false)
                .withTitle(R.string.callSignDescription)
                .withPlaceholder(R.string.callSignHint)
                .withValue(DrarerelUtils.getResourceText())
                .withPickerValues(shiftValues)
                .withPickerCurrentValue("8h 00m")
                .withPositiveButtonTItle(R.string.turnOn)
                .withNegativeButtonTitle(R.string.goBack)
                .withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {
                    @Override
                    public void onPositiveButtonClick(String textValue, String pickerValue) {
                        if (mainPage){
                            MainPage.showProgressBar();
                        }else{
                            DirectionPage.showProgressBar();
                        }
                        Integer duration;
                        // Saving the call sign, with null stored as "", means the text box is
                        // filled with it the next time any of these prompts opens.
                        DrarerelUtils.setResourceText(textValue == null ? "": textValue);

                        // "Indefinite", which is the last shift entry, or an empty value sends a
                        // null duration. For example, "8h 00m" gives 480 minutes.
                        if ("Indefinite".equals(pickerValue) || Strings.isNullOrEmpty(pickerValue)){
                            duration = null;
                        }else{
                            //Extract minutes from the picker value
                            if (pickerValue.contains("h ")){
                                String [] parts = pickerValue.split("h ");
                                duration = Integer.parseInt(parts[0])*60 + Integer.parseInt(parts[1].replace("m", ""));
                            }else{
                                duration = Integer.parseInt(pickerValue.replace("m", ""));
                            }
                        }
                        updateUnderlyingSetting(setting, true, textValue, duration);
                        changeSwitchStatus(true);
                    }

                    @Override
                    public void onNegativeButtonClick(String textValue, String pickerValue) {
                        changeSwitchStatus(false);
                    }
                })
                .withValueChangeListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        //Nothing for now
                    }
                })
                .show(((Activity)context).getFragmentManager(), "timeSelector");
        }else{
            //Confirm other changes
            DialogInterface.OnClickListener listener = (dialog, which) -> {
            // Positive applies the tapped state. Negative sets the opposite, which is the state
            // before the tap.
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    if (mainPage){
                        MainPage.showProgressBar();
                    }else{
                        DirectionPage.showProgressBar();
                    }
                    updateUnderlyingSetting(setting, checked, null, null);
                    changeSwitchStatus(checked);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    changeSwitchStatus(!checked);
                    break;
            }
        };
        // The message and the positive label follow the new state. Without cancel, one of the two
        // buttons must close the dialog, so the toggle always ends up set.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(checked ? this.onMessage : this.offMessage);
            builder.setPositiveButton(
                checked ? context.getString(R.string.turnOn) : context.getString(R.string.turnOff),
                listener).setNegativeButton(context.getString(R.string.goBack), listener).setCancelable(false).show();
        }
    }

    /**
     * Sends the change to the server through the request class for each setting. Settings not
     * listed here do nothing, and the five kit settings share ChangeHaveKit, keyed by a field
     * name.
     */
    private void updateUnderlyingSetting(Switch setting, boolean on, String textValue, Integer duration){
        switch (setting) {
            case loneWorking:
				ChangeLoneWorking.changeLoneWorkingIfPossible(on, textValue, duration, mainPage);
				break;
			case name:
				ChangeShowName.changeShowNameIfPossible(on);
				break;
			case lastname:
				ChangeShowLastName.changeShowLastNameIfPossible(on);
				break;
			case image:
				ChangeShowImage.changeShowNameIfPossible(on);
				break;
			case allowBuzz:
				ChangeRecieveBuzz.changeRecieveBuzzIfPossible(on);
				break;
            case restrictBuzz:
                ChangeRestrictBuzz.changeRestrictBuzzIfPossible(on);
                break;
			case onDuty:
                // The foreground service is started or stopped here, before the on-duty request is
                // queued.
                if (on){
                    IDFragmentTab.startForgroundService();
                }else{
                    IDFragmentTab.stopForgroundService();
                }
				ChangeOnDuty.changeOnDutyIfPossible(on, textValue, duration);
				break;
			case haveDefib:
				ChangeHaveKit.changeHaveKitIfPossible("haveDefib", on);
				break;
			case haveBleedKit:
				ChangeHaveKit.changeHaveKitIfPossible("haveBleedKit", on);
				break;
			case haveNaloxone:
				ChangeHaveKit.changeHaveKitIfPossible("haveNaloxone", on);
				break;
			case haveEpiPen:
				ChangeHaveKit.changeHaveKitIfPossible("haveEpiPen", on);
				break;
			case haveStrongArm:
				ChangeHaveKit.changeHaveKitIfPossible("haveStrongArm", on);
				break;
			case playSironEvenWhenSilenced:
                ChangePlaySironOnSilent.changePlaySironOnSilentIfPossible(on);
				break;
			case playSoundWhenRecieved:
                ChangePlaySoundWhenRecieved.changePlaySoundWhenRecievedIfPossible(on);
				break;
			case showOnTheMap:
				ChangeShowOnTheMap.changeShowOnTheMapIfPossible(on);
				break;
            case showInOrganisationsDirectory:
                ChangeShowInOrganisationsDirectory.changeShowInOrganisationsDirectory(on);
                break;
            default:
                break;
        }
    }
}
