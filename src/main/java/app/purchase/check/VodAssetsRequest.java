/*
 * Loads the VOD assets of a catalog channel page by page and posts them as one
 * GetVodAssetsResponse. execute checks that the menu item is a KALTURA item whose alias is a
 * channel id, and maps the sort order to a field and a direction. fetchPage then sends either a
 * Phoenix asset search or a channel multi-filter request, depending on a feature flag. Each page's
 * assets are mapped, filtered and merged into the shared assets list, and continuePaging decides
 * whether to fetch the next page or deliver. Every error posts a result built from the assets
 * gathered so far.
 */
package app.purchase.check;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import api.request.TaggedApiRequest;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.ErrorMapper;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.asset.GetChannelMultiFilterRequest;
import app.config.loader.ContentMapper;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.model.api.AssetOrderBy;
import app.model.api.MediaAsset;
import app.model.api.MediaAssetList;
import app.model.api.MediaSearchRequest;
import app.model.api.OrderDirection;
import app.model2.AssetKind;
import app.model2.FolderSortOrder;
import app.network.result.BaseResult;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.ResponsePage;
import app.request.asset.AssetSearchRequest;
import response.vod.GetVodAssetsResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.format.DateTimeFormatter;

public class VodAssetsRequest extends ContentMerger {
    /**
     * Accumulates every page; buildResult hands this same list to each response.
     */
    public List<Asset> assets = new ArrayList<>();
    public List<AssetKind> excludedTypes;
    public MenuItemType menuItem;
    public FolderSortOrder sortOrder;

    public VodAssetsRequest(String sessionKey, BaseRequest.AuthMode authMode, MenuItemType menuItemType, ContentMergePaginationContext context, FolderSortOrder sortOrder, List<AssetKind> excludedTypes) {
        super(sessionKey, authMode, "GetVodAssetsRequest", context);
        this.menuItem = menuItemType;
        this.sortOrder = sortOrder;
        this.excludedTypes = excludedTypes;
    }

    @Override
    public void execute() {
        super.execute();
        // Only KALTURA menu items are served; anything else, or a null item, fails with the alias
        // in the error message.
        if (this.menuItem == null || this.menuItem.type != MenuItemType.ItemType.KALTURA) {
            failInvalidAlias();
            return;
        }
        int channelId;
        int pageSize = this.context.pageSize;
        int pageNumber = this.context.getPageNumber();
        try {
            // A non-numeric or null alias becomes -1, as does the alias "-1" itself, and both
            // fail.
            channelId = Integer.parseInt(this.menuItem.alias);
        } catch (Exception e) {
            channelId = -1;
        }
        if (channelId == -1) {
            failInvalidAlias();
            return;
        }
        // Sort field and direction are chosen by the position of the sort order in its enum
        AssetOrderBy orderBy = null;
        if (this.sortOrder != null) {
            // Ordinals 2 and 3 sort by date added and all others alphabetically. Together with the
            // direction below (ordinals 0 and 2 ascend, the rest descend), 0 is ABC ascending, 1
            // ABC descending, 2 added ascending and 3 added descending. A null sort order sends no
            // order field and ascending direction.
            int ordinal = this.sortOrder.ordinal();
            orderBy = ordinal != 2 && ordinal != 3 ? AssetOrderBy.ABC : AssetOrderBy.ADDED;
        }
        OrderDirection direction = OrderDirection.ASCENDENT;
        if (this.sortOrder != null) {
            int ordinal = this.sortOrder.ordinal();
            direction = ordinal != 0 && ordinal != 2 ? OrderDirection.DESCENDENT : OrderDirection.ASCENDENT;
        }
        // Paging starts at 0 here, but the requests themselves send the context's page number.
        fetchPage(channelId, direction, orderBy, 0);
    }

