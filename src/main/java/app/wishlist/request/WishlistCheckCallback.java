/*
 * Checks on the server which assets are on the wishlist once a token refresh succeeds. onSuccess
 * builds one ItemOrder per non-null asset into request.items and posts an IsItemExistsInList JSON
 * call to the session gateway. handleItemsResponse turns the returned map of asset ids to flags
 * into the matching assets. If a remote check gets no true flag, it falls back to
 * request.fetchRemote, and the answer then comes from the full wishlist.
 */
package app.wishlist.request;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import api.model.ItemList;
import api.model.ItemOrder;
import api.model.ItemType;
import api.model.ListType;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.session.InitObj2;
import app.session.ParamMap;
import app.session.request.IsItemExistsInListRequest;
import app.util.GsonUtils;
import com.android.volley.Response;
import request.item.ItemAssetsRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

public class WishlistCheckCallback implements TokenRequest.TokenResultListener {

    public final AreAssetsWishlistedRequest request;

    public WishlistCheckCallback(AreAssetsWishlistedRequest request) {
        this.request = request;
    }

    @Override
    public void onError(Exception e) {
        // A failure whose error code is 200 is reported as an empty list rather than an error.
        if (request.errorCodeOf(e) == 200) { // treated as "nothing wishlisted"
            request.postEvent(new ItemAssetsRequest(new ArrayList<>()));
        } else {
            request.postError(new ItemAssetsRequest(false), e);
        }
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        final InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);

        // Cleared so that a repeated run does not resend earlier items. Every order number is 0
        // because the call only asks whether each item exists.
        request.items.clear();
        for (final Asset a : request.assets) {
            if (a != null) {
                ItemOrder item = new ItemOrder();
                item.item = a.id;
                item.orderNum = 0;
                request.items.add(item);
            }
        }

        final ArrayList<ItemOrder> items = request.items;
        ItemType itemType = ItemType.Media;
        ListType listType = ListType.Watch;

        Response.Listener<ParamMap> listener = this::handleItemsResponse;

        // The URL is built the same way as for adding items: the SessionGateway scheme and
        // authority are kept, any fragment is rejoined to the path and a leading slash is
        // stripped. Then m=IsItemExistsInList is appended.
        final String endpoint = ConfigHolder.getProperties().getProperty("SessionGateway");
        final Uri.Builder builder = new Uri.Builder();
        final Uri apiUri = Uri.parse(endpoint);
        builder.scheme(apiUri.getScheme()).encodedAuthority(apiUri.getAuthority());
        String path = apiUri.getPath();
        String fragment = apiUri.getFragment();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.appendFragment(path, "#", fragment);
        }

        if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
            path = path.substring(1, path.length());
        }

        if (!MessageBuilder.applyPath(builder, path, apiUri)) {
            builder.encodedQuery(apiUri.getEncodedQuery());
        }
        builder.appendQueryParameter("m", "IsItemExistsInList");
        ItemList listAdd = new ItemList();
        listAdd.initObj = config;
        listAdd.items = items;
        listAdd.itemType = itemType;
        listAdd.listType = listType;
        String cacheKey = ApiRequest.join("IsItemExistsInList", items, itemType, listType);

        ClassResponseParser<ParamMap> parser = new ClassResponseParser<>(ParamMap.class);
        final IsItemExistsInListRequest cmd = new IsItemExistsInListRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(listAdd).getBytes(), cacheKey, parser, listener, refresher);
        // The TTL is looked up in the configuration by the request's tag and then passed on to
        // executeRequest.
        cmd.setCacheTtl(CacheValidity.getConfigInt(cmd.tag));
        request.executeRequest(cmd, cmd.cacheTtl, true);
    }

    public void handleItemsResponse(ParamMap params) {
        final String sessionKey = request.sessionKey;

        if (params != null) {
            final int s = params.size();
        }

        if (params != null) {
            final HashSet<Integer> validIds = new HashSet<>();
            // Each key is parsed as an int asset id and each value as a boolean, which is true
            // only for "true" in any case. Entries whose key fails to parse are skipped. For
            // example, {"12":"TRUE","13":"no","x":"true"} yields {12}.
            for (Map.Entry<String, String> e : params.entrySet()) {
                try {
                    final Integer id = Integer.parseInt(e.getKey());
                    final Boolean valid = Boolean.parseBoolean(e.getValue());
                    if (valid) {
                        validIds.add(id);
                    }
                } catch (Exception ignored) {
                }
            }
            final ArrayList<Asset> validAssets = new ArrayList<>();
            // Matches keep the order of request.assets, and an asset listed twice is returned
            // twice.
            for (Asset asset : request.assets) {
                if (asset != null && validIds.contains(asset.id)) {
                    validAssets.add(asset);
                }
            }

            // During a remote check with no true id, the full wishlist is fetched instead, and its
            // handler posts the result. If some ids are true but match no asset, an empty list is
            // posted.
            if(request.remoteCheck && validIds.isEmpty()) {
                request.fetchRemote();
                return;
            }
            request.postEvent(new ItemAssetsRequest(validAssets));
        } else {
            // A null map is answered with an empty list, not an error.
            request.postEvent(new ItemAssetsRequest(new ArrayList<>()));
        }
    }

}
