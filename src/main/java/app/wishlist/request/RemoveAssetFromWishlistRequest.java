/*
 * Removes one asset from the wishlist: execute finds the stored entries that match the asset's ids
 * and, if any exist, a token refresh hands the task to RemoveItemsCallback, which calls the
 * backend and reports through postEvent, postError or scheduleUpdate. When no stored entry
 * matches, a failure result is posted and the backend is not called. onWishlistEvent handles a
 * later ItemAssetsRequest and decides the removal from the assets it returns.
 */
package app.wishlist.request;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;

import app.content.merge.TokenRequest;
import request.item.ItemAssetsRequest;
import request.item.RemoveItemRequest;
import app.model2.ContentEntry;
import app.model2.FavoriteSortOrder;
import app.analytics.tracking.GdprHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoveAssetFromWishlistRequest extends WishlistTask {
    /**
     * Filled by execute and read by RemoveItemsCallback, which deletes these entries locally once
     * the backend confirms.
     */
    public List<ContentEntry> wishlistEntries = new ArrayList<>();
    public Set<Integer> addedIds = new HashSet<>();
    public Asset asset;
    public String assetId;

    public RemoveAssetFromWishlistRequest(String sessionKey,
                                          Asset asset,
                                          String assetId) {
        super(sessionKey, "RemoveFromWishlistRequest");
        this.asset = asset;
        this.assetId = assetId;
    }

    @Override
    public void onWishlistEvent(ItemAssetsRequest request) {
        // An empty result from excludeAssets for this asset against the returned assets counts as
        // removed; only then are the stored entries deleted.
        if (request.success && request.assets != null) {
            List<Asset> assets = GdprHelper.excludeAssets(Collections.singletonList(asset), request.assets);
            boolean removed = assets.isEmpty();
            if (removed) {
                removeEntries(createSession(false), wishlistEntries);
            }
            postEvent(new RemoveItemRequest(asset, removed));
        } else {
            postEvent(new RemoveItemRequest(asset, false));
        }
    }

    @Override
    public void prepareRequest() {
        postError(new RemoveItemRequest(false), lastError);
    }

    @Override
    public void execute() {
        super.execute();

        ArrayList<String> channelId = new ArrayList<>();
        ArrayList<Integer> assetId = new ArrayList<>();
        ArrayList<Integer> seriesId = new ArrayList<>();
        ArrayList<String> epgId = new ArrayList<>();
        // The asset's ids are sorted into channel, asset, series and EPG lists; the separate
        // assetId string is added as an EPG id unless it is empty or already present.
        GdprHelper.collectIds(Collections.singletonList(asset), channelId, assetId, seriesId, epgId);
        if (!TextUtils.isEmpty(this.assetId) && !epgId.contains(this.assetId)) {
            epgId.add(this.assetId);
        }

        List<ContentEntry> list = GdprHelper.queryCachedAssets(createSession(false),
            FavoriteSortOrder.INSERT_DATE_ASC, assetId, seriesId, channelId, epgId);
        if (!list.isEmpty()) {
            for (ContentEntry entry : list) {
                if (entry == null) {
                    continue;
                }
                // Membership is checked and recorded by asset id, so each asset is kept only once.
                if (!addedIds.contains(entry.asset.id)) {
                    wishlistEntries.add(entry);
                    addedIds.add(entry.asset.id);
                }
            }
        }

        // With no matching stored entry the request ends with a failure result and no network
        // call; RemoveItemsCallback relies on the list being non-empty when it reads the first
        // entry.
        if (wishlistEntries.isEmpty()) {
            postEvent(new RemoveItemRequest(asset, false));
        } else {
            TokenRequest.TokenRefresher provider = new TokenRequest.TokenRefresher(true,
                new RemoveItemsCallback(this));
            provider.start();
        }
    }
}
