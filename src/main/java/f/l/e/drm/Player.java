/*
 * Control surface for a player instance: it attaches to and detaches from a RelativeLayout, starts
 * and stops playback, and reports position, duration and buffered position. It also takes string
 * options and metadata. StreamFlags values go both to setDrmSystem and to setPlaybackRange, and
 * accessibility options can be both set and selected.
 */
package f.l.e.drm;

import android.widget.RelativeLayout;

import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.StreamFlags;

import java.util.Map;

public interface Player {
    void clean();

    void setMuted(boolean mute);

    void reset();

    void selectAccessibilityOption(AccessibilityOption accessibilityOption);

    void setDrmSystem(StreamFlags streamFlags);

    void setAccessibilityOption(AccessibilityOption accessibilityOption);

    long getPosition();

    long getDuration();

    void attachView(RelativeLayout layout);
    void setLooping(boolean b);
    void start();

    void startSession(long AClient, long UClient, String deviceToken, String assetId);

    void addMetadata(String key, String value);

    void stopPlayback();

    void setSeekWindow(long start, long end);

    boolean isReady();

    void setAutoPlay(boolean b);

    void destroy();

    void setOption(String key, String value);

    void setFullscreen(boolean fullscreen);

    void detachView();

    long getBufferedPosition();

    /**
     * Determine playing state
     * @return true - is actually playing | false - not playing
     */
    boolean isPlaying();

    void requestFocus();

    void setPlaybackRange(long start, long end, StreamFlags streamFlags);

    void sendCustomEvent(String eventName, Map<String, String> params);
}
