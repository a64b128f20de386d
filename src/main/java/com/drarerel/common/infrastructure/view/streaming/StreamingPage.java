/*
 * Shows a local camera preview (with microphone when permitted) through WebRTC and, on demand,
 * publishes it through a WebRtcPeer tied to the shared CycloneStreamer; it also lets the user
 * forward the stream and shows viewer and invite counts. onCreate builds the EGL context, the peer
 * connection factory, the renderer and the first VideoScreen, in that order, because each later
 * step uses the earlier ones. start builds a peer, attaches the current stream and creates an
 * offer; the RtcListener callbacks connected and failed then clear the spinner or retry. start,
 * stop and refreshCamera are synchronized because each swaps the peer or the stream. onDestroy
 * tears everything down, with the EGL context released last.
 */
package com.drarerel.common.infrastructure.view.streaming;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.drarerel.common.R;
import com.drarerel.common.infrastructure.video.CycloneStreamer;
import com.drarerel.common.infrastructure.video.RtcListener;
import com.drarerel.common.infrastructure.video.WebRtcPeer;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class StreamingPage extends Activity implements RtcListener {
    /**
     * Read only in onActivityResult; while it is null, the phone, email and directory picker
     * choices do nothing.
     */
    public static AtomicReference<ContactSelector> contactSelector = new AtomicReference<>();
    /**
     * When true, the forwarding dialog shows four choices with the directory first; otherwise it
     * shows three.
     */
    public static AtomicBoolean canAccessOrganisationsDirectory = new AtomicBoolean(false);
    /**
     * Set by the constructor and cleared in onDestroy only if it still points at the page being
     * destroyed.
     */
    public static AtomicReference<StreamingPage> streamingPage = new AtomicReference<>();
    /**
     * Starts false, so the first stream prefers a rear camera; the camera button flips it and
     * rebuilds the stream.
     */
    private final AtomicBoolean frontCamera = new AtomicBoolean(false);
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final AtomicBoolean hasAudio = new AtomicBoolean(false);
    private final AtomicReference<LinearLayout> loadingView = new AtomicReference<>();
    private final AtomicReference<EglBase> rootEglBase = new AtomicReference<>();
    private final AtomicReference<PeerConnectionFactory> factory = new AtomicReference<>();
    private final AtomicReference<WebRtcPeer> peer = new AtomicReference<>();
    private final AtomicReference<SurfaceViewRenderer> videoRenderer = new AtomicReference<>();
    private final AtomicReference<VideoScreen> videoScreen = new AtomicReference<>();
    private final AtomicReference<Button> streamButton = new AtomicReference<>();
    private final AtomicReference<Button> forwardStreamButton = new AtomicReference<>();
    private final AtomicReference<TextView> viewersAndInviteCount = new AtomicReference<>();
    /**
     * Counts consecutive connection failures; connected() resets it, and failed() gives up once it
     * passes 3.
     */
    private final AtomicInteger erros = new AtomicInteger(0);
    /**
     * Generation number for viewer polling: each loop keeps running only while this still equals
     * the number it was given, so submitting a new loop retires the old one.
     */
    private final AtomicInteger viewerLoop = new AtomicInteger(0);
    /**
     * Holds the capture thread helper of the current capturer; getMediaStream replaces and
     * disposes the previous one, and onDestroy disposes the last.
     */
    private final AtomicReference<SurfaceTextureHelper> captureHelper = new AtomicReference<>();
    private final CycloneStreamer cycloneStreamer = CycloneStreamer.getInstance();
    /**
     * Field initializers run during construction, so CycloneStreamer.streamingInfoAtomicReference
     * must already hold the server info before the activity is instantiated, or get() returns null
     * and construction throws.
     */
    private final ImmutableList<PeerConnection.IceServer> iceServers = ImmutableList.of(getIceServerDns(false), getIceServerDns(true));
    /**
     * Left empty, so createOffer in start runs with no extra constraints.
     */
    private final MediaConstraints videoConstraints = new MediaConstraints();

    public StreamingPage() {
        // The static reference points at the most recently constructed page until that page is
        // destroyed; an older instance is replaced, not cleared.
        StreamingPage.streamingPage.set(this);
    }

    /**
     * Builds one TURN entry from the server name and port in the shared streaming info; tcp
     * selects the transport suffix, e.g. true appends "?transport=tcp". The list holds a UDP entry
     * and a TCP entry.
     */
    private PeerConnection.IceServer getIceServerDns(boolean tcp) {
        return PeerConnection.IceServer.builder("turn:" + CycloneStreamer.streamingInfoAtomicReference.get().cycloneServer + ".relay.example:" + CycloneStreamer.streamingInfoAtomicReference.get().cycloneTurnServerPort + (tcp ? "?transport=tcp" : "?transport=udp"))
                .setUsername("TURN_USERNAME")
                .setPassword("TURN_PASSWORD")
                .createIceServer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the screen on and lets the page turn the screen on and appear over the lock screen
        // while streaming.
        this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_streaming_page);
        streamButton.set(findViewById(R.id.startStreaming));
        // A single button toggles: a running stream is stopped with its bridge destroyed,
        // otherwise a new stream starts.
        streamButton.get().setOnClickListener(view -> {
            if (started.get()) {
                stop(true);
            } else {
                start();
            }
        });
        forwardStreamButton.set(findViewById(R.id.forwardStreams));
        forwardStreamButton.get().setOnClickListener(view -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(StreamingPage.this);
            if (StreamingPage.canAccessOrganisationsDirectory.get()) {
                alertDialog.setItems(new CharSequence[]{
                                getApplicationContext().getString(R.string.forward_streams_number_from_directory),
                                getApplicationContext().getString(R.string.forward_streams_number_from_contact),
                                getApplicationContext().getString(R.string.forward_streams_email_from_contact),
                                getApplicationContext().getString(R.string.forward_streams_free_text)},
                        (dialog, which) -> {
                            // Maps the dialog position to a request code for AccessContact: 0→3
                            // directory, 1→0 phone contact, 2→1 email contact, 3→2 free text.
                            switch (which) {
                                case 0:
                                    AccessContact(3);
                                    break;
                                case 1:
                                    AccessContact(0);
                                    break;
                                case 2:
                                    AccessContact(1);
                                    break;
                                case 3:
                                    AccessContact(2);
                                    break;
                            }
                        });
            } else {
                alertDialog.setItems(new CharSequence[]{
                                getApplicationContext().getString(R.string.forward_streams_number_from_contact),
                                getApplicationContext().getString(R.string.forward_streams_email_from_contact),
                                getApplicationContext().getString(R.string.forward_streams_free_text)},
                        (dialog, which) -> {
                            // Without the directory entry, positions match the request codes
                            // directly: 0 phone, 1 email, 2 free text.
                            switch (which) {
                                case 0:
                                    AccessContact(0);
                                    break;
                                case 1:
                                    AccessContact(1);
                                    break;
                                case 2:
                                    AccessContact(2);
                                    break;
                            }
                        });
            }
            alertDialog.create().show();
        });
        viewersAndInviteCount.set(findViewById(R.id.viewersAndInviteCount));
        viewersAndInviteCount.get().setVisibility(View.GONE);
        // Tapping the count offers to invalidate earlier invites; only a true result stops a
        // running stream and refreshes the count, while false or a failure changes nothing.
        viewersAndInviteCount.get().setOnClickListener(view -> {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(StreamingPage.this);
            AlertDialog dialog = alertDialog.create();
            dialog.setTitle(getApplicationContext().getString(R.string.invalidate_streams));
            dialog.setMessage(getApplicationContext().getString(R.string.invalidate_streams_description));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getApplicationContext().getString(R.string.invalidate_no), (dialog1, which) -> {
            });
            dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    getApplicationContext().getString(R.string.ivalidate_yes),
                    (dialog1, which) -> Futures.addCallback(cycloneStreamer.invalidatePreviousInvites(), new FutureCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            if (result) {
                                // The callback runs on the streamer executor, so view and peer
                                // work is posted to the UI thread.
                                runOnUiThread(() -> {
                                    if (started.get()) {
                                        stop(true);
                                    }
                                    setViewerCount(true);
                                });
                            }
                        }

                        @Override
                        public void onFailure(Throwable t) {

                        }
                    }, cycloneStreamer.getExecuter()));
            dialog.show();
        });
        findViewById(R.id.camera).setOnClickListener(view -> {
            frontCamera.set(!frontCamera.get());
            refreshCamera();
        });
        // Initial audio state; onRequestPermissionsResult with code 10 updates it after the
        // request made in onStart.
        hasAudio.set(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
        rootEglBase.set(EglBase.create());
        // The factory cannot be built until PeerConnectionFactory.initialize has run.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this).createInitializationOptions());
        // The encoder and decoder factories share the root EGL context, so hardware codecs and the
        // renderer use the same GL context.
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(rootEglBase.get().getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(rootEglBase.get().getEglBaseContext());
        factory.set(PeerConnectionFactory.builder().setOptions(new PeerConnectionFactory.Options()).setVideoEncoderFactory(encoderFactory).setVideoDecoderFactory(decoderFactory).createPeerConnectionFactory());
        videoRenderer.set(findViewById(R.id.glview_call));
        // The renderer must be initialized before any track is attached to it, which
        // getMediaStream does below; its frame events are ignored.
        videoRenderer.get().init(rootEglBase.get().getEglBaseContext(), new RendererCommon.RendererEvents() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {

            }
        });
        videoRenderer.get().setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        videoRenderer.get().setEnableHardwareScaler(false);
        videoRenderer.get().setMirror(false);
        // Needs factory, rootEglBase and videoRenderer already set; frontCamera is still false
        // here, so a rear camera is tried first.
        videoScreen.set(getMediaStream(frontCamera.get()));
        loadingView.set(findViewById(R.id.streamingProgressBar));
        // Hidden until start shows it; connected() or stop hides it again.
        loadingView.get().setVisibility(View.INVISIBLE);
        // Fetches the counts once, even before streaming.
        setViewerCount(true);
    }

    /**
     * Code 2 (free text) needs no permission and opens its dialog at once; other codes need
     * READ_CONTACTS. When the permission is already held, or the platform is older than M, a
     * granted result is passed on directly, so both paths end in onRequestPermissionsResult and
     * then onActivityResult with RESULT_OK.
     */
    private void AccessContact(int code) {
        if (code == 2) {
            onActivityResult(code, RESULT_CANCELED, null);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // The contact code is used as the request code, so the system's answer returns
                // with the same code.
                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, code);
            } else {
                onRequestPermissionsResult(code, new String[]{android.Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 10 is the microphone request from onStart. A grant rebuilds the stream so it gains
        // an audio track; a denial only sets hasAudio to false and keeps the current stream.
        if (requestCode == 10) {
            hasAudio.set(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if (hasAudio.get()) {
                refreshCamera();
            }
        } else {
            // Contact codes 0, 1 and 3 continue only on a grant; a denial or an empty result (a
            // cancelled request) does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onActivityResult(requestCode, RESULT_OK, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes are the ones AccessContact and onRequestPermissionsResult pass in, not
        // codes of a started activity.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && contactSelector.get() != null) {
                    contactSelector.get().popUp(this, ColleagueSource.ContactsPhonenumber);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK && contactSelector.get() != null) {
                    contactSelector.get().popUp(this, ColleagueSource.ContactsEmail);
                }
                break;
            case 2:
                final EditText text = new EditText(this);
                final StreamingPage page = this;
                DialogInterface.OnClickListener listener = (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        String enteredText = text == null ? null : text.getText().toString();
                        if (!Strings.isNullOrEmpty(enteredText)) {
                            if (enteredText.contains("@")) {
                                processForwardingToEmail(page, enteredText);
                            } else {
                                processPhoneNumberForwarding(page, enteredText);
                            }
                        }
                    }
                };
                new AlertDialog.Builder(this).setMessage(getString(R.string.forward_streams_what_to_enter))
                        .setPositiveButton(getString(R.string.forward_streams_send), listener)
                        .setNegativeButton(getString(R.string.wizard_fragment_back), listener)
                        .setView(text)
                        .show();
                break;
            case 3:
                if (resultCode == RESULT_OK && contactSelector.get() != null) {
                    contactSelector.get().popUp(this, ColleagueSource.DrareRelFromStreamingPage);
                }
                break;
        }
    }

    /**
     * Forwards with the second flag set to true; a false result, a failure or empty input all show
     * the email error text, and success refreshes the count once.
     */
    public void processResIdForwarding(StreamingPage thisContext, String enteredText) {
        if (!Strings.isNullOrEmpty(enteredText)) {
            // The text is trimmed before sending, so " 123 " is sent as "123"; the callback runs
            // on the streamer executor, and messageUser posts its dialog to the UI thread.
            Futures.addCallback(cycloneStreamer.forwardStream(enteredText.trim(), true), new FutureCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (!result) {
                        messageUser(thisContext, thisContext.getString(R.string.forward_streams_email_error));
                    } else {
                        setViewerCount(true);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    messageUser(thisContext, thisContext.getString(R.string.forward_streams_email_error));
                }
            }, cycloneStreamer.getExecuter());
        } else {
            messageUser(thisContext, thisContext.getString(R.string.forward_streams_email_error));
        }
    }

    /**
     * Same flow as email forwarding but shows the number error text; the flag passed is false.
     */
    public void processPhoneNumberForwarding(StreamingPage thisContext, String enteredText) {
        if (!Strings.isNullOrEmpty(enteredText)) {
            Futures.addCallback(cycloneStreamer.forwardStream(enteredText.trim(), false), new FutureCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (!result) {
                        messageUser(thisContext, thisContext.getString(R.string.forward_streams_number_error));
                    } else {
                        setViewerCount(true);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    messageUser(thisContext, thisContext.getString(R.string.forward_streams_number_error));
                }
            }, cycloneStreamer.getExecuter());
        } else {
            messageUser(thisContext, thisContext.getString(R.string.forward_streams_number_error));
        }
    }

    public void processForwardingToEmail(StreamingPage thisContext, String enteredText) {
        // The "@" check is repeated because this method is public and can be called without the
        // free-text dialog's check.
        if (!Strings.isNullOrEmpty(enteredText) && enteredText.contains("@")) {
            Futures.addCallback(cycloneStreamer.forwardStream(enteredText.trim(), false), new FutureCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    if (!result) {
                        messageUser(thisContext, thisContext.getString(R.string.forward_streams_email_error));
                    } else {
                        setViewerCount(true);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    messageUser(thisContext, thisContext.getString(R.string.forward_streams_email_error));
                }
            }, cycloneStreamer.getExecuter());
        } else {
            messageUser(thisContext, thisContext.getString(R.string.forward_streams_email_error));
        }
    }

    /**
     * Callbacks arrive on the streamer executor, so the dialog is posted to the UI thread; a null
     * context shows nothing.
     */
    public void messageUser(Context thisContext, String message) {
        if (thisContext != null) {
            runOnUiThread(() -> new AlertDialog.Builder(thisContext)
                    .setMessage(message)
                    .setPositiveButton(R.string.wizard_fragment_back, (dialog, which) -> {
                    })
                    .show());
        }
    }

    /**
     * Swaps the capture stream, for example after the camera button or an audio grant. While a
     * peer exists, the old stream is removed from its connection before disposal, and the new one
     * is added after it is built.
     */
    synchronized public void refreshCamera() {
        if (videoScreen.get() != null) {
            if (peer.get() != null) {
                peer.get().pc.removeStream(videoScreen.get().mediaStream);
            }
            // dispose also removes the tracks from the stream and stops the capturer.
            videoScreen.get().dispose();
        }
        videoScreen.set(getMediaStream(frontCamera.get()));
        if (peer.get() != null) {
            peer.get().pc.addStream(videoScreen.get().mediaStream);
        }
    }

    @Override
    public void onBackPressed() {
        // Teardown happens in onDestroy after finish.
        finish();
    }

    /**
     * With first true, fetches the counts once. Otherwise submits a loop to the streamer executor
     * that fetches every 1000 ms while started is true and no newer loop has been submitted; both
     * are only checked between sleeps,
     * and exceptions, including interruption, are swallowed and the loop continues.
     */
    public void setViewerCount(boolean first) {
        if (first) {
            setViewersInternal();
        } else {
            // Incrementing retires any running loop: if loop 1 is polling and start runs again,
            // loop 2 begins and loop 1 exits at its next check.
            final int loop = viewerLoop.incrementAndGet();
            cycloneStreamer.getExecuter().submit(() -> {
                // stop setting started to false also ends the loop after its current sleep.
                while (started.get() && viewerLoop.get() == loop) {
                    try {
                        setViewersInternal();
                        Thread.sleep(1000l);
                    } catch (Exception x) {
                    }
                }
            });
        }
    }

    /**
     * The pair holds viewers first and invites second, e.g. (3, 5) gives "3 <viewers> - 5
     * <invites>"; a failure shows zeros for both. The view is hidden in onCreate and becomes
     * visible at the first answer.
     */
    private void setViewersInternal() {
        Futures.addCallback(cycloneStreamer.getViewersCount(), new FutureCallback<Pair<Integer, Integer>>() {
            @Override
            public void onSuccess(Pair<Integer, Integer> result) {
                runOnUiThread(() -> {
                    if (viewersAndInviteCount.get() != null) {
                        String text = String.valueOf(result.first) + " " + getApplicationContext().getString(R.string.live_viewers) + " - " + String.valueOf(result.second) + " " + getApplicationContext().getString(R.string.live_invites);
                        viewersAndInviteCount.get().setText(text);
                        viewersAndInviteCount.get().setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                runOnUiThread(() -> {
                    if (viewersAndInviteCount.get() != null) {
                        String text = "0 " + getApplicationContext().getString(R.string.live_viewers) + " - 0" + " " + getApplicationContext().getString(R.string.live_invites);
                        viewersAndInviteCount.get().setText(text);
                        viewersAndInviteCount.get().setVisibility(View.VISIBLE);
                    }
                });
            }
        }, cycloneStreamer.getExecuter());
    }

    /**
     * Needs videoScreen already built. The peer is passed to createOffer as the SDP observer, so
     * the offer is handled inside WebRtcPeer; the spinner stays until connected() or stop.
     */
    synchronized public void start() {
        loadingView.get().setVisibility(View.VISIBLE);
        peer.set(new WebRtcPeer(factory.get(), iceServers, this, cycloneStreamer, hasAudio.get()));
        peer.get().pc.addStream(videoScreen.get().mediaStream);
        peer.get().pc.createOffer(peer.get(), videoConstraints);
        streamButton.get().setText(getString(R.string.stop_streaming));
        // started must be true before setViewerCount(false), or the new polling loop would fail
        // its first check and exit at once.
        started.set(true);
        setViewerCount(false);
        if (CycloneStreamer.signalingInterface.get() != null) {
            CycloneStreamer.signalingInterface.get().startedStreaming();
        }
    }

    /**
     * The bridge is destroyed only when a peer existed and destroyStreamer is true; failed()
     * passes false so the bridge stays for its retry. Clearing started ends polling, and one more
     * count is fetched.
     */
    synchronized public void stop(boolean destroyStreamer) {
        loadingView.get().setVisibility(View.INVISIBLE);
        if (peer.get() != null) {
            // The stream is removed before closing so it stays reusable for the next start or for
            // refreshCamera.
            peer.get().pc.removeStream(videoScreen.get().mediaStream);
            peer.get().pc.close();
            peer.set(null);
            if (destroyStreamer) {
                cycloneStreamer.destroyBridge();
            }
        }
        streamButton.get().setText(getString(R.string.start_streaming));
        started.set(false);
        setViewerCount(true);
        if (CycloneStreamer.signalingInterface.get() != null) {
            CycloneStreamer.signalingInterface.get().stopedStreaming();
        }
    }

    /**
     * The parameter named mirror picks the preferred facing: true tries front cameras first. If
     * none of that facing yields a capturer, the other facing is tried.
     */
    private VideoScreen getMediaStream(boolean mirror) {
        MediaStream mediaStream = factory.get().createLocalMediaStream("ARDAMS");
        VideoCapturer videoCapturer = createVideoCapturer(mirror, new Camera1Enumerator(false));
        if (videoCapturer == null) {
            videoCapturer = createVideoCapturer(!mirror, new Camera1Enumerator(false));
        }
        SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBase.get().getEglBaseContext());
        // The new helper is stored before the old one is disposed, so captureHelper always holds
        // the helper of the capturer being built.
        SurfaceTextureHelper previousHelper = captureHelper.getAndSet(surfaceTextureHelper);
        if (previousHelper != null) {
            previousHelper.dispose();
        }
        VideoSource videoSource = factory.get().createVideoSource(videoCapturer.isScreencast());
        // The capturer must be initialized with the helper and the source's observer before
        // startCapture, which requests 1280x720 at 30 fps.
        videoCapturer.initialize(surfaceTextureHelper, StreamingPage.this, videoSource.getCapturerObserver());
        VideoTrack localVideoTrack = factory.get().createVideoTrack("ARDAMSv0", videoSource);
        // The local track feeds the on-screen preview as well as the published stream.
        localVideoTrack.addSink(videoRenderer.get());
        videoCapturer.startCapture(1280, 720, 30);
        mediaStream.addTrack(localVideoTrack);
        AudioSource audioSource = null;
        AudioTrack audioTrack = null;
        // Audio is added only if permission is held when the stream is built, which is why a later
        // grant calls refreshCamera.
        if (hasAudio.get()) {
            audioSource = factory.get().createAudioSource(new MediaConstraints());
            audioTrack = factory.get().createAudioTrack("ARDAMSa0", audioSource);
            mediaStream.addTrack(audioTrack);
        }
        // VideoScreen now owns every part built here; the audio parts are null without permission.
        return new VideoScreen(videoCapturer, videoSource, audioSource, mediaStream, localVideoTrack, audioTrack);
    }

    /**
     * Returns the first capturer the enumerator creates for a device of the requested facing, or
     * null when none matches; only one of the two loops runs.
     */
    private VideoCapturer createVideoCapturer(boolean front, CameraEnumerator enumerator) {
        VideoCapturer videoCapturer = null;
        String[] deviceNames = enumerator.getDeviceNames();
        if (front) {
            for (String deviceName : deviceNames) {
                if (enumerator.isFrontFacing(deviceName)) {
                    videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }
        if (!front) {
            for (String deviceName : deviceNames) {
                if (!enumerator.isFrontFacing(deviceName)) {
                    videoCapturer = enumerator.createCapturer(deviceName, null);
                    if (videoCapturer != null) {
                        return videoCapturer;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            ImageView loadingView = findViewById(R.id.loadingRunningMan);
            // Errors while loading the animation are ignored, so a missing view or image does not
            // stop the page.
            Glide.with(this).load(R.drawable.smallrunninggoodsam).into(loadingView);
        } catch (Exception x) {
        }
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // onStart runs each time the page becomes visible, so the request repeats while
            // permission is still missing; code 10 is handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 10);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the count once.
        setViewerCount(true);
    }

    @Override
    public void onDestroy() {
        // The peer is closed first so it releases the stream; then the stream, the helper, the
        // renderer and the factory go, and the EGL context goes last because the others use it.
        if (started.get()) {
            stop(true);
        }
        if (videoScreen.get() != null) {
            videoScreen.get().dispose();
        }
        if (captureHelper.get() != null) {
            captureHelper.getAndSet(null).dispose();
        }
        videoRenderer.get().release();
        factory.get().dispose();
        rootEglBase.get().release();
        // Clears the static reference only if a newer page has not replaced it.
        StreamingPage.streamingPage.compareAndSet(this, null);
        super.onDestroy();
    }

    @Override
    public void connected() {
        // A successful connection resets the failure count, so later failures get fresh retries.
        erros.set(0);
        runOnUiThread(() -> loadingView.get().setVisibility(View.INVISIBLE));
    }

    @Override
    public void failed() {
        // Each failure closes the peer but keeps the bridge, then retries. Counting from 0, the
        // first three failures restart at once; the fourth raises the count to 4 > 3 and gives up.
        // Giving up does not reset the count, so only connected() clears it.
        runOnUiThread(() -> {
            stop(false);
            if (erros.incrementAndGet() > 3) {
                started.set(false);
                if (streamButton.get() != null) {
                    streamButton.get().setText(getString(R.string.start_streaming));
                }
                if (CycloneStreamer.signalingInterface.get() != null) {
                    CycloneStreamer.signalingInterface.get().stopedStreaming();
                }
                messageUser(StreamingPage.this, "Oops... you have been disconnected and we couldn't connect you back!");
            } else {
                start();
            }
        });
    }
}
