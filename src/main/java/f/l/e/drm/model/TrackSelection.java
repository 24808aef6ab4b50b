/*
 * Holds the available tracks of one kind grouped under string keys, plus the selected track, an
 * optional fallback, and the changed and disabled flags; constructors and update reset changed to
 * false.
 */
package f.l.e.drm.model;

import app.badge.IntentFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackSelection {
    public Map<String, List<AccessibilityOption>> tracks = new HashMap<>();
    public AccessibilityOption selected;
    public AccessibilityOption fallback;
    public boolean changed;
    /** Set when the device has this track type switched off. */
    public boolean disabled;

    public TrackSelection(final Map<String, List<AccessibilityOption>> tracks, final AccessibilityOption selectedTrack) {
        this.tracks = tracks;
        this.selected = selectedTrack;
        this.changed = false;
    }

    public TrackSelection(final Map<String, List<AccessibilityOption>> tracks, final AccessibilityOption selectedTrack, final AccessibilityOption fallbackOption) {
        this.tracks = tracks;
        this.selected = selectedTrack;
        this.changed = false;
        this.fallback = fallbackOption;
    }


    /**
     * True when there is more than one key, or one key whose list has more than one option; for
     * example, {"en": [a, b]} gives true and {"en": [a]} gives false.
     */
    public boolean hasMultipleOptions() {
        boolean result = false;
        if (tracks != null && !tracks.isEmpty()) {
            if (tracks.size() > 1) {
                result = true;
            } else if (tracks.entrySet().iterator().next().getValue().size() > 1) {
                result = true;
            }
        }
        return result;
    }

    public boolean hasNoTracks() {
        return IntentFactory.isEmpty(tracks);
    }

    /**
     * Replaces tracks and selection but keeps fallback and disabled as they were.
     */
    public void update(final Map<String, List<AccessibilityOption>> tracks, final AccessibilityOption selectedTrack) {
        this.tracks = tracks;
        this.selected = selectedTrack;
        this.changed = false;
    }

    public TrackSelection() {

    }
}
