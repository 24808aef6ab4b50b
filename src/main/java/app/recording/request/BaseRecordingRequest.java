package app.recording.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.network.result.SessionResult;
import app.recording.request2.SeriesRecordingBatchResult;
import app.content.merge.BaseRequest.AuthMode;
import app.content.merge.ChannelLogoMerger;
import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.model2.ProgramAttribute;
import app.ui.events.ContentUpdatedEvent;
import app.realm.query.RealmQueries;
import app.sync.convert.RecordingProvider;
import app.model3.SeriesRecordingEntity;
import app.catalog.store.sync.RealmHelper;
import app.model2.ContentSource2;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.RecordingStatus;
import app.model2.RecordingType;
import app.analytics.tracking.AppUtils;

import org.greenrobot.eventbus.Subscribe;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Base class for requests that handle data related with the NPVR service.
 */
public abstract class BaseRecordingRequest extends ChannelLogoMerger {

    /**
     * Provides the result of a network operation.
     */
    public interface Listener {
        /**
         * Handles a positive network response.
         *
         * @param result Represents the data expected from the server as a result for the called operation
         */
        void onSuccess(Object result);

        /**
         * Handles a network error.
         */
        void onError();
    }

    /** Request event response handler */
    public Listener listener;
    /** Request identifier */
    public String requestId;

    /** List of requests to wait before notifying the caller */
    public List<String> pendingIds = new ArrayList<>();

    public BaseRecordingRequest(final String sessionKey, String requestId) {
        super(sessionKey, requestId, null);
    }

    public BaseRecordingRequest(String sessionKey, String requestId, ContentMergePaginationContext context) {
        super(sessionKey, requestId, context);
    }

    public BaseRecordingRequest(final String sessionKey, final AuthMode authMode, final String requestId, final ContentMergePaginationContext context) {
        super(sessionKey, authMode, requestId, context);
    }

    /**
     * Requests the client gateway to provide the recordings of a given series.
     *
     * @param seriesId  Target series identifier
     * @param listener  Request event response handler
     * @param statuses  List of states that should be included in the request
     */
    public void fetchSeriesRecordings(final String seriesId, final Listener listener, final List<RecordingStatus> statuses) {
        this.listener = listener;

        // All pages are requested in one go, merging is skipped, and every parental option is
        // included.
        final ContentMergePaginationContext paginator = new ContentMergePaginationContext(
                ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));

        final AuthMode mode = AuthMode.UPDATE;
        final MetadataFilterKey key = MetadataFilterKey.SeriesId;
        final List<String> values = Collections.singletonList(seriesId);
        final ProgramSortOrder order = ProgramSortOrder.START_DATE_ASC;

