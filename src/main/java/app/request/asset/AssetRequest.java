/*
 * Builds POST requests to the asset service's action endpoints and parses the replies as asset
 * list responses. build takes the gateway base URL from configuration and appends the action path.
 * It then serialises a MultiRequest holding the filter, the pager and an optional image response
 * profile to JSON, and derives a cache key. newAssetEntry returns a MultiRequest entry rather than
 * a network request, the element type that the multirequest builder accepts. createImageFilter
 * supplies the image profile to both builders.
 */
package app.request.asset;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import app.config2.ConfigHolder;
import app.phoenix.MultiRequest;
import app.phoenix.model.ActionType;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.ServiceType;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import com.app.tv.phoenix.api.model.asset.ImageRatioFilter;
import com.app.tv.phoenix.api.model.asset.PaginatedFilter;
import app.phoenix.model.profile.ResponseProfile;
import app.phoenix.model.profile.ResponseProfileItem;
import app.filter.BaseFilter;
import app.filter.PagerFilter;
import personallist.PersonalListSearchFilter;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.util.GsonUtils;
import app.util.AppConfig;

import java.util.ArrayList;
import java.util.Map;

public class AssetRequest extends ListRequest<PhoenixAssetListResponse> {

    public static final ServiceType assetType = ServiceType.ASSET;
    /**
     * The path is the service value followed by "/action/"; build appends the action name to it,
     * so the list action gives "<service>/action/list".
     */
    public static final String actionPath = MessageBuilder.newBuilder("")
            .append(assetType.getValue()).append("/action/").toString();

    public AssetRequest(String urlPath, Map<String, String> params, String postBodyContentType, byte[] postBody, String cacheKey, ResponseCallback<PhoenixAssetListResponse> callback, Response.ErrorListener errorListener) {
        // The urlPath argument becomes the request URL, params is not passed on, and the parser is
        // fixed to PhoenixAssetListResponse.
        super(actionPath, Request.Method.POST, urlPath, null, postBodyContentType, postBody, cacheKey, new ClassResponseParser<>(PhoenixAssetListResponse.class), callback, errorListener);
    }

    /**
     * The session key, service and action are set directly from initObject here, whereas build
     * uses applyInit instead.
     */
    public static MultiRequest newAssetEntry(InitObject initObject,boolean isPartnerList, String searchText, int limit, int startOffset, boolean isImages) {
        MultiRequest assetEntry = new MultiRequest();
        assetEntry.sessionKey = initObject.sessionKey;
        assetEntry.service = assetType;
        assetEntry.action = ActionType.list;

        // The pager is built from startOffset and limit as given, with no one-based shift like the
        // one applied in the list and search builders.
        assetEntry.pager = new PagerFilter(startOffset,limit);

        // partnerListTypeIn is 1 for an ordinary list and 2 when isPartnerList is true.
        int isPartner = 1;

        if (isPartnerList)
            isPartner = 2;

        PersonalListSearchFilter tempFilter = new PersonalListSearchFilter();

        // Empty search text leaves kSql at the filter's default value.
        if (!TextUtils.isEmpty(searchText)) {
            tempFilter.kSql = searchText;
        }

        tempFilter.partnerListTypeIn = isPartner;
        assetEntry.filter = tempFilter;

        if (isImages) {
            assetEntry.responseProfile = AssetRequest.createImageFilter();
        }

        return assetEntry;
    }

    public static AssetRequest build(InitObject initObject, ActionType actionType,
                                     BaseFilter filter, PagerFilter pager, ResponseCallback<PhoenixAssetListResponse> callback, Response.ErrorListener errorListener, boolean isImages) {
        String actionParam = actionPath.concat(actionType.getValue());
        String baseUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");

        // Splitting "<service>/action/list" on "/" yields separate segments, because appendPath
        // would encode a slash inside a single segment.
        String[] paramString = actionParam.split("/");
        final Uri.Builder builder = new Uri.Builder();
        final Uri baseUri = Uri.parse(baseUrl);
        Uri.Builder baseBuilder = builder.scheme(baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());
        String basePath = baseUri.getPath();
        String baseFragment = baseUri.getFragment();

        // keep the base fragment as part of the path
        if (!TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(baseFragment)) {
            basePath += "#" + baseFragment;
        }
        // The leading slash is stripped before the base path goes to applyPath, and the base URL's
        // query is copied only when applyPath returns false.
        if (!MessageBuilder.applyPath(baseBuilder, !TextUtils.isEmpty(basePath) && basePath.startsWith("/") ? basePath.substring(1, basePath.length()) : basePath, baseUri)) {
            builder.encodedQuery(baseUri.getEncodedQuery());
        }
        final String postUrl;
        // The action segments come after the base path, so the action lands under the gateway's
        // own path.
        for (String s : paramString) {
            builder.appendPath(s);
        }
        postUrl = builder.toString();

        final String contentType = AppConfig.ContentType.JSON.getContentType();

        final MultiRequest request = new MultiRequest();
        request.applyInit(initObject);

        request.filter = filter;
        request.pager = pager;

        if (isImages) {
            request.responseProfile = createImageFilter();
        }

        final String cacheKey;

        // Only a PaginatedFilter gets a dedicated key. The key joins the action path, a
        // "_paginated:" marker with the filter's cacheKey, the page size, the page index and the
        // cursor.
        if (filter instanceof PaginatedFilter) {
            PaginatedFilter paginatedFilter = (PaginatedFilter) filter;
            StringBuilder key = MessageBuilder.newBuilder(actionParam);

            cacheKey = ApiRequest.join(MessageBuilder.appendAndBuild(key, paginatedFilter.cacheKey, "_paginated:"),
                    pager.pageSize, pager.pageIndex, paginatedFilter.cursor);
        } else {
            cacheKey = null;
        }

        final byte[] postBody = GsonUtils.toJson(request).getBytes();

        // When no paginated key was made, or it is empty, the key is joined from the action path
        // and the request object instead.
        return new AssetRequest(postUrl, null, contentType, postBody, TextUtils.isEmpty(cacheKey) ? ApiRequest.join(actionParam, request) : cacheKey, callback, errorListener);
    }

    /**
     * Returns a new profile with one item, which carries an ImageRatioFilter and its matching
     * object type name. Both builders attach it only when isImages is true.
     */
    public static ResponseProfile createImageFilter() {

        ResponseProfile responseProfile = new ResponseProfile();
        ArrayList<ResponseProfileItem> imageList = new ArrayList<>();
        ResponseProfileItem image = new ResponseProfileItem();
        image.filter = new ImageRatioFilter();
        image.objectType = "KalturaAssetImagePerRatioFilter";
        imageList.add(image);
        responseProfile.items = imageList;

        return responseProfile;
    }
}
