/*
 * Runs the upload page of the Defib wizard. Its only input is a free-text location description,
 * which onNext stores as the Defib's additional note and resetContext empties for the next use.
 */
package com.drarerel.responder.defibrillator.view;

import android.widget.EditText;

import com.drarerel.common.infrastructure.view.utils.EditTextUtils;
import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.model.Defib;

public class UploadStep extends WizardStep<Defib> {

    EditText locationDescription;

    public UploadStep() {
        super(R.layout.wizard_defibrilator_upload);
    }

    @Override
    public String name() {
        return MainPage.context.get().getString(R.string.upload);
    }

    @Override
    public void onNext() {
        // The text is read through EditTextUtils.valueOf at the moment the user moves on, so
        // locationDescription must still be bound.
        context().setAdditionalNote(EditTextUtils.valueOf(locationDescription));
    }

    @Override
    public String nextLabel() {
        return MainPage.context.get().getString(R.string.uploadit);
    }

    @Override
    public String backLabel() {
        return MainPage.context.get().getString(R.string.availability);
    }

    @Override
    protected void resetContext() {
        locationDescription.setText("");
    }
}
