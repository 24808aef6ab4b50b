/*
 * Loads recordings that match a filter key, statuses, date range, genre and sort order, and posts
 * a PaginatedAssetsResult. execute tries the local store first through loadRecordings. When that
 * declines, it starts one paged server chain per requested status, with pendingCount tracking how
 * many chains are still open. Each server page either starts the next page or closes its chain.
 * handleRecordings maps, filters and stores the page and, on the last closing chain, posts the
 * result and may mark the recordings cache valid.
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
import app.asset.GetRecordingsRequest;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.model.api.RecordedEpgOrder;
import app.model.api.RecordingList;
import app.model.api.RecordingProgramme;
import app.model.api.RecordingSearchBy;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.ContentSource2;
import app.model2.RecordingStatus;
import app.network.result.BaseResult;
import app.realm.query.TransactionCallbacks;
import app.recording.request2.PaginatedAssetsResult;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Retrieve the recordings that match the request filters.
 */
public class RecordingsRequest extends BaseRecordingRequest {

    /**
     * Set in execute before any server fetch; a server page with at least this many items is taken
     * to mean another page exists.
     */
    public int pageSize;

    /**
     * At most one of the four key lists is non-null, chosen by the filter type's ordinal 0 to 3;
     * loadRecordings reads them back by the same ordinals.
     */
    public List<String> internalIds;

    public List<String> programIds;

    public List<String> seriesIds;

    public List<String> recordingNames;

    /**
     * Null means no key filter, which leaves all four key lists null.
     */
    public MetadataFilterKey filterType;

    public List<RecordingStatus> statuses;

    /**
     * The server begin value is sent only for ByStartDate searches when this is non-zero.
     */
    public long startTime;

    public long endTime;

    /**
     * True only when searching by status with the full set of valid statuses; handleRecordings
     * then marks the recordings cache valid.
     */
    public boolean hasMore;

    public GenreDescription genre = null;

    public ProgramSortOrder sortOrder = ProgramSortOrder.START_DATE_ASC;

    /**
     * Number of server chains not yet closed; the chain that brings it to 0 produces the final
     * notification.
     */
    public AtomicInteger pendingCount = new AtomicInteger();

    /**
     * Set once any mapped, non-cancelled batch has been stored.
     */
    public boolean fetched = false;

    public String filterKey = null;

    /**
     * Unfiltered variant: the null filter type becomes ordinal -1 in the delegate, so every key
     * list stays null, and both time bounds are -1.
     */
    public RecordingsRequest(String sessionKey, ContentMergePaginationContext paginationContext,
                             List<RecordingStatus> status, ProgramSortOrder sortOrder,
                             BaseRequest.AuthMode authMode, GenreDescription genre) {

        // Passes a null filter type and no date range; the genre filters the recordings.
        this(sessionKey, null, null, -1L, -1L, paginationContext, status, sortOrder, authMode, genre);
    }

    /**
     * type must be non-null, since its ordinal is read directly. An ordinal above 3 leaves every
     * key list null. endTime keeps its default of 0.
     */
    public RecordingsRequest(String sessionKey, MetadataFilterKey type, List<String> key,
                             ProgramSortOrder sortOrder, BaseRequest.AuthMode authMode,
                             List<RecordingStatus> status, ContentMergePaginationContext paginationContext,
                             GenreDescription genre) {

        super(sessionKey, authMode, "GetRecordingsRequest", paginationContext);
        this.genre = genre;

        // The filter types are matched by their declaration order
        switch (type.ordinal()) {
            // For example, ordinal 2 (third declared filter type) stores key in seriesIds and
            // nulls the other three.
            case 0:
                this.internalIds = key;
                this.programIds = null;
                this.seriesIds = null;
                this.recordingNames = null;
                break;
            case 1:
                this.internalIds = null;
                this.programIds = key;
                this.recordingNames = null;
                this.seriesIds = null;
                break;
            case 2:
                this.internalIds = null;
                this.programIds = null;
                this.recordingNames = null;
                this.seriesIds = key;
                break;
            case 3:
                this.internalIds = null;
                this.recordingNames = key;
                this.programIds = null;
                this.seriesIds = null;
                break;
        }

        this.filterType = type;
        this.statuses = status;
        // startTime 0 means no begin value is sent to the server.
        this.startTime = 0;
        if (sortOrder != null) {
            this.sortOrder = sortOrder;
        }

    }

