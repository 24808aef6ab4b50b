/*
 * Sends the create-series-recording call for a RecordSeriesRequest after TokenRefresher supplies a
 * token. onSuccess reads byProgramId on the parent to pick one of two gateway methods, builds the
 * matching JSON body and cache key, and runs the request through the parent. The parsed
 * RecordingStatusResult goes to the listener given at construction, not to this class. A token
 * failure is handled here directly by posting a failed RecordSeriesByProgramResult and
 * unregistering the parent from EventDispatcher, where RecordSeriesRequest.execute registered it.
 */
package app.recording.request;

import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.SeriesRecording;

import app.util.MessageBuilder;
import com.android.volley.Response;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.response.AssetVersionRequest;
import app.response.SeriesLookupRequest;
import app.response.RecordingStatusResult;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.session2.RecordSeriesByProgramIdRequest;
import app.session2.RecordSeriesBySeriesIdRequest;
import api.parser.ClassResponseParser;
import app.util.GsonUtils;
import app.util.AppConfig;
import app.recording.request2.RecordSeriesByProgramResult;
import app.content.merge.TokenRequest.TokenRefresher;
import app.content.merge.TokenRequest.TokenResultListener;
import app.access.ErrorMapper;
import app.access.ErrorMapper.ApiOperation;
import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;

import java.util.Collections;
import java.util.List;

/**
 * Task that schedules a series recording, either by program id or by series id.
 */
public class RecordSeriesTask implements TokenResultListener {

    /** Parent client request */
    public final RecordSeriesRequest request;
    /** Response handlers */
    public final Response.Listener listener;

    /**
     * Create a new task that performs a create series recording request.
     *
     * @param parent  Parent client request
     * @param handler Response listener
     */
    public RecordSeriesTask(final RecordSeriesRequest parent, final Response.Listener handler) {
        request = parent;
        // Raw Response.Listener that receives the parsed RecordingStatusResult of either branch;
        // RecordSeriesRequest passes a SeriesProgramCallback.
        listener = handler;
    }

    @Override
    public void onError(final Exception failure) {
        // Notify the caller
        final RecordSeriesByProgramResult reply = new RecordSeriesByProgramResult(request.programId,
                ErrorMapper.lookupErrorWithCause(ApiOperation.KALTURA_RECORD_SERIES_BY_PROGRAM_ID,
                        "request_http_error", failure));
        request.postError(reply, failure);

        // Unregistering here ends the request's event subscription, since no gateway call follows
        // a token failure.
        EventDispatcher.unregisterSubscriber(request);
    }

    @Override
    public void onSuccess(final TokenRefresher refresher) {
        final InitObj2 apiConfig = AppUtils.buildApiConfig(false, request.sessionKey, true);

        final TaggedApiRequest targetRequest;
        // A true byProgramId takes the program id branch and false takes the series id branch.
        if (request.byProgramId) {
            // Schedule the series recording by program id
            final String version = AppUtils.getNpvrVersion();
            final int eventId = request.programId;
            final String property = ConfigHolder.getProperties().getProperty("SessionGateway");
            final Uri.Builder builder = new Uri.Builder();
            final Uri uri = Uri.parse(property);
            // Same URL rebuild as in the other branch: scheme and authority come from the
            // SessionGateway property, a fragment is re-attached after '#', the leading '/' is
            // stripped for applyPath, and the original query is copied only if applyPath returns
            // false.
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
            builder.appendQueryParameter("m", "RecordSeriesByProgramId");
            final AssetVersionRequest body = new AssetVersionRequest();
            body.initObj = apiConfig;
            // The int program id is sent as a string asset id, so 42 becomes "42", while the cache
            // key joins the int itself.
            body.assetId = String.valueOf(eventId);
            // The NPVR version is written into the body only when it is non-empty; otherwise the
            // field keeps its default.
            if (!TextUtils.isEmpty(version)) {
                body.version = version;
            }
            final String cacheKey = ApiRequest.join("RecordSeriesByProgramId", eventId);
            targetRequest = new RecordSeriesByProgramIdRequest(builder.toString(), null,
                    AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                    new ClassResponseParser<>(RecordingStatusResult.class), listener, refresher);
        } else {
            // Schedule the series recording by series id
            final SeriesRecording series = request.seriesRecording;
            final String seriesId = series.seriesId;
            // seasonNumber, startTime and endTime are Integer and are not set by the
            // RecordSeriesRequest constructor, so they reach the body as whatever the caller
            // assigned afterwards, possibly null.
            final Integer seasonNumber = series.seasonNumber;
            final Integer startTime = request.startTime;
            final Integer endTime = request.endTime;
            final Integer channelId = series.epgChannelId;
            final List<String> lookupCriteria = Collections.singletonList("AnyDayAnyTime");
            final String property = ConfigHolder.getProperties().getProperty("SessionGateway");
            final Uri.Builder builder = new Uri.Builder();
            final Uri uri = Uri.parse(property);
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
            builder.appendQueryParameter("m", "RecordSeriesBySeriesId");
            final SeriesLookupRequest body = new SeriesLookupRequest();
            body.initObj = apiConfig;
            body.seriesId = seriesId;
            body.seasonNumber = seasonNumber;
            // startTime and endTime are carried in the seasonSeed and episodeSeed fields of the
            // body, and the lookup criteria is the fixed single value AnyDayAnyTime.
            body.seasonSeed = startTime;
            body.episodeSeed = endTime;
            body.lookupCriteria = lookupCriteria;
            body.channelId = channelId;
            // The cache key joins all six parameters, so requests that differ in any of them,
            // including season or times, get separate keys.
            final String cacheKey = ApiRequest.join("RecordSeriesBySeriesId", seriesId, seasonNumber,
                    startTime, endTime, lookupCriteria, channelId);
            targetRequest = new RecordSeriesBySeriesIdRequest(builder.toString(), null,
                    AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(), cacheKey,
                    new ClassResponseParser<>(RecordingStatusResult.class), listener, refresher);
        }

        // No setCacheTtl call is made here; configureRequest is applied to whichever request was
        // built, and its current cacheTtl is passed on to executeRequest.
        MessageBuilder.configureRequest(targetRequest);
        request.executeRequest(targetRequest, targetRequest.cacheTtl, true);
    }
}
