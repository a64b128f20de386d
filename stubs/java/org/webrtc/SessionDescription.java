// Stand-in for WebRTC on this host: no media engine or camera; signalling runs on a thread of its own.
package org.webrtc;

public class SessionDescription {

    public enum Type {
        OFFER, ANSWER
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
