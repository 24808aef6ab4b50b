/*
 * Loads one page of recordings, or returns an empty page at once when recordings are disabled. A
 * single RecordingsSeriesProvider is used for the enabled check and for both chained requests: the
 * recording records first, then the page built from them.
 */
package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.channel.provider.RecordingsPageSource;
import app.content.merge.BaseRequest;
import app.model2.ProgramSortOrder;
import app.model2.QueryFilter;
import app.model2.RecordingStatus;
import app.recording.request2.PaginatedAssetsResult;
import app.recordings.series.RecordingsSeriesProvider;

import java.util.ArrayList;
import java.util.List;

public class RecordingsPageLoader implements RecordingsPageSource {

    public io.reactivex.Single<PaginatedAssetsResult> loadRecordings(BaseRequest.AuthMode authMode, ContentMergePaginationContext paginationContext, List<QueryFilter> queryFilters, ProgramSortOrder order, List<RecordingStatus> statuses) {
        // A new provider is made on each call, and that same instance serves the check and both
        // requests.
        RecordingsSeriesProvider repo = new RecordingsSeriesProvider();
        if (!repo.recordingsEnabled) {
            // With recordings disabled, the result carries null as its first argument, the same
            // pagination context, its current page number and an empty list, and no request is
            // made.
            return io.reactivex.Single.just(new PaginatedAssetsResult(null, paginationContext,
                    paginationContext.getPageNumber(), new ArrayList<>()
            ));
        }
        // The caller's auth mode is used only for this first request; the page request gets the
        // records' result instead.
        io.reactivex.Single<RecordingsSeriesProvider.RecordingsResult> recordingsData = repo.loadRecordingRecords(authMode);
        // Recording records are loaded first; the page request is chained on their result, with the
        // caller's queryFilters, sort order and recording statuses.
        return recordingsData.flatMap((io.reactivex.functions.Function<RecordingsSeriesProvider.RecordingsResult, io.reactivex.SingleSource<PaginatedAssetsResult>>) given0 ->
                repo.loadRecordings(paginationContext, queryFilters, order, statuses, given0));
    }
}
