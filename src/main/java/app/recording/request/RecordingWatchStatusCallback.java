/*
 * Updates the watched state of one recording on the server after a token refresh and mirrors it in
 * local Realm storage. onSuccess sends method RecordingWatchStatus with the state's numeric id
 * through the parent UpdateRecordingWatchStatusRequest. onResponse then writes the state locally
 * and posts a DeleteSeriesRecordingAltResult keyed by recordingId. Token failures and null replies
 * post the same result type marked false.
 */
package app.recording.request;

import android.net.Uri;
import android.text.TextUtils;

import app.util.MessageBuilder;
import com.android.volley.Response;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.response.WatchedRequest;
import app.response.WatchStatusReply;
import api.request.ApiRequest;
import app.session2.RecordingWatchStatusRequest;
import api.parser.ClassResponseParser;
import app.util.GsonUtils;
import app.util.AppConfig;
import app.recording.request2.DeleteSeriesRecordingAltResult;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest.TokenRefresher;
import app.content.merge.TokenRequest.TokenResultListener;
import app.access.CacheValidity;
import app.access.StorageHolder;
import app.realm.query.RealmQueries;
import app.catalog.store.sync.RealmHelper;
import app.model2.RecordingResult;
import app.model2.WatchedState;
import app.analytics.tracking.AppUtils;

import io.realm.Realm;

/**
 * Receives the outcome of the watch status update.
 */
public class RecordingWatchStatusCallback implements TokenResultListener {

    /** Parent client request */
    public final UpdateRecordingWatchStatusRequest request;

    /**
     * Create a new server gateway handler that is invoked after the token is refreshed.
     *
     * @param parent Parent client request
     */
    public RecordingWatchStatusCallback(UpdateRecordingWatchStatusRequest parent) {
        request = parent;
    }

    @Override
    public void onError(final Exception failure) {
        // Notify the caller
        final DeleteSeriesRecordingAltResult reply = new DeleteSeriesRecordingAltResult(request.recordingId, false);

        // The exception from the token refresh is forwarded to postError as the cause; no error is
        // looked up.
        request.postError(reply, failure);
    }

    @Override
    public void onSuccess(final TokenRefresher refresher) {
        // Update the recording watch status
        final InitObj2 apiConfig = AppUtils.buildApiConfig(false, request.sessionKey, true);

        final String recordingId = request.recordingId;
        // The parent's watchStatus is declared @NonNull and execute already calls name() on it
        // before this runs; its int id is sent as alreadyWatched and is also part of the cache
        // key.
        final int newProfileRx = request.watchStatus.getId();
        final Response.Listener<WatchStatusReply> listener = this::onResponse;
        final String property = ConfigHolder.getProperties().getProperty("SessionGateway");
        final Uri.Builder builder = new Uri.Builder();
        final Uri uri = Uri.parse(property);
        // The URL is built from the SessionGateway property as in the other recording callbacks: a
        // fragment is re-attached after '#', the leading '/' is removed before applyPath, and the
        // original query is copied only when applyPath returns false.
        final Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String path = uri.getPath();
        final String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.concat(path, "#", fragment);
        }
        if (!MessageBuilder.applyPath(authorityBuilder,
                !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        builder.appendQueryParameter("m", "RecordingWatchStatus");
        final WatchedRequest body = new WatchedRequest();
        body.initObj = apiConfig;
        body.alreadyWatched = newProfileRx;
        body.recordingId = recordingId;
        final String cacheKey = ApiRequest.join("RecordingWatchStatus", newProfileRx, recordingId);

        final RecordingWatchStatusRequest retryRequest = new RecordingWatchStatusRequest(builder.toString(), null,
                AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                new ClassResponseParser<>(WatchStatusReply.class), listener, refresher);

        // The TTL is read from configuration by the request tag and handed to executeRequest
        // together with the request.
        retryRequest.setCacheTtl(CacheValidity.getConfigInt(retryRequest.tag));

        request.executeRequest(retryRequest, retryRequest.cacheTtl, true);
    }

    /**
     * Handles the server gateway response.
     *
     * @param response Result of the watch status update
     */
    public void onResponse(final WatchStatusReply response) {
        // Any non-null reply counts as success: the result is created with true whatever the
        // status, and the status is only mapped into recordingInfo.
        if (response != null) {
            // Update the local cache
            StorageHolder.getStorage();
            final String recordingId = request.recordingId;
            final WatchedState watchStatus = request.watchStatus;
            // The local write is skipped when watchStatus is null or recordingId is empty, and
            // Realm failures are swallowed, so the caller is still notified.
            if (watchStatus != null && !TextUtils.isEmpty(recordingId)) {
                try (Realm realm = RealmHelper.openRealmWithRetry()) {
                    realm.executeTransaction(transactionRealm ->
                            RealmQueries.updateRecordingProfileId(recordingId, watchStatus, transactionRealm));
                } catch (Exception e) {
                    // Local storage failures are ignored
                }
            }

            // Notify the caller
            final DeleteSeriesRecordingAltResult event = new DeleteSeriesRecordingAltResult(request.recordingId, true);
            event.recordingInfo = ContentMapper.resultCode(response.status);
            event.recordingInfo.equals(RecordingResult.OK);

            request.postEvent(event);
        } else {
            // Notify the caller
            final DeleteSeriesRecordingAltResult reply = new DeleteSeriesRecordingAltResult(request.recordingId, false);
            // A null reply is posted as a result marked false, with no error attached and no local
            // change.
            request.postEvent(reply);
        }
    }

}
