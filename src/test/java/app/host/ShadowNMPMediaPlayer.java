package app.host;

import android.content.Context;
import android.media.MediaPlayer;

import dorsafen.nmp.sdk.NMPAudioSpecifications;
import dorsafen.nmp.sdk.NMPMediaPlayer;
import dorsafen.nmp.sdk.NMPSDK;
import dorsafen.nmp.sdk.NMPTrackInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the player SDK's native decoder (the native methods of dorsafen.nmp.sdk.NMPMediaPlayer),
 * which the host (Robolectric on a plain JVM) lacks; robolectric.properties registers it and
 * instruments the SDK's packages. A data source is opened on a thread of its own: an HLS playlist
 * that the address serves is prepared (its length is the sum of its segments, -1 for a live one
 * without an end), any other answer is an I/O error. Its tracks are the playlist's audio and
 * subtitle renditions (EXT-X-MEDIA), one of a type active at a time; its video size is the first
 * variant's resolution. Started, it reports the video size and the first rendered frame
 * and counts the position with the clock; pause, seek and stop act on that position. It decodes
 * nothing. Beside it: the SDK's native library, which the host can't load, and the device's audio
 * output that the SDK reads. It lives on the test class path, as a shadow of a MediaPlayer subclass
 * extends Robolectric's ShadowMediaPlayer.
 */
@Implements(NMPMediaPlayer.class)
public class ShadowNMPMediaPlayer extends ShadowMediaPlayer {

    @RealObject
    private NMPMediaPlayer player;

    private volatile boolean prepared;
    private boolean rendered;
    private boolean playing;
    private volatile long durationMs = -1;
    private long positionMs;
    private long playingSince;
    private volatile NMPTrackInfo[] tracks = new NMPTrackInfo[0];
    private volatile int[] videoSize = new int[2];

    @Implementation
    protected void _setDataSource(String path, int maxHDCP, String[] keys, String[] values) {
        prepared = false;
        rendered = false;
        playing = false;
        positionMs = 0;
        tracks = new NMPTrackInfo[0];
        new Thread(() -> open(path), "decoder").start();
    }

    private void open(String path) {
        try {
            List<NMPTrackInfo> found = new ArrayList<>();
            int[] size = new int[2];
            long length = playlistLength(path, found, size);
            durationMs = length;
            tracks = found.toArray(new NMPTrackInfo[0]);
            videoSize = size;
            prepared = true;
            post(NMPMediaPlayer.MEDIA_PREPARED, 0, 0);
        } catch (Exception e) {
            post(NMPMediaPlayer.MEDIA_ERROR, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    // The playlist's length in milliseconds: its segments, those of its first variant, -1 without an end;
    // its renditions go to tracks, its first variant's resolution to size
    private static long playlistLength(String address, List<NMPTrackInfo> tracks, int[] size) throws Exception {
        java.net.URLConnection connection = new URL(address).openConnection();
        if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() != 200) {
            throw new java.io.IOException("HTTP " + ((HttpURLConnection) connection).getResponseCode());
        }
        double seconds = 0;
        boolean ended = false;
        String variant = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            if (!"#EXTM3U".equals(in.readLine())) {
                throw new java.io.IOException("no playlist");
            }
            boolean streamInf = false;
            for (String line; (line = in.readLine()) != null; ) {
                if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                } else if (line.startsWith("#EXT-X-ENDLIST")) {
                    ended = true;
                } else if (line.startsWith("#EXT-X-MEDIA:")) {
                    Map<String, String> media = attributes(line);
                    int type = "AUDIO".equals(media.get("TYPE")) ? MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
                            : "SUBTITLES".equals(media.get("TYPE")) ? MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT : -1;
                    if (type != -1) {
                        tracks.add(new NMPTrackInfo(type, type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO
                                ? NMPTrackInfo.AUDIO_TRACK_ENCODING_TYPE_AAC : NMPTrackInfo.SUBTITLE_TRACK_ENCODING_TYPE_WEBVTT,
                                media.getOrDefault("NAME", ""), media.getOrDefault("LANGUAGE", ""),
                                media.getOrDefault("CHARACTERISTICS", ""), "YES".equals(media.get("DEFAULT"))));
                    }
                } else if (line.startsWith("#EXT-X-STREAM-INF")) {
                    String resolution = attributes(line).get("RESOLUTION");
                    if (!streamInf && resolution != null) {
                        size[0] = Integer.parseInt(resolution.split("x")[0]);
                        size[1] = Integer.parseInt(resolution.split("x")[1]);
                    }
                    streamInf = true;
                } else if (streamInf && variant == null && !line.isEmpty() && !line.startsWith("#")) {
                    variant = new URL(new URL(address), line).toString();
                }
            }
        }
        if (variant != null) {
            return playlistLength(variant, new ArrayList<>(), new int[2]);
        }
        return ended ? (long) (seconds * 1000) : -1;
    }

    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    // A tag's attributes, quotes taken off
    private static Map<String, String> attributes(String line) {
        Map<String, String> attributes = new HashMap<>();
        Matcher m = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (m.find()) {
            attributes.put(m.group(1), m.group(2).replace("\"", ""));
        }
        return attributes;
    }

