/*
 * Builds a paged GetChannelAssets call to the session gateway. build derives the endpoint from the
 * "SessionGateway" property, keeping its scheme, authority, path, fragment and, when applyPath
 * declines, its query. It adds the call name as "m" and sends a JSON body with the session object,
 * channel identifier, order, "with" list and paging. The tag is keyed on the channel and paging,
 * and the response is parsed into AssetsResponse.
 */
package app.asset;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.AssetsResponse;
import app.model.api.SearchRequestWithIdentifier;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.GsonUtils;
import com.android.volley.Response;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GetChannelAssetsRequest extends TaggedApiRequest<AssetsResponse> {

    public GetChannelAssetsRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                    String tag, ClassResponseParser<AssetsResponse> responseParser,
                                    Response.Listener<AssetsResponse> responseListener,
                                    Response.ErrorListener errorListener) {
        super("GetChannelAssets", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }


    /**
     * pageSize and pageIndex are copied as given, with no range check here.
     */
    public static GetChannelAssetsRequest build(InitObj2 initObj, String channelIdentifier, String order, List<String> with, int pageSize,
                                                 int pageIndex,
                                                 Response.Listener<AssetsResponse> responseListener,
                                                 Response.ErrorListener errorListener) {

        final Properties properties = ConfigHolder.getProperties();
        String apiUrl = properties.getProperty("SessionGateway");
        final Uri.Builder uriBuilder = new Uri.Builder();

        final Uri uri = Uri.parse(apiUrl);
        // Both names refer to the same Uri.Builder, because each setter returns the builder it was
        // called on.
        final Uri.Builder apiBuilder = uriBuilder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String path = uri.getPath();

        final String fragment = uri.getFragment();
        // The fragment survives only when a path is present; appendFragment joins it with "#".
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }

        // The path loses its leading slash before applyPath ("/gw" becomes "gw"). When applyPath
        // returns false, the gateway's encoded query is carried over.
        if (!MessageBuilder.applyPath(apiBuilder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            uriBuilder.encodedQuery(uri.getEncodedQuery());
        }

        // Appended after any copied query; calling encodedQuery later would wipe this parameter.
        uriBuilder.appendQueryParameter("m", "GetChannelAssets");

        final SearchRequestWithIdentifier requestObject = new SearchRequestWithIdentifier();
        requestObject.initObj = initObj;
        requestObject.kalturaIdentifier = channelIdentifier;
        // The order argument is sent in the filter field.
        requestObject.filter = order;
        requestObject.with = with;
        requestObject.pageSize = pageSize;
        requestObject.pageIndex = pageIndex;

        // The tag joins the concat of name, channel identifier and "_paginated:" with pageSize,
        // pageIndex and order. For example, channel "7", size 20, page 0 and order "A" all feed
        // in. The "with" list is not part of the tag.
        final String requestTag = ApiRequest.join(MessageBuilder.concat("GetChannelAssets", channelIdentifier, "_paginated:"), pageSize, pageIndex, order);
        return new GetChannelAssetsRequest(uriBuilder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(requestObject).getBytes(), requestTag, new ClassResponseParser<>(AssetsResponse.class), responseListener, errorListener);
    }
}
