/*
 * Shows an emergency-contact form with a name, a country code picker, a phone number and a
 * relationship field. When the change button is pressed, the trimmed fields go to the
 * DialogListener, with the phone number rebuilt from a plus sign, the selected country code and
 * the typed digits. Cancelling only notifies the listener.
 */
package com.drarerel.common.infrastructure.view.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.drarerel.common.R;
import com.hbb20.CountryCodePicker;

public class PromptDialogForNextOfKin extends DialogFragment {

    private DialogListener callbacks;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.view_dialog_prompt_dialog_for_next_of_kin, null);
        dialogView.setBackgroundColor(getResources().getColor(R.color.buttonColour));

        final EditText nokName = dialogView.findViewById(R.id.nok_name);
        final CountryCodePicker countryCodeInput = dialogView.findViewById(R.id.view_dialog_prompt_dialog_countries);
        // The picker starts from an automatically detected country and hides name codes both in
        // its selection dialog and on the picker itself.
        countryCodeInput.setAutoDetectedCountry(true);
        countryCodeInput.setCcpDialogShowNameCode(false);
        countryCodeInput.showNameCode(false);
        final EditText contactNumber = dialogView.findViewById(R.id.contactNumber);
        final EditText relationship = dialogView.findViewById(R.id.relationship);

        builder.setView(dialogView)
                .setPositiveButton(R.string.change_emergency_contact, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener is used without a null check, so withListener must be
                        // called before a button can be clicked. For country code 44 and typed
                        // number " 123456 " the contact number becomes "+44123456".
                        callbacks.onPositiveButtonClick(nokName.getText().toString().trim(), "+" + countryCodeInput.getSelectedCountryCode() + contactNumber.getText().toString().trim(), relationship.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.view_dialog_prompt_dialog_negative_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        callbacks.onNegativeButtonClick();
                    }
                });
        Dialog dialog = builder.create();
        // Outside taps do not close the form.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public PromptDialogForNextOfKin withListener(DialogListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public interface DialogListener {
        void onPositiveButtonClick(String nokName, String contactNumber, String relationship);

        void onNegativeButtonClick();
    }

}
