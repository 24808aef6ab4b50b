/*
 * Sorts items by descending watch progress, taken from RailViewUtils.getWatchProgress with the
 * stored map, so the furthest-watched item comes first.
 */
package app.device.chooser;

import java.util.Comparator;
import java.util.Map;

import app.badge.RailViewUtils;
import app.content.model.PlayableItem;

public final class MapOrderComparator implements Comparator<PlayableItem> {

    public final Map map;

    public MapOrderComparator(Map map) {
        this.map = map;
    }

    @Override
    public int compare(PlayableItem lhs, PlayableItem rhs) {
        return RailViewUtils.getWatchProgress(rhs, map) - RailViewUtils.getWatchProgress(lhs, map);
    }
}
