/*
 * Fills wishlist entries with their asset details after a token refresh, saves them, and informs
 * the caller. assetsById maps media ids to ContentEntry objects. Whichever backend answers, each
 * returned asset whose id is in the map is written into that entry's asset field; ids without a
 * match are ignored. All entries are then saved through task.saveWishlist. The API_PHOENIX flag
 * selects a search-by-ids request; otherwise a media-info request is used, and its reply is
 * handled by applyWishlistResults. A non-null callback is cast to RefreshWishlistCallback, whose
 * owner request receives errors and completion.
 */
package app.wishlist.request;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.ResponsePage;
import app.session.InitObj2;
import app.model.api.ResultList;
import app.model.api.MediaAsset;
import app.content.merge.TokenRequest;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.asset.GetMediasInfoRequest;
import app.config.loader.ContentMapper;
import app.model2.AssetKind;
import app.model2.ContentEntry;
import app.model2.ContentType2;
import app.model2.SearchParams;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import app.request.asset.AssetListRequest;
import api.request.TaggedApiRequest;
import response.search.SearchRequestResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.joda.time.format.DateTimeFormatter;

public class WishlistLoader
        implements TokenRequest.TokenResultListener {

    public final WishlistTask task;
    /**
     * Keys are media ids. The same ContentEntry objects are updated in place and then saved, so
     * the caller's map sees the new assets.
     */
    public final Map<Integer, ContentEntry> assetsById;
    /**
     * May be null; then refresh failures and completion are not reported to an owner.
     */
    public final WishlistTask.Callback callback;

    public WishlistLoader(
            WishlistTask task, Map<Integer, ContentEntry> assetsById, WishlistTask.Callback callback) {
        this.task = task;
        this.assetsById = assetsById;
        this.callback = callback;
    }

    @Override
    public void onError(Exception ex) {
        // With no callback, a refresh failure is dropped. Otherwise the owning
        // GetWishlistedItemsRequest posts its empty result with the exception.
        if (callback != null) {
            GetWishlistedItemsRequest request = ((RefreshWishlistCallback) callback).owner;
            request.postError(request.createEmptyResult(), ex);
        }
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        InitObj2 config = AppUtils.buildApiConfig(false, task.sessionKey, true);

        TaggedApiRequest apiRequest;
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            // Builds a search limited to the wishlist's media ids and to movies, series and
            // episodes. prepare() is called before search.query is read below.
            SearchParams search = new SearchParams();
            search.resultsByField = DorsafenUtils
                    .createPlatformHelper()
                    .fromMediaIds(new ArrayList<>(assetsById.keySet()))
                    .inclusionFilters;
            search.contentTypes = new ArrayList<>(
                    Arrays.asList(ContentType2.Movie, ContentType2.Series, ContentType2.Episode));
            search.prepare();

            // The same flag is passed both to the request and to ContentMapper.vodAssetList.
            boolean onlyCurrentBouquet = AssetRules.isDefaultFlagEnabled();
            apiRequest = AssetListRequest.listAssets(
                    task.defaultSession(),
                    "",
                    search.query,
                    50,
                    0,
                    "",
                    "",
                    null,
                    onlyCurrentBouquet,
                    new ResponseCallback(PhoenixAssetListResponse.class) {
                        @Override
                        public void onSuccess(Object o) {
                            ObjectResponse objResponse = (PhoenixAssetListResponse) o;
                            // On this path, response failures go through task.postError with a
                            // search-assets error, not through the callback owner.
                            if (objResponse == null || objResponse.result == null) {
                                task.postError(
                                        new SearchRequestResponse(ErrorMapper.lookupError(
                                                ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, null)),
                                        new InvalidResponseException());
                                return;
                            }

                            ArrayList<VodAsset> assets =
                                    (ArrayList<VodAsset>) (ArrayList) ContentMapper.vodAssetList(
                                            ((ResponsePage) objResponse.result).getObjects(),
                                            null,
                                            MenuItemType.ItemType.WISHLIST,
                                            AppPreferences.getMenuLanguageSelected(),
                                            onlyCurrentBouquet);
                            // Example: map keys {10, 20} and returned assets 10 and 30. Entry 10
                            // gets the new asset, entry 20 keeps its previous one, and 30 is
                            // ignored.
                            for (VodAsset asset : assets) {
                                ContentEntry entry = assetsById.get(asset.id);
                                if (entry != null) {
                                    entry.asset = asset;
                                }
                            }

                            // All entries are saved, including any the response did not cover.
                            task.saveWishlist(config, new ArrayList<>(assetsById.values()));
                            // This path ends with owner.finishLoading(), whereas
                            // applyWishlistResults ends with callback.run().
                            if (callback != null) {
                                ((RefreshWishlistCallback) callback)
                                        .owner.finishLoading();
                            }
                        }

                        @Override
                        public void onError(PhoenixErrorResponse error) {
                            task.postError(
                                    new SearchRequestResponse(ErrorMapper.lookupError(
                                            ErrorMapper.ApiOperation.KALTURA_SEARCH_ASSETS, null)),
                                    new InvalidResponseException());
                        }
                    },
                    refresher);
        } else {
            // Without API_PHOENIX, the same ids go to GetMediasInfoRequest, and the returned list
            // comes back through applyWishlistResults.
            apiRequest = GetMediasInfoRequest.create(
                    config,
                    new ArrayList<>(assetsById.keySet()),
                    0,
                    "full",
                    result -> applyWishlistResults(assetsById, config, callback, result) ,
                    refresher);
        }

        // For either request, the cache lifetime comes from the "cachingRefresh" override keyed by
        // its tag and is set before executeRequest reads cacheTtl.
        apiRequest.setCacheTtl(
                CacheValidity.getConfigOverride(apiRequest.getTag(), "cachingRefresh"));
        task.executeRequest(apiRequest, apiRequest.cacheTtl, true);
    }

    /**
     * Maps each MediaAsset into a new VodAsset of kind Unknown, then matches entries by id as the
     * search path does. A null result counts as an error, reported only when a callback exists. A
     * non-null empty result still saves the entries unchanged and signals success.
     */
    public void applyWishlistResults(
            Map<Integer, ContentEntry> assetsById,
            InitObj2 config,
            WishlistTask.Callback callback,
            ResultList result) {
        if (result != null) {
            // The formatter, a UTC one with millisecond pattern, and the menu language are created
            // once and shared by every asset in the loop.
            final DateTimeFormatter formatter = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss.SSS");
            final String language = AppPreferences.getMenuLanguageSelected();
            for (MediaAsset mediaAsset : result) {
                VodAsset vodAsset = new VodAsset(AssetKind.Unknown);
                ContentMapper.updateAsset(
                        mediaAsset,
                        vodAsset,
                        formatter,
                        null,
                        MenuItemType.ItemType.WISHLIST,
                        language);

                ContentEntry asset = assetsById.get(vodAsset.id);
                if (asset != null) {
                    asset.asset = vodAsset;
                }
            }

            task.saveWishlist(config, new ArrayList<>(assetsById.values()));
            if (callback != null) {
                ((RefreshWishlistCallback) callback).run();
            }
        } else if (callback != null) {
            InvalidResponseException error = new InvalidResponseException();
            GetWishlistedItemsRequest request = ((RefreshWishlistCallback) callback).owner;
            request.postError(request.createEmptyResult(), error);
        }
    }
}
