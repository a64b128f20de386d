// Stand-in for WebRTC on this host: no media engine or camera; signalling runs on a thread of its own.
package org.webrtc;

public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType {
        SCALE_ASPECT_FILL
    }
}
