/*
 * Serves as the zip function in RecordingFilterBuilder.loadFilters. It writes into the shared
 * FilterState whether the recordings result holds any assets, and passes the menu result through
 * unchanged.
 */
package app.mytv.category.filter;

import app.network.result.MenuResult;
import app.recording.request2.PaginatedAssetsResult;

import io.reactivex.functions.BiFunction;

// Combines the recordings result with the MenuResult, updating the hasRecordings flag
public final class FilterCombiner implements BiFunction<PaginatedAssetsResult, MenuResult, MenuResult> {

    /**
     * This is the same instance that buildFilterResult later reads hasRecordings from.
     */
    public final RecordingFilterBuilder.FilterState state;

    public FilterCombiner(RecordingFilterBuilder.FilterState state) {
        this.state = state;
    }

    @Override
    public final MenuResult apply(PaginatedAssetsResult recordingsResult, MenuResult menuResult) {
        return RecordingFilterBuilder.updateHasRecordings(state, recordingsResult, menuResult);
    }
}
