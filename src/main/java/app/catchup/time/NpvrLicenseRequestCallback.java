/*
 * Fetches a licensed playback link for a network recording once a token refresh succeeds, and
 * turns the answer into the playback result or an error. onSuccess builds the endpoint from the
 * SessionGateway setting and sends a JSON RecordingContextRequest. onLicenseResponse checks the
 * status and URL and adjusts the URL. It then posts the result, hands it to the bookmark refresh
 * first, or posts an error mapped through ErrorMapper. Every error result here carries the params'
 * accountId.
 */
package app.catchup.time;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppUtils;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.epg.request.EpgDataRequest;
import app.response.PlaybackResponse;
import app.response.RecordingContextRequest;
import app.response.ResponseCode;
import app.session.InitObj2;
import app.session2.GetNpvrLicensedLinkRequest;
import app.util.AppConfig;
import app.util.GsonUtils;
import com.android.volley.Response;

public class NpvrLicenseRequestCallback implements TokenRequest.TokenResultListener {

    public final PlaybackInfoRequest request;

    public NpvrLicenseRequestCallback(PlaybackInfoRequest request) {
        this.request = request;
    }

    @Override
    public void onError(Exception e) {
        // Token failures are reported as an HTTP error of the licensed-link operation.
        request.postError(new EpgDataRequest(request.params.accountId,
                        ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_NVPR_LICENSED_LINK, "request_http_error")),
                e);
    }

    @Override
    public void onSuccess(final TokenRequest.TokenRefresher refresher) {
        InitObj2 initObj = AppUtils.buildApiConfig(false, request.sessionKey, true);
        String recordingId = request.params.recordingModelId;
        int fileId = request.getFileId();
        // The referrer sent with the request is the device profile for the asset file.
        String referrer = AccessControlManager.getDeviceProfile(request.params.assetFile);
        Response.Listener<PlaybackResponse>
                responseListener = this::onLicenseResponse;

        String sessionGateway = ConfigHolder.getProperties().getProperty("SessionGateway");
        Uri.Builder builder = new Uri.Builder();
        // Only the scheme and authority of the gateway are copied as they are; the path, fragment
        // and query are rebuilt below.
        Uri parsedUri = Uri.parse(sessionGateway);
        Uri.Builder partialUri = builder.scheme(parsedUri.getScheme()).encodedAuthority(parsedUri.getAuthority());
        String startPath = parsedUri.getPath();
        String fragment = parsedUri.getFragment();
        // The fragment is put back after the path with '#' only when both are present; for
        // example, path /gw and fragment x give /gw#x.
        if (!TextUtils.isEmpty(startPath) && !TextUtils.isEmpty(fragment)) {
            startPath = startPath + '#' + fragment;
        }

        // A leading '/' is stripped before applyPath, so /gw#x is passed as gw#x. When applyPath
        // returns false, the gateway's own encoded query is copied onto the new URL.
        if (!MessageBuilder.applyPath(partialUri, (TextUtils.isEmpty(startPath) || !startPath.startsWith("/")) ? startPath : startPath.substring(1, startPath.length()), parsedUri)) {
            builder.encodedQuery(parsedUri.getEncodedQuery());
        }
        // The method name is added as query parameter m, after any copied query.
        builder.appendQueryParameter("m", "GetNPVRLicensedLink");

        // The request body holds the session config, recording id, media file id and referrer, and
        // is sent as JSON bytes.
        RecordingContextRequest info = new RecordingContextRequest();
        info.initObj = initObj;
        info.recordingId = recordingId;
        info.mediaFileId = fileId;
        info.referrer = referrer;

        GetNpvrLicensedLinkRequest nvprLicenseRequest = new GetNpvrLicensedLinkRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(),
                GsonUtils.toJson(info).getBytes(),
                ApiRequest.join("GetNPVRLicensedLink", recordingId), new ClassResponseParser<>(PlaybackResponse.class),
                responseListener, refresher);

        nvprLicenseRequest.setCacheTtl(CacheValidity.getConfigInt(nvprLicenseRequest.getTag()));
        request.executeRequest(nvprLicenseRequest, nvprLicenseRequest.cacheTtl, true);
    }

    public void onLicenseResponse(final PlaybackResponse response) {
        // A null response is reported with no specific error type.
        if (response == null) {
            request.postError(new EpgDataRequest(request.params.accountId,
                            ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_NVPR_LICENSED_LINK, null)),
                    new InvalidResponseException("Invalid media license response"));
            return;
        }
        ResponseCode status = response.status;
        if (status == ResponseCode.OK) {
            // The URL is adjusted first, then passed through the CDN pattern of the file's format
            // when an asset file is set.
            String url = this.request.adjustUrl(response.mainUrl, false);
            if (this.request.params.assetFile != null) {
                url = this.request.applyCdnRegex(url, this.request.params.assetFile.providedFormat);
            }
            if (!TextUtils.isEmpty(url)) {
                // The link is written into the request's shared result object, which is what gets
                // posted or passed on.
                EpgDataRequest epgRequest = this.request.result;
                epgRequest.epgId = url;

                // With bookmarks requested, the link is posted after the bookmark refresh.
                if (request.params.fetchBookmark) {
                    PlaybackInfoRequest.startBookmarkRefresh(this.request, epgRequest);
                } else {
                    this.request.postEvent(epgRequest);
                }
            } else {
                this.request.postError(new EpgDataRequest(this.request.params.accountId,
                                ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_NVPR_LICENSED_LINK, ErrorMapper.GenericErrorType.emptyUrl)),
                        new Exception("Could not retrieve response"));
            }
        } else {
            // Any status other than OK is mapped to an error by that status.
            this.request.postError(new EpgDataRequest(this.request.params.accountId, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_NVPR_LICENSED_LINK, status)), new Exception("Could not retrieve response"));
        }
    }
}
