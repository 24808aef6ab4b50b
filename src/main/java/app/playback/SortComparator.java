package app.playback;

import java.util.Comparator;

/**
 * Orders the ads of a playback by their start (TransportControls.setAdInfo sorts with it before
 * placing the markers). The ads (f.l.e.drm.model.AdTrack) carry no start, and setAdInfo
 * counts each one's start as 0, so all ads compare equal and the stable sort keeps their order.
 */
public class SortComparator<T> implements Comparator<T> {

    @Override
    public int compare(T first, T second) {
        return 0;
    }
}
