/*
 * Builds the wizard page for the nature of the event, where the user picks the emergency type,
 * prior care and the airway, breathing, circulation and disability findings, and can type a
 * respiratory rate and first pulse. onCreateView binds the widgets and onReady fills the spinners.
 * isValid and onError gate moving forward. onNext copies the choices into the shared
 * MissionLogEntry returned by context(). The emergency list and the field it is written to both
 * depend on the entry's medical-emergency flag.
 */
package com.drarerel.responder.missionlog.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.drarerel.common.infrastructure.selection.OptionalSelection;
import com.drarerel.common.infrastructure.view.utils.EditTextUtils;
import com.drarerel.common.infrastructure.view.utils.SpinnerUtils;
import com.drarerel.common.infrastructure.view.utils.ViewUtils;
import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.missionlog.model.MissionLogEntry;

public class WizardEventNatureStep extends WizardStep<MissionLogEntry> {

	/**
	 * Offers either the medical or the trauma list, picked in onReady, and its "other" choice
	 * shows emergencyIfOther.
	 */
	private Spinner emergency;
	private EditText emergencyIfOther;
	private Spinner priorCare;
	private Spinner airway;
	private Spinner breathing;
	private Spinner circulation;
	private Spinner disability;
	private EditText respiratoryRate;
	private EditText firstPulse;

	public WizardEventNatureStep() {
		super(R.layout.wizard_missionlog_report_event_nature);
	}

	@Override
	public String name() {
		return MainPage.context.get().getString(R.string.event);
	}


	@Override
	public String nextLabel() {
		return MainPage.context.get().getString(R.string.chooseintervention);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  super.onCreateView(inflater, container, savedInstanceState);
		emergency = (Spinner) view.findViewById(R.id.mission_log_emergency);
		// The anonymous listener reads emergencyIfOther when it is called, not when it is
		// registered, so assigning that field a few lines below works as long as no selection
		// event arrives in between.
		emergency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Runs on every selection change, so the free-text box is hidden again when the
				// user moves from "other" back to a listed item.
				ViewUtils.setVisibility(emergencyIfOther, SpinnerUtils.isOtherSelected(emergency));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		emergencyIfOther = (EditText) view.findViewById(R.id.mission_log_emergency_other);
		priorCare = (Spinner) view.findViewById(R.id.mission_log_priorcare);
		airway = (Spinner) view.findViewById(R.id.mission_log_airway);
		breathing = (Spinner) view.findViewById(R.id.mission_log_breathing);
		circulation = (Spinner) view.findViewById(R.id.mission_log_circulation);
		disability = (Spinner) view.findViewById(R.id.mission_log_disability);
		respiratoryRate = (EditText) view.findViewById(R.id.mission_log_respiratory_rate);
		firstPulse = (EditText) view.findViewById(R.id.mission_log_first_pulse);
		return view;
	}

	@Override
	public void onReady() {
		// Reads the medical flag already on the shared entry, for example as set by the patient
		// step's onNext, so that flag must be stored before this runs or the wrong list is shown.
		SpinnerUtils.setItems(emergency, context().isMedicalEmergency() ? R.array.missionlog_medical : R.array.missionlog_trauma);
		SpinnerUtils.setItems(airway, R.array.missionlog_airway);
		SpinnerUtils.setItems(priorCare, R.array.missionlog_priorcare);
		SpinnerUtils.setItems(breathing, R.array.missionlog_breathing);
		SpinnerUtils.setItems(circulation, R.array.missionlog_circulation);
		SpinnerUtils.setItems(disability, R.array.missionlog_disability);
	}

	@Override
	public boolean isValid() {
		// Only the six spinners are required; respiratory rate, first pulse and the "other" text
		// may be left empty.
		return SpinnerUtils.isSelected(priorCare) &&
			SpinnerUtils.isSelected(emergency) &&
			SpinnerUtils.isSelected(airway) &&
			SpinnerUtils.isSelected(breathing) &&
			SpinnerUtils.isSelected(circulation) &&
			SpinnerUtils.isSelected(disability);
	}

	@Override
	public String onError() {
		// Checks run in a fixed order and return the first missing field, so with both emergency
		// and airway unset the message names the emergency. This order differs from isValid's, but
		// that only changes which field is reported.
		if (!SpinnerUtils.isSelected(emergency)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(emergency, MainPage.context.get().getString(R.string.emergency));
		}
		if (!SpinnerUtils.isSelected(priorCare)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(priorCare, MainPage.context.get().getString(R.string.missionlog_report_wizard_priorcare));
		}
		if (!SpinnerUtils.isSelected(airway)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(airway, MainPage.context.get().getString(R.string.airway));
		}
		if (!SpinnerUtils.isSelected(breathing)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(breathing, MainPage.context.get().getString(R.string.breathing));
		}
		if (!SpinnerUtils.isSelected(circulation)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(circulation, MainPage.context.get().getString(R.string.circulation));
		}
		if (!SpinnerUtils.isSelected(disability)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(disability, MainPage.context.get().getString(R.string.disability));
		}
		return super.onError();
	}

	@Override
	public void onNext() {
		// Exactly one of medical or trauma receives the user's emergency choice and the other gets
		// a fresh OptionalSelection; for example, with the medical flag true, setMedical gets
		// selectedEmergency() and setTrauma gets new OptionalSelection().
		context().setMedical(context().isMedicalEmergency() ? selectedEmergency() : new OptionalSelection())
			.setTrauma(!context().isMedicalEmergency() ? selectedEmergency() : new OptionalSelection())
			.setPriorCare(SpinnerUtils.selectedItem(priorCare))
			.setAirway(SpinnerUtils.selectedItem(airway))
			.setBreathing(SpinnerUtils.selectedItem(breathing))
			.setCirculation(SpinnerUtils.selectedItem(circulation))
			.setDisability(SpinnerUtils.selectedItem(disability))
			.setRespiratoryRate(EditTextUtils.valueOf(respiratoryRate))
			.setFirstPulse(EditTextUtils.valueOf(firstPulse));
	}

	/**
	 * Marks the selection as made and stores the chosen item. The free text is kept only while
	 * "other" is selected, otherwise an empty string, so stale text in a hidden box is not saved.
	 */
	OptionalSelection selectedEmergency() {
		return new OptionalSelection()
			.selected(true)
			.value(SpinnerUtils.selectedItem(emergency))
			.valueIfOther(SpinnerUtils.isOtherSelected(emergency) ? EditTextUtils.valueOf(emergencyIfOther) : "");
	}

}
