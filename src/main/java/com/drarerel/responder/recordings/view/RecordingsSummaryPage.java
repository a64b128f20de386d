/*
 * Lists recording summaries and re-fetches them every five seconds while the fragment is both
 * visible and started, filtered by the search box text. The upload button checks media
 * permissions, opens a multi-select picker, turns the chosen items into file paths, asks for a
 * name, and uploads them while progress callbacks update the button text and the overlay. Row
 * actions come in through VideoItemListener to change reference and retention, cancel a session,
 * open a viewing link, join a consultation or show locations. Each poll result also checks
 * ResponderState for a pending "Recording<!>" id: it opens that item once it appears, or otherwise
 * puts the id into the search box one time.
 */
package com.drarerel.responder.recordings.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.drarerel.common.infrastructure.response.Response;
import com.drarerel.common.infrastructure.service.ToastService;
import com.drarerel.common.infrastructure.view.dialog.PromptWithPickerDialog;
import com.drarerel.common.infrastructure.view.dialog.PromptWithTwoTextInputDialog;
import com.drarerel.responder.MainPage;
import com.drarerel.responder.R;
import com.drarerel.responder.ResponderState;
import com.drarerel.responder.controller.UploadAttachment;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.controller.utility.DrarerelNetworkUtility;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.recordings.model.RecordsSummary;
import com.drarerel.responder.recordings.service.RecordingsClient;
import com.drarerel.responder.recordings.view.callback.VideoItemListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.fest.util.Strings;

public class RecordingsSummaryPage extends Fragment implements VideoItemListener, Response<List<RecordsSummary>> {

    private RecordingsSummaryAdapter adapter;
    private RecordingsClient client;
    private RelativeLayout refreshLayout;
    private ListView listView;
    /**
     * Created by setupExecuter and shut down by disposeExecuter, which visibility changes and
     * onStop both call.
     */
    private ScheduledExecutorService executer;
    /**
     * Shared by the upload progress display and the spinner for change and view requests; every
     * poll response hides it.
     */
    private RelativeLayout loadingView;
    /**
     * Its height is reshaped: square for change and view requests, taller during uploads.
     */
    private ImageView loadingRunningMan;
    private EditText search;
    /**
     * Disabled while an upload runs, and its text shows upload progress until completion resets
     * it.
     */
    private Button sendNewInvite;
    private ToastService toastService;
    // Progress bar stuff
    private TextView progressCountForFile;
    private TextView countForFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        client = new RecordingsClient();
        // Both the toast service and the adapter take their context from MainPage.context rather
        // than from the fragment.
        toastService = new ToastService(MainPage.context.get());

        View v = inflater.inflate(R.layout.page_recordings_summary, container, false);
        sendNewInvite = (Button) v.findViewById(R.id.sendNewInvite);
        refreshLayout = (RelativeLayout) v.findViewById(R.id.recordings_swipe_container);
        listView = (ListView) v.findViewById(R.id.recordings_items_container);
        loadingView = (RelativeLayout) v.findViewById(R.id.recordingsSummaryProgressBar);
        progressCountForFile = v.findViewById(R.id.progressCountForFile);
        countForFile = (TextView) v.findViewById(R.id.countForFile);
        loadingRunningMan = (ImageView) v.findViewById(R.id.loadingRunningMan);
        search = (EditText) v.findViewById(R.id.search);

        // The fragment itself handles the row actions the view holders report.
        adapter = new RecordingsSummaryAdapter(MainPage.context.get(), listView).setOnNeedsToBeViewedListener(this);

        // One fetch runs at once when the view is created, separate from the periodic poll.
        client.getAllCapturedItems(this, search.getText().toString());

        loadingView.setVisibility(View.GONE);

