/*
 * Runs the network and local steps of cancelling a series recording after a token refresh. On
 * token success it sends a "CancelSeriesRecording" request to the configured session gateway for
 * the owning CancelSeriesRecordingRequest, and onCancelSeriesResponse stores a
 * CancelSeriesRecordingResult in that request's cancelRequest field. For accepted statuses it
 * reads ongoing series recordings from the local store, queues one DeleteProgramRecordingRequest
 * per distinct recording ID and records its key in pendingIds, updates local state and dispatches
 * the deletes, or calls completeCancellation when there is nothing to delete. Other statuses
 * publish cancelRequest with its mapped error at once.
 */
package app.recording.request;

import app.util.MessageBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Recording;

import com.android.volley.Response;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.sync.convert.AssetMapper;
import app.config.loader.ContentMapper;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.model2.MetadataFilterKey;
import app.model2.RecordingStatus;
import app.model2.RecordingType;
import app.response.BasicStatusResponse;
import app.response.SeriesRecordingRequest;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Handles the callback from the token fetch to continue processing the cancellation of a series.
 */
public class CancelSeriesRecordingCallback implements TokenRequest.TokenResultListener {

    /**
     * Shared state lives on this request: cancelRequest, pendingIds, seriesId and store are read
     * or written by the response handler.
     */
    public final CancelSeriesRecordingRequest request;

    public CancelSeriesRecordingCallback(final CancelSeriesRecordingRequest request) {
        this.request = request;
    }

