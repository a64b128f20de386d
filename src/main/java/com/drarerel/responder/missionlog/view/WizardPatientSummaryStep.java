/*
 * Builds the first patient page of the wizard, where the user picks the patient's gender and marks
 * the emergency as medical via a radio button. Only the gender must be chosen to continue. onNext
 * stores the gender and the medical flag on the shared MissionLogEntry. Later steps read that flag
 * to choose the emergency list and the field that list is saved to.
 */
package com.drarerel.responder.missionlog.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.drarerel.common.infrastructure.view.utils.SpinnerUtils;
import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.missionlog.model.MissionLogEntry;

public class WizardPatientSummaryStep extends WizardStep<MissionLogEntry> {

	Spinner patientGender;
	AppCompatRadioButton medicalEmergency;
	AppCompatRadioButton traumaEmergency;

	public WizardPatientSummaryStep(){
		super(R.layout.wizard_missionlog_report_patient_detail);
	}

	@Override
	public String name() {
		return MainPage.context.get().getString(R.string.patient);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		patientGender = (Spinner) view.findViewById(R.id.mission_log_patient_gender);
		medicalEmergency = (AppCompatRadioButton) view.findViewById(R.id.mission_log_medical_emergency);
		traumaEmergency = (AppCompatRadioButton) view.findViewById(R.id.mission_log_trauma_emergency);
		return view;
	}

	@Override
	public boolean isValid() {
		// The emergency-type radio buttons are not checked here, so the step can pass with neither
		// one selected.
		return SpinnerUtils.isSelected(patientGender);
	}

	@Override
	public void onReady() {
		SpinnerUtils.setItems(patientGender, R.array.missionlog_gender);
	}

	@Override
	public String onError() {
		if (!SpinnerUtils.isSelected(patientGender)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(patientGender, MainPage.context.get().getString(R.string.missionlog_report_wizard_patient_gender));
		}
		return super.onError();
	}

	@Override
	public void onNext() {
		context().setPatientGender(SpinnerUtils.selectedItem(patientGender))
			.setMedicalEmergency(medicalEmergency.isChecked());
	}

}
