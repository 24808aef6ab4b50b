/*
 * Turns a set of entitled media ids into Purchase objects once a token refresh succeeds, then
 * hands them to PurchasesRequest.deliverPurchases or posts an error on the owning request. The
 * API_PHOENIX feature flag chooses one of two fetches. One is a filtered asset-list search whose
 * Kaltura assets are mapped together with the entitlements. The other is a media-info request
 * whose results mapPurchases matches to entitlements by media id. Either way the request is
 * tagged, given a cache lifetime from config and run through the owning request's executeRequest.
 */
package app.purchase.check;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Purchase;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.asset.GetMediasInfoRequest;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest;
import app.model.api.MediaAsset;
import app.model.api.ResultList;
import app.model2.ContentType2;
import app.model2.SearchParams;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import app.phoenix.model.assets.ResponsePage;
import api.request.TaggedApiRequest;
import app.request.asset.AssetListRequest;
import app.response.MediaFileEntitlement;
import app.response.MediaFileEntitlementList;
import app.session.InitObj2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.joda.time.format.DateTimeFormatter;

public class CachedPurchasesCallback implements TokenRequest.TokenResultListener {

    /**
     * The owning request; every result and error is posted through it.
     */
    public final PurchasesRequest request;
    /**
     * Media ids to look up, collected by PurchasesRequest.fetchPurchases from the non-null
     * entitlements.
     */
    public final Set<Integer> assetIds;
    /**
     * The raw entitlements, kept so each looked-up asset can be paired with its entitlement
     * record.
     */
    public final MediaFileEntitlementList purchases;

    public CachedPurchasesCallback(PurchasesRequest request, Set<Integer> assetIds, MediaFileEntitlementList purchases) {
        this.request = request;
        this.assetIds = assetIds;
        this.purchases = purchases;
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        // Built before the branch, but only the media-info path passes it on; the Phoenix path
        // uses the request's default session instead.
        InitObj2 apiConfig = AppUtils.buildApiConfig(false, request.sessionKey, true);
        TaggedApiRequest workflowRequest;
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            SearchParams params = new SearchParams();
            // Restricts the search to the entitled ids; the Set is copied into a list for the
            // helper.
            params.resultsByField = DorsafenUtils.createPlatformHelper().fromMediaIds(new ArrayList<>(assetIds)).inclusionFilters;
            params.contentTypes = new ArrayList<>(Arrays.asList(ContentType2.Movie, ContentType2.Series, ContentType2.Episode));
            params.prepare();
            // Read once and passed both to the search and to the mapper, so both see the same
            // setting.
            boolean returnLinearMedias = AssetRules.isDefaultFlagEnabled();

            workflowRequest = AssetListRequest.listAssets(request.defaultSession(), null, params.query, 50, 0, "", "", null, returnLinearMedias, new ResponseCallback(PhoenixAssetListResponse.class) {
                @Override
                public void onSuccess(Object response) {
                    PhoenixAssetListResponse assetListResponse = (PhoenixAssetListResponse) response;
                    ObjectResponse.ResultBase resultBase;
                    // A null response and a null result field both end the call with an error
                    // result carrying no assets; resultBase is assigned inside the condition.
                    if (assetListResponse == null || (resultBase = assetListResponse.result) == null) {
                        request.postError(request.buildResult(null), new InvalidResponseException("empty response"));
                        return;
                    }
                    // The result is cast to ResponsePage; a result of any other ResultBase type
                    // would throw ClassCastException here.
                    ArrayList<KalturaAsset> assets = ((ResponsePage) resultBase).getObjects();
                    List<Purchase> mediaList = new ArrayList<>();
                    // With no assets the list stays empty, yet deliverPurchases still runs, so the
                    // purchases cache is still marked valid and the paging step still follows.
                    if (!assets.isEmpty()) {
                        DateTimeFormatter formatter = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss");
                        mediaList = ContentMapper.purchasesFromRecords(purchases, assets, formatter, null, MenuItemType.ItemType.PURCHASES_RENTALS, AppPreferences.getMenuLanguageSelected(), returnLinearMedias);
                    }
                    PurchasesRequest.deliverPurchases(request, mediaList);
                }

                @Override
                public void onError(PhoenixErrorResponse response) {
                    request.postError(request.buildResult(null), new InvalidResponseException(response.message));
                }
            }, refresher);
        } else {
            ArrayList<Integer> ids = new ArrayList<>(assetIds);
            MediaFileEntitlementList entitlements = this.purchases;
            workflowRequest = GetMediasInfoRequest.create(apiConfig, ids, 0, "full", result -> mapPurchases(entitlements, result), refresher);
        }

        String tag = workflowRequest.getTag();
        // The cache lifetime is the config value stored for this request's tag under the
        // cachingRefresh key.
        workflowRequest.setCacheTtl(CacheValidity.getConfigOverride(tag, "cachingRefresh"));
        request.executeRequest(workflowRequest, workflowRequest.cacheTtl, true);
    }

    @Override
    public void onError(Exception e) {
        // A failed token refresh is reported as an error with an empty result, and no data request
        // is made.
        request.postError(request.buildResult(null), e);
    }

    /**
     * Pairs each kept asset with every entitlement of the same media id, so an asset with two
     * entitlements yields two purchases and one with none yields nothing. Example: assets 10 and
     * 11 against entitlements 10, 10 and 12 give two purchases, both for 10.
     */
    public void mapPurchases(MediaFileEntitlementList mediaFileEntitlements, ResultList mediaAssets) {
        if (mediaAssets != null) {
            DateTimeFormatter formatter = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss");
            List<Purchase> mediaList = new ArrayList<>();
            for (MediaAsset asset : mediaAssets) {
                int contentType = ContentMapper.typeFromId(asset.mediaTypeId).ordinal();
                // only the first, second and fifth content types are mapped
                if (contentType != 0 && contentType != 1 && contentType != 4) {
                    continue;
                }
                // The menu language is read once per kept asset and used for every purchase built
                // from it.
                String item_language = AppPreferences.getMenuLanguageSelected();
                for (MediaFileEntitlement media : mediaFileEntitlements) {
                    if (media.mediaId == asset.mediaId) {
                        Purchase mediaEntitlement = ContentMapper.purchaseWithDetails(media, asset, formatter, MenuItemType.ItemType.PURCHASES_RENTALS, item_language);
                        mediaList.add(mediaEntitlement);
                    }
                }
            }
            // Runs even when nothing matched, so an empty list still reaches deliverPurchases.
            PurchasesRequest.deliverPurchases(request, mediaList);
        } else {
            // A null asset list ends in an error result without touching the repository.
            request.postError(request.buildResult(null), new InvalidResponseException());
        }
    }
}
