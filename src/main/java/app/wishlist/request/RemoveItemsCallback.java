/*
 * Sends the backend removal for a RemoveAssetFromWishlistRequest once a token is available. With
 * API_PHOENIX_WISHLIST enabled it deletes one personal-list entry; otherwise it posts a
 * RemoveItemFromList call with every stored entry to the legacy gateway. A confirmed removal, and
 * on Phoenix a USER_NOT_FOLLOWING error, deletes the stored entries and posts success; other
 * failures hand the entries' assets to scheduleUpdate, except INVALID_USER, which is posted as an
 * error. A token failure posts a mapped error result.
 */
package app.wishlist.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Response;
import app.util.MessageBuilder;
import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.content.merge.TokenRequest;
import request.item.RemoveItemRequest;
import app.model2.ContentEntry;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.config2.ConfigHolder;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.FollowErrorCode;
import app.phoenix.model.ResponseCallback;
import personallist.VoidResponse;
import app.session.InitObj2;
import api.model.ItemList;
import api.model.ItemOrder;
import api.model.ItemType;
import api.model.ListType;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.personallist.PersonalListDeleteRequest;
import app.session.request.RemoveItemFromListRequest;
import app.util.AppConfig;
import app.util.GsonUtils;

import java.util.ArrayList;

public class RemoveItemsCallback implements TokenRequest.TokenResultListener {
    public final RemoveAssetFromWishlistRequest request;

    public RemoveItemsCallback(RemoveAssetFromWishlistRequest request) {
        this.request = request;
    }

    @Override
    public void onError(Exception exception) {
        RemoveItemRequest result = new RemoveItemRequest(false,
            ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_REMOVE_ITEM_REQUEST, null));
        request.postError(result, exception);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher provider) {
        // Built once and used by both branches' callbacks for the local removal.
        InitObj2 initObject = AppUtils.buildApiConfig(false, request.sessionKey, true);
        TaggedApiRequest requestArgs;

        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST)) {
            // remove item from the list
            ResponseCallback callback = new ResponseCallback(VoidResponse.class) {
                @Override
                public void onError(PhoenixErrorResponse error) {
                    // USER_NOT_FOLLOWING means the entry is already gone remotely, so it is
                    // handled like a success.
                    if (error != null
                        && FollowErrorCode.USER_NOT_FOLLOWING.getCode().equals(error.code)) {
                        request.removeEntries(initObject, request.wishlistEntries);
                        request.postEvent(new RemoveItemRequest(request.asset, true));
                    } else if (error != null
                        && FollowErrorCode.INVALID_USER.getCode().equals(error.code)) {
                        request.postError(
                            new RemoveItemRequest(false,
                                ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_REMOVE_ITEM_REQUEST,
                                    FollowErrorCode.INVALID_USER)), request.lastError);
                    } else {
                        request.scheduleUpdate(
                            GdprHelper.extractAssets(request.wishlistEntries, false),
                            false);
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    VoidResponse r = (VoidResponse) data;
                    request.removeEntries(initObject, request.wishlistEntries);
                    request.postEvent(new RemoveItemRequest(request.asset, true));
                }
            };

            // Only the first entry's position is sent; execute starts this callback only when
            // wishlistEntries is non-empty, so get(0) has an element.
            long entryId = request.wishlistEntries.get(0).position;
            requestArgs = PersonalListDeleteRequest.buildRequest(request.defaultSession(), entryId, callback, provider);
        } else {
            ArrayList<ItemOrder> items = new ArrayList<>();
            for (ContentEntry entry : request.wishlistEntries) {
                int id = entry.asset.id;
                ItemOrder item = new ItemOrder();
                // The legacy API takes int ids, so the asset id is sent.
                item.item = id;
                // orderNum carries the entry's kind.
                item.orderNum = entry.kind;
                items.add(item);
            }

            Response.Listener<Boolean> callback = r -> {
                if (r != null && r) {
                    request.removeEntries(initObject, request.wishlistEntries);
                    request.postEvent(new RemoveItemRequest(request.asset, true));
                } else {
                    request.scheduleUpdate(
                        GdprHelper.extractAssets(request.wishlistEntries, false),
                        false);
                }
            };

            ItemType itemType = ItemType.Media;
            ListType listType = ListType.Watch;
            String endpoint = ConfigHolder.getProperties().getProperty("SessionGateway");
            // The URL keeps the gateway's scheme and authority; a path and fragment that are both
            // present are rejoined as path#fragment and the leading slash is stripped, so path /gw
            // with fragment x becomes gw#x.
            Uri.Builder builder = new Uri.Builder();
            Uri baseUri = Uri.parse(endpoint);
            builder = builder.scheme(baseUri.getScheme()).encodedAuthority(baseUri.getAuthority());
            String basePath = baseUri.getPath();
            String baseFragment = baseUri.getFragment();
            if (!TextUtils.isEmpty(basePath) && !TextUtils.isEmpty(baseFragment)) {
                basePath = MessageBuilder.concat(basePath, "#", baseFragment);
            }
            // When applyPath returns false the gateway's own encoded query is copied; the method
            // name is then appended as the m parameter.
            if (!MessageBuilder.applyPath(builder,
                !TextUtils.isEmpty(basePath) && basePath.startsWith("/") ?
                    basePath.substring(1, basePath.length()) : basePath, baseUri)) {
                builder.encodedQuery(baseUri.getEncodedQuery());
            }
            builder.appendQueryParameter("m", "RemoveItemFromList");
            ItemList body = new ItemList();
            body.initObj = initObject;
            body.items = items;
            body.itemType = itemType;
            body.listType = listType;
            // The request key is derived from the method name, items, item type and list type.
            String requestKey = ApiRequest.join("RemoveItemFromList", items, itemType, listType);
            requestArgs = new RemoveItemFromListRequest(builder.toString(), null,
                AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(),
                requestKey, new ClassResponseParser<>(Boolean.class), callback, provider);
        }

        // dispatch runs before the request is executed with its cacheTtl.
        MessageBuilder.dispatch(requestArgs);
        request.executeRequest(requestArgs, requestArgs.cacheTtl, true);
    }

}
