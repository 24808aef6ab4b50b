/*
 * Thins a list by keeping every n-th element from index 0, choosing n so that the result never
 * holds more than max elements.
 */
package dorsafen.nmp.sdk.thumbnails;

import java.util.ArrayList;
import java.util.List;

public class ListPruner<T> {
    /**
     * Ceiling of size divided by maxCount. For example, 400 and 150 give 2 with remainder 100, so
     * the factor is 3.
     */
    private int calculatePruneFactor(int size, int maxCount) {
        int factor = size / maxCount;
        if ((size % maxCount) != 0) {
            factor++;
        }
        return factor;
    }

    private List<T> pruneList(List<T> list, int max) {
        int prunefactor = calculatePruneFactor(list.size(), max);
        List<T> pruned = new ArrayList<T>();
        // With factor 3 on 400 items, indices 0, 3, up to 399 are kept, 134 in all. An empty list
        // gives factor 0, and the loop never runs.
        for (int i = 0; i < list.size(); i += prunefactor) {
            pruned.add(list.get(i));
        }
        return pruned;
    }

    /**
     * max <= 0 is checked before null, so a null list with max 0 yields an empty list rather than
     * null.
     */
    public List<T> prune(List<T> list, int max) {
        if (max <= 0) {
            return new ArrayList<>();
        } else if (list == null) {
            return null;
        }
        return pruneList(list, max);
    }
}
