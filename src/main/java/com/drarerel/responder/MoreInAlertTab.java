/*
 * Shows the in-alert action buttons and turns each tap into a request through the controller
 * classes (OnScene, WithPatient, HaveDefib, Reject, CouldNotContact, ReferralRemoval).
 * ResponderState's button configuration decides the labels, which buttons are visible and whether
 * a confirmation dialog comes first. Every handler returns early when DirectionPage.context.get()
 * is null, because dialogs and the progress bar need that context. The buttons are kept in static
 * fields so the static *Changed methods can flip a label and hide the progress bar once a request
 * finishes. onResume asks whether streaming is allowed and, if so, sets up the streamer and
 * reveals the stream button.
 */
package com.drarerel.responder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.drarerel.common.infrastructure.video.CycloneStreamer;
import com.drarerel.common.infrastructure.video.ISignal;
import com.drarerel.common.infrastructure.video.ObtainedStreamingInfo;
import com.drarerel.responder.config.Config;
import com.drarerel.responder.controller.CouldNotContact;
import com.drarerel.responder.controller.HaveDefib;
import com.drarerel.responder.controller.OnScene;
import com.drarerel.responder.controller.ReferralRemoval;
import com.drarerel.responder.controller.Reject;
import com.drarerel.responder.controller.StreamingInfo;
import com.drarerel.responder.controller.WithPatient;
import com.drarerel.responder.controller.utility.DrarerelJumpers;
import com.drarerel.responder.controller.utility.DrarerelUtils;
import com.drarerel.responder.model.GeoPoint;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

/**
 * The static button fields and static change methods tie this fragment to callers outside it, so
 * only the most recently inflated view is updated.
 */
