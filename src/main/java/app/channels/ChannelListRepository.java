/*
 * Loads the channel lineup from the backend, narrows it by genre and selected region, attaches
 * prices and persists it, then serves channel lists from local storage as RxJava Singles. The two
 * storage loaders, loadChannelsCached and loadChannelsByIds, share one pattern. A deferred Single
 * reads and merges stored channels, and when isAllowed permits, fetchChannels runs first so that
 * read sees the freshly synced store. A failed fetch becomes an error response instead. Category
 * and menu paths narrow a given list further, by live programs, menu membership, subscription or
 * type, and fall back to a prepared stream when nothing matches. Per-profile ordering and
 * visibility are written through ChannelOrderKt.
 */
package app.channels;

import app.channel.provider.impl.MenuContentLoader;

import app.channel.provider.impl.FolderPager;

import app.channel.provider.impl.DefaultParentalControlSource;

import app.channel.provider.impl.ItemCountLoader;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ChannelCategory;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.GenreDescription;
import com.calmetra.vodafonetv.lib.model.KalturaChannel;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Program;

import app.util.MessageBuilder;
import app.config2.ConfigHolder;
import region.channel.LinearChannelRef;
import region.channel.Region;
import app.util.StringUtils;
import app.access.AccessControlManager;
import app.access.ErrorMapper;
import app.access.CacheValidity;
import app.access.RegionManager;
import app.access.StorageHolder;
import app.access.SyncManager;
import app.access.TimeSync;
import app.content.merge.BaseRequest;
import app.epg.response.ChannelListResponse;
import app.epg.response.BooleanFlagResponse;
import app.epg.response.ProgrammeListResponse;
import app.channel.profile.ChannelOrderKt;
import app.analytics.bus.AnalyticsBus;
import app.channels2.ChannelList;
import app.channel.provider.ProviderRegistry;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.VodListLoader;
import app.player.loader.markers.VodListLoaderMarker;
import app.model2.BatchRequestType;
import app.model2.ContentSource2;
import app.model2.MenuCategory2;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.ChannelFilterType;
import app.analytics.tracking.GdprHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Repository over the shared channel store from StorageHolder; getGenreDescription and
 * finishResult are overridable points for adjusting filtering and results.
 */
public class ChannelListRepository extends BaseRepository {

    /**
     * Session provider from ServiceFactory; every use casts it to VodListLoader, so it must be one
     * or those calls throw ClassCastException.
     */
    public final VodListLoaderMarker loader;

    public ChannelListRepository() {
        this.loader = ServiceFactory.getSessionProvider();
    }

    /**
     * Returns no genre range here, which makes filterChannels skip its genre step; an override
     * returning bounds turns that step on.
     */
    public GenreDescription getGenreDescription() {
        return null;
    }

    /**
     * Last step applied to cached and category results; in this class it hands the response back
     * unchanged.
     */
    public ChannelListResponse finishResult(BaseRequest.AuthMode authMode, ChannelCategory category, ChannelListResponse out) {
        return out;
    }

    /**
     * An empty channel store also counts as allowed, so callers fetch the lineup whenever nothing
     * is stored yet, whatever the base rule says.
     */
    @Override
    public boolean isAllowed(BaseRequest.AuthMode authMode, ContentSource2 source) {
        return super.isAllowed(authMode, source) || StorageHolder.getStorage().getChannelCount() == 0;
    }