        sendNewInvite.setText("Upload new files");
        sendNewInvite.setOnClickListener(view -> {
            // Check for permission
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above all three media permissions are needed; if any is missing,
                // all three are requested with request code 0.
                if (ContextCompat.checkSelfPermission(MainPage.context.get(), Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(MainPage.context.get(), Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(MainPage.context.get(), Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{
                                    Manifest.permission.READ_MEDIA_AUDIO,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_VIDEO},
                            0);
                } else {
                    // When everything is already granted, the result handler is called directly
                    // with a single result of 0, which is PERMISSION_GRANTED, so the picker opens
                    // through the same path.
                    onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, new int[]{0});
                }
            } else {
                // Below API 33 only read-storage access is checked, and only from API 23 on, where
                // runtime permissions apply; older versions go straight to the picker.
                if (android.os.Build.VERSION.SDK_INT >= 23 &&
                        ContextCompat.checkSelfPermission(MainPage.context.get(), Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                } else {
                    onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
                }
            }
        });

        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first grant result is read, so the outcome follows the first permission in the
        // request.
        boolean permissionGiven =
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;

        if (requestCode == 0 && permissionGiven) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

            startActivityForResult(Intent.createChooser(intent, "Select your files"), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no context, the result is dropped without any message.
        Context context = MainPage.context.get();
        if (context == null)
            return;

        final Set<String> selectedItems = new HashSet<>();

        // Items are read only for RESULT_OK; several picks arrive as ClipData and a single pick
        // arrives as getData.
        if (resultCode == Activity.RESULT_OK) {
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {
                    Uri uri = data.getClipData().getItemAt(i).getUri();
                    if (uri == null)
                        continue;

                    // Items whose path cannot be resolved are skipped, and the Set drops duplicate
                    // paths.
                    String path = DrarerelUtils.GetPathFromUri(uri, context);
                    if (path != null)
                        selectedItems.add(path);

                }
            } else if (data.getData() != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = DrarerelUtils.GetPathFromUri(uri, context);
                    if (path != null)
                        selectedItems.add(path);
                }
            }
        }

        // An empty selection, including a cancelled picker, shows the could-not-access toast and
        // stops before the name dialog.
        if (selectedItems.size() == 0) {
            Toast.makeText(MainPage.context.get(), getString(R.string.couldntAccessImage), Toast.LENGTH_LONG).show();
            return;
        }