        final RecordingsRequest request = new RecordingsRequest(AppUtils.getAppKeyName(), key,
                values, order, mode, statuses, paginator, null);
        // The new request's session key is stored as requestId, so that only the matching
        // completion event reaches the listener.
        requestId = request.sessionKey;
        EventDispatcher.dispatchUpdate(request);
    }

    /**
     * Requests the client gateway to provide the recording state and information of a given series.
     *
     * @param seriesId  Target series identifier
     * @param listener  Request event response handler
     */
    public void fetchSeriesRecording(final String seriesId, final Listener listener) {
        // This overwrites the listener and requestId set by any earlier fetch, so only one fetch
        // per request can be in flight.
        this.listener = listener;

        final AuthMode mode = AuthMode.UPDATE;

        final IsSeriesRecordingRequest request = new IsSeriesRecordingRequest(AppUtils.getAppKeyName(), mode, seriesId);
        requestId = request.sessionKey;
        EventDispatcher.dispatchUpdate(request);
    }

    /**
     * Collects the recordings of the current page and continues with the next page if applicable.
     *
     * @param dbItems Content provided by client gateway: stored items or recordings
     * @param assets  List of content available to the user
     */
    public void collectRecordings(final List<?> dbItems, final List<Asset> assets) {
        final int storedSize = (dbItems != null) ? dbItems.size() : 0;

        // Pages are zero-based. For example, page 2 with page size 20 reads items 40 to 59,
        // clipped to the stored size.
        final int startIndex = context.getPageNumber() * context.pageSize;
        int endIndex = startIndex + context.pageSize;
        endIndex = Math.min(storedSize, endIndex);

        final List<Recording> recordings = new ArrayList<>();
        // A start index past the end yields an empty page, which ends the recursion.
        if (startIndex < storedSize) {
            for (int i = startIndex; i < endIndex; i++) {
                final Object item = dbItems.get(i);
                if (item instanceof RecordingProvider) {
                    final Recording recording = ((RecordingProvider) item).getRecording();
                    if (recording != null) {
                        recordings.add(recording);
                    }
                } else if (item instanceof Recording) {
                    recordings.add((Recording) item);
                }
            }
        }

        // Add content and start a new request if applicable
        addMergedAssets(recordings, assets);

        // Recursion goes one page at a time and stops on an empty page, when all content has been
        // requested, or when hasNextPage says no.
        if (!recordings.isEmpty() && !context.allContentRequested) {
            // Check if the last asset has been reached
            if (hasNextPage(assets.size(), context.pageSize)) {
                context.incrementPageNumber();
                collectRecordings(dbItems, assets);
            }
        }
    }

    /**
     * Removes a recording from local storage.
     *
     * @param recordingId Recording to be removed
     */
    public void deleteRecordingLocally(final String recordingId) {
        // Any Realm failure is swallowed, so a failed local delete is never reported to the
        // caller.
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.executeTransaction(transactionRealm -> RealmQueries.deleteRecordingById(recordingId, transactionRealm));
        } catch (Exception e) {
            // Local storage failures are ignored
        }
        EventDispatcher.getInstance().eventBus.postSticky(new ContentUpdatedEvent(ProgramAttribute.RECORDINGS));
    }

    /**
     * Deletes the recordings of a series from local storage and, if requested, the series
     * recording entries as well.
     *
     * @param deleteSeriesState Delete the series recording entries if this is true
     * @param seriesId Series identifier
     * @param statuses Series recording states to be deleted
     * @param methodType Recording type
     */
    public void updateRecordingsLocally(boolean deleteSeriesState, String seriesId, List<RecordingStatus> statuses, RecordingType methodType) {

        // Series entries are matched case-sensitively by series id and deleted in their own
        // transaction, before and apart from the recordings.
        if (deleteSeriesState) {
            try (Realm realm = RealmHelper.openRealmWithRetry()) {
                realm.beginTransaction();
                final RealmQuery<SeriesRecordingEntity> query = realm.where(SeriesRecordingEntity.class);
                query.equalTo("seriesId", seriesId, Case.SENSITIVE);
                final RealmResults<SeriesRecordingEntity> results = query.findAll();
                results.size();
                results.deleteAllFromRealm();
                realm.commitTransaction();
            } catch (Exception e) {
                // Local storage failures are ignored
            }
        }

        // Remove series recordings from local storage
        try (Realm realm = RealmHelper.openRealmWithRetry()) {
            realm.executeTransaction(transactionRealm ->
                    RealmQueries.deleteSeriesRecordings(seriesId, statuses, methodType, transactionRealm));
        } catch (Exception e) {
            // Local storage failures are ignored
        }
        EventDispatcher.getInstance().eventBus.postSticky(new ContentUpdatedEvent(ProgramAttribute.RECORDINGS));
    }

    /**
     * Updates local storage with the provided Recording objects.
     *
     * @param recordings   List of recordings to be cached
     * @param invalidation Indicates if the recordings cache state must be updated
     */
    public void storeRecordings(final List<Recording> recordings, final boolean invalidation) {
        if (recordings != null) {
            recordings.size();
        }
        // Store the received data locally
        if (recordings != null && !recordings.isEmpty()) {
            store.removeRecordings(recordings);
        }

        if (invalidation) {
            CacheValidity.setValidity(ContentSource2.RECORDINGS);
        }
    }

    /**
     * Updates local storage with the provided SeriesRecording objects.
     *
     * @param seriesRecordings List of recordings related to series
     */
    public void storeSeriesRecordings(final List<SeriesRecording> seriesRecordings) {
        // A null list throws here, and the series cache is marked valid even when the list is
        // empty.
        seriesRecordings.size();
        if (!seriesRecordings.isEmpty()) {
            // Store the received data locally
            store.removeSeriesRecordings(seriesRecordings);
        }

        CacheValidity.setValidity(ContentSource2.SERIES_RECORDINGS);
    }

    /**
     * Event subscriber that will be invoked once the request is considered completed.
     *
     * @param response Completion event of a dispatched request
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final SessionResult response) {
        final String identifier = requestId;
        // Completion events whose message differs from requestId, or that arrive when no requestId
        // is set, are ignored.
        if ((identifier != null) && identifier.equals(response.message)) {
            if (response.success) {
                listener.onSuccess(null);
            } else {
                listener.onError();
            }
        }
    }

    /**
     * Event subscriber that will be invoked once the series recordings request is completed.
     *
     * @param response Series recordings event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final SeriesRecordingBatchResult response) {
        // This subscriber does not check requestId, so any series batch event reaches the current
        // listener.
        if (response.success) {
            listener.onSuccess(response);
        } else {
            listener.onError();
        }
    }

}
