/*
 * Builds the final wizard page, which records the mission outcome, any responder injury or
 * incident, a welfare request and additional notes, and labels its next button with the submit
 * string. A listener on the injury spinner shows a free-text box while "other" is chosen. isValid
 * also requires that text in that case. onNext stores either the spinner item or the typed text as
 * the injury value on the shared MissionLogEntry.
 */
package com.drarerel.responder.missionlog.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import com.drarerel.common.infrastructure.view.utils.EditTextUtils;
import com.drarerel.common.infrastructure.view.utils.SpinnerUtils;
import com.drarerel.common.infrastructure.view.utils.ViewUtils;
import com.drarerel.common.infrastructure.view.wizard.WizardStep;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.missionlog.model.MissionLogEntry;

public class WizardOutcomeStep extends WizardStep<MissionLogEntry> {

	private Spinner outcome;
	private Spinner responderInjuryIncident;
	private EditText responderInjuryIncidentIfOther;
	private Spinner responder_welfare_request;
	private EditText additionalInformation;

	public WizardOutcomeStep() {
		super(R.layout.wizard_missionlog_report_outcome);
	}

	@Override
	public String name() {
		return MainPage.context.get().getString(R.string.outcome);
	}


	@Override
	public String nextLabel() {
		return MainPage.context.get().getString(R.string.submitit);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		outcome = (Spinner) view.findViewById(R.id.mission_log_outcome);
		responderInjuryIncident = (Spinner) view.findViewById(R.id.mission_log_responder_injury_incident);
		// The listener reads responderInjuryIncidentIfOther when it is called, so the field
		// assigned just below is in place as long as no selection event arrives first.
		responderInjuryIncident.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Re-evaluated on each selection, so the box is hidden again once the user leaves
				// "other".
				ViewUtils.setVisibility(responderInjuryIncidentIfOther, SpinnerUtils.isOtherSelected(responderInjuryIncident));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		responderInjuryIncidentIfOther = (EditText) view.findViewById(R.id.mission_log_responder_injury_incident_other);
		responder_welfare_request = (Spinner) view.findViewById(R.id.mission_log_responder_welfare_request);
		additionalInformation = (EditText) view.findViewById(R.id.mission_log_additional_information);
		return view;
	}

	@Override
	public void onReady() {
		SpinnerUtils.setItems(outcome, R.array.missionlog_outcome);
		SpinnerUtils.setItems(responderInjuryIncident, R.array.missionlog_responderinjuryincident);
		SpinnerUtils.setItems(responder_welfare_request, R.array.missionlog_responderwelfarerequest);
	}

	@Override
	public boolean isValid() {
		// The last clause holds when "other" is not chosen, or when the typed text is non-empty;
		// choosing "other" and leaving the box empty therefore blocks the step.
		return SpinnerUtils.isSelected(outcome) &&
				SpinnerUtils.isSelected(responderInjuryIncident) &&
				SpinnerUtils.isSelected(responder_welfare_request) &&
				(!SpinnerUtils.isOtherSelected(responderInjuryIncident) || EditTextUtils.valueOf(responderInjuryIncidentIfOther).length() > 0);
	}

	@Override
	public String onError() {
		// Checks run in a fixed order and the first failure wins: outcome, then injury selection,
		// then empty "other" text, then welfare request.
		if (!SpinnerUtils.isSelected(outcome)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(outcome, MainPage.context.get().getString(R.string.outcome));
		}
		if (!SpinnerUtils.isSelected(responderInjuryIncident)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(responderInjuryIncident, MainPage.context.get().getString(R.string.missionlog_report_wizard_responder_injury_incident));
		}
		// Covers the one case isValid rejects without a spinner being unselected: "other" chosen
		// with no text. It reuses the injury label for the message.
		if (SpinnerUtils.isOtherSelected(responderInjuryIncident) && EditTextUtils.valueOf(responderInjuryIncidentIfOther).length() == 0) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(responderInjuryIncident, MainPage.context.get().getString(R.string.missionlog_report_wizard_responder_injury_incident));
		}
		if (!SpinnerUtils.isSelected(responder_welfare_request)) {
			return SpinnerUtils.pleaseChoseErrorMessageIfNotSelected(responder_welfare_request, MainPage.context.get().getString(R.string.mission_log_responder_welfare_request));
		}
		return super.onError();
	}

	@Override
	public void onNext() {
		// Only one injury value is stored: the listed item, or the typed text when "other" is
		// chosen. For example, choosing "other" and typing "cut hand" stores "cut hand", not the
		// spinner's "other" item. Additional information is optional and is stored even when
		// empty.
		context().setOutcome(SpinnerUtils.selectedItem(outcome))
				.setResponderInjuryIncident(!SpinnerUtils.isOtherSelected(responderInjuryIncident) ? SpinnerUtils.selectedItem(responderInjuryIncident) : EditTextUtils.valueOf(responderInjuryIncidentIfOther))
				.setResponderWelfareRequest(SpinnerUtils.selectedItem(responder_welfare_request))
				.setAdditionalInfo(EditTextUtils.valueOf(additionalInformation));
	}

}
