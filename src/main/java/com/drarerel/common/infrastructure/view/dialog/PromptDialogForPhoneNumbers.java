/*
 * Prompts for a phone number split into a country code chosen in a picker and a typed number.
 * Callers chain the with methods to set a title, a placeholder, button labels and a listener; each
 * stores its value in a field and returns the same instance. onCreateDialog applies those fields
 * when the dialog is built. The positive button hands the code and the trimmed number to the
 * listener as separate strings, and the negative button only notifies it.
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
import android.widget.TextView;

import com.drarerel.common.R;
import com.hbb20.CountryCodePicker;

public class PromptDialogForPhoneNumbers extends DialogFragment {
    private DialogListener callbacks;

    /**
     * Title and placeholder are applied only when their flag was set by the matching with method;
     * otherwise the title view is hidden and the field's hint is left unchanged.
     */
    private boolean setTitle;
    private boolean setPlaceholder;
    private int titleResId;
    private int placeholderResId;
    /**
     * Both buttons are always added, using these label ids, which default to the shared positive
     * and negative strings.
     */
    private int positiveButtonResId = R.string.view_dialog_prompt_dialog_positive_button;
    private int negativeButtonResId = R.string.view_dialog_prompt_dialog_negative_button;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.view_dialog_prompt_dialog_for_phone_numbers, null);
        dialogView.setBackgroundColor(getResources().getColor(R.color.buttonColour));

        TextView title = dialogView.findViewById(R.id.view_dialog_prompt_dialog_title);
        if (setTitle) {
            title.setText(titleResId);
        } else {
            title.setVisibility(View.GONE);
        }

        final EditText prompt = dialogView.findViewById(R.id.view_dialog_prompt_dialog_prompt);
        if (setPlaceholder) {
            prompt.setHint(placeholderResId);
        }

        final CountryCodePicker countryCodeInput = dialogView.findViewById(R.id.view_dialog_prompt_dialog_countries);
        // Same picker setup as the next-of-kin dialog: the detected country is preselected and
        // name codes are hidden.
        countryCodeInput.setAutoDetectedCountry(true);
        countryCodeInput.setCcpDialogShowNameCode(false);
        countryCodeInput.showNameCode(false);

        builder.setView(dialogView)
                .setPositiveButton(positiveButtonResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The country code is passed as the picker returns it, without adding a
                        // plus sign, unlike the next-of-kin dialog, which prepends one. The
                        // listener is called without a null check, so withListener must come
                        // before a click.
                        callbacks.onPositiveButtonClick(countryCodeInput.getSelectedCountryCode(), prompt.getText().toString().trim());
                    }
                })
                .setNegativeButton(negativeButtonResId, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        callbacks.onNegativeButtonClick();
                    }
                });
        Dialog dialog = builder.create();
        // Outside taps do not dismiss the prompt.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public PromptDialogForPhoneNumbers withTitle(int title) {
        titleResId = title;
        setTitle = true;
        return this;
    }

    public PromptDialogForPhoneNumbers withPlaceholder(int placeholder) {
        placeholderResId = placeholder;
        setPlaceholder = true;
        return this;
    }

    public PromptDialogForPhoneNumbers withPositiveButtonTItle(int title) {
        positiveButtonResId = title;
        return this;
    }

    public PromptDialogForPhoneNumbers withNegativeButtonTitle(int title) {
        negativeButtonResId = title;
        return this;
    }

    public PromptDialogForPhoneNumbers withListener(DialogListener callbacks) {
        this.callbacks = callbacks;
        return this;
    }

    public interface DialogListener {
        void onPositiveButtonClick(String countryCode, String input);

        void onNegativeButtonClick();
    }
}
