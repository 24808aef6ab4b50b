/*
 * Deletes one program recording on the server once TokenRefresher reports a token. onSuccess
 * builds a JSON POST to the session gateway with method DeleteAssetRecording and runs it through
 * the parent DeleteProgramRecordingRequest, and the parsed StatusReply comes back to onResponse.
 * Every path ends by posting a DeleteAssetRecordingResult for the parent's programId: postError
 * for token failures and postEvent for server replies. Only some reply statuses also delete the
 * recording from local Realm storage.
 */
package app.recording.request;

import android.net.Uri;
import android.text.TextUtils;

import app.util.MessageBuilder;
import com.android.volley.Response;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.response.RecordingRequest;
import app.response.StatusReply;
import api.request.ApiRequest;
import api.parser.ClassResponseParser;
import app.util.GsonUtils;
import app.util.AppConfig;
import app.recording.request2.DeleteAssetRecordingResult;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest.TokenRefresher;
import app.content.merge.TokenRequest.TokenResultListener;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.analytics.tracking.AppUtils;

/**
 * Deletes a program recording once the token is refreshed and receives the outcome.
 */
public class DeleteAssetRecordingCallback implements TokenResultListener {

    /** Parent client request */
    public final DeleteProgramRecordingRequest request;

    /**
     * Create a new server gateway handler that is invoked after the token is refreshed.
     *
     * @param parent Parent client request
     */
    public DeleteAssetRecordingCallback(DeleteProgramRecordingRequest parent) {
        request = parent;
    }

    /**
     * Token refresh failed, so no gateway call is made; the failure result carries an error looked
     * up under the request_http_error key with the exception as cause, and the same exception goes
     * to postError.
     */
    @Override
    public void onError(final Exception failure) {
        // Notify the caller
        final DeleteAssetRecordingResult reply = new DeleteAssetRecordingResult(request.programId, false,
                ErrorMapper.lookupErrorWithCause(ApiOperation.KALTURA_DELETE_ASSET_RECORDING,
                        "request_http_error", failure));
        request.postError(reply, failure);
    }

    @Override
    public void onSuccess(final TokenRefresher refresher) {

        // Delete the recording
        final InitObj2 apiConfig = AppUtils.buildApiConfig(false, request.sessionKey, true);

        final String id = request.programId;
        final Response.Listener<StatusReply> listener = this::onResponse;
        final String property = ConfigHolder.getProperties().getProperty("SessionGateway");
        final Uri.Builder builder = new Uri.Builder();
        final Uri uri = Uri.parse(property);
        // The gateway URL is rebuilt from the configured SessionGateway property: scheme and
        // authority are copied, a fragment is folded back into the path after a '#', and the
        // leading slash is dropped before applyPath, so a path of /api with fragment x is passed
        // as api#x. When applyPath returns false the original encoded query is copied instead.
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
        builder.appendQueryParameter("m", "DeleteAssetRecording");
        final RecordingRequest body = new RecordingRequest();
        body.initObj = apiConfig;
        body.recordingId = id;
        final String cacheKey = ApiRequest.join("DeleteAssetRecording", id);
        final app.session2.DeleteAssetRecordingRequest retryRequest = new app.session2.DeleteAssetRecordingRequest(builder.toString(), null,
                AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                new ClassResponseParser<>(StatusReply.class), listener, refresher);
        // The cache TTL comes from configuration looked up by the request's tag, and the same
        // value is passed to executeRequest.
        retryRequest.setCacheTtl(CacheValidity.getConfigInt(retryRequest.tag));

        request.executeRequest(retryRequest, retryRequest.cacheTtl, true);
    }

    /**
     * Handles the server gateway response.
     *
     * @param response Result of the deletion attempt
     */
    public void onResponse(final StatusReply response) {
        // A missing reply or a reply without a status counts as failure and is posted with an
        // error looked up without key or cause.
        if (response != null && response.status != null) {
            // Notify the caller
            final DeleteAssetRecordingResult event = new DeleteAssetRecordingResult(request.programId);

            event.recordingInfo = ContentMapper.resultCode(response.status);

            // Statuses that complete the deletion locally
            switch (response.status.ordinal()) {
                // Status ordinals 1, 7 and 8 mark the result forceDelete and remove the recording
                // locally, which also posts a sticky RECORDINGS ContentUpdatedEvent; any other
                // status attaches the mapped error, and both branches post the event.
                case 1:
                case 7:
                case 8:
                    event.forceDelete = true;

                    // Remove the recording locally
                    request.deleteRecordingLocally(request.programId);
                    break;

                default:
                    event.error = ErrorMapper.lookupError(ApiOperation.KALTURA_DELETE_ASSET_RECORDING, response.status);
                    break;
            }

            request.postEvent(event);
        } else {
            final DeleteAssetRecordingResult reply = new DeleteAssetRecordingResult(request.programId, false,
                    ErrorMapper.lookupErrorWithCause(ApiOperation.KALTURA_DELETE_ASSET_RECORDING,
                            null, null));
            request.postEvent(reply);
        }
    }

}