        // Make the user name the uploads
        new PromptWithTwoTextInputDialog()
                .withPlaceholder(R.string.fragment_recordings_video_reference, 0, 0)
                .withPositiveButtonTItle(R.string.upload)
                .withNegativeButtonTitle(R.string.goBack)
                .withListener(new PromptWithTwoTextInputDialog.TwoTextDialogListener() {
                    @Override
                    public void onPositiveButtonClick(String firstText, String secondText, boolean switchValue) {

                        Context context = MainPage.context.get();
                        if (context != null) {

                            // Stays disabled until completedUploading enables it again, which
                            // blocks a second upload from starting meanwhile.
                            sendNewInvite.setEnabled(false);

                            // The first dialog text becomes the upload name; the second text and
                            // the switch value are not used.
                            UploadAttachment.uploadAttachments(selectedItems, firstText, new DrarerelNetworkUtility.IStreamListener() {
                                @Override
                                public void progressOfCurrentFile(int percentageUploadedCurrentFile) {
                                    // Updates are dropped once the fragment has no activity, and
                                    // view changes are posted with runOnUiThread, with any
                                    // exception they throw ignored.
                                    Activity activity = getActivity();
                                    if (activity == null)
                                        return;
                                    activity.runOnUiThread(() -> {
                                        try {
                                            progressCountForFile.setText(percentageUploadedCurrentFile + "%");
                                        } catch (Exception e) {

                                        }

                                    });
                                }

                                @Override
                                public void progressOfNumberOfFiles(int numberOfFiles, int currentFileNumber, int numberOfFailures) {
                                    Activity activity = getActivity();
                                    if (activity == null)
                                        return;
                                    activity.runOnUiThread(() -> {
                                        try {
                                            countForFile.setText(currentFileNumber + "/" + numberOfFiles);
                                            // For file 2 of 5 with 1 failure, the button reads
                                            // "Uploading: 2/5 | Failed: 1".
                                            sendNewInvite.setText("Uploading: " + currentFileNumber + "/" + numberOfFiles + " | Failed: " + numberOfFailures);
                                            loadingView.setVisibility(View.VISIBLE);
                                            progressCountForFile.setVisibility(View.VISIBLE);
                                            countForFile.setVisibility(View.VISIBLE);
                                            // The running-man image is made about 1.666 times
                                            // taller than wide; a width of 60 gives a height of
                                            // 99.
                                            loadingRunningMan.getLayoutParams().height = (int) (loadingRunningMan.getLayoutParams().width * 1.666);
                                        } catch (Exception e) {

                                        }
                                    });
                                }

                                @Override
                                public void completedUploading(int numberOfFiles, int numberOfResponses) {
                                    // Final callback: it restores the button and hides the
                                    // overlay.
                                    Activity activity = getActivity();
                                    if (activity == null)
                                        return;
                                    activity.runOnUiThread(() -> {
                                        try {
                                            sendNewInvite.setEnabled(true);
                                            sendNewInvite.setText("Upload new files");
                                            loadingView.setVisibility(View.GONE);
                                            // With 5 files and 3 responses, the toast reads "2
                                            // file(s) failed to upload."
                                            if (numberOfResponses < numberOfFiles) {
                                                Toast.makeText(context, (numberOfFiles - numberOfResponses) + " file(s) failed to upload.", Toast.LENGTH_LONG).show();
                                            }

                                        } catch (Exception e) {

                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void onNegativeButtonClick(String firstText, String secondText, boolean switchValue) {

                    }
                }).show(getActivity().getFragmentManager(), "uploadingFiles");
    }

    @Override
    public void response(List<RecordsSummary> responses, boolean wasNetworkSuccessful) {

        if (wasNetworkSuccessful) {
            // The list is replaced only on a successful fetch, so a failed poll leaves the old
            // rows in place.
            adapter.clear();
            adapter.replace(responses);
        }
        // The overlay is hidden after every poll, successful or not, which also clears any spinner
        // that needsChanging or needsToBeViewed started.
        loadingView.setVisibility(View.GONE);

        ResponderState responderState = ResponderState.getResponderState();
        // A pending multimedia value starting with "Recording<!>" carries a recording id to open.
        if(!Strings.isNullOrEmpty(responderState.getMultiMediaInfo())
                && responderState.getMultiMediaInfo().startsWith("Recording<!>")) {

            String id = responderState.getMultiMediaInfo().replace("Recording<!>", "");
            RecordsSummary summary = null;
            // The loop does not stop early, so if the id appears twice the last match is used.
            for(RecordsSummary summer : responses) {
                if(id.equals(summer.id)) {
                    summary = summer;
                }
            }

            // The id is not in this result, so it is written into the search box once, guarded by
            // the reference flag, and later polls filter by it. The pending value stays set so a
            // later poll can still find it.
            if(summary == null) {
                if(! responderState.getHaveSetReference()) {
                    if(search != null) {
                        responderState.setHaveSetReference(true);
                        search.setText(id);
                    }

                }
                return;
            }
            // The pending value is cleared before the item is opened, so it opens only once.
            responderState.setMultiMediaInfo(null);

            this.needsToBeViewed(summary);
        }
    }

    public void disposeExecuter() {
        if (executer != null) {
            executer.shutdown();
            executer = null;
        }
    }

    public void setupExecuter() {
        disposeExecuter();
        executer = Executors.newSingleThreadScheduledExecutor();
        // Each tick reads the current search text, so typing changes the next fetch, which comes
        // at most 5 seconds later.
        executer.scheduleAtFixedRate(() -> client.getAllCapturedItems(this, search.getText().toString()), 0, 5, TimeUnit.SECONDS);
    }

    /**
     * Visibility changes start and stop polling, so hidden pages do not fetch.
     */
    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            setupExecuter();
        } else {
            disposeExecuter();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Polling restarts on start only if the page is the one in view.
        if (getUserVisibleHint()) {
            setupExecuter();
        }

        try {
            Glide.with(this).load(com.drarerel.common.R.drawable.smallrunninggoodsam).into(loadingRunningMan);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        disposeExecuter();
    }

    /**
     * Shows the generic error toast on failure only; a success does nothing here.
     */
    private void completeNetworkAction(boolean wasNetworkSuccessful) {
        if (!wasNetworkSuccessful)
            toastService.showGenericErrorMessage();
    }

    @Override
    public void needsChanging(final RecordsSummary item) {
        // The dialog is filled with the item's reference, its allowed retention policies and its
        // current policy.
        new PromptWithPickerDialog()
                .withPickerValues(item.allowedRetentionPolicies)
                .withValue(item.reference)
                .withTitle(R.string.referenceRetentionPopUp)
                .withPlaceholder(R.string.fragment_recordings_video_reference)
                .withPickerCurrentValue(item.currentRetentionPolicy)
                .withPositiveButtonTItle(R.string.fragment_recordings_swipe_change_details)
                .withNegativeButtonTitle(R.string.goBack)
                .withListener(new PromptWithPickerDialog.TextAndPickerDialogListener() {
                    @Override
                    public void onPositiveButtonClick(final String text, final String retentionPolicy) {

                        // A square spinner without counters is shown; it is hidden right away on
                        // failure, and on success only when the next poll response arrives.
                        loadingView.setVisibility(View.VISIBLE);
                        progressCountForFile.setVisibility(View.GONE);
                        countForFile.setVisibility(View.GONE);
                        loadingRunningMan.getLayoutParams().height = loadingRunningMan.getLayoutParams().width;
                        client.changeReferenceAndRetention(
                                item.id
                                , text
                                , retentionPolicy
                                , (changed, wasNetworkSuccessful) -> {
                                    completeNetworkAction(wasNetworkSuccessful);
                                    if (!wasNetworkSuccessful)
                                        loadingView.setVisibility(View.GONE);
                                });
                    }

                    @Override
                    public void onNegativeButtonClick(final String text, final String retentionPolicy) {

                    }
                }).show(getActivity().getFragmentManager(), "needToChangeReference");
    }

    @Override
    public void needsToBeCanceled(final RecordsSummary item) {
        // Consultation items end through the conference call route and others through the one-way
        // invite route. Either way, the toast appears when the call fails or the session was not
        // started by this user.
        if(item.isConsultationOnly) {
            client.cancelAConferenceCall(item.id, (byUser, success) -> {
                if(!success || !byUser)
                    toastService.show("Sorry, we couldn't end this session as it was not initiated by you.");
            });
        }
        else {
            client.cancleAOneWayInvite(item.id, (byUser, success) -> {
                if (!success || !byUser)
                    toastService.show("Sorry, we couldn't end this session as it was not initiated by you.");
            });
        }
    }

    @Override
    public void needsToBeViewed(final RecordsSummary item) {
        // Same spinner setup as a reference change, cleared by the next poll response.
        loadingView.setVisibility(View.VISIBLE);
        progressCountForFile.setVisibility(View.GONE);
        countForFile.setVisibility(View.GONE);
        loadingRunningMan.getLayoutParams().height = loadingRunningMan.getLayoutParams().width;
        client.videoLinkNeedsToBeViewed(
                item.id
                , false
                , (url, wasNetworkSuccessful) -> {
                    completeNetworkAction(wasNetworkSuccessful);
                    Context context = MainPage.context.get();

                    // The link is opened only if it is non-empty, contains the expected host and a
                    // context exists; otherwise nothing opens.
                    if (!Strings.isNullOrEmpty(url) && url.toLowerCase().contains("service.example") && context != null) {

                        DrarerelJumpers.popUpBrowsingView(context, url);
                    }
                });
    }

    @Override
    public void needsToJoinConsultation(RecordsSummary item) {

        Context context = MainPage.context.get();
        if (context != null) {

            // The consultation URL puts the item id straight after "?" and adds the current
            // username as the "i" parameter.
            DrarerelJumpers.popUpBrowsingView(
                    context
                    , "https://www.service.example/consultationforresponderapp?"
                            + item.id + "&i="
                            + DrarerelUtils.getUsername());
        }
    }

    @Override
    public void locationNeedsToBeViewed(final RecordsSummary item) {
        Context context = MainPage.context.get();
        if (context != null) {

            // Opens the locations view for this summary's id.
            DrarerelJumpers.popUpLocationsView(context, item.id, false);
        }
    }

}
