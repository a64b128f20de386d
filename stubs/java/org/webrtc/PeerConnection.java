// Stand-in for WebRTC on this host: no media engine or camera; signalling runs on a thread of its own.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

// The offer is written from the streams, tracks, bitrate and constraints the app set. Setting it
// gathers one relay candidate per TURN address; the connection reports connected once an answer
// is set and the far side's candidates are known (in the answer or added).
public class PeerConnection {

    public enum IceTransportsType {
        RELAY, ALL
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER
    }

    public enum IceConnectionState {
        CHECKING, CONNECTED, COMPLETED, FAILED
    }

    public enum IceGatheringState {
        GATHERING, COMPLETE
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(url);
        }

        public static class Builder {
            private final List<String> urls = new ArrayList<>();
            private String username = "", password = "";

            private Builder(String url) {
                urls.add(url);
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public boolean enableCpuOveruseDetection = true;
        public Boolean allowCodecSwitching;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onTrack(RtpTransceiver transceiver);

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    private final RTCConfiguration config;
    private final MediaConstraints constraints;
    private final Observer observer;
    private final Executor signalingThread;
    private final List<MediaStream> localStreams = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private final String iceUfrag = Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    private final String icePwd = Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + Long.toString(random.nextLong() & Long.MAX_VALUE, 36);
    private volatile Integer maxBitrateBps;
    private volatile boolean closed;
    // Touched on the signalling thread only.
    private SessionDescription localDescription, remoteDescription;
    private boolean connected;

    PeerConnection(RTCConfiguration config, MediaConstraints constraints, Observer observer, Executor signalingThread) {
        this.config = config;
        this.constraints = constraints;
        this.observer = observer;
        this.signalingThread = signalingThread;
    }

    public boolean setBitrate(Integer min, Integer current, Integer max) {
        maxBitrateBps = max;
        return true;
    }

    // No audio device on this host.
    public void setAudioPlayout(boolean playout) {
    }

    public void setAudioRecording(boolean recording) {
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints offerConstraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, offer())));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
        post(() -> {
            localDescription = description;
            observer.onSignalingChange(description.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            gatherCandidates();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
        post(() -> {
            if (localDescription == null) {
                sdpObserver.onSetFailure("Called in wrong state: no local description");
                return;
            }
            remoteDescription = description;
            observer.onSignalingChange(SignalingState.STABLE);
            sdpObserver.onSetSuccess();
            if (description.description.contains("a=candidate:")) {
                connect();
            }
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        post(() -> {
            if (remoteDescription != null) {
                connect();
            }
        });
        return !closed;
    }

    public void close() {
        closed = true;
    }

    private void post(Runnable task) {
        signalingThread.execute(() -> {
            if (!closed) {
                task.run();
            }
        });
    }

    private void connect() {
        if (!connected) {
            connected = true;
            observer.onIceConnectionChange(IceConnectionState.CHECKING);
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    // A relay candidate per TURN address, e.g. "turn:media1.relay.example:3478?transport=udp",
    // plus a host candidate unless only relays are allowed.
    private void gatherCandidates() {
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        int foundation = 1;
        if (config.iceTransportsType != IceTransportsType.RELAY) {
            observer.onIceCandidate(new IceCandidate("0", 0, "candidate:" + foundation++ + " 1 udp 2122260223 127.0.0.1 9 typ host generation 0"));
        }
        for (IceServer server : config.iceServers) {
            for (String url : server.urls) {
                if (url.startsWith("turn:")) {
                    String[] address = url.substring(5).split("\\?")[0].split(":");
                    String transport = url.endsWith("tcp") ? "tcp" : "udp";
                    observer.onIceCandidate(new IceCandidate("0", 0, "candidate:" + foundation++ + " 1 " + transport + " 41885439 " + address[0] + " "
                            + (address.length > 1 ? address[1] : "3478") + " typ relay raddr 0.0.0.0 rport 0 generation 0"));
                }
            }
        }
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private String offer() {
        List<MediaStreamTrack> tracks = new ArrayList<>();
        List<String> streamIds = new ArrayList<>();
        StringBuilder streams = new StringBuilder();
        for (MediaStream stream : localStreams) {
            streams.append(' ').append(stream.getId());
            for (MediaStreamTrack track : stream.audioTracks) {
                tracks.add(track);
                streamIds.add(stream.getId());
            }
            for (MediaStreamTrack track : stream.videoTracks) {
                tracks.add(track);
                streamIds.add(stream.getId());
            }
        }
        String frameRate = null;
        for (MediaConstraints.KeyValuePair pair : constraints.mandatory) {
            if (pair.getKey().equals("maxFrameRate")) {
                frameRate = pair.getValue();
            }
        }
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + (random.nextLong() & Long.MAX_VALUE) + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        for (int mid = 0; mid < tracks.size(); mid++) {
            sdp.append(' ').append(mid);
        }
        sdp.append("\r\na=msid-semantic: WMS").append(streams).append("\r\n");
        for (int mid = 0; mid < tracks.size(); mid++) {
            boolean video = tracks.get(mid) instanceof VideoTrack;
            sdp.append(video ? "m=video 9 UDP/TLS/RTP/SAVPF 96\r\n" : "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n").append("c=IN IP4 0.0.0.0\r\n");
            if (video && maxBitrateBps != null) {
                sdp.append("b=AS:").append(maxBitrateBps / 1000).append("\r\n");
            }
            sdp.append("a=ice-ufrag:").append(iceUfrag).append("\r\na=ice-pwd:").append(icePwd).append("\r\na=setup:actpass\r\n")
                    .append("a=mid:").append(mid).append("\r\na=sendonly\r\na=rtcp-mux\r\n")
                    .append(video ? "a=rtpmap:96 VP8/90000\r\n" : "a=rtpmap:111 opus/48000/2\r\n");
            if (video && frameRate != null) {
                sdp.append("a=framerate:").append(frameRate).append("\r\n");
            }
            sdp.append("a=msid:").append(streamIds.get(mid)).append(' ').append(tracks.get(mid).id()).append("\r\n");
        }
        return sdp.toString();
    }
}