    @Override
    public void onError(final Exception e) {
        // Token failure publishes a failed result for the program ID, with the cause attached both
        // to the mapped error and to postError; cancelRequest is not assigned.
        request.postError(new app.recording.request2.CancelSeriesRecordingResult(request.programId, false,
                ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_CANCEL_SERIES_RECORDING, "request_http_error", e)), e);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher callback) {
        final String id = request.programId;
        final InitObj2 initObj = AppUtils.buildApiConfig(false, request.sessionKey, true);
        final String npvrVersion = AppUtils.getNpvrVersion();
        // The program ID is sent as the series recording ID in the body and the tag, while the
        // local lookup in the response handler uses request.seriesId.
        final String seriesId = request.programId;
        final Response.Listener listener = (Response.Listener<BasicStatusResponse>) this::onCancelSeriesResponse;
        final AppConfig.ContentType format = AppConfig.ContentType.JSON;

        // build the gateway URL
        final String gateway = ConfigHolder.getProperties().getProperty("SessionGateway");
        final Uri.Builder builder = new Uri.Builder();
        final Uri uri = Uri.parse(gateway);
        // The gateway URL is assembled the same way as the asset cancel: scheme and authority are
        // copied, a fragment is merged into a non-empty path, the leading slash is dropped before
        // applyPath, and the gateway query is kept only when applyPath returns false.
        final Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String path = uri.getPath();
        final String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }
        if (!MessageBuilder.applyPath(authorityBuilder,
                !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        builder.appendQueryParameter("m", "CancelSeriesRecording");

        final SeriesRecordingRequest body = new SeriesRecordingRequest();
        body.initObj = initObj;
        body.seriesRecordingId = seriesId;
        // The version is set only when AppUtils reports a non-empty value; otherwise the field
        // keeps whatever SeriesRecordingRequest starts with.
        if (!TextUtils.isEmpty(npvrVersion)) {
            body.version = npvrVersion;
        }
        final String tag = ApiRequest.join("CancelSeriesRecording", seriesId);

        final app.session2.CancelSeriesRecordingRequest netRequest = new app.session2.CancelSeriesRecordingRequest(
                builder.toString(), null, format.getContentType(), GsonUtils.toJson(body).getBytes(), tag,
                new ClassResponseParser<>(BasicStatusResponse.class), listener, callback);

        // add the request to the queue
        netRequest.setCacheTtl(CacheValidity.getConfigInt(netRequest.tag));
        // The TTL is looked up by a tag that joins the method name with the series ID.
        request.executeRequest(netRequest, netRequest.cacheTtl, true);
    }

    /**
     * Handles the response received from the cancellation request.
     *
     * @param response = The {@link BasicStatusResponse} received from the operation.
     */
    public void onCancelSeriesResponse(final BasicStatusResponse response) {
        // A null response or status posts a failed result directly and leaves
        // request.cancelRequest unassigned.
        if (response == null || response.status == null) {
            // handle error immediately
            request.postEvent(new app.recording.request2.CancelSeriesRecordingResult(request.programId, false,
                    ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CANCEL_SERIES_RECORDING, null)));
        } else {
            // handle response
            request.cancelRequest = new app.recording.request2.CancelSeriesRecordingResult(request.programId);
            request.cancelRequest.recordingInfo = ContentMapper.resultCode(response.status);
            // The error is filled for every non-null status, including the ones handled as success
            // below.
            request.cancelRequest.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_CANCEL_SERIES_RECORDING, response.status);

            // The ordinals chosen for success match the single-asset cancel.
            switch (response.status.ordinal()) {
                // Statuses are matched by enum ordinal, so these three positions take the success
                // path and reordering the enum would change which ones do.
                case 1:
                case 7:
                case 8: {
                    request.cancelRequest.forceCancel = true;

                    // first, fetch all the recordings associated with this series
                    final String seriesId = request.seriesId;
                    final List<RecordingStatus> recordingStatuses = Collections.singletonList(RecordingStatus.Ongoing);
                    final List<String> seriesIds = Collections.singletonList(seriesId);

                    // Only local recordings with status Ongoing whose series ID matches
                    // request.seriesId are read here; Scheduled ones are covered by the local
                    // update further down.
                    final ArrayList<Recording> recordings = (ArrayList) AssetMapper.toRecordings(
                            request.store.getAssetsByGenre(recordingStatuses, MetadataFilterKey.SeriesId, seriesIds, null));

                    if (!recordings.isEmpty()) {
                        // delete this set of recordings
                        final List<String> seen = new ArrayList<>();
                        final List<BaseRequest> updateChain = new ArrayList<>();

                        for (Recording recording : recordings) {
                            // Null entries and recordings whose source is not SERIES are skipped,
                            // and so is any recording ID already seen; e.g. IDs A, A, B yield two
                            // delete requests, for A and B.
                            if (recording != null && recording.recordingSource.equals(RecordingType.SERIES)) {
                                if (!seen.contains(recording.recordingID)) {
                                    // add recording ID to seen set
                                    seen.add(recording.recordingID);

                                    // create the request
                                    final DeleteProgramRecordingRequest deleteRequest =
                                            new DeleteProgramRecordingRequest(AppUtils.getAppKeyName(), recording.recordingID);
                                    // Each delete's session key goes into pendingIds before any
                                    // request is dispatched, so the full set of outstanding keys
                                    // exists before the first delete runs.
                                    request.pendingIds.add(deleteRequest.sessionKey);
                                    updateChain.add(deleteRequest);
                                }
                            }
                        }

                        // cancel the series here, before the requests are dispatched
                        request.updateRecordingsLocally(true, seriesId, Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Scheduled), RecordingType.SERIES);

                        // If every entry was filtered out, no delete is dispatched, so
                        // completeCancellation is called here; without it this path would end
                        // without completing.
                        if (!updateChain.isEmpty()) {
                            // dispatch the individual delete requests
                            for (BaseRequest update : updateChain) {
                                EventDispatcher.dispatchUpdate(update);
                            }
                        } else {
                            request.completeCancellation();
                        }
                    } else {
                        // refresh the series recordings, shortcut this operation
                        request.updateRecordingsLocally(true, seriesId, Arrays.asList(RecordingStatus.Ongoing, RecordingStatus.Scheduled), RecordingType.SERIES);
                        // An empty lookup applies the same local update and completes at once.
                        request.completeCancellation();
                    }

                    break;
                }
                // Any other status publishes cancelRequest with its mapped error; forceCancel
                // stays unset and no local data changes.
                default: {
                    // post the error
                    request.postEvent(request.cancelRequest);
                }
            }
        }
    }
}
