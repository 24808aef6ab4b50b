/*
 * Callback that receives a list of ids, the current filter and a flag for whether a sort key is
 * present.
 */
package app.analytics.tracking;

import java.util.List;

public interface ResultListener {
    void onResult(List<String> ids, String currentFilter, boolean hasSortKey);
}
