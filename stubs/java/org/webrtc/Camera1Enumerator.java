// Stand-in for WebRTC on this host: no media engine or camera; signalling runs on a thread of its own.
package org.webrtc;

// Names a back and a front camera, so the app's stream can be built.
public class Camera1Enumerator implements CameraEnumerator {

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        return new String[]{"Camera 0, Facing back", "Camera 1, Facing front"};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.endsWith("front");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraVideoCapturer();
    }
}