    /** Hands the SDK the stream's tracks (as the native layer does through copyTrackInfo). */
    @Implementation
    protected void _getTrackInfo() {
        player.mTracks = tracks;
    }

    /** Selecting a track makes it the active one of its type; deselecting leaves its type without one. */
    @Implementation
    protected void _selectOrDeselectTrack(int index, boolean select) {
        NMPTrackInfo[] all = tracks;
        if (index < 0 || index >= all.length) {
            return;
        }
        for (NMPTrackInfo track : all) {
            if (select && track.getTrackType() == all[index].getTrackType()) {
                track.setActive(false);
            }
        }
        all[index].setActive(select);
    }

    private void post(int what, int arg1, int arg2) {
        if (player.mEventHandler != null) {
            player.mEventHandler.obtainMessage(what, arg1, arg2).sendToTarget();
        }
    }

    @Implementation
    protected void _start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        playingSince = System.currentTimeMillis();
        if (!rendered) {
            rendered = true;
            post(NMPMediaPlayer.MEDIA_SET_VIDEO_SIZE, videoSize[0], videoSize[1]);
            post(NMPMediaPlayer.MEDIA_INFO, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    @Implementation
    protected void _pause() {
        positionMs = getCurrentPosition();
        playing = false;
    }

    @Implementation
    protected void _stop() {
        _pause();
        prepared = false;
    }

    @Implementation
    protected void _reset() {
        _stop();
        positionMs = 0;
        rendered = false;
    }

    @Implementation
    protected void _seekTo(int msec) {
        positionMs = msec;
        playingSince = System.currentTimeMillis();
        post(NMPMediaPlayer.MEDIA_SEEK_COMPLETE, 0, 0);
    }

    @Implementation
    protected int getCurrentPosition() {
        long position = positionMs + (playing ? System.currentTimeMillis() - playingSince : 0);
        return (int) (durationMs > 0 ? Math.min(position, durationMs) : position);
    }

    @Implementation
    protected int getDuration() {
        return (int) durationMs;
    }

    @Implementation
    protected boolean isPlaying() {
        return playing;
    }

    @Implementation
    protected void _getSeekableRangeInfo(long[] range) {
        range[0] = 0;
        range[1] = durationMs > 0 ? durationMs : getCurrentPosition();
    }

    /** The SDK's native library, which the host can't load: loading it only marks it loaded. */
    @Implements(NMPSDK.class)
    public static class Library {
        @Implementation
        protected static void load(Context appctx) {
            NMPSDK.sLoaded = true;
        }
    }

    /** The device's audio output as its audio manager reports it: 48 kHz, 256 frames a buffer. */
    @Implements(NMPAudioSpecifications.class)
    public static class AudioOutput {
        @Implementation
        protected static void getInfoFromAudioManager(Context context) {
            NMPAudioSpecifications.sSampleRate = 48000;
            NMPAudioSpecifications.sFramesPerBuffer = 256;
        }
    }
}
