/*
 * Loads VOD folder content, folder assets, channel listings and Phoenix channel details through
 * retrying Kaltura requests, and returns each outcome through an RxJava SingleEmitter. Each fetch
 * creates a fresh result and hands it, with the emitter, to a RequestCallback that builds the
 * request in onRequest and fills the result from the reply. Channel paging and by-id lookups are
 * chained: each step appends to a list the caller passes along and starts the next step from its
 * reply handler, so the emitter fires once, at the end. Every failure shown here is reported as a
 * result with succeeded false, not through the emitter's onError.
 */
package app.billing.prices;

import app.content.merge.BaseRequest;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.config.loader.ContentMapper;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.access.RegionManager;
import app.model2.AssetKind;
import app.kaltura.session.KalturaRequestHandler;
import app.kaltura.session.ListItemCallback;
import app.player.result.LoadResult;
import app.player.loader.markers.VodListLoaderMarker;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.config2.ConfigHolder;
import app.model.api.AssetOrderBy;
import app.model.api.MediaAsset;
import app.model.api.MediaAssetList;
import app.model.api.OrderDirection;
import app.tv.client.sdk.model.phoenix.channel.ChannelPayload;
import region.channel.Region;
import region.channel.RegionPagedResponse;
import app.asset.GetChannelAssetsRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.format.DateTimeFormatter;

public class VodListLoader extends KalturaRequestHandler implements VodListLoaderMarker {

    /**
     * The source of the last folder content load.
     */
    public BaseRequest.AuthMode contentSource;

    /**
     * Fetches one page with a new result, while the collected list is carried across pages by the
     * caller.
     */
    public final void fetchChannelPage(io.reactivex.SingleEmitter<ChannelListResult> callback, int channelId, int pageIndex, List<Channel> collected) {
        ChannelListResult result = new ChannelListResult();
        new KalturaRequestHandler.RetryingRequest(true, new ChannelPageCallback(this, collected, result, callback, channelId, pageIndex), true).execute();
    }

