/*
 * Adds one asset to the user's wishlist once a token refresh succeeds, using one of two server
 * paths. When the personal-list wishlist feature flag is on, it sends a personal-list add request
 * and commits the returned list entry through the owning AddToWishlistRequest. Otherwise it works
 * out the next order number from the local Realm store and posts an AddItemToList JSON call to the
 * session gateway. Both paths apply the cache settings and run through request.executeRequest.
 * Failures go back through request.postError, or through a rescheduled state refresh of the asset.
 */
package app.wishlist.request;

import app.util.AppConfig;

import app.util.MessageBuilder;

import android.net.Uri;
import android.text.TextUtils;

import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import api.model.ItemList;
import api.model.ItemOrder;
import api.model.ItemType;
import api.model.ListType;
import api.parser.ClassResponseParser;
import api.request.ApiRequest;
import api.request.TaggedApiRequest;
import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.config2.ConfigHolder;
import app.content.merge.TokenRequest;
import app.model2.ContentEntry;
import app.model3.AssetEntity;
import app.personallist.PersonalListAddRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.FollowErrorCode;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import personallist.PersonalList;
import personallist.PersonalListResponse;
import app.realm.query.RealmQueries;
import app.session.InitObj2;
import app.session.request.AddItemToListRequest;
import app.util.GsonUtils;
import request.item.AddItemRequest;
import com.android.volley.Response;
import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Token listener bound to a single AddToWishlistRequest. Every result, error and state write
 * (orderNum, item) goes through that shared request object.
 */
public class AddItemCallback implements TokenRequest.TokenResultListener {

    public final AddToWishlistRequest request;

    public AddItemCallback(AddToWishlistRequest request) {
        this.request = request;
    }