    public RecordingsRequest(String sessionKey, MetadataFilterKey filterType,
                             String filterKey, long dateFilterMin, long dateFilterMax,
                             ContentMergePaginationContext paginationContext,
                             List<RecordingStatus> status, ProgramSortOrder sortOrder,
                             BaseRequest.AuthMode authMode, GenreDescription genre) {

        super(sessionKey, authMode, "GetRecordingsRequest", paginationContext);
        this.genre = genre;
        this.filterType = filterType;
        this.statuses = status;
        this.filterKey = filterKey;
        List<String> keys = null;
        // A single key is wrapped in a one-element list; a null key leaves the chosen list null.
        if (filterKey != null) {
            keys = new ArrayList<>();
            keys.add(filterKey);
        }
        int ordinal = filterType != null ? filterType.ordinal() : -1;
        this.internalIds = ordinal == 0 ? keys : null;
        this.programIds = ordinal == 1 ? keys : null;
        this.seriesIds = ordinal == 2 ? keys : null;
        this.recordingNames = ordinal == 3 ? keys : null;
        this.startTime = dateFilterMin;
        this.endTime = dateFilterMax;
        if (sortOrder != null) {
            this.sortOrder = sortOrder;
        }
    }

    @Override
    public void execute() {
        super.execute();

        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
            // Recordings feature is not available, use empty contents
            postEvent(buildResult(new ArrayList<>()));
            return;
        }

        // Try to retrieve all available recordings from the local database
        if (loadRecordings()) {
            // A local query was started and will post through onPageLoaded.
            return;
        }

        // Falls back to 50 when no page size is configured.
        this.pageSize = AppUtils.getRecordingsPageSize(50);