public class MoreInAlertTab extends Fragment {
    /**
     * Assigned in onCreateView and pointing at the last created view's buttons; they stay null
     * until a view has been inflated, which is why the change callbacks check them.
     */
    private static Button onScene;
    private static Button withPatient;
    private static Button haveDefib;
    private static Button stream;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.moreinalert, container, false);

        onScene = (Button)view.findViewById(R.id.onScene);

        // for button configurations 1 and 2,
        // relabel the button accordingly.
        if (ResponderState.getResponderState().getButtonConfiguration() == 1) {
            // Only configurations 1 and 2 relabel; any other value keeps the layout text, and the
            // else branch of the click handler compares that text with R.string.onScene, so the
            // two must match.
            onScene.setText("Contacted - no help needed");
        } else if (ResponderState.getResponderState().getButtonConfiguration() == 2) {
            onScene.setText("Arrived to collect");
        }

        // on scene button
        onScene.setOnClickListener((clicked) -> {
            // if there is no direction page
            if (DirectionPage.context.get() == null) {
                // Without a direction page context nothing is sent and no dialog is shown, so the
                // tap is silently ignored.
                return;
            }

            // configuration 1: ask for confirmation first
            if (ResponderState.getResponderState().getButtonConfiguration() == 1) {
                // The same listener serves both dialog buttons; only BUTTON_POSITIVE acts, and the
                // negative answer just lets the dialog close.
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DirectionPage.showProgressBar();
                        // In the confirmed configurations the flag is always true, whatever the
                        // current label says.
                        OnScene.onSceneIfPossible(true, ResponderState.getResponderState().getButtonConfiguration());
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DirectionPage.context.get());
                dialogBuilder.setMessage("You have tapped on 'Contacted - no help needed'. If you proceed this task will be marked as completed and all of its details will disappear from your device. Would you like to proceed?")
                        .setPositiveButton(getString(R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.no), dialogClickListener)
                        .create()
                        .show();
            }

            // configuration 2: ask for confirmation first
            else if (ResponderState.getResponderState().getButtonConfiguration() == 2) {
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // Unlike configuration 1, this path shows no progress bar before the
                        // request.
                        OnScene.onSceneIfPossible(true, ResponderState.getResponderState().getButtonConfiguration());
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DirectionPage.context.get());
                dialogBuilder.setMessage("You have tapped on 'Arrived to collect'. " +
                                "If you proceed we will update the relevant organiser.")
                        .setPositiveButton(getString(R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.no), dialogClickListener)
                        .create()
                        .show();
            }

            // normal buttons without confirmation dialogs
            else {
                DirectionPage.showProgressBar();
                // The label is the toggle state: if it reads R.string.onScene the request sends
                // true, otherwise false; onSceneChanged then swaps the label between the onScene
                // and notOnScene strings, so the next tap sends the opposite value.
                if (DirectionPage.context.get().getString(R.string.onScene).equals(onScene.getText().toString())) {
                    OnScene.onSceneIfPossible(true, ResponderState.getResponderState().getButtonConfiguration());
                } else {
                    OnScene.onSceneIfPossible(false, ResponderState.getResponderState().getButtonConfiguration());
                }
            }
        });

        withPatient = (Button)view.findViewById(R.id.withPatient);

        // for button configurations 1 and 2,
        // relabel the button accordingly.
        if (ResponderState.getResponderState().getButtonConfiguration() == 1) {
            // As with the on-scene button, configurations 1 and 2 relabel it and change its click
            // path to a confirmation dialog.
            withPatient.setText("Contacted - provided help");
        } else if (ResponderState.getResponderState().getButtonConfiguration() == 2) {
            withPatient.setText("Delivered");
        }
        withPatient.setOnClickListener((clicked) -> {
            // if there is no direction page
            if (DirectionPage.context.get() == null) {
                return;
            }

            // configuration 1: ask for confirmation first
            if (ResponderState.getResponderState().getButtonConfiguration() == 1) {
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DirectionPage.showProgressBar();
                        WithPatient.withPatientIfPossible(true, ResponderState.getResponderState().getButtonConfiguration());
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DirectionPage.context.get());
                dialogBuilder.setMessage("You have tapped on 'Contacted - provided help' button. If you proceed this task will be marked as completed and all of its details will disappear from your device. Would you like to proceed?")
                        .setPositiveButton(getString(R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.no), dialogClickListener)
                        .create()
                        .show();
            }

            // configuration 2: ask for confirmation first
            else if (ResponderState.getResponderState().getButtonConfiguration() == 2) {
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DirectionPage.showProgressBar();
                        // Configurations 1 and 2 make the same call; only the dialog wording
                        // differs.
                        WithPatient.withPatientIfPossible(true, ResponderState.getResponderState().getButtonConfiguration());
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DirectionPage.context.get());
                dialogBuilder.setMessage("You have tapped on the 'Delivered' button. " +
                        "If you proceed this task will be marked as completed and all of its details will disappear from your device. " +
                        "Would you like to proceed?")
                        .setPositiveButton(getString(R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.no), dialogClickListener)
                        .create()
                        .show();
            }

            // normal buttons without confirmation dialogs
            else {
                DirectionPage.showProgressBar();
                // Same toggle scheme as the on-scene button: text equal to R.string.withPatient
                // sends true, and withPatientChanged swaps it with notWithPatient afterwards.
                if (DirectionPage.context.get().getString(R.string.withPatient).equals(withPatient.getText().toString())) {
                    WithPatient.withPatientIfPossible(true, ResponderState.getResponderState().getButtonConfiguration());
                } else {
                    WithPatient.withPatientIfPossible(false, ResponderState.getResponderState().getButtonConfiguration());
                }
            }
        });

        haveDefib = (Button)view.findViewById(R.id.haveDefib);

        // hide the have defib button for button configurations 1 and 2
        if ((ResponderState.getResponderState().getButtonConfiguration() == 1) ||
            (ResponderState.getResponderState().getButtonConfiguration() == 2)) {
            // No listener is attached in configurations 1 and 2, so this view never sends a
            // defibrillator request there.
            haveDefib.setVisibility(View.GONE);
        } else {
            haveDefib.setOnClickListener((clicked) -> {
                // if not in a direction page
                if (DirectionPage.context.get() == null) {
                    return;
                }

                // normal button without a confirmation dialog
                else {
                    DirectionPage.showProgressBar();
                    // Text equal to R.string.haveDefib sends true, anything else sends false;
                    // HaveDefibChanged flips the label between the two strings.
                    if (DirectionPage.context.get().getString(R.string.haveDefib).equals(haveDefib.getText().toString())) {
                        HaveDefib.haveDefibIfPossible(true);
                    } else {
                        HaveDefib.haveDefibIfPossible(false);
                    }
                }
            });
        }


        Button drop = (Button)view.findViewById(R.id.drop);

        // for button configurations 1 and 2,
        // set the drop button text accordingly.
        if ((ResponderState.getResponderState().getButtonConfiguration() == 1) ||
            (ResponderState.getResponderState().getButtonConfiguration() == 2)) {
            // Only the label and, below, the dialog text change by configuration; both branches
            // end in Reject.rejectIfPossible(true).
            drop.setText("Pass to another volunteer");
        }

        // on drop button click event
        drop.setOnClickListener((clicked)->{
            // if not in direction page
            if (DirectionPage.context.get() == null) {
                return;
            }

            // button configurations 1 and 2 get their own confirmation message
            if ((ResponderState.getResponderState().getButtonConfiguration() == 1) ||
                (ResponderState.getResponderState().getButtonConfiguration() == 2)) {
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DirectionPage.showProgressBar();
                        // The drop action is only sent after the user confirms; cancelling leaves
                        // the task untouched.
                        Reject.rejectIfPossible(true);
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DirectionPage.context.get());
                dialogBuilder.setMessage("You have tapped on 'Pass to another volunteer' button. If you proceed this task will be passed to another volunteer and all of its details will disappear from your device. Would you like to proceed?")
                        .setPositiveButton(getString(R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.no), dialogClickListener)
                        .create()
                        .show();
            } else {
                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DirectionPage.showProgressBar();
                        Reject.rejectIfPossible(true);
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DirectionPage.context.get());
                dialogBuilder.setMessage(getString(R.string.droppingCallQuestion))
                        .setPositiveButton(getString(R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.no), dialogClickListener)
                        .create()
                        .show();
            }
        });

        stream = (Button)view.findViewById(R.id.stream);
        stream.setOnClickListener((x) -> {
            // Request code 1 must match the check in onRequestPermissionsResult, otherwise the
            // streaming view never opens.
            loadPermissions(ResponderApplication.CAMERA, 1);
        });
        // The button starts hidden and is shown only when onResume learns that this user may
        // stream.
        stream.setVisibility(View.GONE);

        Button route = (Button)view.findViewById(R.id.route);
        route.setOnClickListener((x)->{
            ResponderState rs = ResponderState.getResponderState();
            Location location = rs.getLocation();
            // Both the device location and the first alerter location are required; if either is
            // missing the tap does nothing.
            if(location != null && rs.getAlerterLocation() != null) {
                // The directions path starts at the device position, then the alerter locations
                // follow in order 1 to 4, each passed through appendIfYouShould.
                StringBuilder sb = new StringBuilder("https://www.google.com/maps/dir");
                DrarerelUtils.appendIfYouShould(sb, new GeoPoint(location.getLatitude(), location.getLongitude()));
                DrarerelUtils.appendIfYouShould(sb, rs.getAlerterLocation());
                DrarerelUtils.appendIfYouShould(sb, rs.getAlerterLocation2());
                DrarerelUtils.appendIfYouShould(sb, rs.getAlerterLocation3());
                DrarerelUtils.appendIfYouShould(sb, rs.getAlerterLocation4());
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(sb.toString()));
                // ACTION_VIEW with the URI lets the system pick whichever app handles the link.
                startActivity(intent);
            }
        });

        Button couldNotContact = (Button)view.findViewById(R.id.couldNotContact);
        Button referralRemoval = (Button)view.findViewById(R.id.referralRemoval);

        // for button configurations 1 and 2,
        // open a confirmation dialog when pressing either button.
        if ((ResponderState.getResponderState().getButtonConfiguration() == 1) ||
            (ResponderState.getResponderState().getButtonConfiguration() == 2)) {
            // In configurations 1 and 2 both buttons ask for confirmation first and show the
            // progress bar only after a positive answer.
            couldNotContact.setOnClickListener((clicked) -> {
                if (DirectionPage.context.get() == null) {
                    return;
                }

                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DirectionPage.showProgressBar();
                        CouldNotContact.markCouldNotContactIfPossible();
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DirectionPage.context.get());
                dialogBuilder.setMessage("You have tapped on 'client did not answer' button. If you proceed this task will be passed to another volunteer. " +
                                "If multiple volunteers select 'client did not answer' for this task, the task will be disabled and the referral passed to the safeguarding team. " +
                                "Would you like to proceed?")
                        .setPositiveButton(getString(R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.no), dialogClickListener)
                        .create()
                        .show();
            });

            referralRemoval.setOnClickListener((clicked) -> {
                if (DirectionPage.context.get() == null) {
                    return;
                }

                DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DirectionPage.showProgressBar();
                        ReferralRemoval.removeReferralIfPossible();
                    }
                };

                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DirectionPage.context.get());
                dialogBuilder.setMessage("You have tapped on 'Client wishes to be removed' button. If you proceed you are confirming that the client has asked you to remove them from the programme and they will no longer receive support. Please note that this is monitored. Would you like to proceed?")
                        .setPositiveButton(getString(R.string.yes), dialogClickListener)
                        .setNegativeButton(getString(R.string.no), dialogClickListener)
                        .create()
                        .show();
            });
        }
        // for any other button configuration, hide the buttons
        else {
            // For other configurations these buttons are hidden and have no listeners.
            couldNotContact.setVisibility(View.GONE);
            referralRemoval.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is skipped when there is no direction page, so the stream button stays hidden.
        if (DirectionPage.context.get() == null) {
            return;
        }

        String username = DrarerelUtils.getUsername();
        String password = DrarerelUtils.getPassword();

        // The future's callback runs on Config.sharedExecuterService rather than the UI thread,
        // which is why the button is shown through runOnUiThread.
        Futures.addCallback(StreamingInfo.canStream(username, password), new FutureCallback<ObtainedStreamingInfo>() {
            @Override
            public void onSuccess(ObtainedStreamingInfo result) {
                if(result.canStream) {
                    Context cont = DirectionPage.context.get();
                    if(cont != null) {
                        // The streamer is set up with the obtained streaming info and the same
                        // credentials that were used for the check.
                        CycloneStreamer.InItGlobally("https://streaming-host.example", DrarerelUtils.getUsername(), DrarerelUtils.getPassword(), Config.sharedExecuterService, result, true,new ISignal() {
                            @Override
                            public void startedStreaming() {
                                // start(4, false) falls through to the HIGH accuracy branch with
                                // zero distance and interval, so tracking is finest while
                                // streaming; on stop, start() goes back to the settings-based
                                // accuracy.
                                ResponderApplication.start(4, false);
                            }
                            @Override
                            public void stopedStreaming() { ResponderApplication.start(); }
                        });
                        try {
                            ((Activity) cont).runOnUiThread(() -> {
                                stream.setVisibility(View.VISIBLE);
                            });
                        } catch (Exception e) { }
                    }

                }
            }

            @Override
            public void onFailure(Throwable t) { }
        }, Config.sharedExecuterService);
    }

    private void loadPermissions(String perm,int requestCode) {
        // Before Android M, or when the permission is already granted, the result method is called
        // directly with a granted result, so every path that succeeds reaches the streaming view
        // the same way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(DirectionPage.context.get(), perm) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{perm}, requestCode);
        else
            onRequestPermissionsResult(requestCode, new String[]{perm}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which can happen when the request is interrupted, counts as not
        // granted.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 1 && granted)
            DrarerelJumpers.popUpStreamingView(DirectionPage.context.get());
    }
    /**
     * Flips the defibrillator label on the UI thread and hides the progress bar; the flip and the
     * hide are skipped while no view has been created.
     */
    public static void HaveDefibChanged() {
        Context cont = DirectionPage.context.get();
        if(cont != null) {
            ((Activity)cont).runOnUiThread(() -> {
                if (haveDefib != null) {
                    if (DirectionPage.context.get().getString(R.string.haveDefib).equals(haveDefib.getText().toString())) {
                        haveDefib.setText(DirectionPage.context.get().getString(R.string.notHaveDefib));
                    } else {
                        haveDefib.setText(DirectionPage.context.get().getString(R.string.haveDefib));
                    }
                    DirectionPage.hideProgressBar();
                }
            });
        }
    }
    /**
     * Configuration 1 changes nothing, configuration 2 hides the on-scene button for this view,
     * and other configurations swap the label and hide the progress bar.
     */
    public static void onSceneChanged() {
        // button configuration 1: nothing to update
        if (ResponderState.getResponderState().getButtonConfiguration() == 1) {
            return;
        }

        // button configuration 2: hide the on scene button
        else if (ResponderState.getResponderState().getButtonConfiguration() == 2) {
            Context cont = DirectionPage.context.get();
            if (cont != null) {
                ((Activity)cont).runOnUiThread(() -> {
                    onScene.setVisibility(View.GONE);
                });
            } else {
                return;
            }
        }
        else {
            Context cont = DirectionPage.context.get();
            if(cont != null) {
                ((Activity)cont).runOnUiThread(() -> {
                    if (onScene != null) {
                        if (DirectionPage.context.get().getString(R.string.onScene).equals(onScene.getText().toString())) {
                            onScene.setText(DirectionPage.context.get().getString(R.string.notOnScene));
                        } else {
                            onScene.setText(DirectionPage.context.get().getString(R.string.onScene));
                        }
                        DirectionPage.hideProgressBar();
                    }
                });
            }
        }
    }

    /**
     * In configurations 1 and 2 the label is fixed, so there is nothing to toggle and the progress
     * bar is left as it is.
     */
    public static void withPatientChanged() {
        if ((ResponderState.getResponderState().getButtonConfiguration() == 1) ||
            (ResponderState.getResponderState().getButtonConfiguration() == 2)) {
            return;
        }
        Context cont = DirectionPage.context.get();
        if(cont != null) {
            ((Activity)cont).runOnUiThread(() -> {
                if (withPatient != null) {
                    if (DirectionPage.context.get().getString(R.string.withPatient).equals(withPatient.getText().toString())) {
                        withPatient.setText(DirectionPage.context.get().getString(R.string.notWithPatient));
                    } else {
                        withPatient.setText(DirectionPage.context.get().getString(R.string.withPatient));
                    }
                    DirectionPage.hideProgressBar();
                }
            });
        }
    }
}
