/*
 * Hosts the three-step wizard for registering a defibrillator: pick a geotagged picture, set
 * availability, then upload. When the wizard completes, the filled Defib goes to SendDefib. The
 * upload's reply comes back through the static onDataSent, which reaches the toast service through
 * a static reference set when the view is created.
 */
package com.drarerel.responder.defibrillator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerel.common.infrastructure.service.ToastService;
import com.drarerel.common.infrastructure.view.wizard.WizardControl;
import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.controller.SendDefib;
import com.drarerel.responder.defibrillator.view.AvailabilityStep;
import com.drarerel.responder.defibrillator.view.PickPictureStep;
import com.drarerel.responder.defibrillator.view.UploadStep;
import com.drarerel.responder.model.Defib;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class DefibrillatorFragmentTab extends Fragment implements WizardControl.WizardCompletedListener<Defib> {

    @BindView(R.id.defibrillator_wizard_control)
    LinearLayout wizardControlHolder;

    private WizardControl<Defib> wizardControl;
    /**
     * Static so that onDataSent, which is called without a fragment instance, can show messages;
     * it is replaced on each onCreateView.
     */
    private static AtomicReference<ToastService> toastService = new AtomicReference<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        toastService.set(new ToastService(MainPage.context.get()));
        View view = inflater.inflate(R.layout.page_defibrillator, container, false);
        // Must run before the next line, which reads the tag from the bound holder.
        ButterKnife.bind(this, view);
        // The holder's tag is expected to carry the WizardControl instance, and the steps, the
        // listener and a fresh Defib context are attached to it.
        wizardControl = (WizardControl<Defib>) wizardControlHolder.getTag();
        wizardControl
                .withSteps(Arrays.asList(new PickPictureStep(), new AvailabilityStep(), new UploadStep()))
                .withCompletedListener(this)
                .withContext(new Defib())
                .build();

        return view;
    }

    @Override
    public void onWizardCompleted(Defib defib) {
        boolean inProgress = SendDefib.sendDefibIfPossible(defib);
        // True means an upload was started, so the wizard gets a new empty Defib and the next
        // entry starts clean.
        if(inProgress == true){
            MainPage.showProgressBar();
            wizardControl.withContext(new Defib());
        }
        else{
            toastService.get().showRequestInProgress();
        }
    }

    public static void onDataSent(String result){
        if(MainPage.context.get() != null && toastService.get() != null){
            // A reply containing an underscore is shown as text, for example Saved_Thanks becomes
            // "Saved. Thanks". Anything else gets the generic error.
            if(result != null && result.contains("_")){
                toastService.get().show(result.replace("_", ". ").replace("\"", ""));
            }
            else{
                toastService.get().showGenericErrorMessage();
            }
        }
        // Hidden whether or not a toast could be shown.
        MainPage.hideProgressBar();
    }
}
