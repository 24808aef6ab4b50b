/*
 * Resolves a set of asset keys to recordings and posts a RecordingMapResult keyed by internalId.
 * execute returns an empty map when recordings are disabled. Unless the auth mode is UPDATE, it
 * first tries loadFromCache. Otherwise, if no key parses to a positive integer, it subscribes to
 * the event bus and dispatches a full RecordingsRequest, then retries the cache when a
 * SessionResult arrives. If some keys are numeric, it narrows ids to them and hands the server
 * fetch to RecordingMapCallback after a token refresh.
 */
package app.recording.request;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Recording;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.analytics.tracking.GdprHelper;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.model.api.OrderByField;
import app.model.api.RecordedEpgOrder;
import app.model.api.SortDirection;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.model2.ContentSource2;
import app.model2.RecordingStatus;
import app.network.result.SessionResult;
import app.recording.request2.RecordingMapResult;
import app.sync.convert.AssetMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Check if the given assets ID belongs to a recording.
 */
public class RecordingLookupRequest extends BaseRecordingRequest {

    /**
     * ids and values stay index-aligned: pair.first goes to ids, pair.second to values, until a
     * server lookup keeps only the numeric ids.
     */
    public List<String> ids = new ArrayList<>();
    /**
     * Holds the second element of each pair; loadFromCache filters the store by InternalId against
     * these values, not against ids.
     */
    public List<String> values = new ArrayList<>();

    @SafeVarargs
    public RecordingLookupRequest(String sessionKey, BaseRequest.AuthMode authMode, Pair<String, String>... keys) {
        super(sessionKey, authMode, "IsRecordingRequest", null);
        // A null varargs array leaves both lists empty, which sends execute down the full-update
        // path.
        if (keys != null) {
            for (Pair<String, String> pair : keys) {
                this.ids.add(pair.first);
                this.values.add(pair.second);
            }
        }
    }

    public final boolean loadFromCache() {

        // Returns true and posts a map only when CacheValidity.isExpired reports true for
        // RECORDINGS; otherwise it returns false without posting anything.
        if (CacheValidity.isExpired(ContentSource2.RECORDINGS)) {
            // Map all assets to be notified
            HashMap assets = new HashMap<>();

            // The raw cast requires toRecordings to return an ArrayList, otherwise a
            // ClassCastException is thrown.
            ArrayList<Recording> recordings = (ArrayList) AssetMapper.toRecordings(store.getAssetsByGenre(null, MetadataFilterKey.InternalId, values, null));
            if (!recordings.isEmpty()) {
                // Deliver all recordings that were retrieved from the database
                for (Recording recording : recordings) {
                    // If two recordings share an internalId, the later one replaces the earlier
                    // one in the map.
                    assets.put(recording.internalId, recording);
                }
            }
            // The map is posted even when it is empty.
            postEvent(new RecordingMapResult(assets));
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        super.execute();

        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
            // Recordings feature is not available, use empty contents
            postEvent(new RecordingMapResult(new HashMap()));
            return;
        }

        // Try to retrieve all available Recordings from the local database
        if (BaseRequest.AuthMode.UPDATE.equals(authMode) || !loadFromCache()) {

            // With UPDATE the cache is skipped by short-circuit; otherwise this block runs only
            // when loadFromCache returned false, because a true result has already posted.
            List<String> numericIds = new ArrayList<String>();
            for (String key : ids) {
                // Only keys that parse to a positive int are kept: "1234" is kept, while "abc",
                // "0" or "-5" fall to the default 0 and are dropped.
                int idInt = GdprHelper.parseIntOr(key, 0);
                if (idInt > 0) {
                    numericIds.add(key);
                }
            }

            if (numericIds.isEmpty()) {
                // Search for contents on the server by requesting a full update

                EventDispatcher.registerSubscriber(this);

                // The full refresh covers completed, ongoing and scheduled recordings.
                List<RecordingStatus> recordingStatus = Arrays.asList(RecordingStatus.Completed, RecordingStatus.Ongoing, RecordingStatus.Scheduled);

                // RETRIEVE_ALL with every parental option, so the refresh is not cut to one page
                // or one rating.
                ContentMergePaginationContext paginationContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));

                RecordingsRequest request = new RecordingsRequest(sessionKey, paginationContext,
                        recordingStatus, ProgramSortOrder.START_DATE_DESC,
                        BaseRequest.AuthMode.UPDATE, null);
                // The outcome is handled in onEventBackgroundThread, which depends on the
                // registration made just before.
                EventDispatcher.dispatchUpdate(request);

            } else {
                // Request the recordings with the given IDs from the server
                ids = numericIds;
                RecordedEpgOrder sortOrder = new RecordedEpgOrder();
                sortOrder.orderBy = OrderByField.StartTime;
                sortOrder.orderDir = SortDirection.ASC;

                // RecordingMapCallback reads owner.ids for both the filter and the page size, so
                // ids must already be narrowed to numericIds here.
                TokenRequest.TokenRefresher request =
                        new TokenRequest.TokenRefresher(true, new RecordingMapCallback(this, sortOrder));

                request.start();
            }
        }
    }

    @Override
    public void prepareRequest() {
        // Stop listening for events
        EventDispatcher.unregisterSubscriber(this);
        // Unregisters before posting, so a SessionResult arriving later is not handled after the
        // error.
        postError(new RecordingMapResult(), lastError);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SessionResult response) {
        // On success loadFromCache posts the map itself. An error is posted only when the session
        // failed or the cache load declined.
        if (!response.success || !loadFromCache()) {
            postError(new RecordingMapResult(), lastError);
        }
        // Unregistering after the first SessionResult means each lookup reacts to at most one.
        EventDispatcher.unregisterSubscriber(this);
    }
}
