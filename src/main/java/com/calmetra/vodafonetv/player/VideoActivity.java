package com.calmetra.vodafonetv.player;

import app.playback.PlaybackTimeSource;

/**
 * The player screen. Written so far only with what PlaybackViewModel reads; the members the Java
 * callers use (PlaybackSource, VideoControlListener, UpNextHandler, ZapperListener, ...) are still
 * absent.
 */
public class VideoActivity extends BasicVideoActivity {

    /**
     * The player's times as PlaybackViewModel reads them, in seconds: the stream start, the
     * current position and the duration.
     */
    public interface PlayerBridge extends PlaybackTimeSource {
        long startTimeSeconds();

        long positionSeconds();

        long durationSeconds();
    }
}
