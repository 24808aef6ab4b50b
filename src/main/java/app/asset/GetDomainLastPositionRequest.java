/*
 * Builds the GetDomainLastPosition call, which asks the session gateway for the stored playback
 * position of one media item. build resolves the endpoint from the "SessionGateway" property and
 * adds the call name as "m". The body is a MediaIdRequest with the session object and media id,
 * serialised to JSON. The response is parsed into BookmarkInfo.
 */
package app.asset;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.BookmarkInfo;
import app.model.api.MediaIdRequest;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.GsonUtils;
import com.android.volley.Response;

import java.util.Map;
import java.util.Properties;

public class GetDomainLastPositionRequest extends TaggedApiRequest<BookmarkInfo> {

    public GetDomainLastPositionRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                         String tag, ClassResponseParser<BookmarkInfo> responseParser,
                                         Response.Listener<BookmarkInfo> responseListener,
                                         Response.ErrorListener errorListener) {
        super("GetDomainLastPosition", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }


    /**
     * mediaId is the only per-call input besides the session object, and both it and the name make
     * up the tag.
     */
    public static GetDomainLastPositionRequest build(InitObj2 initObj, int mediaId,
                                                      Response.Listener<BookmarkInfo> responseListener,
                                                      Response.ErrorListener errorListener) {

        final Properties properties = ConfigHolder.getProperties();
        String apiUrl = properties.getProperty("SessionGateway");
        final Uri.Builder uriBuilder = new Uri.Builder();

        final Uri uri = Uri.parse(apiUrl);
        // Setting scheme and authority on uriBuilder returns that same builder, which is why
        // applyPath can work through apiBuilder.
        final Uri.Builder apiBuilder = uriBuilder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String path = uri.getPath();

        final String fragment = uri.getFragment();
        // The fragment is kept, joined with "#", only when the gateway URL also has a path.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }

        // The path is passed without its leading slash; if applyPath returns false, the gateway's
        // encoded query is copied unchanged.
        if (!MessageBuilder.applyPath(apiBuilder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            uriBuilder.encodedQuery(uri.getEncodedQuery());
        }

        // Added after the copied query so it is not overwritten by encodedQuery.
        uriBuilder.appendQueryParameter("m", "GetDomainLastPosition");

        // The body holds only the session object and the media id.
        final MediaIdRequest requestObject = new MediaIdRequest();
        requestObject.initObj = initObj;
        requestObject.mediaId = mediaId;

        // For mediaId 42 the tag is whatever join produces from "GetDomainLastPosition" and 42;
        // the session object is left out.
        final String requestTag = ApiRequest.join("GetDomainLastPosition", mediaId);
        return new GetDomainLastPositionRequest(uriBuilder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(requestObject).getBytes(), requestTag, new ClassResponseParser<>(BookmarkInfo.class), responseListener, errorListener);
    }
}