        // Perform the request for contents that are not on the local database
        RecordedEpgOrder sortOrder = AppUtils.buildSortOrder(this.sortOrder);
        // The second argument is true when no status filter was given.
        RecordingSearchBy searchType = AppUtils.mapRecordingType(this.filterType, statuses == null || statuses.isEmpty());
        List<app.model.api.RecordingStatus> queryStatus = AppUtils.mapRecordingStatuses(searchType, statuses);
        // The search types are matched by their declaration order
        switch (searchType.ordinal()) {
            // One chain per mapped status, or a single chain with a null status: for example, 2
            // mapped statuses set pendingCount to 2 and start two fetches for page 0.
            case 0:
            case 1:
            case 2:
                if (queryStatus != null && !queryStatus.isEmpty()) {
                    pendingCount.set(queryStatus.size());
                    for (app.model.api.RecordingStatus status : queryStatus) {
                        fetchRecordings(0, status, sortOrder, searchType);
                    }
                } else {
                    pendingCount.set(1);
                    fetchRecordings(0, null, sortOrder, searchType);
                }
                break;
            case 3:
                pendingCount.set(queryStatus.size());
                // With 4 mapped statuses where one is Cancelled, pendingCount starts at 4 and ends
                // at 3 after the loop, matching the three chains started.
                hasMore = RecordingSearchBy.ByRecordingStatus.equals(searchType) && queryStatus.size() == app.model.api.RecordingStatus.countValidStatusSize();
                for (app.model.api.RecordingStatus status : queryStatus) {
                    if (app.model.api.RecordingStatus.Cancelled.equals(status)) {
                        // This filter is applied when the data is mapped, there's no
                        // need to request these contents from the server
                        pendingCount.decrementAndGet();
                        continue;
                    }
                    fetchRecordings(0, status, sortOrder, RecordingSearchBy.ByRecordingStatus);
                }
                break;
        }
    }

    /**
     * Converts the raw database items into the caller's asset list, finishes the transaction, adds
     * channel logos and posts the page.
     */
    public void onPageLoaded(List assets, long tick, List recordings, TransactionCallbacks.FinishCallback callback) {
        if (recordings != null) {
            recordings.size();
        }
        collectRecordings(recordings, assets);
        if (callback != null) {
            callback.onFinish();
        }
        System.currentTimeMillis();
        assets.size();
        applyChannelLogos(assets);
        postEvent(buildResult(assets));
    }

    public final BaseResult buildResult(List<? extends Asset> assets) {
        // The page number comes from the pagination context; adjustResult gets the last say on the
        // result.
        return adjustResult(new PaginatedAssetsResult(filterType, context, context.getPageNumber(), assets));
    }

    @Override
    public void prepareRequest() {
        // Posts an empty page as an error with lastError.
        postError(buildResult(new ArrayList<>()), lastError);
    }

    public final boolean loadRecordings() {
        // Declines, returning false and running no query, only when the session is valid for
        // recordings and the page number is 0 or less. Otherwise it starts an asynchronous local
        // query and returns true before any items load.
        if (isSessionValidFor(ContentSource2.RECORDINGS) && context.getPageNumber() <= 0) {
            return false;
        }

        // Start database query
        List<String> keys = null;
        // Keys are read back by the same ordinals the constructors used to store them; a null
        // filter type queries without keys.
        if (filterType != null) {
            switch (filterType.ordinal()) {
                case 0:
                    keys = internalIds;
                    break;
                case 1:
                    keys = programIds;
                    break;
                case 2:
                    keys = seriesIds;
                    break;
                case 3:
                    keys = recordingNames;
                    break;
            }
        }
        final long tick = System.currentTimeMillis();
        final List<Asset> assets = new ArrayList<>();
        store.queryRecordings(statuses, filterType, startTime, endTime, keys, sortOrder, genre, new TransactionCallbacks.ItemsCallback() {
            @Override
            public void onItemsLoaded(List<? extends io.realm.RealmObject> items, TransactionCallbacks.FinishCallback callback) {
                onPageLoaded(assets, tick, items, callback);
            }
        });
        return true;
    }

    public static boolean canLoadMore(RecordingsRequest request) {
        // True means a local query was started, not that more results exist.
        return request.loadRecordings();
    }

    /**
     * Fetch a page of recordings with the given status from the remote server.
     */
    public final void fetchRecordings(int pageIndex, app.model.api.RecordingStatus status,
                                      RecordedEpgOrder sortOrder, RecordingSearchBy searchType) {
        // Each call refreshes the token first and then issues one GetRecordingsRequest for one
        // page of one status; later pages recurse through fetchPage.
        new TokenRequest.TokenRefresher(true, new TokenRequest.TokenResultListener() {

            @Override
            public void onSuccess(TokenRequest.TokenRefresher refresher) {
                InitObj2 session = AppUtils.buildApiConfig(true, sessionKey, true);
                int maxPageSize = pageSize;
                String beginValue = null;
                // The start time is formatted in UTC as a date-time string.
                if (searchType == RecordingSearchBy.ByStartDate && startTime != 0) {
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").withLocale(Locale.getDefault());
                    beginValue = StringUtils.formatTimestamp(formatter, startTime, "UTC");
                }
                // Sends the internal, program and series id filters; recordingNames is not passed
                // here.
                GetRecordingsRequest request = GetRecordingsRequest.create(session, pageIndex, maxPageSize, searchType, AppConfig.INT_DEFAULT, status, internalIds, programIds, seriesIds, beginValue, sortOrder,
                        recordings -> onRecordings(pageIndex, status, sortOrder, searchType, recordings), refresher);
                request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
                executeRequest(request, request.cacheTtl, true);
            }

            @Override
            public void onError(Exception e) {
                String key = sessionKey;
                // The chain count is not changed on this path.
                postError(buildResult(new ArrayList<>()), lastError);
            }

            public void onRecordings(int pageIndex, app.model.api.RecordingStatus currentStatus,
                                     RecordedEpgOrder sortOrder, RecordingSearchBy searchType, RecordingList recordings) {
                if (recordings != null) {
                    recordings.size();
                }
                String key = sessionKey;
                AtomicInteger val = pendingCount;
                // When no sync is needed, the server page is ignored and the local store is used
                // instead.
                boolean complete = RecordingsRequest.needsSyncFor(RecordingsRequest.this, ContentSource2.RECORDINGS);
                String key2 = sessionKey;

                if (complete) {
                    boolean lastPage;
                    // Check if there more pages to be fetched from the server
                    boolean morePages = recordings != null && recordings.size() >= pageSize;
                    if (morePages) {
                        String key4 = sessionKey;
                        RecordingsRequest.fetchPage(RecordingsRequest.this, pageIndex + 1, currentStatus, sortOrder, searchType);
                        lastPage = false;
                    } else {
                        // With two status chains, the first to close takes the count from 2 to 1
                        // (not last), the second from 1 to 0 (last).
                        lastPage = pendingCount.decrementAndGet() == 0;
                    }
                    // Handle the response
                    handleRecordings(RecordingsRequest.this, recordings, false, false, lastPage, currentStatus);

                } else {
                    String key3 = sessionKey;
                    BaseRequest.AuthMode mode = authMode;
                    // If no local query was started, an empty page is posted so the caller still
                    // gets an answer.
                    if (!RecordingsRequest.canLoadMore(RecordingsRequest.this)) {
                        postEvent(buildResult(new ArrayList<>()));
                    }
                }
            }
        }).start();
    }

    public static void fetchPage(RecordingsRequest request, int pageIndex, app.model.api.RecordingStatus status, RecordedEpgOrder order, RecordingSearchBy by) {
        request.fetchRecordings(pageIndex, status, order, by);
    }

    public static boolean needsSyncFor(RecordingsRequest request,
                                       ContentSource2 contentType) {
        return AppUtils.needsSync(request.sessionKey, request.authMode, contentType);
    }

    /**
     * From onRecordings both fromDb and pagination are false, so the per-key filter blocks below
     * are skipped on that path.
     */
    public static void handleRecordings(RecordingsRequest request, RecordingList data, boolean fromDb,
                                        boolean pagination, boolean shouldNotify, app.model.api.RecordingStatus status) {
        ArrayList<Recording> assets = new ArrayList<>();
        if (data != null) {
            data.size();
        }
        if (data != null) {
            // Map the received contents
            DateTimeFormatter formatter = GdprHelper.createUtcFormatter("yyyyMMddHHmmss");
            String language = AppPreferences.getMenuLanguageSelected();
            for (RecordingProgramme programme : data) {

                // Skip cancelled
                if ("cancelled".equalsIgnoreCase(programme.status)) {
                    continue;
                }

                Recording recording = ContentMapper.recordingFromModel(programme, formatter, MenuItemType.ItemType.RECORDED, language);
                if (recording == null) {
                    continue;
                }

                // Verify if the recording passes the requested filter
                if (pagination && MetadataFilterKey.InternalId.equals(request.filterType) && request.recordingNames != null) {
                    if (request.recordingNames.contains(recording.internalId)) {
                        assets.add(recording);
                    }
                    continue;
                }
                if (pagination && MetadataFilterKey.SeriesId.equals(request.filterType) && request.seriesIds != null) {
                    if (request.seriesIds.contains(recording.seriesId)) {
                        assets.add(recording);
                    }
                    continue;
                }
                if (pagination && MetadataFilterKey.ProgramId.equals(request.filterType) && request.programIds != null) {
                    if (request.programIds.contains(Integer.toString(recording.id))) {
                        assets.add(recording);
                    }
                    continue;
                }

                assets.add(recording);
            }
        }

        if (!assets.isEmpty()) {
            assets.size();
            // Stores the batch only when at least one recording survived mapping and filtering.
            request.storeRecordings(assets, false);
            // Mark flag to indicate that the request has already fetched contents from the server
            request.fetched = true;
        }

        // The cache is marked valid only on the final closing chain, for a full-status search, and
        // only if some chain stored data.
        if (shouldNotify && request.hasMore && request.fetched) {
            // All available contents have been fetched from the server,
            // mark the refresh as completed
            CacheValidity.setValidity(ContentSource2.RECORDINGS);
        }

        List<Asset> groupsAssets = new ArrayList<>();
        if (shouldNotify) {
            assets.size();
            // In UPDATE mode or for database data, the mapped batch of this call is posted
            // directly. Otherwise the local store is tried, and the batch is posted only if no
            // local query was started.
            if (BaseRequest.AuthMode.UPDATE.equals(request.authMode) || fromDb) {
                request.collectRecordings(assets, groupsAssets);
                request.applyChannelLogos(groupsAssets);
                request.postEvent(request.buildResult(groupsAssets));
            } else if (!request.loadRecordings()) {
                assets.size();
                request.collectRecordings(assets, groupsAssets);
                request.applyChannelLogos(groupsAssets);
                request.postEvent(request.buildResult(groupsAssets));
            }
        }

    }

}
