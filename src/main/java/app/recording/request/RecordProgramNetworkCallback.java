/*
 * Sends the record command for one program after a token refresh and, when the backend accepts it,
 * starts a follow-up recordings fetch to obtain the created recording. The owning
 * RecordProgramRequest registered itself as an event subscriber in execute. Each path here that
 * ends the flow unregisters it, while the accepted path leaves it registered and hands completion
 * to a RecordProgramResultCallback, which unregisters it later. The reply arrives in
 * onRecordResponse, which builds a RecordAssetResult from the status and either dispatches the
 * fetch or publishes the result as an error.
 */
package app.recording.request;

import app.util.MessageBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import com.android.volley.Response;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.config.loader.ContentMapper;
import app.config2.ConfigHolder;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.response.EpgRequest;
import app.response.RecordingStatusResponse;
import app.session.InitObj2;
import app.util.AppConfig;
import app.util.GsonUtils;
import app.recording.request2.RecordAssetResult;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;

import java.util.Arrays;
import java.util.Collections;

/**
 * Handles the token callback to record the program and then fetch the resulting recording.
 */
public class RecordProgramNetworkCallback implements TokenRequest.TokenResultListener {

    /**
     * Owning request; its programId is an int, and its listener and requestId fields are set here
     * before the follow-up fetch is dispatched.
     */
    public final RecordProgramRequest request;

    public RecordProgramNetworkCallback(final RecordProgramRequest request) {
        this.request = request;
    }

    @Override
    public void onError(final Exception e) {
        request.postError(new RecordAssetResult(request.programId, ErrorMapper.lookupErrorWithCause(
                ErrorMapper.ApiOperation.KALTURA_RECORD_ASSET, "request_http_error", e)), e);
        // This undoes the registerSubscriber call made in RecordProgramRequest.execute, since no
        // network reply follows a failed token refresh.
        EventDispatcher.unregisterSubscriber(request);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher callback) {
        final InitObj2 initObj = AppUtils.buildApiConfig(false, request.sessionKey, true);

        final int epgId = request.programId;
        final Response.Listener listener = (Response.Listener<RecordingStatusResponse>) this::onRecordResponse;
        final AppConfig.ContentType format = AppConfig.ContentType.JSON;

        // build the gateway URL
        final String gateway = ConfigHolder.getProperties().getProperty("SessionGateway");
        final Uri.Builder builder = new Uri.Builder();
        final Uri uri = Uri.parse(gateway);
        // URL assembly matches the cancel flows: the leading slash is stripped before applyPath,
        // and the gateway's query is copied only when applyPath returns false.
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
        builder.appendQueryParameter("m", "RecordAsset");

        final EpgRequest body = new EpgRequest();
        body.initObj = initObj;
        // The int program ID is sent as its decimal string, e.g. 1234 becomes "1234", and the same
        // ID is joined into the request tag.
        body.epgId = String.valueOf(epgId);
        final String tag = ApiRequest.join("RecordAsset", epgId);

        final app.session2.RecordAssetRequest netRequest = new app.session2.RecordAssetRequest(builder.toString(), null,
                format.getContentType(), GsonUtils.toJson(body).getBytes(), tag,
                new ClassResponseParser<>(RecordingStatusResponse.class), listener, callback);

        // execute the request
        netRequest.setCacheTtl(CacheValidity.getConfigInt(netRequest.tag));
        // The cache TTL is read from configuration by that tag before the request is queued.
        request.executeRequest(netRequest, netRequest.cacheTtl, true);
    }

    /**
     * Handles the response from the network request.
     *
     * @param response The {@link RecordingStatusResponse} received from the operation.
     */
    public void onRecordResponse(final RecordingStatusResponse response) {
        // A null response publishes a failed result with no error mapping. The subscriber is
        // unregistered here.
        if (response == null) {
            // post the error right away
            request.postEvent(new RecordAssetResult(request.programId, false));
            EventDispatcher.unregisterSubscriber(request);
        } else {
            // allow processing the response
            final RecordAssetResult record = new RecordAssetResult(request.programId, true);
            // The result is created with success true before the status is checked, so the error
            // paths below publish it with that flag alongside the mapped error.
            record.assetId = response.recordingId;
            record.recordingInfo = ContentMapper.resultCode(response.status);
            // Both mappings run even when status is null.
            record.error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_RECORD_ASSET, response.status);

            // handle possible responses
            if (response.status != null) {
                switch (response.status.ordinal()) {
                    // Accepted statuses are picked by enum ordinal; this set differs from the
                    // cancel flows, and reordering the enum would change it.
                    case 1:
                    case 6:
                    case 9: {
                        // if the recording command was fine, then continue to fetch the recording from the recordings list
                        // note that the recording ID may or may not be provided from the output of the service
                        final int programId = request.programId;
                        final String assetId = record.assetId;

                        // process the recordings
                        final RecordProgramResultCallback listener = new RecordProgramResultCallback(this, record);
                        // The fetch retrieves all pages, skips merging and includes every
                        // ParentalValueOption.Option value.
                        final ContentMergePaginationContext pagination = new ContentMergePaginationContext(
                                ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                                ContentMergePaginationContext.MergeRules.SKIP,
                                Arrays.asList(ParentalValueOption.Option.values()));

                        final BaseRequest netRequest;
                        // A non-empty returned recording ID selects a fetch by RecordingId;
                        // otherwise the program ID is used, e.g. an empty ID with program 1234
                        // fetches by ProgramId "1234". Both use AuthMode.UPDATE and newest start
                        // date first.
                        if (!TextUtils.isEmpty(assetId)) {
                            // Fetch by recording ID.
                            netRequest = new RecordingsRequest(request.buildKey(request.sessionKey), MetadataFilterKey.RecordingId,
                                    Collections.singletonList(assetId), ProgramSortOrder.START_DATE_DESC,
                                    BaseRequest.AuthMode.UPDATE, null, pagination, null);
                        } else {
                            // Fetch by program ID.
                            netRequest = new RecordingsRequest(request.buildKey(request.sessionKey), MetadataFilterKey.ProgramId,
                                    Collections.singletonList(String.valueOf(programId)), ProgramSortOrder.START_DATE_DESC,
                                    BaseRequest.AuthMode.UPDATE, null, pagination, null);
                        }

                        // dispatch the fetch request
                        request.listener = listener;
                        // The listener and the fetch's session key are set on the request before
                        // dispatchUpdate; unlike the error paths, the subscriber is not
                        // unregistered here, because RecordProgramResultCallback does that for
                        // both of its outcomes.
                        request.requestId = netRequest.sessionKey;
                        EventDispatcher.dispatchUpdate(netRequest);
                        break;
                    }
                    default: {
                        // post the error
                        request.postError(record, request.lastError);
                        // Unaccepted statuses publish the result as an error with the request's
                        // lastError and end the subscription.
                        EventDispatcher.unregisterSubscriber(request);
                    }
                }
            } else {
                //post the error
                request.postError(record, request.lastError);
                // A missing status takes the same error path.
                EventDispatcher.unregisterSubscriber(request);
            }
        }
    }
}
