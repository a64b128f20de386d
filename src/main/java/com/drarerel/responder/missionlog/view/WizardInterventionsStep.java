/*
 * Builds the wizard page for interventions: five airway checkboxes, position, CPR and
 * defibrillation spinners, and free-text fields for CPR duration, number of shocks and other
 * interventions. Widgets are bound in onCreateView and the spinners are filled in onReady. onNext
 * writes every value onto the shared MissionLogEntry through its chained setters.
 */
package com.drarerel.responder.missionlog.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.drarerel.common.infrastructure.view.utils.EditTextUtils;
import com.drarerel.common.infrastructure.view.utils.SpinnerUtils;
import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.missionlog.model.MissionLogEntry;

public class WizardInterventionsStep extends WizardStep<MissionLogEntry> {

	private AppCompatCheckBox jawThurst;
	private AppCompatCheckBox chinLift;
	private AppCompatCheckBox nasopharyngeal;
	private AppCompatCheckBox oropharyngeal;
	private AppCompatCheckBox intubation;
	/**
	 * Position, cprProvided and defibrillation are the only inputs that isValid requires; the
	 * checkboxes and text fields are optional.
	 */
	private Spinner position;
	private Spinner cprProvided;
	private EditText cprDuration;
	private Spinner defibrillation;
	private EditText numberOfShocks;
	private EditText otherInterventions;

	public WizardInterventionsStep() {
		super(R.layout.wizard_missionlog_report_interventions);
	}

	@Override
	public String name() {
		return MainPage.context.get().getString(R.string.interventions);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		jawThurst = (AppCompatCheckBox) view.findViewById(R.id.mission_log_jaw_thurst);
		chinLift = (AppCompatCheckBox) view.findViewById(R.id.mission_log_chin_lift);
		nasopharyngeal = (AppCompatCheckBox) view.findViewById(R.id.mission_log_nasopharyngeal);
		// The resource id and the entry setter both use the oropharngeal spelling, so renaming one
		// side alone breaks the lookup or the call.
		oropharyngeal = (AppCompatCheckBox) view.findViewById(R.id.mission_log_oropharngeal);
		intubation = (AppCompatCheckBox) view.findViewById(R.id.mission_log_intubation);
		position = (Spinner) view.findViewById(R.id.mission_log_position);
		cprProvided = (Spinner) view.findViewById(R.id.mission_log_cpr_provided);
		cprDuration = (EditText) view.findViewById(R.id.mission_log_cpr_duration);
		defibrillation = (Spinner) view.findViewById(R.id.mission_log_defibrillation);
		numberOfShocks = (EditText) view.findViewById(R.id.mission_log_number_of_shocks);
		otherInterventions = (EditText) view.findViewById(R.id.mission_log_other_interventions);
		return view;
	}

	@Override
	public void onReady() {
		// Each spinner gets its items from its own string array; the checkboxes and text fields
		// need no setup.
		SpinnerUtils.setItems(position, R.array.missionlog_position);
		SpinnerUtils.setItems(cprProvided, R.array.missionlog_cpr);
		SpinnerUtils.setItems(defibrillation, R.array.missionlog_defibrillation);
	}

	@Override
	public boolean isValid() {
		// The three spinner checks are joined with &&, so the first unselected spinner ends the
		// check and returns false.
		return SpinnerUtils.isSelected(position) && SpinnerUtils.isSelected(cprProvided) && SpinnerUtils.isSelected(defibrillation);
	}

	@Override
	public String onError() {
		// Follows the same order as isValid, so the reported field is the first one that check
		// would fail on; with position set but CPR and defibrillation unset, the CPR message is
		// returned.
		if (!SpinnerUtils.isSelected(position)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(position, MainPage.context.get().getString(R.string.missionlog_report_wizard_position));
		}
		if (!SpinnerUtils.isSelected(cprProvided)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(cprProvided, MainPage.context.get().getString(R.string.missionlog_report_wizard_cpr_provided));
		}
		if (!SpinnerUtils.isSelected(defibrillation)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(defibrillation, MainPage.context.get().getString(R.string.missionlog_report_wizard_defibrillation));
		}
		// Reached only when all three spinners are selected, so the base class decides the
		// message.
		return super.onError();
	}

	@Override
	public void onNext() {
		// Checkbox states are stored as plain booleans. The text fields are stored through
		// EditTextUtils.valueOf even when left empty, because this step never validates them.
		context().setJawThurst(jawThurst.isChecked())
			.setChinLift(chinLift.isChecked())
			.setNasopharyngeal(nasopharyngeal.isChecked())
			.setOropharngeal(oropharyngeal.isChecked())
			.setIntubation(intubation.isChecked())
			.setPosition(SpinnerUtils.selectedItem(position))
			.setCprProvided(SpinnerUtils.selectedItem(cprProvided))
			.setCprDuration(EditTextUtils.valueOf(cprDuration))
			.setDefibrillation(SpinnerUtils.selectedItem(defibrillation))
			.setNumberOfShocks(EditTextUtils.valueOf(numberOfShocks))
			.setOtherInterventions(EditTextUtils.valueOf(otherInterventions));
	}

}