    /**
     * Always uses the channel-assets request, whatever the API_PHOENIX setting, and asks for the
     * "files" field of each asset.
     */
    public final void fetchFolderAssets(io.reactivex.SingleEmitter<AssetListResult> callback, String groupId, int pageSize, int pageIndex, String typeFilter) {
        AssetListResult result = new AssetListResult();
        // Each attempt runs through RetryingRequest; onError fires only once retrying has given
        // up, so the callback sees a single failure, not one per attempt.
        new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {
            @Override
            public void onError(Exception failedRequest) {
                LoadResult failed = result;
                failed.succeeded = false;
                failed.error = failedRequest;
                failed.response = null;
                ((io.reactivex.SingleEmitter) callback).onSuccess(failed);
            }

            @Override
            public void onRequest(KalturaRequestHandler.RetryingRequest retryingRequest) {
                GetChannelAssetsRequest request = GetChannelAssetsRequest.build(AppUtils.buildApiConfig(false, "KalturaRequest", true), groupId, typeFilter, Collections.singletonList("files"), pageSize, pageIndex, response -> {
                    List<Asset> assets = new ArrayList<>();
                    if (response != null && response.assets != null) {
                        // Only VOD and MIXED subscription types are passed to the mapper for these
                        // assets.
                        assets = ContentMapper.contentListFromModels(response.assets, Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED), null, null, AppPreferences.getMenuLanguageSelected());
                    }
                    // A null response or a missing asset list still succeeds, with count 0 and no
                    // assets; total is 0 only when the response itself is null.
                    result.count = (response != null && response.assets != null) ? response.assets.size() : 0;
                    result.assets = assets;
                    result.total = (response != null) ? response.totalItems : 0;
                    callback.onSuccess(result);
                }, retryingRequest);
                request.setCacheTtl(CacheValidity.getConfigOverride(request.tag + "vod", "vodCache"));
                VodListLoader.this.submitPaginated(request, request.cacheTtl, pageIndex);
            }
        }, true).execute();
    }

    /**
     * contentSource is stored when this method is called, while Single.create waits until
     * subscription to fetch; each new subscription sends a fresh request.
     */
    public io.reactivex.Single<ContentListResult> loadFolderContent(BaseRequest.AuthMode source, String tag, int pageSize, int pageIndex, AssetOrderBy orderBy, OrderDirection direction, List<AssetKind> groups, List<Folder.SubscriptionType> types, String category) {
        this.contentSource = source;
        return io.reactivex.Single.create(emitter -> fetchFolderContent(emitter, tag, pageSize, pageIndex, orderBy, direction, groups, types, category));
    }

    public final void fetchFolderContent(io.reactivex.SingleEmitter<ContentListResult> callback, String tag, int pageSize, int pageIndex, AssetOrderBy orderBy, OrderDirection direction, List<AssetKind> groups, List<Folder.SubscriptionType> types, String category) {
        ContentListResult result = new ContentListResult();
        // The tag goes in as tagA and the category as tagB, so the argument order here differs
        // from the parameter order above.
        new KalturaRequestHandler.RetryingRequest(true, new FolderFetchCallback(this, result, types, groups, callback, tag, category, pageSize, pageIndex, orderBy, direction), true).execute();
    }

    /**
     * Consumes ids by removing from the front, so the caller's list must be mutable and is emptied
     * along the way. Example: ids [5, 9] fetch 5, append, fetch 9, append, then find the list
     * empty and emit both channels. With API_PHOENIX off, it emits whatever has been collected so
     * far as a success.
     */
    public final void fetchChannelsById(io.reactivex.SingleEmitter<KalturaChannelsResult> callback, List<Integer> ids, List<KalturaChannel> collected) {
        if (ids == null || ids.isEmpty() || !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            KalturaChannelsResult result = new KalturaChannelsResult();
            result.succeeded = true;
            result.kalturaChannels = collected;
            callback.onSuccess(result);
            return;
        }
        int channelId = ids.remove(0).intValue();
        new KalturaRequestHandler.RetryingRequest(true, new ChannelDetailCallback(this, channelId, collected, callback, ids), true).execute();
    }

    public static KalturaChannel createKalturaChannel(VodListLoader loader, int channelId, ChannelPayload payload) {
        KalturaChannel channel = new KalturaChannel();
        ContentMapper.applyKalturaChannel(payload, channel);
        // The id is set after mapping, so the channel carries the requested id even when the
        // payload is null.
        channel.setId(channelId);
        return channel;
    }

    /**
     * Loads the channels of the given Kaltura channel, page by page.
     */
    public io.reactivex.Single<ChannelListResult> loadChannels(int channelId) {
        // Starts at page 0 with an empty list, and the ChannelPageCallback chain adds later pages
        // until a short page appears.
        return io.reactivex.Single.create(emitter -> subscribeChannels(channelId, emitter));
    }

    /**
     * Items whose mediaTypeId matches the configured "Linear" value become Channels; all other
     * items are mapped as VOD assets. Assets of Unknown kind, or of a kind in excludeKinds, are
     * dropped. If the property is unset, no item matches, so every item takes the asset path. A
     * null list gives an empty list.
     */
    public static List convertAssets(VodListLoader loader, MediaAssetList mediaAssets, List targetTypes, List excludeKinds) {
        List<Object> results = new ArrayList<>();

        final String linearMediaType = ConfigHolder.getProperties().getProperty("Linear");
        if (mediaAssets != null) {
            // The formatter and the locale are taken once per call and shared by every asset in
            // the loop.
            DateTimeFormatter dateFormatter = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss.SSS");
            String preferredLocale = AppPreferences.getMenuLanguageSelected();
            for (MediaAsset item : mediaAssets) {
                if (String.valueOf(item.mediaTypeId).equals(linearMediaType)) {
                    Channel channel = ContentMapper.channelFromRecord(item, MenuItemType.ItemType.KALTURA);
                    if (channel != null) {
                        results.add(channel);
                    }
                } else {
                    Asset asset = ContentMapper.updateAsset(item, new VodAsset(AssetKind.Unknown), dateFormatter, targetTypes, null, preferredLocale);
                    if (asset != null && !asset.type.equals(AssetKind.Unknown) && (excludeKinds == null || !excludeKinds.contains(asset.type))) {
                        results.add(asset);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Starts the next page as a new request and result, keeping the same emitter and collected
     * list.
     */
    public static void addPagedChannels(VodListLoader loader, io.reactivex.SingleEmitter callback, int channelId, int pageIndex, List collected) {
        loader.fetchChannelPage(callback, channelId, pageIndex, collected);
    }

    /**
     * mediaAssets must not be null, because the for-each would throw; the caller checks this
     * first.
     */
    public static void addKalturaChannels(VodListLoader loader, MediaAssetList mediaAssets, List collected) {
        for (MediaAsset item : mediaAssets) {
            Channel channel = ContentMapper.channelFromRecord(item, MenuItemType.ItemType.KALTURA);
            if (channel != null) {
                collected.add(channel);
            }
        }
    }

    public final void loadPhoenixChannels(io.reactivex.SingleEmitter<PhoenixResult> callback) {
        PhoenixResult result = new PhoenixResult();
        // Without Phoenix this fails at once, before the region lock is taken.
        if (!AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            InvalidArgsException failure = new InvalidArgsException("PHOENIX API NOT AVAILABLE");
            result.succeeded = false;
            result.error = failure;
            result.response = null;
            callback.onSuccess(result);
            return;
        }
        KalturaRequestHandler.RequestHolder holder = new KalturaRequestHandler.RequestHolder(new KalturaRequestHandler.RequestTag() {
            public void onRegionsLoaded(RegionPagedResponse listResponse) {
                if (listResponse != null) {
                    ArrayList<Region> regions = listResponse.objects;
                }
                // The result carries only the status: any region list received is not copied into
                // it.
                result.succeeded = true;
                callback.onSuccess(result);
            }

            public void onError(Exception exception) {
                result.succeeded = false;
                result.error = exception;
                result.response = null;
                callback.onSuccess(result);
            }
        });
        RegionManager regionManager = RegionManager.getInstance();
        // An interrupt delivers a failure and returns, so the callback is called only once.
        try {
            regionManager.lockRegion();
        } catch (InterruptedException failedRequest) {
            result.succeeded = false;
            result.error = failedRequest;
            result.response = null;
            callback.onSuccess(result);
            return;
        }
        // When a region must be selected, the stale selection is dropped and the configured region is
        // fetched through a retrying region request; otherwise the lock is released and the selected
        // region is answered directly, after dropping a selection that disagrees with the configuration.
        if (regionManager.needsRegionSelection()) {
            regionManager.clearSelectedRegion();
            RegionManager manager = RegionManager.getInstance();
            List<Integer> regionIds = manager.getConfiguredRegionIds();
            new KalturaRequestHandler.RetryingRequest(true, new ListItemCallback(holder, regionIds, manager), true).execute();
        } else {
            if (!regionManager.isRegionMismatch()) {
                regionManager.clearSelectedRegion();
            }
            // The holder's cache is cleared before the local answer below is delivered.
            holder.clearCache();
            Region region = regionManager.getSelectedRegion();
            // A selected region is wrapped as a one-item page; with none, null is delivered, and
            // both cases report success.
            if (region != null) {
                RegionPagedResponse regionList = new RegionPagedResponse();
                ArrayList<Region> list = new ArrayList<>();
                list.add(region);
                regionList.objects = list;
                holder.listener.onRegionsLoaded(regionList);
            } else {
                holder.listener.onRegionsLoaded(null);
            }
        }
    }

    public void subscribeFolderAssets(String groupId, int pageSize, int pageIndex, String typeFilter, io.reactivex.SingleEmitter callback) {
        fetchFolderAssets(callback, groupId, pageSize, pageIndex, typeFilter);
    }

    /**
     * Gives the chain a fresh list to collect into; the ids list passed in is emptied as it is
     * consumed.
     */
    public void subscribeChannelsById(List ids, io.reactivex.SingleEmitter callback) {
        fetchChannelsById(callback, ids, new ArrayList<>());
    }

    public void subscribeChannels(int channelId, io.reactivex.SingleEmitter callback) {
        fetchChannelPage(callback, channelId, 0, new ArrayList<>());
    }

    /**
     * getAssets never returns null: when no assets are set it returns a new empty list, and
     * anything added to that list is not kept.
     */
    public static class AssetListResult extends PagedResult {
        public List<Asset> assets;

        public List<Asset> getAssets() {
            List<Asset> current = assets;
            return current == null ? new ArrayList<>() : current;
        }
    }

    public static class ChannelListResult extends LoadResult {
        public List<Channel> channels;
    }

    /**
     * getItems, like getAssets, returns a new empty list, not null, while items is unset.
     */
    public static class ContentListResult extends PagedResult {
        public List<BaseContentObject> items;

        public List<BaseContentObject> getItems() {
            List<BaseContentObject> current = items;
            return current == null ? new ArrayList<>() : current;
        }
    }

    public static class KalturaChannelsResult extends LoadResult {
        public List<KalturaChannel> kalturaChannels;
    }

    /**
     * count is the number of records the server returned for this page, before any filtering;
     * total is the server's overall count when the path sets it, and 0 otherwise.
     */
    public static class PagedResult extends LoadResult {
        public int count;
        public int total;
    }

    /**
     * Carries only succeeded and error, with no payload.
     */
    public static class PhoenixResult extends LoadResult {
    }
}
