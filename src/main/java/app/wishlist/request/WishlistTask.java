/*
 * Base for wishlist requests built on ContentMerger. It matches assets against filter values,
 * dispatches an AreAssetsWishlistedRequest through the event bus, and saves or deletes wishlist
 * rows for a user's site guid. scheduleUpdate registers the task on the bus, records the outgoing
 * request's sessionKey in pendingRequests and dispatches the request. The background subscriber
 * later consumes the matching reply, calls onWishlistEvent and unregisters. saveWishlist ends by
 * calling CacheValidity.setValidity for WISHLIST, and removeEntries ends by posting a sticky
 * ContentUpdatedEvent.
 */
package app.wishlist.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.model2.ProgramAttribute;
import app.ui.events.ContentUpdatedEvent;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.catalog.store.TvDatabase;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.session.InitObj2;
import app.model2.ContentEntry;
import app.model2.ContentFilterField;
import app.model2.ContentSource2;
import app.realm.query.RealmQueries;
import request.item.ItemAssetsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WishlistTask
        extends ContentMerger {

    public interface Callback {
        void run();
    }

    /**
     * Store that saveWishlist writes through; removeEntries deletes through RealmQueries instead.
     */
    public TvDatabase wishlistStore = StorageHolder.getStorage();
    /**
     * Synchronized because entries are added by scheduleUpdate and removed by a subscriber that
     * runs on a background thread.
     */
    public List<String> pendingRequests = Collections.synchronizedList(new ArrayList<>());

    public WishlistTask(String screenContext, String tag) {
        super(screenContext, tag);
    }

    public WishlistTask(
            String screenContext, BaseRequest.AuthMode mode, String tag, ContentMergePaginationContext context) {
        super(screenContext, mode, tag, context);
    }

    /**
     * Returns the first asset, in list order, that any filter entry matches. An empty filter map
     * returns null at once, and entries with ordinals other than 4, 5, 7 and 8 never match.
     */
    public Asset findMatchingAsset(Map<ContentFilterField, String> filterMap, List<Asset> assetList) {
        if (filterMap.isEmpty()) {
            return null;
        }

        for (Asset asset : assetList) {
            for (Map.Entry<ContentFilterField, String> entry : filterMap.entrySet()) {
                // filter fields are matched by their position in the enum
                switch (entry.getKey().ordinal()) {
                    case 4:
                        if (entry.getValue().equals(asset.seriesId)) {
                            return asset;
                        }
                        break;

                    case 5:
                        if (entry.getValue().equals(asset.internalId)) {
                            return asset;
                        }
                        break;

                    case 8:
                        // Ordinal 8 matches a Program by numeric id; any other asset falls through
                        // to the ordinal 7 test, which matches non-Programs by id. Ordinal 8 thus
                        // accepts any asset kind, while ordinal 7 alone accepts only non-Programs.
                        if (asset instanceof Program
                                && asset.id == AppUtils.parseIntOr(entry.getValue(), -2)) {
                            return asset;
                        }
                        // fall-through

                    case 7:
                        if (!(asset instanceof Program)
                                && asset.id == AppUtils.parseIntOr(entry.getValue(), -2)) {
                            return asset;
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        return null;
    }

    public void scheduleUpdate(List<Asset> assets, boolean forceUpdate) {
        // Registration and the pendingRequests entry both come before dispatch, so the subscriber
        // and its key are in place when the reply is posted.
        EventDispatcher.registerSubscriber(this);

        AreAssetsWishlistedRequest wishlistRequest =
                new AreAssetsWishlistedRequest(
                        AppUtils.getAppKeyName(), assets, forceUpdate, BaseRequest.AuthMode.UPDATE);
        pendingRequests.add(wishlistRequest.sessionKey);

        EventDispatcher.dispatchUpdate(wishlistRequest);
    }

    /**
     * Hook for subclasses; empty here and called once per matched reply.
     */
    public void onWishlistEvent(ItemAssetsRequest wishlistRequest) {
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ItemAssetsRequest event) {
        // Only events whose message equals a recorded sessionKey are handled. remove returns false
        // for unknown or already handled keys, so each recorded request triggers onWishlistEvent
        // at most once.
        final boolean removed = pendingRequests.remove(event.message);
        if (removed) {
            onWishlistEvent(event);
            EventDispatcher.unregisterSubscriber(this);
        }
    }

    /**
     * Null or empty entries do nothing. Ids are the stored rows' item ids (position), as the query
     * matches them.
     */
    public void removeEntries(
            InitObj2 config, List<ContentEntry> entries) {
        if (entries != null) {
            entries.size();
        }
        // config.siteGuid is read before the emptiness check, so config must be non-null even when
        // there is nothing to delete.
        String siteGuid = config.siteGuid;
        if (entries != null && !entries.isEmpty()) {
            ArrayList<Long> assetIds = new ArrayList<>();
            for (ContentEntry entry : entries) {
                // The list of ids is built from each entry's position value.
                assetIds.add(entry.position);
            }
            RealmQueries.deleteWishlistItems(siteGuid, assetIds);
        }
        // The sticky event is posted even when nothing was deleted.
        EventDispatcher.getInstance().eventBus.postSticky(new ContentUpdatedEvent(ProgramAttribute.RECORDINGS));
    }

    public void saveWishlist(
            InitObj2 config, List<ContentEntry> mappedParts) {
        if (mappedParts != null) {
            mappedParts.size();
        }
        // An empty or null list skips the store, but the WISHLIST validity is still set
        // afterwards.
        if (mappedParts != null && !mappedParts.isEmpty()) {
            wishlistStore.saveFilters(config.siteGuid, mappedParts);
        }
        CacheValidity.setValidity(ContentSource2.WISHLIST);
    }
}
