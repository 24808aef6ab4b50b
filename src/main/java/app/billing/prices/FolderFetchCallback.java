/*
 * Runs one page request for folder content and fills a ContentListResult. With API_PHOENIX on, it
 * searches assets by tagA and tagB and leaves the reply to FolderResponseCallback. Otherwise it
 * turns tagA into a numeric category for a multi-filter request whose list arrives at
 * deliverAssets. Either way the request gets a "vod"-suffixed cache tag and is sent through the
 * loader's paginated submit. Unlike the channel callbacks, only the one page the caller asked for
 * is fetched.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.model.Folder;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.model2.AssetKind;
import app.kaltura.session.KalturaRequestHandler;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.model.api.AssetOrderBy;
import app.model.api.MediaSearchRequest;
import app.model.api.MediaAssetList;
import app.model.api.OrderDirection;
import app.phoenix.model.InitObject;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import api.request.TaggedApiRequest;
import app.asset.GetChannelMultiFilterRequest;
import app.request.asset.AssetSearchRequest;

import java.util.ArrayList;
import java.util.List;

public class FolderFetchCallback implements KalturaRequestHandler.RequestCallback {
    public final io.reactivex.SingleEmitter callback;
    public final int pageSize;
    public final int pageIndex;
    /**
     * Holds fetchFolderContent's category argument; only the Phoenix search uses it.
     */
    public final String tagB;
    /**
     * Asset kinds to leave out of the items; null leaves none out.
     */
    public final List<AssetKind> groups;
    /**
     * Holds fetchFolderContent's tag argument: the first Phoenix search key, or the category id
     * source on the other path.
     */
    public final String tagA;
    public final AssetOrderBy orderBy;
    /**
     * Passed to the content mapper to guide how records become assets.
     */
    public final List<Folder.SubscriptionType> types;
    public final OrderDirection direction;

    public final VodListLoader loader;
    public final VodListLoader.ContentListResult result;

    public FolderFetchCallback(VodListLoader loader, VodListLoader.ContentListResult result, List<Folder.SubscriptionType> types, List<AssetKind> groups, io.reactivex.SingleEmitter callback, String tagA, String tagB, int pageSize, int pageIndex, AssetOrderBy orderBy, OrderDirection direction) {
        this.loader = loader;
        this.result = result;
        this.types = types;
        this.groups = groups;
        this.callback = callback;
        this.tagA = tagA;
        this.tagB = tagB;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.orderBy = orderBy;
        this.direction = direction;
    }

    @Override
    public void onError(Exception failedRequest) {
        result.succeeded = false;
        result.error = failedRequest;
        result.response = null;
        callback.onSuccess(result);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest retryingRequest) {
        TaggedApiRequest request;
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            InitObject config = loader.createDefaultParams();
            Class<PhoenixAssetListResponse> cls = PhoenixAssetListResponse.class;
            boolean includeDeactivated = AssetRules.isDefaultFlagEnabled();
            FolderResponseCallback responseCallback = new FolderResponseCallback(this, cls, includeDeactivated);
            request = AssetSearchRequest.searchAssets(config, tagA, tagB, pageSize, pageIndex, includeDeactivated, responseCallback, retryingRequest);
        } else {
            // -1 is the fallback given to parseIntOr for this tag, and the request is still sent
            // with whatever id comes back.
            int categoryId = AppUtils.parseIntOr(tagA, -1);
            request = GetChannelMultiFilterRequest.build(AppUtils.buildApiConfig(false, "KalturaRequest", true), categoryId, "full", pageSize, pageIndex, orderBy, direction, new ArrayList<>(), MediaSearchRequest.CutOperator.AND, response -> deliverAssets(result, types, groups, callback, response), retryingRequest);
        }
        // The "vod" suffix gives folder pages a cache key of their own, distinct from the plain
        // request tag.
        request.setCacheTtl(CacheValidity.getConfigOverride(request.getTag() + "vod", "vodCache"));
        loader.submitPaginated(request, request.cacheTtl, pageIndex);
    }

    /**
     * This path never reports failure: a null list gives succeeded with count 0, no items, and
     * total left at its default. count is the raw record count, so with 20 records of which 3 map
     * to Unknown, count is 20 and items holds 17.
     */
    public void deliverAssets(VodListLoader.ContentListResult result, List types, List groups, io.reactivex.SingleEmitter callback, MediaAssetList mediaAssets) {
        result.count = mediaAssets != null ? mediaAssets.size() : 0;
        List items = VodListLoader.convertAssets(loader, mediaAssets, types, groups);
        result.succeeded = true;
        result.items = items;
        callback.onSuccess(result);
    }
}
