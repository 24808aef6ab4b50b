/*
 * Loads all recordings for the profile and posts them as one paginated asset result. execute posts
 * an empty result when recordings are disabled, or serves stored recordings when loadFromCache's
 * check passes. Otherwise it starts one paged fetch per RecordingStatus except Cancelled and sets
 * pendingCount to the number of those fetches. Each page is converted and stored by
 * deliverRecordings, while RecordingPageListener chains further pages and decrements the count
 * after a status's last page. Once the count reaches zero, the stored recordings are read back,
 * filtered by statuses and genre, and posted once.
 */
package app.recording.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.GenreDescription;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest.AuthMode;
import app.content.merge.TokenRequest.TokenRefresher;
import app.model.api.RecordedEpgOrder;
import app.model.api.RecordingList;
import app.model.api.RecordingProgramme;
import app.model.api.RecordingStatus;
import app.model2.ContentSource2;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.network.result.BaseResult;
import app.recording.request2.PaginatedAssetsResult;
import app.sync.convert.AssetMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.format.DateTimeFormatter;

public class GetAllRecordingsRequest extends BaseRecordingRequest {

    /**
     * Filter applied only when reading stored recordings back; the server fetches in execute cover
     * every status except Cancelled regardless of this list.
     */
    public List<app.model2.RecordingStatus> statuses;
    public ProgramSortOrder sortOrder = ProgramSortOrder.START_DATE_ASC;
    /**
     * Number of statuses whose last page has not yet arrived; it is decremented from the page
     * callbacks and read by deliverRecordings.
     */
    public AtomicInteger pendingCount = new AtomicInteger();
    public GenreDescription genre = null;
    /**
     * Used both for the result's type and for choosing the search mode of each page request.
     */
    public MetadataFilterKey recordingType = MetadataFilterKey.Other;

    public GetAllRecordingsRequest(String sessionKey, ContentMergePaginationContext paginationContext, List<app.model2.RecordingStatus> statuses, ProgramSortOrder sortOrder) {
        super(sessionKey, AuthMode.NORMAL, "GetAllRecordingsRequest", paginationContext);
        this.statuses = statuses;
        if (sortOrder != null)
            this.sortOrder = sortOrder;
    }

    /**
     * Each further page runs behind its own token refresh, with the listener carrying the page
     * index, status and order so chaining can continue.
     */
    public static void fetchPage(GetAllRecordingsRequest self, int pageIndex, RecordingStatus status, RecordedEpgOrder sortOrder) {
        TokenRefresher refresher = self.new TokenRefresher(true, new RecordingPageListener(self, pageIndex, status, sortOrder));
        refresher.start();
    }

    /**
     * Called for every received page, including a null one, which stores nothing but can still
     * trigger the final post.
     */
    public static void deliverRecordings(GetAllRecordingsRequest self, RecordingList recordingList) {
        if (recordingList != null)
            recordingList.size();
        final ArrayList<Recording> dbRecordings = new ArrayList<>();
        if (recordingList != null) {
            final DateTimeFormatter dateTimeFormatter = GdprHelper.createUtcFormatter("yyyyMMddHHmmss");
            final String menuLanguage = AppPreferences.getMenuLanguageSelected();
            for (RecordingProgramme model : recordingList) {
                Recording recording = ContentMapper.recordingFromModel(model, dateTimeFormatter, MenuItemType.ItemType.RECORDED, menuLanguage);
                // Entries the mapper returns as null and entries whose server status reads
                // cancelled (any letter case) are left out.
                if (recording != null && !"cancelled".equalsIgnoreCase(model.status)) {
                    dbRecordings.add(recording);
                }
            }

            dbRecordings.size();
            // The flag is true only for the final outstanding page, because the listener
            // decrements the count before calling this method.
            self.storeRecordings(dbRecordings, self.pendingCount.get() == 0);
        }

        // At zero, the cache path posts and returns true, which stops a second post here;
        // otherwise the recordings that every status stored are read back the same way.
        if (self.pendingCount.get() == 0 && !self.loadFromCache()) {
            List<com.calmetra.vodafonetv.lib.model.Asset> result = new ArrayList<>();
            // Reads back everything stored across all statuses and pages, not just this page,
            // filtered by statuses and genre and ordered by sortOrder.
            self.collectRecordings(AssetMapper.toRecordings(self.store.findRecordings(self.statuses, null, -1, -1, null, self.sortOrder, self.genre)), result);
            BaseResult eventResponse = self.buildResult(result);
            self.postEvent(eventResponse);
        }
    }

    public final BaseResult buildResult(List<? extends Asset> assets) {
        // The total count equals the size of the list given, or 0 for null.
        PaginatedAssetsResult result = new PaginatedAssetsResult(recordingType, context, assets != null ? assets.size() : 0, assets);
        return adjustResult(result);
    }

    /**
     * Posts stored recordings and returns true when CacheValidity.isExpired reports true for the
     * sync type derived from authMode; otherwise it posts nothing and returns false.
     */
    public final boolean loadFromCache() {
        ContentSource2 requiredSync = AppUtils.resolveSyncType(authMode, ContentSource2.RECORDINGS);
        if (CacheValidity.isExpired(requiredSync)) {
            List<Recording> dbRecordings = AssetMapper.toRecordings(store.findRecordings(statuses, null, -1, -1, null, sortOrder, genre));
            dbRecordings.size();
            List<Asset> result = new ArrayList<>();
            collectRecordings(dbRecordings, result);
            BaseResult eventResponse = buildResult(result);
            postEvent(eventResponse);
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        super.execute();

        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
            BaseResult eventResponse = buildResult(new ArrayList<>());
            postEvent(eventResponse);
            return;
        }

        if (loadFromCache())
            return;

        RecordedEpgOrder recordedOrder = AppUtils.buildSortOrder(sortOrder);
        // Set before any fetch starts so that a page arriving early cannot see zero too soon.
        // values().length - 1 matches the number of fetches because exactly one constant,
        // Cancelled, is skipped.
        pendingCount.set(RecordingStatus.values().length - 1);
        for (final RecordingStatus recordedStatus : RecordingStatus.values()) {
            if (!RecordingStatus.Cancelled.equals(recordedStatus)) {
                TokenRefresher refresher = new TokenRefresher(true, new RecordingPageListener(this, 0, recordedStatus, recordedOrder));
                refresher.start();
            }
        }
    }

    @Override
    public void prepareRequest() {
        // Used for failures: an empty result is posted with lastError.
        BaseResult eventResponse = buildResult(new ArrayList<>());
        postError(eventResponse, lastError);
    }

}
