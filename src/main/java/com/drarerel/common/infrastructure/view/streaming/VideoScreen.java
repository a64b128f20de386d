package com.drarerel.common.infrastructure.view.streaming;

import android.util.Log;

import com.google.common.base.Preconditions;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Holds the objects of one local stream so they are released together. The video parts must be
 * non-null; the audio source and track are null when the stream was built without audio.
 */
public class VideoScreen {
    public final MediaStream mediaStream;
    private final VideoCapturer videoCapturer;
    private final VideoSource videoSource;
    private final VideoTrack videoTrack;
    private final AudioSource audioSource;
    private final AudioTrack audioTrack;

    public VideoScreen(VideoCapturer videoCapturer, VideoSource videoSource, AudioSource audioSource, MediaStream mediaStream, VideoTrack videoTrack, AudioTrack audioTrack) {
        this.videoCapturer = Preconditions.checkNotNull(videoCapturer);
        this.videoSource = Preconditions.checkNotNull(videoSource);
        this.mediaStream = Preconditions.checkNotNull(mediaStream);
        this.videoTrack = Preconditions.checkNotNull(videoTrack);
        this.audioSource = audioSource;
        this.audioTrack = audioTrack;
    }

    /**
     * Tracks leave the stream before they are disposed, capture stops before its track and source
     * go, and the stream goes last. An interrupted capture stop does not skip the later steps; any
     * other exception skips them and is logged, so the closing page goes on.
     */
    public void dispose() {
        try {
            if (this.audioTrack != null) {
                this.mediaStream.removeTrack(this.audioTrack);
                this.audioTrack.dispose();
            }
            if (this.audioSource != null) {
                this.audioSource.dispose();
            }
            this.mediaStream.removeTrack(this.videoTrack);
            try {
                this.videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            this.videoCapturer.dispose();
            this.videoTrack.dispose();
            this.videoSource.dispose();
            this.mediaStream.dispose();
        } catch (Exception x) {
            Log.w("VideoScreen", "Could not dispose the stream", x);
        }
    }
}
