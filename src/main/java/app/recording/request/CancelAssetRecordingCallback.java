/*
 * Carries a program recording cancellation through its network step once a token refresh has
 * finished. On token failure it posts a failed result at once. On success it builds a JSON request
 * to the configured session gateway with method parameter "CancelAssetRecording" and hands it to
 * the owning CancelProgramRecordingRequest to execute. The reply reaches onCancelResponse, which
 * maps the status to a result, deletes the recording locally for accepted statuses and publishes
 * the result through the same request.
 */
package app.recording.request;

import app.util.MessageBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import app.config.loader.ContentMapper;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.response.RecordingIdRequest;
import app.response.ResponseStatus;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;
import app.recording.request2.CancelAssetRecordingResult;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;

/**
 * Handles the callback from the token refresher to continue processing the cancellation request.
 */
public class CancelAssetRecordingCallback implements TokenRequest.TokenResultListener {

    /**
     * Owning request; it supplies the program ID and session key, and every execute, delete, post
     * and error call in this callback goes through it.
     */
    public final CancelProgramRecordingRequest request;

    public CancelAssetRecordingCallback(final CancelProgramRecordingRequest request) {
        this.request = request;
    }

    @Override
    public void onError(final Exception e) {
        // The exception feeds both the error lookup, under the "request_http_error" key, and
        // postError itself; the result is marked unsuccessful for the program ID.
        request.postError(new CancelAssetRecordingResult(request.programId, false, ErrorMapper.lookupErrorWithCause(
                ErrorMapper.ApiOperation.KALTURA_CANCEL_ASSET_RECORDING, "request_http_error", e)), e);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher callback) {
        final InitObj2 initObj = AppUtils.buildApiConfig(false, request.sessionKey, true);

        final String recordingId = request.programId;
        final Response.Listener listener = (Response.Listener<ResponseStatus>) this::onCancelResponse;
        final AppConfig.ContentType format = AppConfig.ContentType.JSON;

        // build the gateway URL
        final String gateway = ConfigHolder.getProperties().getProperty("SessionGateway");
        // Uri.Builder setters return the same builder, so authorityBuilder and builder are one
        // object and applyPath and the query calls below all edit one URL.
        final Uri.Builder builder = new Uri.Builder();
        final Uri uri = Uri.parse(gateway);
        final Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String path = uri.getPath();
        final String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }
        // The leading slash is stripped before applyPath, e.g. "/gw/api" becomes "gw/api"; when
        // applyPath returns false the gateway's encoded query is copied, and the method parameter
        // is appended after it.
        if (!MessageBuilder.applyPath(authorityBuilder,
                !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        builder.appendQueryParameter("m", "CancelAssetRecording");

        final RecordingIdRequest body = new RecordingIdRequest();
        body.initObj = initObj;
        body.recordingId = recordingId;
        final String tag = ApiRequest.join("CancelAssetRecording", recordingId);

        // The token refresher is passed into the network request with the parser and listener; the
        // body is the Gson JSON encoded with the platform default charset.
        final app.session2.CancelAssetRecordingRequest netRequest = new app.session2.CancelAssetRecordingRequest(
                builder.toString(), null, format.getContentType(), GsonUtils.toJson(body).getBytes(), tag,
                new ClassResponseParser<>(ResponseStatus.class), listener, callback);

        // register the request in the queue
        netRequest.setCacheTtl(CacheValidity.getConfigInt(netRequest.tag));
        // The cache TTL is read from configuration by tag, and the tag joins the method name with
        // the recording ID, so each recording ID gets its own tag.
        request.executeRequest(netRequest, netRequest.cacheTtl, true);
    }

    /**
     * Handles the response of the cancel recording command.
     *
     * @param response The {@link ResponseStatus} received from the operation.
     */
    public void onCancelResponse(final ResponseStatus response) {
        // A null body or missing status yields a failure with the error looked up for a null
        // status, and nothing is deleted locally.
        if (response == null || response.status == null) {
            // handle error immediately, as the response was invalid or null
            request.postEvent(new CancelAssetRecordingResult(request.programId, false,
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CANCEL_ASSET_RECORDING, null)));
        } else {
            // handle responses individually
            final CancelAssetRecordingResult result = new CancelAssetRecordingResult(request.programId);
            result.recordingInfo = ContentMapper.resultCode(response.status);

            // response.status is known to be non-null here, as it is checked above.
            switch (response.status.ordinal()) {
                // Matching is by enum ordinal, so these three positions take the success path and
                // reordering the status enum's constants would change which statuses count as
                // success.
                case 1:
                case 7:
                case 8: {
                    // delete the recording on the database, as the operation was successful
                    result.forceCancel = true;
                    // The local deletion runs before the result is posted, so it has already
                    // happened when subscribers receive the event.
                    request.deleteRecordingLocally(request.programId);

                    // publish the result
                    request.postEvent(result);
                    break;
                }
                // Any other status leaves forceCancel unset and publishes the mapped error without
                // touching local data.
                default: {
                    // publish the error
                    result.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CANCEL_ASSET_RECORDING, response.status);
                    request.postEvent(result);
                    break;
                }
            }
        }
    }
}
