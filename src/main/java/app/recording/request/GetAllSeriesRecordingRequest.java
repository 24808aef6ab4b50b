/*
 * Loads the profile's series recordings and posts them as a SeriesRecordingListResult, also
 * keeping the delivered list in the static cachedSeriesRecordings. execute posts an empty list
 * when recordings are disabled. With a valid session it goes straight to the server. Otherwise it
 * serves stored series recordings when CacheValidity.isExpired reports true, and falls back to the
 * server call when it does not. The server call runs behind a token refresh and asks for one page
 * ordered by start time ascending; deliverSeriesRecordings converts, stores and caches the
 * response before posting it.
 */
package app.recording.request;

import app.realm.query.RealmRecordHelper;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import app.asset.GetSeriesRecordingsRequest;
import app.content.merge.BaseRequest.AuthMode;
import app.content.merge.TokenRequest.TokenRefresher;
import app.content.merge.TokenRequest.TokenResultListener;
import app.model.api.OrderByField;
import app.model.api.RecordedEpgOrder;
import app.model.api.SeriesRecording2;
import app.model.api.SeriesRecordingList;
import app.model.api.SortDirection;
import app.model2.ContentSource2;
import app.network.result.BaseResult;
import app.recording.request2.SeriesRecordingListResult;
import app.session.InitObj2;

import java.util.ArrayList;
import java.util.List;

public class GetAllSeriesRecordingRequest extends BaseRecordingRequest {

    public GetAllSeriesRecordingRequest(String sessionKey, ContentMergePaginationContext paginationContext, AuthMode authMode) {
        super(sessionKey, authMode, "GetAllSeriesRecordingRequest", paginationContext);
    }

    /**
     * A null or empty list stores nothing, but the cache is still replaced and an empty result is
     * still posted.
     */
    public static void deliverSeriesRecordings(final GetAllSeriesRecordingRequest self, SeriesRecordingList recordingList) {
        final ArrayList<SeriesRecording> result = new ArrayList<>();
        if (recordingList != null && !recordingList.isEmpty()) {
            for (SeriesRecording2 model : recordingList) {
                SeriesRecording recording = new SeriesRecording();
                // An entry whose channel id fails to parse, including a null id, is skipped whole:
                // "12" becomes 12, while "abc" drops the entry.
                try {
                    recording.epgChannelId = Integer.parseInt(model.epgChannelId);
                } catch (Exception e) {
                    continue;
                }
                recording.recordingId = model.recordingId;
                recording.seriesName = model.seriesName;
                recording.seriesId = model.seriesId;
                result.add(recording);
            }

            result.size();
            // Only the entries that survived conversion are stored.
            self.storeSeriesRecordings(result);
        }
        self.cacheSeriesRecordings(result);
        BaseResult eventResponse = self.buildResult(result);
        self.postEvent(eventResponse);
    }

    /**
     * The series recordings last delivered (from the server or the database), kept in memory;
     * a null list is kept as an empty one.
     */
    public static volatile List<SeriesRecording> cachedSeriesRecordings = new ArrayList<>();

    public final void cacheSeriesRecordings(List<SeriesRecording> recordings) {
        // Copies into a new list so later changes to the caller's list do not reach the cache; the
        // field is replaced whole, and volatile makes the new reference visible across threads.
        cachedSeriesRecordings = recordings != null ? new ArrayList<>(recordings) : new ArrayList<>();
    }

    public final BaseResult buildResult(List<SeriesRecording> recordings) {
        SeriesRecordingListResult result = new SeriesRecordingListResult(recordings);
        return adjustResult(result);
    }

    /**
     * Only page index 0 with size 50 is requested, and nothing here chains further pages.
     */
    public final void requestSeriesRecordings() {
        final RecordedEpgOrder recordedEpgOrder = new RecordedEpgOrder();
        recordedEpgOrder.orderBy = OrderByField.StartTime;
        recordedEpgOrder.orderDir = SortDirection.ASC;

        TokenRefresher refresher = new TokenRefresher(true, new TokenResultListener() {
            @Override
            public void onError(Exception e) {
                // On a failed token refresh, a result built from null is posted with the refresh
                // exception as the cause.
                BaseResult eventResponse = buildResult(null);
                postError(eventResponse, e);
            }

            @Override
            public void onSuccess(TokenRefresher refresher) {
                InitObj2 config = AppUtils.buildApiConfig(true, sessionKey, true);
                final int pageSize = 50;
                GetSeriesRecordingsRequest apiRequest = GetSeriesRecordingsRequest.create(config, AppUtils.getNpvrVersion(), pageSize, 0, recordedEpgOrder, new com.android.volley.Response.Listener<SeriesRecordingList>() {
                    @Override
                    public void onResponse(SeriesRecordingList recordings) {
                        if (recordings != null)
                            recordings.size();
                        // Null responses go through as well; deliverSeriesRecordings turns them
                        // into an empty posted result.
                        deliverSeriesRecordings(GetAllSeriesRecordingRequest.this, recordings);
                    }
                }, refresher);
                apiRequest.setCacheTtl(CacheValidity.getConfigInt(apiRequest.tag));
                executeRequest(apiRequest, apiRequest.cacheTtl, true);
            }
        });
        refresher.start();
    }

    @Override
    public void execute() {
        super.execute();

        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
            BaseResult eventResponse = buildResult(new ArrayList<>());
            postEvent(eventResponse);
            return;
        }

        // A valid session skips the stored-data path entirely.
        if (isSessionValid()) {
            requestSeriesRecordings();
            return;
        }

        ContentSource2 requiredSync = AppUtils.resolveSyncType(authMode, ContentSource2.SERIES_RECORDINGS);
        boolean delivered = false;
        // When the check passes, the stored list replaces the in-memory cache and is posted, and
        // no server call is made.
        if (CacheValidity.isExpired(requiredSync)) {
            List<SeriesRecording> cached = RealmRecordHelper.getSeriesRecordings(null);
            cached.size();
            cacheSeriesRecordings(cached);
            BaseResult eventResponse = buildResult(cached);
            postEvent(eventResponse);
            delivered = true;
        }
        if (delivered)
            return;

        requestSeriesRecordings();
    }

    @Override
    public void prepareRequest() {
        // Used for failures: a result built from null is posted with lastError.
        BaseResult eventResponse = buildResult(null);
        postError(eventResponse, lastError);
    }
}
