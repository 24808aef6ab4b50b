/*
 * Looks up which subscriptions contain one media file, identified by a media id and file id pair,
 * once a token refresh succeeds. onSuccess builds a gateway call from the SessionGateway property.
 * Its response and onError both end in SubscriptionIdsRequest.storeResult with the same pair, so a
 * token failure still reports back, with a null result.
 */
package app.content.subscriptions;

import android.net.Uri;
import android.text.TextUtils;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import api.request.ApiRequest;
import app.asset.GetSubscriptionIdsRequest;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.session.InitObj2;
import app.util.GsonUtils;
import app.util.AppConfig;
import api.parser.ClassResponseParser;

import com.android.volley.Response;

/**
 * TokenResultListener that queries the subscription ids of a media file for the SubscriptionIdsRequest
 */
public class SubscriptionIdsListener implements TokenRequest.TokenResultListener {

    /**
     * The current request.
     */
    public final SubscriptionIdsRequest mRequest;
    /**
     * The listener general id.
     */
    public final int listenerId;
    /**
     * The listener media id.
     */
    public final int listenerMediaId;

    /**
     * listenerId is sent as the media id and listenerMediaId as the file id; together they form
     * the key storeResult uses.
     */
    public SubscriptionIdsListener(final SubscriptionIdsRequest request, final int listenerId, final int listenerMediaId) {
        mRequest = request;
        this.listenerId = listenerId;
        this.listenerMediaId = listenerMediaId;
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {

        InitObj2 initObj2 = AppUtils.buildApiConfig(true, mRequest.sessionKey, true);

        final SubscriptionIdsRequest currentRequest = mRequest;

        final int id = listenerId;
        final int mediaId = listenerMediaId;
        // storeResult concatenates the two ids into its key, so ids 12 and 345 give "12345".
        Response.Listener<String[]> responseListener = (String[] subscriptionIds) -> SubscriptionIdsRequest.storeResult(currentRequest, id, mediaId, subscriptionIds);

        String serverUrl = ConfigHolder.getProperties().getProperty("SessionGateway");
        Uri.Builder builder = new Uri.Builder();

        Uri url = Uri.parse(serverUrl);

        // Only scheme and authority are copied here; path, fragment and query are re-added below
        // so the m parameter is appended after any existing query.
        builder.scheme(url.getScheme()).encodedAuthority(url.getAuthority());

        // Add path.
        String path = url.getPath();
        String fragment = url.getFragment();
        // A fragment is kept by folding it into the path after '#', so path "/gw" with fragment
        // "a" becomes "/gw#a", then "gw#a" once the leading slash is stripped.
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path += "#" + fragment;
        }
        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        builder.encodedPath(path);
        if (!TextUtils.isEmpty(url.getEncodedQuery())) {
            builder.encodedQuery(url.getEncodedQuery());
        }

        final String api = "GetSubscriptionIDsContainingMediaFile";
        // The API name is both sent as query parameter m and passed through ApiRequest.join into
        // the request.
        builder.appendQueryParameter("m", api);

        GetSubscriptionIdsRequest.MediaFileParams params = new GetSubscriptionIdsRequest.MediaFileParams();
        params.initObj = initObj2;
        params.mediaId = id;
        params.fileId = mediaId;

        // Create api request
        GetSubscriptionIdsRequest getSubscriptionsPricesRequest = new GetSubscriptionIdsRequest(builder.toString(), null,
                AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(params).getBytes(), ApiRequest.join(api),
                new ClassResponseParser<>(String[].class), responseListener, refresher);

        // Set TTL
        getSubscriptionsPricesRequest.setCacheTtl(CacheValidity.getConfigInt(getSubscriptionsPricesRequest.tag));
        // The cache lifetime configured for the request's tag is set before the parent request
        // executes it.
        mRequest.executeRequest(getSubscriptionsPricesRequest, getSubscriptionsPricesRequest.cacheTtl, true);
    }

    @Override
    public void onError(Exception error) {
        // A null result removes the pair from the pending keys without storing an entry, so the
        // combined response is still posted once no keys remain.
        SubscriptionIdsRequest.storeResult(mRequest, listenerId, listenerMediaId, null);
    }
}
