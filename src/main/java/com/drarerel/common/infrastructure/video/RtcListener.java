package com.drarerel.common.infrastructure.video;

/**
 * WebRtcPeer may call failed() several times and from different threads.
 */
public interface RtcListener {
    void connected();
    void failed();
}
