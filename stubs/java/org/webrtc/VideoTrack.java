// Stand-in for WebRTC on this host: no media engine or camera; signalling runs on a thread of its own.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {

    VideoTrack(String id) {
        super(id);
    }

    // No frames are made on this host, so a sink gets none.
    public void addSink(VideoSink sink) {
    }
}
