/*
 * Fetches one page of recordings for a single status after a token refresh, and chains the next
 * page while pages come back full. A page of 50 or more entries triggers a fetch of the following
 * page index. A shorter or null page marks the status finished by decrementing the shared
 * pendingCount. In both cases the page then goes to GetAllRecordingsRequest.deliverRecordings, and
 * the decrement has to happen first so that the last page is recognised.
 */
package app.recording.request;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.asset.GetRecordingsRequest;
import app.content.merge.TokenRequest.TokenRefresher;
import app.content.merge.TokenRequest.TokenResultListener;
import app.model.api.RecordedEpgOrder;
import app.model.api.RecordingList;
import app.model.api.RecordingSearchBy;
import app.model.api.RecordingStatus;
import app.session.InitObj2;
import app.util.AppConfig;

import java.util.ArrayList;

public class RecordingPageListener implements TokenResultListener {

    public final GetAllRecordingsRequest request;
    public final int pageIndex;
    public final RecordingStatus status;
    public final RecordedEpgOrder sortOrder;

    public RecordingPageListener(GetAllRecordingsRequest request, int pageIndex,
                                 RecordingStatus status, RecordedEpgOrder sortOrder) {
        this.request = request;
        this.pageIndex = pageIndex;
        this.status = status;
        this.sortOrder = sortOrder;
    }

    @Override
    public void onError(Exception e) {
        // Posts an empty result with the request's lastError rather than the exception passed in,
        // and pendingCount is not changed here.
        request.postError(request.buildResult(new ArrayList<>()), request.lastError);
    }

    @Override
    public void onSuccess(TokenRefresher refresher) {
        // The fields are copied into locals so the response callback reports the page, status and
        // order this call was made for.
        final String sessionKey = request.sessionKey;
        final int currentPage = pageIndex;
        final RecordingStatus currentStatus = status;
        final RecordedEpgOrder currentOrder = sortOrder;
        InitObj2 config = AppUtils.buildApiConfig(true, sessionKey, true);
        RecordingSearchBy searchBy = AppUtils.mapRecordingType(request.recordingType, currentStatus == null);

        // Page size 50 must match the threshold in onPageLoaded, where a page of exactly 50 is
        // treated as possibly followed by more.
        GetRecordingsRequest apiRequest = GetRecordingsRequest.create(config, pageIndex, 50, searchBy,
                AppConfig.INT_DEFAULT, currentStatus, null, null, null, null, currentOrder,
                new com.android.volley.Response.Listener<RecordingList>() {
                    @Override
                    public void onResponse(RecordingList recordings) {
                        RecordingPageListener.this.onPageLoaded(currentPage, currentStatus, currentOrder, recordings);
                    }
                }, refresher);
        apiRequest.setCacheTtl(CacheValidity.getConfigInt(apiRequest.tag));
        request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
    }

    public void onPageLoaded(int fetchedPageIndex, RecordingStatus currentStatus,
                             RecordedEpgOrder currentOrder, RecordingList recordings) {
        if (recordings != null)
            recordings.size();
        String sessionKey = request.sessionKey;
        // For example, 50 entries on page 0 chain page 1; if page 1 returns 12, the count drops by
        // one and this status is done.
        if (recordings != null && recordings.size() >= 50) {
            GetAllRecordingsRequest.fetchPage(request, fetchedPageIndex + 1, currentStatus, currentOrder);
        } else {
            request.pendingCount.decrementAndGet();
        }
        // Runs after the chaining decision, so a non-final page is stored without triggering the
        // final post.
        GetAllRecordingsRequest.deliverRecordings(request, recordings);
    }

}
