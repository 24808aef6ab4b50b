/*
 * Orders pairs of a long key and an Asset so that larger keys come first, and pairs with equal
 * keys fall back to alphabetical title order.
 */
package app.badging;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.Comparator;

public class AssetPairComparator implements Comparator {

    public AssetPairComparator(LocalContinueWatchingRequest sorter) {}

    @Override
    public int compare(Object obj1, Object obj2) {
        Pair<Long, Asset> pair1 = (Pair<Long, Asset>) obj1;
        Pair<Long, Asset> pair2 = (Pair<Long, Asset>) obj2;

        // A null asset counts as an empty title, so on a key tie it sorts before any non-empty
        // title; for example, keys 9 and 5 put the key-9 pair first.
        String title1 = pair1.second != null ? pair1.second.title : "";
        String title2 = pair2.second != null ? pair2.second.title : "";

        // descending by the long key, then by title
        return pair1.first.equals(pair2.first) ? title1.compareTo(title2) : Long.compare(pair2.first, pair1.first);
    }
}
