/*
 * Builds a paged, ordered GetChannelMultiFilter search for one channel against the session
 * gateway. build copies the gateway's scheme, authority, path, fragment and, when applyPath
 * returns false, its query into one builder, then adds the call name as "m". A MediaSearchRequest
 * holding the session object, channel, picture size, paging, ordering, tag/meta filters and cut
 * operator is sent as JSON. The response is parsed into MediaAssetList.
 */
package app.asset;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.model.api.AssetOrderBy;
import app.model.api.MediaAssetList;
import app.model.api.MediaSearchRequest;
import app.model.api.OrderDirection;
import app.config2.ConfigHolder;
import app.session.InitObj2;
import app.util.GsonUtils;
import com.android.volley.Response;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class GetChannelMultiFilterRequest extends TaggedApiRequest<MediaAssetList> {

    public GetChannelMultiFilterRequest(String url, Map<String, String> headers, String contentType, byte[] content,
                                         String tag, ClassResponseParser<MediaAssetList> responseParser,
                                         Response.Listener<MediaAssetList> responseListener,
                                         Response.ErrorListener errorListener) {
        super("GetChannelMultiFilter", 1, url, null, contentType, content, tag, responseParser, responseListener, errorListener);
    }

    /**
     * Returns the same name passed to the superclass constructor, so the two must be kept in step.
     */
    public String getRequestName() {
        return "GetChannelMultiFilter";
    }

    /**
     * orderBy, orderDir, tagsMetas and cutWith are copied into the body unchanged; no null checks
     * are done here.
     */
    public static GetChannelMultiFilterRequest build(InitObj2 initObj, int channelId, String picSize,
                                                      int pageSize, int pageIndex,
                                                      AssetOrderBy orderBy, OrderDirection orderDir,
                                                      List<String> tagsMetas, MediaSearchRequest.CutOperator cutWith,
                                                      Response.Listener<MediaAssetList> responseListener,
                                                      Response.ErrorListener errorListener) {

        final Properties properties = ConfigHolder.getProperties();
        String apiUrl = properties.getProperty("SessionGateway");
        final Uri.Builder uriBuilder = new Uri.Builder();

        final Uri uri = Uri.parse(apiUrl);
        // Uri.Builder setters return the builder itself, so apiBuilder is uriBuilder.
        final Uri.Builder apiBuilder = uriBuilder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());

        String path = uri.getPath();

        final String fragment = uri.getFragment();
        // The fragment is appended to the path with "#" only when both are non-empty; a fragment
        // with no path is dropped.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }

        // The leading slash is removed first, so "/gw/svc" is passed as "gw/svc". On a false
        // return the gateway's encoded query is reused.
        if (!MessageBuilder.applyPath(apiBuilder, !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            uriBuilder.encodedQuery(uri.getEncodedQuery());
        }

        // Must come after encodedQuery, which replaces the entire query string.
        uriBuilder.appendQueryParameter("m", "GetChannelMultiFilter");

        // Every search parameter goes into the JSON body; the URL carries only the gateway query
        // and "m".
        final MediaSearchRequest requestObject = new MediaSearchRequest();
        requestObject.initObj = initObj;
        requestObject.channelId = channelId;
        requestObject.picSize = picSize;
        requestObject.pageSize = pageSize;
        requestObject.pageIndex = pageIndex;
        requestObject.orderBy = orderBy;
        requestObject.orderDir = orderDir;
        requestObject.tagsMetas = tagsMetas;
        // cutWith tells the server how the tagsMetas conditions combine.
        requestObject.cutWith = cutWith;

        // The tag starts from wrapNumber applied to the name, channelId and "_paginated:", then
        // adds picSize, pageSize, pageIndex, orderBy and orderDir. tagsMetas and cutWith do not
        // appear in it.
        final String requestTag = ApiRequest.join(MessageBuilder.wrapNumber("GetChannelMultiFilter", channelId, "_paginated:"), picSize, pageSize, pageIndex, orderBy, orderDir);
        // The JSON string is encoded with the platform default charset (UTF-8 on Android) to form
        // the POST body.
        return new GetChannelMultiFilterRequest(uriBuilder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(requestObject).getBytes(), requestTag, new ClassResponseParser<>(MediaAssetList.class), responseListener, errorListener);
    }
}
