/*
 * Builds the GetAssetsBookmarks call to the session gateway. The static build method takes the
 * endpoint from the "SessionGateway" property and adds the call name as the "m" query parameter.
 * It serialises the session object and the asset list to JSON and wraps the result in this request
 * with a tag and an AssetsBookmarksResponse parser. The constructor only fixes the call name and
 * POST.
 */
package app.asset;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.AssetIdentifier;
import app.model.api.AssetIdentifierResponse;
import app.model.api.AssetsBookmarksResponse;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.GsonUtils;
import com.android.volley.Response;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GetAssetsBookmarksRequest extends TaggedApiRequest<AssetsBookmarksResponse> {

    public GetAssetsBookmarksRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                      String tag, ClassResponseParser<AssetsBookmarksResponse> responseParser,
                                      Response.Listener<AssetsBookmarksResponse> responseListener,
                                      Response.ErrorListener errorListener) {
        super("GetAssetsBookmarks", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }


    /**
     * Returns a request ready to be queued; nothing is sent here.
     */
    public static GetAssetsBookmarksRequest build(InitObj2 initObj, List<AssetIdentifier> assetsList,
                                                   Response.Listener<AssetsBookmarksResponse> responseListener,
                                                   Response.ErrorListener errorListener) {

        final Properties properties = ConfigHolder.getProperties();
        String apiUrl = properties.getProperty("SessionGateway");
        final Uri.Builder uriBuilder = new Uri.Builder();

        final Uri uri = Uri.parse(apiUrl);
        // Uri.Builder setters return the same builder, so apiBuilder and uriBuilder are one
        // object, and anything applyPath adds ends up in the final URL.
        final Uri.Builder apiBuilder = uriBuilder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String path = uri.getPath();

        final String fragment = uri.getFragment();
        // A fragment is kept only when a path also exists; appendFragment joins it onto the path
        // with "#".
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }

        // A leading slash is removed before applyPath, so "/gw/api" is passed as "gw/api". When
        // applyPath returns false, the gateway's own encoded query is copied over.
        if (!MessageBuilder.applyPath(apiBuilder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            uriBuilder.encodedQuery(uri.getEncodedQuery());
        }

        // This must follow encodedQuery, which replaces the whole query; here "m" is added after
        // any query copied from the gateway.
        uriBuilder.appendQueryParameter("m", "GetAssetsBookmarks");

        final AssetIdentifierResponse requestObject = new AssetIdentifierResponse();
        requestObject.initObj = initObj;
        requestObject.assets = assetsList;

        // Only the call name and the asset list go into the tag; the session object does not.
        final String requestTag = ApiRequest.join("GetAssetsBookmarks", assetsList);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        return new GetAssetsBookmarksRequest(uriBuilder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(requestObject).getBytes(), requestTag, new ClassResponseParser<>(AssetsBookmarksResponse.class), responseListener, errorListener);
    }
}
