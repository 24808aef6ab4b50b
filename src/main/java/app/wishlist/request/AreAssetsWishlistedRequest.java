/*
 * Works out which of a list of assets are on the wishlist and posts them as an ItemAssetsRequest
 * event. execute may answer from local data. Otherwise it asks the server through
 * WishlistCheckCallback when the personal-list feature flag is off, or through fetchRemote when it
 * is on. fetchRemote fetches the whole wishlist by an event-bus round trip, and
 * onEventBackgroundThread receives that list, unsubscribes and filters the assets against it.
 */
package app.wishlist.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.EventDispatcher;
import app.analytics.tracking.GdprHelper;
import api.model.ItemOrder;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.model2.ContentSource2;
import app.model2.FavoriteSortOrder;
import app.session.InitObj2;
import request.item.ItemAssetsRequest;
import request.item.MergeItemRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class AreAssetsWishlistedRequest extends WishlistTask {

    /** List of assets under check. */
    public List<Asset> assets;

    /**
     * In UPDATE mode the server path is taken even when a local answer would be allowed.
     */
    public BaseRequest.AuthMode mode;

    /**
     * WishlistCheckCallback fills this with one order entry per non-null asset and sends it as the
     * check body.
     */
    public ArrayList<ItemOrder> items = new ArrayList<>();

    /**
     * Set once the check goes to the server; an empty server answer then falls back to
     * fetching the full wishlist.
     */
    public boolean remoteCheck = false;

    /**
     * Creates a new AreAssetsWishlistedRequest
     */
    public AreAssetsWishlistedRequest(final String sessionKey, final java.util.List<Asset> assets) {
        super(sessionKey, "AreAssetsWishlistedRequest");
        this.assets = assets;
        this.mode = BaseRequest.AuthMode.INTERNAL;
    }

    public AreAssetsWishlistedRequest(String sessionKey, java.util.List<Asset> assets, boolean refresh, BaseRequest.AuthMode mode) {
        super(sessionKey, "AreAssetsWishlistedRequest");
        this.assets = assets;
        remoteCheck = refresh;
        this.mode = mode;
    }

    @Override
    public void prepareRequest() {
        postError(new ItemAssetsRequest(false), lastError);
    }

    @Override
    public void execute() {
        super.execute();

        // A null or empty list is answered at once with an empty event, without any lookup.
        if (assets == null || assets.isEmpty()) {
            postEvent(new ItemAssetsRequest());
            return;
        }

        boolean hit = false;
        // A local answer is used when CacheValidity.isExpired returns true for WISHLIST and mode
        // is not UPDATE. The local rows are read in insert-date ascending order before extraction.
        boolean isValid = CacheValidity.isExpired(ContentSource2.WISHLIST);
        if (isValid && !BaseRequest.AuthMode.UPDATE.equals(mode)) {
            InitObj2 config = createSession(false);
            List<Asset> filteredAssets =  GdprHelper.extractAssets(GdprHelper.fetchAssets(config, this.assets, FavoriteSortOrder.INSERT_DATE_ASC), false);
            postEvent(new ItemAssetsRequest(filteredAssets));
            hit = true;
        }
        if (!hit) {
            // Set before either remote path, so that an empty gateway check falls back to
            // fetchRemote.
            remoteCheck = true;

            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_WISHLIST)) {
                fetchRemote();
            } else {
                final TokenRequest.TokenResultListener listener = new WishlistCheckCallback(this);
                new TokenRequest.TokenRefresher(true, listener).start();
            }
        }
    }

    public final void fetchRemote() {
        // Subscribes before dispatching, so the handler is listening when the MergeItemRequest
        // reply arrives. The fetch asks for all pages, skips merge rules, covers every parental
        // option and sorts by order number descending.
        EventDispatcher.registerSubscriber(this);
        ContentMergePaginationContext ctx = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values()));
        GetWishlistedItemsRequest getListsItems = new GetWishlistedItemsRequest(buildKey(sessionKey), null, ctx, FavoriteSortOrder.ORDER_NUM_DESC, BaseRequest.AuthMode.INTERNAL, true);
        EventDispatcher.dispatchUpdate(getListsItems);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(MergeItemRequest event) {
        // Unsubscribes first, so each fetchRemote consumes one MergeItemRequest. The handler runs
        // on a background thread.
        EventDispatcher.unregisterSubscriber(this);
        final List<Asset> filtered = GdprHelper.excludeAssets(assets, event.assets);
        postEvent(new ItemAssetsRequest(filtered));
    }
}
