/*
 * Fragment that shows the responder's mission logs and hosts the report wizard in the same layout,
 * switching between the two. It acts as the list Response for MissionLogClient and as both row
 * listeners for the adapter: a row's report action hides the list and loads a new MissionLogEntry
 * into the wizard, and finishing or cancelling the wizard shows the list again. onCreateView must
 * run first, because it creates the client, toast service, wizard and adapter that the other
 * methods use. Each submitted report ends in a fresh list request.
 */
package com.drarerel.responder.missionlog.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.service.ToastService;
import com.drarerel.common.infrastructure.view.wizard.WizardControl;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.missionlog.model.MissionLogEntry;
import com.drarerel.responder.missionlog.model.MissionLogSummary;
import com.drarerel.responder.missionlog.service.MissionLogClient;
import com.drarerel.responder.missionlog.view.callback.OnReportAbuseOrFeedbackListener;
import com.drarerel.responder.missionlog.view.callback.OnReportListener;

import java.util.Arrays;
import java.util.List;

public class MissionLogSummaryPage extends Fragment implements OnReportAbuseOrFeedbackListener, OnReportListener, Response<List<MissionLogSummary>> {

    private ToastService toastService;
    private MissionLogClient client;

    private RelativeLayout refreshLayout;
    private ListView listView;

    private LinearLayout wizardControlHolder;
    private WizardControl<MissionLogEntry> wizardControl;

    private MissionLogSummaryAdapter adapter;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.client = new MissionLogClient();
        this.toastService = new ToastService(MainPage.context.get());

        View view = inflater.inflate(R.layout.page_missionlog_summary, container, false);

        this.refreshLayout = (RelativeLayout) view.findViewById(R.id.mission_log_swipe_container);
        this.listView = (ListView) view.findViewById(R.id.mission_log_items_container);

        // also initialise wizard reporting container here
        this.wizardControlHolder = (LinearLayout) view.findViewById(R.id.mission_log_report_wizard);
        // The wizard control is read from the holder view's tag, not built here; if that tag is
        // null the chain below throws NullPointerException.
        this.wizardControl = (WizardControl<MissionLogEntry>) wizardControlHolder.getTag();
        this.wizardControl
                .withSteps(Arrays.asList(new WizardAedSelectionStep(), new WizardPatientSummaryStep(), new WizardEventNatureStep(),
                        new WizardInterventionsStep(), new WizardOutcomeStep()))
                .withCanceledListener(() -> {
                    // Cancelling sends nothing; it only restores the list and re-enables the
                    // refresh container that onReport disabled.
                    wizardControlHolder.setVisibility(View.GONE);
                    this.listView.setVisibility(View.VISIBLE);
                    this.refreshLayout.setEnabled(true);
                })
                .withCompletedListener(
                        e -> {
                            // submit here

                            this.client.reportResponse(e, (success, ok) -> this.completeNetworkAction(ok && success));
                            wizardControlHolder.setVisibility(View.GONE);
                            this.listView.setVisibility(View.VISIBLE);
                            this.refreshLayout.setEnabled(true);
                        })
                .build();

        // create list adapter and handlers
        this.adapter = new MissionLogSummaryAdapter(MainPage.context.get(), listView)
                .setOnReportAbuseOrFeedbackListener(this)
                .setOnReportListener(this);

        // The page starts in list mode with the wizard hidden.
        wizardControlHolder.setVisibility(View.GONE);

        return view;
    }

    /**
     * The list refreshes whenever this page becomes visible after its view exists. onStart and onResume also refresh, so
     * a single appearance can send more than one list request.
     */
    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // setMenuVisibility can be called before onCreateView has created the client, so the null
        // check stops an early visibility change from throwing.
        if (visible && this.client != null) {
            this.onRefresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // In onStart, only a page currently marked visible to the user refreshes.
        if (getUserVisibleHint()) this.onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.onRefresh();
    }

    /**
     * Needs onCreateView to have run. The entry starts from the item's nearby AEDs and uses its
     * alert ID as the log ID, so the AED step can plot those AEDs and the submitted report belongs
     * to this alert. The refresh container stays disabled until the wizard is cancelled or
     * completed.
     */
    @Override
    public void onReport(MissionLogSummary item) {
        this.listView.setVisibility(View.GONE);

        this.wizardControl.withContext(new
                        MissionLogEntry(item.getNearbyAeds())
                        .setLogId(item.getAlertID()));
        this.wizardControlHolder.setVisibility(View.VISIBLE);
        this.refreshLayout.setEnabled(false);
    }

    @Override
    public void provideFeedback(MissionLogSummary item) {
        DrarerelJumpers.popUpNhsvrFeedbackForm(getContext(), item);
    }

    /**
     * Clears and refills the adapter with whatever list is delivered, for either value of the
     * error flag. It also hides the progress bar that a row's report button may have shown.
     */
    @Override
    public void response(List<MissionLogSummary> response, boolean error) {
        this.adapter.clear();
        this.adapter.replace(response);
        MainPage.hideProgressBar();
    }

    private void onRefresh() {
        // Passes this page as the Response, so the result arrives in response above.
        this.client.list(this);
    }

    //to be invoked by success/fail of any network operation
    private void completeNetworkAction(boolean result) {
        this.onRefresh(); // regardless of success of failure - refresh data

        // specific handling of error scenarios can be improved, perhaps at a model/service level.
        if (result)
            this.toastService.show(R.string.missionlog_summary_message_success);
        else
            this.toastService.showGenericErrorMessage();
    }
}
