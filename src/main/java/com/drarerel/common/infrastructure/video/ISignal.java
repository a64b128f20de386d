package com.drarerel.common.infrastructure.video;

/**
 * Implementations must keep the method name stopedStreaming exactly as declared.
 */
public interface ISignal {
    void startedStreaming();
    void stopedStreaming();
}