    /**
     * Sends one page request and chains the next page from its callback through continuePaging, so
     * pages are fetched one after another. Transport errors from either path go to onRequestError.
     */
    public final void fetchPage(final int channelId, final OrderDirection orderDirection, final AssetOrderBy assetOrderBy, final int pageNumber) {
        TaggedApiRequest mergedRequest;
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VodAssetsRequest.this.onRequestError(error);
            }
        };
        // The Phoenix search sends the channel id as text with the context's page size and page
        // number. The sort arguments are not part of it and only travel on into continuePaging.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            InitObject session = defaultSession();
            final boolean defaultFlagEnabled = AssetRules.isDefaultFlagEnabled();
            mergedRequest = AssetSearchRequest.searchAssets(session, String.valueOf(channelId), null, this.context.pageSize, this.context.getPageNumber(), defaultFlagEnabled, new ResponseCallback<PhoenixAssetListResponse>(PhoenixAssetListResponse.class) {
                @Override
                public void onSuccess(PhoenixAssetListResponse response) {
                    if (response == null || response.result == null) {
                        VodAssetsRequest.this.postError(VodAssetsRequest.this.buildResult(), new InvalidResponseException());
                        return;
                    }
                    VodAssetsRequest.this.addMultifilterAssets((ResponsePage) response.result, defaultFlagEnabled);
                    // The page's object count is the value continuePaging compares with the page
                    // size.
                    VodAssetsRequest.continuePaging(VodAssetsRequest.this, channelId, orderDirection, assetOrderBy, pageNumber, ((ResponsePage) response.result).getObjectCount());
                }

                @Override
                public void onError(PhoenixErrorResponse phoenixErrorResponse) {
                    Exception exception = new InvalidResponseException(phoenixErrorResponse.message);
                    BaseResult vodAssetsResult = VodAssetsRequest.this.buildResult();
                    ((GetVodAssetsResponse) vodAssetsResult).error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.onDemandHttp);
                    VodAssetsRequest.this.postError(vodAssetsResult, exception);
                }
            }, errorListener);
        } else {
            // The legacy path sends the sort field and direction, an empty filter list and AND as
            // the cut operator.
            mergedRequest = GetChannelMultiFilterRequest.build(createSession(false), channelId, "full", this.context.pageSize, this.context.getPageNumber(), assetOrderBy, orderDirection, new ArrayList<>(), MediaSearchRequest.CutOperator.AND, new Response.Listener<MediaAssetList>() {
                @Override
                public void onResponse(MediaAssetList response) {
                    // A null response is reported as invalid when the alias is set; otherwise it
                    // counts as an empty page of length 0.
                    if (response == null && VodAssetsRequest.this.menuItem.alias != null) {
                        VodAssetsRequest.this.postError(VodAssetsRequest.this.buildResult(), new InvalidResponseException());
                        return;
                    }
                    VodAssetsRequest.this.addVodAssets(response);
                    VodAssetsRequest.continuePaging(VodAssetsRequest.this, channelId, orderDirection, assetOrderBy, pageNumber, response != null ? response.size() : 0);
                }
            }, errorListener);
        }
        // The cache lifetime is read from configuration using the request tag suffixed with "vod"
        // together with the "vodCache" key.
        mergedRequest.setCacheTtl(CacheValidity.getConfigOverride(mergedRequest.getTag() + "vod", "vodCache"));
        // The pageNumber argument, not the context, identifies this page for the paginated
        // execution.
        executeRequestPaginated(mergedRequest, mergedRequest.cacheTtl, pageNumber);
    }

    public int getAssetCount() {
        return this.assets.size();
    }

    public final void failInvalidAlias() {
        String alias = null;
        if (this.menuItem != null) {
            alias = this.menuItem.alias;
        }
        // The message carries the alias, or "null" when there is no menu item.
        postError(buildResult(), new InvalidArgsException("Invalid parameter | k.s.m.n.v=" + (this.menuItem != null ? this.menuItem.alias : "null")));
    }

    public BaseResult buildResult() {
        // Built from the current page number and all assets gathered so far, so error results also
        // carry the earlier pages.
        return new GetVodAssetsResponse(this.menuItem, this.context.getPageNumber(), this.assets);
    }

    @Override
    public void prepareRequest() {
        // Reports the last recorded error together with whatever assets have been gathered.
        postError(buildResult(), this.lastError);
    }

    public void deliverResult() {
        postEvent(buildResult());
    }

    public void onRequestError(VolleyError error) {
        BaseResult vodAssetsResult = buildResult();
        ((GetVodAssetsResponse) vodAssetsResult).error = ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.onDemandHttp);
        postError(vodAssetsResult, error);
    }

    public void addMultifilterAssets(ResponsePage responsePage, boolean isDefaultParentalRules) {
        List<Asset> newAssets;
        // An empty page adds nothing. Otherwise the objects are mapped as VOD or mixed
        // subscription content in the selected menu language, passing the parental-rules flag,
        // then filtered by GdprHelper and merged into assets.
        if (!responsePage.getObjects().isEmpty()) {
            newAssets = GdprHelper.filterAssetObjects(ContentMapper.contentList(
                    responsePage.getObjects(), Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED),
                    this.menuItem != null ? this.menuItem.type : null, AppPreferences.getMenuLanguageSelected(), isDefaultParentalRules));
            addMergedAssets(newAssets, this.assets);
        }
    }

    public void addVodAssets(MediaAssetList assetList) {
        if (assetList != null) {
            // Dates in the legacy response are parsed as UTC with milliseconds.
            DateTimeFormatter fmt = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss.SSS");
            List<Folder.SubscriptionType> subTypes = Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED);
            String language = AppPreferences.getMenuLanguageSelected();

            List<Asset> newAssets = new ArrayList<>();

            for (MediaAsset mediaAsset : assetList) {
                // Each media asset starts as an Unknown VodAsset. If updateAsset returns null or
                // leaves the type Unknown, the asset is dropped, as are types listed in
                // excludedTypes; a null excludedTypes keeps every known type.
                Asset asset = new VodAsset(AssetKind.Unknown);
                asset = ContentMapper.updateAsset(mediaAsset, asset, fmt, subTypes, this.menuItem != null ? this.menuItem.type : null, language);

                boolean validAsset = asset != null && !asset.type.equals(AssetKind.Unknown);
                if (validAsset) {
                    validAsset = this.excludedTypes == null || !this.excludedTypes.contains(asset.type);
                }

                if (validAsset) {
                    newAssets.add(asset);
                }
            }

            addMergedAssets(newAssets, this.assets);
        }
    }

    /**
     * Records the page in the pagination context, then either fetches the next page or delivers
     * everything gathered. Example with page size 20: a page of 20 that hasNextPage accepts
     * fetches page pageNumber + 1. A page of 7 marks all content requested and delivers. A full
     * page that hasNextPage rejects delivers without setting allContentRequested.
     */
    public static void continuePaging(VodAssetsRequest request, int channelId, OrderDirection orderDirection, AssetOrderBy assetOrderBy, int pageNumber, int dataLength) {
        request.context.finishedRequest(false, dataLength, request.context.pageSize);
        if (dataLength == request.context.pageSize && request.hasNextPage(request.getAssetCount(), request.context.pageSize)) {
            request.context.incrementPageNumber();
            request.fetchPage(channelId, orderDirection, assetOrderBy, pageNumber + 1);
            return;
        }
        if (dataLength < request.context.pageSize) {
            request.context.allContentRequested = true;
        }
        request.deliverResult();
    }

    /**
     * The tag comes from the caller instead of the fixed GetVodAssetsRequest tag. sortOrder and
     * excludedTypes are left null whatever is passed, so execute sends no order field with
     * ascending direction, and addVodAssets excludes no type.
     */
    public VodAssetsRequest(String tag, String sessionKey, BaseRequest.AuthMode authMode, MenuItemType menuItemType, ContentMergePaginationContext context, FolderSortOrder sortOrder, List<AssetKind> excludedTypes) {
        super(sessionKey, authMode, tag, context);
        this.menuItem = menuItemType;
        this.sortOrder = null;
        this.excludedTypes = null;
    }
}
