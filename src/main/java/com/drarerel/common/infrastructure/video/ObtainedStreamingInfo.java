package com.drarerel.common.infrastructure.video;

/**
 * Immutable. cycloneServer is posted to the bridge request as videoServerWeShouldUse.
 */
public class ObtainedStreamingInfo {
    public final boolean canStream;
    public final String cycloneServer;
    public final int cycloneTurnServerPort;

    public ObtainedStreamingInfo(boolean canStream, String cycloneServer, int cycloneTurnServerPort) {
        this.canStream = canStream;
        this.cycloneServer = cycloneServer;
        this.cycloneTurnServerPort = cycloneTurnServerPort;
    }
}