    @Override
    public void onError(Exception e) {
        // The token step failed before any add call was sent, so the error is mapped with no
        // specific code. The cause e travels both inside the mapped result and as the reported
        // exception.
        request.postError(new AddItemRequest(false, ErrorMapper.lookupErrorWithCause(ErrorMapper.ApiOperation.KALTURA_ADD_ITEM_REQUEST, null, e)), e);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        // Only the gateway branch reads this config, for siteGuid and the JSON initObj. The
        // personal-list branch uses request.defaultSession instead.
        final InitObj2 config = AppUtils.buildApiConfig(false, request.sessionKey, true);
        TaggedApiRequest apiRequest;

        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST)) {
            final InitObject initObj = request.defaultSession();
            final ResponseCallback callback = new ResponseCallback(PersonalListResponse.class) {
                @Override
                public void onError(PhoenixErrorResponse error) {
                    FollowErrorCode errorCode = null;
                    // Codes are compared as strings. A null error skips both checks and ends in
                    // the generic mapping with a null code. Only USER_ALREADY_FOLLOWING avoids
                    // postError.
                    if (error != null && FollowErrorCode.USER_ALREADY_FOLLOWING.getCode().equals(error.code)) {
                        // already followed: refresh the asset's wishlist state
                        request.scheduleUpdate(Collections.singletonList(request.asset), true);
                        return;
                    } else if (error != null && FollowErrorCode.INVALID_USER.getCode().equals(error.code)) {
                        errorCode = FollowErrorCode.INVALID_USER;
                    }

                    // The cause passed here is request.lastError, not anything taken from the
                    // server's error response.
                    request.postError(new AddItemRequest(false, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_ADD_ITEM_REQUEST, errorCode)), request.lastError);
                }

                @Override
                public void onSuccess(Object result) {
                    PersonalListResponse response = (PersonalListResponse) result;
                    // A reply with no result body is not reported as a failure. The asset's state
                    // is re-read through scheduleUpdate instead of committing an entry that might
                    // be incomplete.
                    if (response != null && response.result != null) {
                        PersonalList item = ((PersonalList) response.result);
                        // Id, list type, query and creation date come from the server's list. The
                        // last argument is -1, whereas saveWithOrder passes a computed order
                        // number there.
                        ContentEntry entry = new ContentEntry(request.asset, item.personalListId, item.partnerListType, item.ksql, item.createDate, -1);
                        request.commitItem(entry);
                    } else {
                        request.scheduleUpdate(Collections.singletonList(request.asset), true);
                    }
                }
            };

            // Series are sent by seriesId with the flag true, and other assets by internalId with
            // false. Both requests share the callback above and the token refresher.
            if (request.asset.isSeries()) {
                apiRequest = PersonalListAddRequest.buildRequest(initObj, request.asset.seriesId, GdprHelper.buildAssetQuery(request.asset), true, callback, refresher);
            } else {
                apiRequest = PersonalListAddRequest.buildRequest(initObj, request.asset.internalId, GdprHelper.buildAssetQuery(request.asset), false, callback, refresher);
            }
        } else {
            final TvDatabase db = StorageHolder.getStorage();
            String userId = config.siteGuid;
            // A missing TvDatabase throws NullPointerException straight out of onSuccess; it does
            // not go through postError.
            if (db == null) {
                throw new NullPointerException();
            }

            // highest stored order number for the user; 0 when there is none or the lookup fails
            int currOrder;
            // Takes the maximum sourceId over AssetEntity rows for this profile id; with no rows
            // the max is null and the order is 0. Any exception from opening or querying the realm
            // lands in the outer catch, which also sets the order to 0.
            try {
                Realm realm = RealmHelper.openRealm();
                try {
                    realm.checkIfValid();
                    RealmQuery query = new RealmQuery<>(realm, AssetEntity.class);
                    RealmQueries.whereProfileId(query, userId);
                    Number maxOrder = query.max("sourceId");
                    currOrder = maxOrder == null ? 0 : maxOrder.intValue();
                } catch (Throwable t) {
                    if (realm != null) {
                        try {
                            realm.close();
                        } catch (Throwable suppressed) {
                            t.addSuppressed(suppressed);
                        }
                    }
                    throw t;
                }
                // Normal path: a failing close is ignored so that the computed order still stands.
                try {
                    realm.close();
                } catch (Exception ignored) {
                }
            } catch (Exception e) {
                currOrder = 0;
            }

            // Example: a max of 4 gives 5, no rows give 0 and then 1, and -1 gives 0. The value is
            // kept on the request so the success listener can pass it to updateOrder.
            final int nextOrder = currOrder == -1 ? 0 : (currOrder + 1);
            request.orderNum = nextOrder;

            // Exactly one ItemOrder is sent. It is also kept as request.item, which is the same
            // object placed in the body.
            final ArrayList<ItemOrder> items = new ArrayList<>();
            request.item = new ItemOrder();
            request.item.item = request.asset.id;
            request.item.orderNum = request.orderNum;
            items.add(request.item);

            ItemType itemType = ItemType.Media;
            ListType listType = ListType.Watch;
            // A true reply saves the entry locally with request.orderNum. A null or false reply
            // re-reads the asset's state instead.
            Response.Listener<Boolean> listener = result -> {
                if (result != null && result) {
                    AddToWishlistRequest.updateOrder(request, request.orderNum);
                } else {
                    request.scheduleUpdate(Collections.singletonList(request.asset), true);
                }
            };

            // The URL reuses the scheme and authority of the SessionGateway property, puts any
            // fragment back onto the path with "#", and strips a leading slash. For example,
            // "/gw/api" becomes "gw/api". When applyPath returns false, the endpoint's own encoded
            // query is copied over, and m=AddItemToList is always appended.
            String endpoint = ConfigHolder.getProperties().getProperty("SessionGateway");
            Uri.Builder builder = new Uri.Builder();

            Uri apiUri = Uri.parse(endpoint);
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
            builder.appendQueryParameter("m", "AddItemToList");
            ItemList listAdd = new ItemList();
            listAdd.initObj = config;
            listAdd.items = items;
            listAdd.itemType = itemType;
            listAdd.listType = listType;
            // The cache key joins the method name with the same items, item type and list type
            // that make up the body.
            String cacheKey = ApiRequest.join("AddItemToList", items, itemType, listType);

            ClassResponseParser<Boolean> parser = new ClassResponseParser<>(Boolean.class);
            // The body is the Gson JSON of listAdd in the platform default charset, and the reply
            // is parsed as a Boolean for the listener above.
            apiRequest = new AddItemToListRequest(builder.toString(), null, AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(listAdd).getBytes(), cacheKey, parser, listener, refresher);
        }

        // Runs for whichever branch built apiRequest. It comes before executeRequest, which
        // receives the request's cacheTtl.
        MessageBuilder.applyCacheConfig(apiRequest);
        request.executeRequest(apiRequest, apiRequest.cacheTtl, true);
    }
}