    /**
     * Replaces each Channel in the list with the stored copy equal to it, after filtering the
     * stored copies by filterType. Channels without a match and null entries are dropped, and
     * other content objects keep their place. Example: [channel A, asset X, channel B] with only A
     * stored and passing the filter emits [stored A, X]. A null or empty list emits an empty list,
     * and a list without any Channel is emitted as it is.
     */
    public static void resolveChannels(List<BaseContentObject> list, ChannelFilterType filterType, SingleEmitter net) {
        if (list == null || list.isEmpty()) {
            net.onSuccess(new ArrayList());
            return;
        }
        ArrayList<Integer> ids = new ArrayList<>();
        for (BaseContentObject object : list) {
            if (object instanceof Channel) {
                ids.add(object.id);
            }
        }
        if (ids.isEmpty()) {
            net.onSuccess(list);
            return;
        }
        // While the lineup is being refreshed in the background the stored channels are not used
        List<Channel> storeChannels = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND)
                && SyncManager.getInstance().isInProgress(BatchRequestType.GET_CHANNEL_LINEUP)
                ? new ArrayList<>() : StorageHolder.getStorage().getChannelsById(ids);
        // With the store skipped during a background refresh there is nothing to match, so every
        // Channel entry is dropped and only non-channel objects are emitted.
        List syncChannels = GdprHelper.filterChannelsByType(storeChannels, filterType);
        ArrayList out = new ArrayList();
        for (BaseContentObject object2 : list) {
            if (object2 != null) {
                if (object2 instanceof Channel) {
                    Channel filteredChannel = null;
                    Iterator it = syncChannels.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Channel next = (Channel) it.next();
                        // Matching uses Channel.equals, and the first equal stored channel wins.
                        if (object2.equals(next)) {
                            filteredChannel = next;
                            break;
                        }
                    }
                    if (filteredChannel != null) {
                        out.add(filteredChannel);
                    }
                } else {
                    out.add(object2);
                }
            }
        }
        net.onSuccess(out);
    }

    /**
     * Sorts the response channels by number, saves that order for the current profile and emits
     * the sorted list; with no profile id nothing is sorted or saved.
     */
    public static SingleSource orderChannels(ChannelListResponse in) {
        String profileGuid = AppUtils.getProfileSiteGuid();
        if (!TextUtils.isEmpty(profileGuid)) {
            List<Channel> ids = ChannelOrderKt.sortChannelsByNumber(in.channels);
            ChannelOrderKt.storeChannelsForProfile(ids, profileGuid);
            return Single.just(ids);
        }
        return MessageBuilder.emptySource();
    }

    /**
     * Only unsubscribed channels whose visibility differs from isVisible are changed; subscribed
     * ones keep their flag. For example, with isVisible true a hidden unsubscribed channel becomes
     * visible, while a hidden subscribed one stays hidden. Channels are changed in place, only the
     * changed ones are saved for the profile, and the full list is emitted.
     */
    public static SingleSource setChannelsVisibility(boolean isVisible, ChannelListResponse responseData) {
        List<Channel> visibilityChanged = new ArrayList<>();
        for (Channel currentChannel : responseData.channels) {
            if (!currentChannel.isSubscribed() && ((isVisible && !currentChannel.isChannelVisible()) || (!isVisible && currentChannel.isChannelVisible()))) {
                currentChannel.setChannelVisibility(isVisible);
                currentChannel.getName();
                visibilityChanged.add(currentChannel);
            }
        }
        // Skips the profile write when nothing changed.
        if (!visibilityChanged.isEmpty()) {
            ChannelOrderKt.storeChannelsForProfile(visibilityChanged, AppUtils.getProfileSiteGuid());
        }
        return Single.just(responseData.channels);
    }

    /**
     * Emits the list exactly as ChannelOrderKt.reorderChannels returns it; this method removes
     * nothing beyond what that call does.
     */
    public static void filterVisibleChannels(List<Channel> channels, SingleEmitter net) {
        channels = ChannelOrderKt.reorderChannels(channels);
        net.onSuccess(channels);
    }

    /**
     * Changes one channel's flag in place, saves it for the current profile and emits true; unlike
     * setChannelsVisibility, no subscription check is made.
     */
    public static void setChannelVisibility(Channel channel, boolean isVisible, SingleEmitter net) {
        channel.setChannelVisibility(isVisible);
        ChannelOrderKt.storeChannelsForProfile(Collections.singletonList(channel), AppUtils.getProfileSiteGuid());
        net.onSuccess(true);
    }

    /**
     * Never returns null: a failed result and a missing list both give a new empty list.
     */
    public static List getKalturaChannels(VodListLoader.KalturaChannelsResult result) {
        if (result.succeeded) {
            List<KalturaChannel> channels = result.kalturaChannels;
            return channels == null ? new ArrayList<>() : channels;
        }
        return new ArrayList<>();
    }

    /**
     * Sets out.channels to the merged channels and emits out; when isEpgMenu is false nothing is
     * merged, so out gets an empty list.
     */
    public static void emitMergedChannels(boolean useGivenChannels, List channels, boolean isEpgMenu,
            ContentMergePaginationContext args, ChannelListResponse out, SingleEmitter<ChannelListResponse> emitter) {
        if (channels != null) {
            channels.size();
        }
        ArrayList<Channel> merged = new ArrayList<>();
        if (isEpgMenu) {
            GdprHelper.mergeChannels(args, channels, merged);
        }
        out.channels = merged;
        emitter.onSuccess(out);
    }

    /**
     * Keeps the given channels that also appear in the menu result, taking the menu's objects in
     * the given list's order; a channel equal to several menu entries is added once per entry. Any
     * match replaces the stored lineup with the matches and emits them merged through out. No
     * match, null channels or an empty menu result fall back to resultStream.
     */
    public SingleSource<ChannelListResponse> matchMenuChannels(List channels, ContentMergePaginationContext args,
            ChannelListResponse out, Single<ChannelListResponse> resultStream, VodListLoader.ChannelListResult menuChannels) {
        ArrayList<Channel> matchedChannels = new ArrayList<>();
        if (channels != null) {
            List<Channel> resultChannels = menuChannels.channels;
            if (resultChannels != null && !resultChannels.isEmpty()) {
                for (Channel channel : (List<Channel>) channels) {
                    for (Channel menuChannel : menuChannels.channels) {
                        if (channel.equals(menuChannel)) {
                            matchedChannels.add(menuChannel);
                        }
                    }
                }
            }
        }
        if (!matchedChannels.isEmpty()) {
            storeChannels(matchedChannels);
            ArrayList<Channel> merged = new ArrayList<>();
            GdprHelper.mergeChannels(args, matchedChannels, merged);
            merged.size();
            out.channels = merged;
            return Single.just(out);
        }
        return resultStream;
    }

    /**
     * Reads the EPG menu id from the configured alias; a missing or unparsable value yields a
     * failed ChannelList and no request is made. Otherwise both loader calls run through
     * Single.zip, so either one failing fails the whole Single, and the zipped value is handed to
     * fetchChannelsByGenre.
     */
    public Single<ChannelList> fetchChannels() {
        int menuId;
        Properties config = ConfigHolder.getProperties();
        try {
            menuId = Integer.parseInt(new MenuItemType(config.getProperty("kaltura.sdk.menu.id.epg.url")).alias);
        } catch (Exception e) {
            ChannelList out = new ChannelList(new ArrayList());
            setError(out, e, null);
            return Single.just(out);
        }
        // Only the menu channel result is passed on
        Single<VodListLoader.ChannelListResult> combineLatest = Single.zip(
                Single.<VodListLoader.PhoenixResult>create(emitter -> ((VodListLoader) this.loader).loadPhoenixChannels(emitter)),
                Single.create(emitter -> ((VodListLoader) this.loader).subscribeChannels(menuId, emitter)),
                SecondValueSelector.INSTANCE);
        return combineLatest.flatMap(this::fetchChannelsByGenre);
    }

    /**
     * An empty list leaves storage untouched; otherwise the stored lineup is cleared before
     * saving, so the result replaces it rather than extending it.
     */
    public final void storeChannels(List<Channel> channels) {
        channels.size();
        if (!channels.isEmpty()) {
            try {
                StorageHolder.getStorage().clearChannels();
                StorageHolder.getStorage().saveChannels(channels);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Applies the genre range first, then the selected region, and returns the channels that pass
     * both steps.
     */
    public final List<Channel> filterChannels(List<Channel> channels) {
        List<Channel> filterByGenre;
        List<Channel> filterByRegion;
        if (channels != null) {
            channels.size();
        }
        GenreDescription description = getGenreDescription();
        if (description != null && channels != null) {
            filterByGenre = new ArrayList();
            // A channel is kept if any of its genre values lies in the inclusive range, and the
            // added flag stops the loop after the first hit so it is added once. Example: bounds
            // 100 to 200 and genres [50, 150, 180] keep the channel once. A channel with no genre
            // list is dropped.
            for (Channel channel : channels) {
                if (channel.genreDesc != null) {
                    Iterator it = channel.genreDesc.iterator();
                    boolean added = false;
                    while (it.hasNext()) {
                        long ld = ((Long) it.next()).longValue();
                        if (ld >= description.lowerBound && ld <= description.upperBound) {
                            filterByGenre.add(channel);
                            added = true;
                        }
                        if (added) break;
                    }
                }
            }
        } else {
            filterByGenre = channels;
        }
        if (filterByGenre != null) {
            filterByGenre.size();
        }
        RegionManager regionManager = RegionManager.getInstance();
        // The region step runs only with the app region feature on and a region selected; a
        // selected region with no channel refs yields an empty list.
        if (AssetRules.isAppRegionEnabled()) {
            Region region = regionManager.getSelectedRegion();
            if (region != null) {
                List<LinearChannelRef> linearChannelRefs = region.linearChannels;
                if (linearChannelRefs != null && !linearChannelRefs.isEmpty()) {
                    // Keep only channels of the region, numbered as the region numbers them
                    Map<Integer, Integer> linearChNumbers = new HashMap<>();
                    for (LinearChannelRef ref : region.linearChannels) {
                        // If two refs share a channel id, the number from the later ref wins.
                        linearChNumbers.put(ref.linearChannelId, ref.channelNumber);
                    }
                    List<Channel> regionChannels = new ArrayList<>();
                    if (filterByGenre != null && !linearChNumbers.isEmpty()) {
                        for (Channel current : filterByGenre) {
                            Integer num = (Integer) linearChNumbers.get(current.id);
                            if (num != null) {
                                // Overwrites the channel's own number in place. Example: a ref
                                // with id 7 and number 3 makes channel 7 number 3, and a channel
                                // with no ref is left out.
                                current.number = num;
                                regionChannels.add(current);
                            }
                        }
                        filterByRegion = regionChannels;
                    } else {
                        filterByRegion = filterByGenre;
                    }
                } else {
                    filterByRegion = new ArrayList<>();
                }
            } else {
                filterByRegion = filterByGenre;
            }
        } else {
            filterByRegion = filterByGenre;
        }
        if (filterByRegion != null) {
            filterByRegion.size();
        }
        return filterByRegion;
    }

    /**
     * Same as loadChannelsCached, reading the stored lineup rather than the profile list.
     */
    public Single<ChannelListResponse> loadChannels(BaseRequest.AuthMode authMode, ContentMergePaginationContext args) {
        return loadChannelsCached(authMode, args, false);
    }

    /**
     * The stored read is deferred inside Single.create, so when a fetch runs, the read happens
     * only after the fetch has synced storage. With allChannels set, the profile list from
     * ChannelOrderKt is read instead of storage. With background lineup updates on, the fetch goes
     * through SyncManager.withUpdates for GET_CHANNEL_LINEUP, the same request type
     * resolveChannels checks. A failed fetch gives an error response and storage is not read.
     */
    public Single<ChannelListResponse> loadChannelsCached(BaseRequest.AuthMode authMode, ContentMergePaginationContext args, boolean allChannels) {
        Single<ChannelListResponse> getResponse = Single.create(emitter -> {
            ArrayList<Channel> results = new ArrayList<>();
            List<Channel> channels = GdprHelper.filterChannelsByType(allChannels ? ChannelOrderKt.getProfileChannels(false) : StorageHolder.getStorage().getChannels(), ChannelFilterType.ALL);
            GdprHelper.mergeChannels(args, channels, results);
            ChannelListResponse out = finishResult(authMode, null, new ChannelListResponse(results, new ArrayList()));
            emitter.onSuccess(out);
        });
        if (isAllowed(authMode, ContentSource2.CHANNELS)) {
            Single<ChannelList> fetchChannels = fetchChannels();
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND)) {
                fetchChannels = SyncManager.getInstance().withUpdates(BatchRequestType.GET_CHANNEL_LINEUP, fetchChannels);
            }
            return fetchChannels.flatMap(channelList -> {
                if (channelList.success) {
                    return getResponse;
                }
                ChannelListResponse out = new ChannelListResponse();
                setError(out, channelList.throwable, channelList.error);
                return Single.just(out);
            });
        }
        return getResponse;
    }

    /**
     * Builds two lists from storage: channels matching the EPG ids and channels matching the
     * numbers. Each is filtered and merged with args on its own, and the two become the response's
     * two lists. Gated by the same allowance and fetch as loadChannelsCached.
     */
    public Single<ChannelListResponse> loadChannelsByIds(ContentMergePaginationContext args, List<Integer> channelIdList, List<String> channelNumbers, BaseRequest.AuthMode authMode) {
        Single<ChannelListResponse> getResponse = Single.create(emitter -> {
            ArrayList<Channel> byIds = new ArrayList<>();
            List<Channel> channels = GdprHelper.filterChannelsByType(StorageHolder.getStorage().getChannelsByEpgId(channelIdList), ChannelFilterType.ALL);
            GdprHelper.mergeChannels(args, channels, byIds);
            ArrayList<Channel> byNumbers = new ArrayList<>();
            GdprHelper.mergeChannels(args, GdprHelper.filterChannelsByType(StorageHolder.getStorage().getChannelsByNumbers(channelNumbers), ChannelFilterType.ALL), byNumbers);
            ChannelListResponse out = new ChannelListResponse(byIds, byNumbers);
            emitter.onSuccess(out);
        });
        if (isAllowed(authMode, ContentSource2.CHANNELS)) {
            Single<ChannelList> fetchChannels = fetchChannels();
            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.UPDATE_CHANNEL_LINEUP_IN_BACKGROUND)) {
                fetchChannels = SyncManager.getInstance().withUpdates(BatchRequestType.GET_CHANNEL_LINEUP, fetchChannels);
            }
            return fetchChannels.flatMap(channelList -> {
                if (channelList.success) {
                    return getResponse;
                }
                ChannelListResponse out = new ChannelListResponse();
                setError(out, channelList.throwable, channelList.error);
                return Single.just(out);
            });
        }
        return getResponse;
    }

    /**
     * Reads the profile channel list without any network request and merges it with a default
     * pagination context.
     */
    public Single<ChannelListResponse> loadFilteredChannels(boolean includeHidden) {
        return Single.create(emitter -> {
            ArrayList<Channel> results = new ArrayList<>();
            List<Channel> channels = GdprHelper.filterChannelsByType(ChannelOrderKt.getProfileChannels(includeHidden), ChannelFilterType.ALL);
            GdprHelper.mergeChannels(new ContentMergePaginationContext(), channels, results);
            emitter.onSuccess(new ChannelListResponse(results, new ArrayList()));
        });
    }

    /**
     * Asks the item count source about the channels' EPG ids, taken as the key set of
     * mapChannelsByEpgId, then keeps only channels with a live program via attachCurrentPrograms.
     */
    public Single<ChannelListResponse> loadCategoryChannels(BaseRequest.AuthMode authMode, ChannelCategory channelCategory, ContentMergePaginationContext args, List<Channel> channels, int attempts) {
        return ((ItemCountLoader) ProviderRegistry.getItemCountSource()).loadItemCount(args, new ArrayList(GdprHelper.mapChannelsByEpgId(channels).keySet()), attempts)
                .map(res -> attachCurrentPrograms(channels, (ProgrammeListResponse) res));
    }

    /**
     * Loads the EPG menu categories under args.allowedParental and uses the first one to decide
     * where channels come from. Unless the recommendations carousel rule holds and that category
     * has a valid KALTURA or EXTERNAL item, the given channels are simply merged through
     * emitMergedChannels.
     */
    public final Single<ChannelListResponse> loadMenuCategoryChannels(ContentMergePaginationContext args, List<Channel> channels, boolean isEpgMenu) {
        return ((DefaultParentalControlSource) ProviderRegistry.getParentalControlSource()).loadParentalOptions(MenuCategory2.EPG_CATEGORIES, args.allowedParental, true).flatMap(menuResult -> {
            List<MenuCategory> categories = menuResult.categories;
            MenuCategory category;
            if (categories != null && !categories.isEmpty()) {
                category = menuResult.categories.get(0);
            } else {
                category = null;
            }
            ChannelListResponse out = new ChannelListResponse();
            // Only KALTURA and EXTERNAL menu items load their own channel list
            boolean useGivenChannels;
            if (category != null && AssetRules.isRecommendationsCarousel()) {
                MenuItemType menuItem = category.menuItem;
                if (menuItem != null && menuItem.isValid()) {
                    MenuItemType.ItemType type = category.menuItem.type;
                    if (type == MenuItemType.ItemType.KALTURA || type == MenuItemType.ItemType.EXTERNAL) {
                        useGivenChannels = false;
                    } else {
                        useGivenChannels = true;
                    }
                } else {
                    useGivenChannels = true;
                }
            } else {
                useGivenChannels = true;
            }
            boolean useGiven = useGivenChannels;
            Single<ChannelListResponse> resultStream = Single.create(emitter -> emitMergedChannels(useGiven, channels, isEpgMenu, args, out, emitter));
            if (useGivenChannels) {
                return resultStream;
            }
            // A missing or unparsable cachingRefresh counts as 0; a valid non-empty cache is
            // returned as stored, without merging or matching.
            int cachingRefresh = StringUtils.parseInt(ConfigHolder.getProperties().getProperty("cachingRefresh"), 0);
            try {
                if (StorageHolder.getStorage().isCacheValid(cachingRefresh)) {
                    List<Channel> cachedChannels = StorageHolder.getStorage().getChannels();
                    if (!cachedChannels.isEmpty()) {
                        cachedChannels.size();
                        out.channels = cachedChannels;
                        return Single.just(out);
                    }
                }
            } catch (Exception e) {
            }
            // Here category is non-null, because useGivenChannels is false only for a category
            // with a valid item. Ordinal 0 reads the item alias as a menu id and matches that
            // menu's channels. Ordinal 1 loads the item's menu content and matches channels to its
            // programs. Any other ordinal falls back to resultStream.
            int ordinal = category.menuItem.type.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    return resultStream;
                }
                return ((MenuContentLoader) ProviderRegistry.getMenuContentSource()).load(BaseRequest.AuthMode.NORMAL, category.configType, category.menuItem, args)
                        .flatMap(pageResult -> matchChannelsToPrograms(channels, resultStream, args, out, pageResult));
            }
            int menuId;
            try {
                // A non-numeric alias falls back to the merged given channels.
                menuId = Integer.parseInt(category.menuItem.alias);
            } catch (NumberFormatException e) {
                return resultStream;
            }
            try {
                return ((VodListLoader) this.loader).loadChannels(menuId).flatMap(menuChannels -> matchMenuChannels(channels, args, out, resultStream, menuChannels));
            } catch (NumberFormatException e) {
            }
            return resultStream;
        });
    }

    /**
     * For each Program asset, collects the first given channel whose epgId equals the program's
     * channelEpgId, so a channel with several programs is added several times. Matched channels
     * with stream files get prices attached and are persisted. A failed price request turns into
     * an empty list, which falls back to resultStream just like no matches at all.
     */
    public SingleSource<ChannelListResponse> matchChannelsToPrograms(List<Channel> channels, Single<ChannelListResponse> resultStream, ContentMergePaginationContext args, ChannelListResponse out, PagedContentLoader.PageResult pageResult) {
        List<Channel> matchedChannels = new ArrayList<>();
        if (pageResult.assets != null && !pageResult.assets.isEmpty() && channels != null) {
            pageResult.assets.size();
            for (Asset a : pageResult.assets) {
                if (a instanceof Program) {
                    Program p = (Program) a;
                    Iterator it = channels.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Channel c = (Channel) it.next();
                        if (p.channelEpgId == c.epgId) {
                            matchedChannels.add(c);
                            break;
                        }
                    }
                }
            }
        }
        if (matchedChannels.isEmpty()) {
            return resultStream;
        }
        Set<Integer> fileIds = GdprHelper.getStreamFileIds(matchedChannels);
        Single<ChannelList> gotChannelFiles;
        if (!fileIds.isEmpty()) {
            gotChannelFiles = ((FolderPager) ProviderRegistry.getGatewaySource()).fetchItemsPage(new ArrayList<>(fileIds), 10).map(filesResult -> {
                if (filesResult.success) {
                    ChannelOrderKt.attachItemPrices(matchedChannels, filesResult.getItemPrices());
                    ChannelOrderKt.persistChannels(matchedChannels);
                    return new ChannelList(matchedChannels);
                }
                ChannelList failed = new ChannelList(new ArrayList<>());
                setError(failed, null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.tvGuideHttp));
                return failed;
            });
        } else {
            gotChannelFiles = Single.just(new ChannelList(matchedChannels));
        }
        // Only subscribed channels survive; they replace the stored lineup and are merged with
        // args into out.
        return gotChannelFiles.flatMap(channelList -> {
            ArrayList<Channel> subscribedChannels = new ArrayList<>();
            for (Channel channel : channelList.getChannels()) {
                if (channel.isSubscribed()) {
                    subscribedChannels.add(channel);
                }
            }
            if (subscribedChannels.isEmpty()) {
                return resultStream;
            }
            storeChannels(subscribedChannels);
            ArrayList<Channel> merged = new ArrayList<>();
            GdprHelper.mergeChannels(args, subscribedChannels, merged);
            merged.size();
            // The configured top channel count is read, but the whole merged list is kept
            StringUtils.parseInt(ConfigHolder.getProperties().getProperty("topChannels"), StringUtils.parseInt("8", 8));
            List<Channel> topChannels = merged.subList(0, merged.size());
            topChannels.size();
            out.channels = topChannels;
            return Single.just(out);
        });
    }

    /**
     * Narrows a successful loader result with filterChannels. When the channels have stream files,
     * a successful price request attaches prices, syncs the channels, marks both channel cache
     * sources valid and posts a BooleanFlagResponse with the channels to AnalyticsBus; a failed
     * request gives an error. Channels without files are synced without prices or cache marking.
     * An empty result is an error only if storage is also empty; otherwise an empty success leaves
     * the stored lineup in place. A failed loader result carries its own error.
     */
    public SingleSource<ChannelList> fetchChannelsByGenre(VodListLoader.ChannelListResult getChannels) {
        if (getChannels.succeeded) {
            List<Channel> channels = filterChannels(getChannels.channels);
            Set<Integer> fileIds = GdprHelper.getStreamFileIds(channels);
            if (!fileIds.isEmpty()) {
                return ((FolderPager) ProviderRegistry.getGatewaySource()).fetchItemsPage(new ArrayList<>(fileIds), 10).map(filesResult -> {
                    if (filesResult.success) {
                        ChannelOrderKt.attachItemPrices(channels, filesResult.getItemPrices());
                        ChannelOrderKt.syncChannels(channels);
                        CacheValidity.setValidity(ContentSource2.CHANNELS_STARTUP);
                        CacheValidity.setValidity(ContentSource2.CHANNELS);
                        AnalyticsBus.postRecordEvent(new BooleanFlagResponse(channels));
                        return new ChannelList(channels);
                    }
                    ChannelList failed = new ChannelList(new ArrayList<>());
                    setError(failed, null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.tvGuideHttp));
                    return failed;
                });
            } else if (channels != null && !channels.isEmpty()) {
                ChannelOrderKt.syncChannels(channels);
                return Single.just(new ChannelList(channels));
            } else if (StorageHolder.getStorage().getChannelCount() == 0) {
                ChannelList out = new ChannelList(new ArrayList());
                setError(out, null, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.tvGuide));
                return Single.just(out);
            } else {
                return Single.just(new ChannelList(new ArrayList()));
            }
        }
        ChannelList out2 = new ChannelList(new ArrayList());
        setError(out2, getChannels.error, ErrorMapper.lookupError(ErrorMapper.ApiOperation.KALTURA_GET_CHANNEL_MULTIFILTER, ErrorMapper.SectionType.tvGuideHttp));
        return Single.just(out2);
    }

    // A program counts as live if it started no longer ago than a margin that grows with its duration
    public boolean isProgramLive(long currentTime, long durationSec, long programStart) {
        // currentTime is in milliseconds and programStart in seconds, so now is truncated to
        // seconds first. Durations up to 2700 s (45 min) allow a 300 s margin, those up to 5400 s
        // allow 600 s, and longer ones 900 s; a start after now is never live. Example: with now
        // at 10,000 s and a 3,600 s program the margin is 600 s, so a start of 9,500 is live and
        // 9,300 is not.
        long now = TimeUnit.MILLISECONDS.toSeconds(currentTime);
        return programStart <= now && ((durationSec <= 2700 && programStart >= now - 300) || ((durationSec > 2700 && durationSec <= 5400 && programStart >= now - 600) || (durationSec > 5400 && programStart >= now - 900)));
    }

    /**
     * Narrows a successful response by category type ordinal: 1 and 6 use the category's own
     * filter, 3 keeps subscribed channels and 5 mobile ones, and finishResult is then applied.
     * Ordinal 2 keeps channels with a live program and 4 resolves them through the EPG menu; both
     * return their own Single and skip finishResult. A failed response, null channels or a null
     * category go straight to finishResult.
     */
    public SingleSource<ChannelListResponse> applyCategoryFilter(ChannelCategory category, BaseRequest.AuthMode authMode, ContentMergePaginationContext args, ChannelListResponse out) {
        if (out.success && out.channels != null && category != null) {
            switch (category.getType().ordinal()) {
                case 1:
                case 6:
                    out.channels = AppConfig.filterChannelsByCategory(out.channels, category);
                    break;
                case 2:
                    // The fresh context copies only contextMode, mergeRules and allowedParental
                    // from args, and a single attempt is passed.
                    return loadCategoryChannels(authMode, category, new ContentMergePaginationContext(args.contextMode, args.mergeRules, args.allowedParental), out.channels, 1);
                case 3:
                    out.channels = GdprHelper.filterChannelsByType(out.channels, ChannelFilterType.SUBSCRIBED);
                    break;
                case 4:
                    return loadMenuCategoryChannels(new ContentMergePaginationContext(args.contextMode, args.mergeRules, args.allowedParental), out.channels, true);
                case 5:
                    out.channels = GdprHelper.filterChannelsByType(out.channels, ChannelFilterType.MOBILE);
                    break;
                default:
                    break;
            }
        }
        return Single.just(finishResult(authMode, category, out));
    }

    /**
     * Keeps each channel that has at least one non-dummy program live now, adding it once at its
     * first such program. Server time is converted from seconds to milliseconds because
     * isProgramLive expects milliseconds. A failed response or empty programme map leaves
     * out.channels as the no-argument constructor set it, and an exception inside returns out
     * without channels assigned.
     */
    public ChannelListResponse attachCurrentPrograms(List channels, ProgrammeListResponse res) {
        ChannelListResponse out = new ChannelListResponse();
        try {
            long currentT = TimeUnit.SECONDS.toMillis(TimeSync.getTimeCache().currentSeconds());
            if (res.success) {
                if (res.programmesByChannel != null && !res.programmesByChannel.isEmpty()) {
                    res.programmesByChannel.size();
                    List matchedChannels = new ArrayList();
                    Iterator it = channels.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            Channel channel = (Channel) it.next();
                            // Programs are looked up by the channel's epgId; a channel with no
                            // entry is skipped.
                            List<Program> programmes = res.programmesByChannel.get(channel.epgId);
                            if (programmes != null) {
                                Iterator it2 = programmes.iterator();
                                while (true) {
                                    if (it2.hasNext()) {
                                        Program program = (Program) it2.next();
                                        if (!program.isDummyAsset() && isProgramLive(currentT, (long) program.getDuration(), (long) program.startDate)) {
                                            matchedChannels.add(channel);
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    out.channels = matchedChannels;
                }
            }
        } catch (Exception e) {
        }
        return out;
    }
}
