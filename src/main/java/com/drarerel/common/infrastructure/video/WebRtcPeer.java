/*
 * Drives one WebRTC peer connection that gets its answer from CycloneStreamer and trades ICE
 * candidates with it. The class observes both the SDP steps and the connection. onCreateSuccess
 * receives the created offer, sets it locally, fetches the answer and applies it, then flushes
 * candidates. Local candidates gathered before the answer are queued in ices and sent as one
 * batch. Later ones are sent as they arrive, and each reply's remote candidates are added to the
 * connection. Every failure path calls RtcListener.failed, which may therefore fire more than
 * once.
 */
package com.drarerel.common.infrastructure.video;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

public class WebRtcPeer implements SdpObserver, PeerConnection.Observer {

    private final RtcListener rtcListener;

    /**
     * Local candidates not yet sent to the server.
     */
    private List<String> ices = new ArrayList<>();

    private final CycloneStreamer cycloneStreamer;
    public final PeerConnection pc;

    /**
     * Set once the remote answer is applied; until then processIces leaves candidates queued.
     */
    private boolean initialised = false;

    public WebRtcPeer(PeerConnectionFactory factory, ImmutableList<PeerConnection.IceServer> iceServers, RtcListener rtcListener, CycloneStreamer cycloneStreamer, boolean shouldStreamAudio) {
        this.cycloneStreamer = Preconditions.checkNotNull(cycloneStreamer);
        this.rtcListener = Preconditions.checkNotNull(rtcListener);
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        rtcConfig.enableCpuOveruseDetection = false;
        rtcConfig.allowCodecSwitching = true;
        // With RELAY transport only relay candidates are gathered, so iceServers needs TURN
        // servers for any candidate to appear.
        rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.RELAY;

        MediaConstraints pcConstraints = new MediaConstraints();
        pcConstraints.mandatory.add(new MediaConstraints.KeyValuePair("minHeight", "1920"));
        pcConstraints.mandatory.add(new MediaConstraints.KeyValuePair("minFrameRate", "15"));
        pcConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxFrameRate", "30"));
        // createPeerConnection can return null; the null checks below then skip the bitrate and
        // audio setup.
        pc = factory.createPeerConnection(rtcConfig, pcConstraints, this);
        if (pc != null) {
            // Only a maximum bitrate is passed; the minimum and starting values stay with the
            // library.
            pc.setBitrate(null, null, 6000000);
        }
        if (pc != null && !shouldStreamAudio) {
            // Without audio, both playout and recording are switched off on this connection.
            pc.setAudioPlayout(false);
            pc.setAudioRecording(false);
        }
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        pc.setLocalDescription(this, sessionDescription);
        String sdpFromLive = cycloneStreamer.buildStreamerBridge(sessionDescription.description);
        if (sdpFromLive != null) {
            pc.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.ANSWER, sdpFromLive));
            initialised = true;
            processIces();
        } else {
            // A null answer means buildStreamerBridge hit an exception.
            rtcListener.failed();
        }
    }

    @Override
    public void onSetSuccess() {

    }

    @Override
    public void onCreateFailure(String s) {
        rtcListener.failed();
    }

    @Override
    public void onSetFailure(String s) {
        rtcListener.failed();
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {

    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        if (iceConnectionState == PeerConnection.IceConnectionState.FAILED)
            rtcListener.failed();
        else if (iceConnectionState == PeerConnection.IceConnectionState.COMPLETED || iceConnectionState == PeerConnection.IceConnectionState.CONNECTED)
            rtcListener.connected();
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {

    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {

    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sdpMLineIndex", iceCandidate.sdpMLineIndex);
            jsonObject.put("sdpMid", iceCandidate.sdpMid);
            jsonObject.put("candidate", iceCandidate.sdp);
            ices.add(jsonObject.toString());
            processIces();
        } catch (Exception ex) {
            rtcListener.failed();
        }
    }

    private void processIces() {
        // Before the answer, candidates only build up here; onCreateSuccess makes the first flush.
        if (initialised) {
            // The callbacks run on the CycloneStreamer executor. A malformed returned entry stops
            // the loop, so later candidates are not added and failure is reported.
            Futures.addCallback(cycloneStreamer.addICE(ices), new FutureCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> iceCandidates) {
                    try {
                        for (String describedIce : iceCandidates) {
                            JSONObject jsonCandidate = new JSONObject(describedIce);
                            IceCandidate candidate = new IceCandidate(
                                    jsonCandidate.getString("sdpMid"),
                                    jsonCandidate.getInt("sdpMLineIndex"),
                                    jsonCandidate.getString("candidate"));
                            pc.addIceCandidate(candidate);
                        }
                    } catch (Exception e) {
                        rtcListener.failed();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    rtcListener.failed();
                }
            }, cycloneStreamer.getExecuter());
            // A new list replaces the submitted one rather than clearing it. The pending request
            // still joins the full batch, and later candidates start a new one.
            ices = new ArrayList<>();
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

    }

    @Override
    public void onAddStream(MediaStream mediaStream) {

    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {

    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {

    }

    @Override
    public void onRenegotiationNeeded() {

    }

    @Override
    public void onTrack(RtpTransceiver rtpTransceiver) {

    }

    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {

    }
}
