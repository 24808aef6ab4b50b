/*
 * Creates playback sessions from the audio, subtitle and accessibility track selections, returning
 * an AccessibilityOption; the streaming variant also takes a playlist URL and server URL, while
 * the offline variant takes a local file path instead.
 */
package f.l.e.drm;

import f.l.e.drm.model.AccessibilityOption;
import f.l.e.drm.model.TrackSelection;

public interface DrmSessionFactory {
    AccessibilityOption createSession(TrackSelection audioTrackSelection,
                                                                       final TrackSelection subtitleTrackSelection, TrackSelection accessibilityTrackSelection, final String playlistUrl, final String serverUrl);

    AccessibilityOption createOfflineSession(final TrackSelection audioSet, final TrackSelection subtitleSet,
                                                                          final TrackSelection accessibilityTrackSelection, final String filePath);
}
