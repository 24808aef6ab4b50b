/*
 * Loads the personal-list wishlist one page at a time after a token refresh. Each page sends a
 * two-part multi-request: the user's personal lists in creation date descending order, and a page
 * of assets, both of size 50. Results pile up on the shared GetWishlistedItemsRequest in
 * wishlistItems, wishlistResponse and pendingItems. While either part comes back full, a callback
 * for the next page starts through a new token refresh. Once neither part is full,
 * request.loadPendingItems runs the queued per-list lookups.
 */
package app.wishlist.request;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import app.analytics.tracking.AssetRules;
import app.access.CacheValidity;
import app.personallist.PersonalListQuery;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.ResponsePage;
import personallist.PersonalList;
import personallist.PersonalListList;
import personallist.PersonalListOrder;
import app.request.asset.AssetRequest;
import com.app.tv.phoenix.request.service.MultiRequest;
import app.content.merge.TokenRequest;

public class WishlistPageCallback implements TokenRequest.TokenResultListener {
    /**
     * The same page number goes to both queries, and the next callback gets page + 1.
     */
    public final int page;
    public final GetWishlistedItemsRequest request;
    /**
     * Sent with the asset queries and the final loadPendingItems. The next page reads its flag
     * again from AssetRules.
     */
    public final boolean expanded;

    public WishlistPageCallback(GetWishlistedItemsRequest request, int page, boolean expanded) {
        this.request = request;
        this.page = page;
        this.expanded = expanded;
    }

    @Override
    public void onError(Exception e) {
        String sessionKey = request.sessionKey;
        request.postError(request.createEmptyResult(), e);
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        final InitObject initObj = request.defaultSession();

        final app.phoenix.MultiRequest personalListCall = PersonalListQuery.buildQuery(initObj, PersonalListOrder.CREATE_DATE_DESC, page, 50);
        final app.phoenix.MultiRequest assetCall = AssetRequest.newAssetEntry(initObj, false, null, page, 50, expanded);
        final MultiRequest wishlistItemsRequest = MultiRequest.build(initObj, Arrays.asList(new app.phoenix.MultiRequest[]{personalListCall, assetCall}), Arrays.asList(new Type[]{PersonalListList.class, ResponsePage.class}), new ResponseCallback(ListResponse.class) {
            @Override
            public void onError(PhoenixErrorResponse error) {
                GetWishlistedItemsRequest.failWithError(request, error);
            }

            @Override
            public void onSuccess(Object o) {
                final ListResponse response = (ListResponse) o;
                final ArrayList result = response != null ? response.getResult() : null;

                String sessionKey = request.sessionKey;

                // The reply must hold exactly two results with a PersonalListList first; otherwise
                // an empty result with InvalidResponseException is posted. If the second result is
                // not a ResponsePage, no assets are added from this page.
                if (result == null || result.size() != 2 || !(result.get(0) instanceof PersonalListList)) {
                    request.postError(request.createEmptyResult(), new InvalidResponseException());
                    return;
                }
                final PersonalListList myList = (PersonalListList) result.get(0);
                final PagedResult assets = result.get(1) instanceof ResponsePage ? (ResponsePage) result.get(1) : null;
                boolean gotMore = false;
                if (assets != null) {
                    request.wishlistItems.addAll(assets.getObjects());
                    // A page with at least 50 objects is taken as full. For example, 50 assets ask
                    // for another page, while 49 do not unless the lists part is full.
                    gotMore = assets.getObjects().size() >= 50;
                }
                // The first page sets wishlistResponse and later pages append to its objects, so
                // it ends up holding the lists from every page.
                if (request.wishlistResponse == null) {
                    request.wishlistResponse = myList;
                } else {
                    request.wishlistResponse.objects.addAll(myList.objects);
                }
                if (!myList.objects.isEmpty()) {
                    final InitObject initObject = request.defaultSession();
                    gotMore = myList.objects.size() >= 50 || gotMore;
                    for (PersonalList list : myList.objects) {
                        // Only lists with partnerListType 2, the value saveWithOrder writes for
                        // series, are queued. Each becomes a one-item asset query from its ksql
                        // with typeFilter replaced by epgTimeFilter, and an empty ksql is passed
                        // through unchanged.
                        if (list.partnerListType == 2) {
                            String ksql = list.ksql;
                            if (!TextUtils.isEmpty(ksql)) {
                                ksql = ksql.replace(request.typeFilter, request.epgTimeFilter);
                            }

                            request.pendingItems.add(AssetRequest.newAssetEntry(initObject, true, ksql, 1, 1, expanded));
                        }
                    }
                }

                if (gotMore) {
                    // This local shadows the field, so only the next page uses the current default
                    // flag. loadPendingItems below still receives this callback's own field.
                    boolean expanded = AssetRules.isDefaultFlagEnabled();
                    final WishlistPageCallback callback = new WishlistPageCallback(request, page + 1, expanded);
                    // Each further page gets its own token refresh, and its results keep
                    // accumulating on the same request.
                    final TokenRequest.TokenRefresher refresher = request.new TokenRefresher(true, callback);
                    refresher.start();
                } else {
                    request.loadPendingItems(expanded);
                }
            }
        }, refresher);

        // The TTL is looked up in config by the multi-request tag before execution.
        wishlistItemsRequest.setCacheTtl(CacheValidity.getConfigInt(wishlistItemsRequest.tag));
        request.executeRequest(wishlistItemsRequest, wishlistItemsRequest.cacheTtl, true);
    }
}
