package f.f.a.b.d.l.s;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.ThirdPartyApp;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.badge.RailViewUtils;
import app.content.model.CatchupItem;
import app.content.model.ChannelContentItem;
import app.content.model.ChannelRecording;
import app.content.model.DownloadItem;
import app.content.model.LiveItem;
import app.content.model.PlayableItem;
import app.content.model.RecordingItem;
import app.content.model.ThirdPartyItem;
import app.model2.AssetAccessType;
import app.model2.EntitlementState;
import app.model2.PlaybackPermission;
import app.model2.PurchaseType2;
import app.model2.VideoQuality;
import app.tvguide.cache.TimeProvider;
import f.l.e.drm.download.DownloadState2;

/**
 * Watch options (playable items) of content, built from the held data and filtered for the watch
 * buttons and menus; also the day timestamps that the TV guide pages by.
 */
public final class WatchOptions {

    private WatchOptions() {
    }

    /**
     * Epoch seconds of the day dayOffset days after today by clock (negative for earlier days):
     * its start (midnight, the clock's end calendar) when startOfDay, else the clock's current
     * time moved by that many days. The TV guide keys and bounds its day pages with it.
     */
    public static int dayEpochSeconds(int dayOffset, boolean startOfDay, TimeProvider clock) {
        Calendar day = (Calendar) (startOfDay ? clock.getEndCalendar() : clock.getCurrentCalendar()).clone();
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        return (int) (day.getTimeInMillis() / 1000L);
    }

    /**
     * Watch options of the given content grouped by access type, every type with a list (maybe
     * empty): see {@link #allOptions} for how they are built. Only options that {@link #filterOptions} finds playable
     * are kept (unrestrictedOnly also drops those with play restrictions); pushToTv leaves out
     * third-party options (they open an app on this device), forDownload keeps only options whose
     * asset may be downloaded (AssetRules.canDownload). vodById holds copies of VOD assets by id
     * (e.g. with their files' coguids) that replace the listed ones. assetsByKey is not read.
     */
    public static Map<AssetAccessType, List<PlayableItem>> optionsByAccessType(List<Asset> assets, List<Recording> recordings,
            List<Channel> channels, List<Channel> catchupChannels, List<Asset> vodAssets,
            Map<String, ThirdPartyApp> thirdPartyApps, Map<Integer, Asset> vodById,
            Map<String, List<Bookmark>> bookmarks, DownloadAsset download, Map<String, List<Asset>> assetsByKey,
            boolean pushToTv, boolean forDownload, boolean unrestrictedOnly) {
        Map<AssetAccessType, List<PlayableItem>> options = build(assets, recordings, channels, catchupChannels,
                vodAssets, thirdPartyApps, vodById, bookmarks, download);
        for (Map.Entry<AssetAccessType, List<PlayableItem>> entry : options.entrySet()) {
            List<PlayableItem> kept = filterOptions(entry.getValue(), true, unrestrictedOnly);
            for (int i = kept.size() - 1; i >= 0; i--) {
                PlayableItem item = kept.get(i);
                if ((pushToTv && item instanceof ThirdPartyItem) || (forDownload && !AssetRules.canDownload(item.asset))) {
                    kept.remove(i);
                }
            }
            entry.setValue(kept);
        }
        return options;
    }

    /**
     * All watch options of the given content, in the order of AssetAccessType, unfiltered
     * (filterOptions/watchButtonOptions filter them): a live item for each programme airing now and a catch-up item for each
     * ended one, on its channel (found by the programme's channel EPG id, in catchupChannels first
     * for catch-up, then in channels) with the channel's HD or SD file (GdprHelper.findChannelFile);
     * a recording item for each started recording of the recordings list with its channel's NPVR
     * file; for each VOD asset of assets and vodAssets one item per file and access type of its
     * prices (SUBSCRIPTION for subscription prices, else RENTAL or PURCHASE by the price type;
     * VOD_CATCHUP for a VOD tagged IS_CATCHUP, linked to its provider's channel in
     * catchupChannels); a third-party item for an asset whose external
     * subscription app is among thirdPartyApps and that has a deep link file; a download item for
     * a completed, unexpired download. Each item carries its play restrictions
     * (AssetRules.getPlayRestrictions) and, with bookmarks, its resume position. unrestrictedOnly
     * drops the options that have restrictions. Recordings among assets are left to the recordings
     * list; assetsByKey is not read.
     */
    public static List<PlayableItem> allOptions(List<Asset> assets, List<Recording> recordings, List<Channel> channels,
            List<Channel> catchupChannels, List<Asset> vodAssets, Map<String, ThirdPartyApp> thirdPartyApps,
            Map<String, List<Bookmark>> bookmarks, DownloadAsset download, Map<String, List<Asset>> assetsByKey,
            boolean unrestrictedOnly) {
        List<PlayableItem> all = new ArrayList<>();
        for (List<PlayableItem> list : build(assets, recordings, channels, catchupChannels, vodAssets,
                thirdPartyApps, null, bookmarks, download).values()) {
            all.addAll(list);
        }
        return unrestrictedOnly ? filterOptions(all, false, true) : all;
    }

    /**
     * Watch options of assets as {@link #allOptions} builds them, where the recordings are those among
     * assets and vodAssets.
     */
    public static List<PlayableItem> optionsOfAssets(List<Asset> assets, List<Channel> channels, List<Channel> catchupChannels,
            List<Asset> vodAssets, Map<String, ThirdPartyApp> thirdPartyApps, Map<String, List<Bookmark>> bookmarks,
            DownloadAsset download, Map<String, List<Asset>> assetsByKey) {
        List<Recording> recordings = new ArrayList<>();
        for (List<Asset> list : new List[]{assets, vodAssets}) {
            if (list != null) {
                for (Asset asset : list) {
                    if (asset instanceof Recording) {
                        recordings.add((Recording) asset);
                    }
                }
            }
        }
        return allOptions(assets, recordings, channels, catchupChannels, vodAssets, thirdPartyApps, bookmarks, download,
                assetsByKey, false);
    }

    /**
     * The options that can be played, as a new list. playableOnly keeps the enabled ones that have
     * a file to play (a third-party one: its app), and of a VOD file only when one of its prices for
     * the option's access type is free or already bought (EntitlementState FREE or *_PURCHASED, or
     * a free right by GdprHelper.getPurchaseRight); unrestrictedOnly keeps those without play
     * restrictions (extras).
     */
    public static List<PlayableItem> filterOptions(List<PlayableItem> items, boolean playableOnly, boolean unrestrictedOnly) {
        List<PlayableItem> kept = new ArrayList<>();
        if (items != null) {
            for (PlayableItem item : items) {
                if (item != null && (!playableOnly || isPlayable(item))
                        && (!unrestrictedOnly || item.extras == null || item.extras.isEmpty())) {
                    kept.add(item);
                }
            }
        }
        return kept;
    }

    /**
     * The watch buttons' options: those {@link #filterOptions}(items, true, unrestrictedOnly) keeps; while the
     * offline library is on (sync enabled) only downloads are kept, as only downloads pass then in
     * the menus. compact is not read.
     */
    public static List<PlayableItem> watchButtonOptions(List<PlayableItem> items, boolean unrestrictedOnly, boolean compact,
            boolean offlineLibrary) {
        List<PlayableItem> kept = filterOptions(items, true, unrestrictedOnly);
        for (int i = kept.size() - 1; i >= 0; i--) {
            if (offlineLibrary && kept.get(i).type != AssetAccessType.DOWNLOAD) {
                kept.remove(i);
            }
        }
        return kept;
    }

    private static Map<AssetAccessType, List<PlayableItem>> build(List<Asset> assets, List<Recording> recordings,
            List<Channel> channels, List<Channel> catchupChannels, List<Asset> vodAssets,
            Map<String, ThirdPartyApp> thirdPartyApps, Map<Integer, Asset> vodById,
            Map<String, List<Bookmark>> bookmarks, DownloadAsset download) {
        Map<AssetAccessType, List<PlayableItem>> options = new EnumMap<>(AssetAccessType.class);
        for (AssetAccessType type : AssetAccessType.values()) {
            options.put(type, new ArrayList<>());
        }
        List<Asset> all = new ArrayList<>();
        for (List<Asset> list : new List[]{assets, vodAssets}) {
            if (list != null) {
                for (Asset asset : list) {
                    if (asset != null && !all.contains(asset)) {
                        all.add(asset);
                    }
                }
            }
        }
        for (Asset asset : all) {
            if (asset instanceof Recording) {
                continue;
            }
            if (asset instanceof Program) {
                Program program = (Program) asset;
                if (AssetRules.isAiringNow(program.startDate, program.duration)) {
                    Channel channel = channelOf(program.channelEpgId, channels, null);
                    android.util.Pair<Channel, AssetFile> file = GdprHelper.findChannelFile(channel, VideoQuality.HD, VideoQuality.SD);
                    if (file != null) {
                        add(options, new LiveItem(program, channel, file.second), bookmarks);
                    }
                } else if (AssetRules.isPast(program.endDate)) {
                    Channel channel = channelOf(program.channelEpgId, catchupChannels, channels);
                    android.util.Pair<Channel, AssetFile> file = GdprHelper.findChannelFile(channel, VideoQuality.HD, VideoQuality.SD);
                    if (file != null) {
                        add(options, new CatchupItem(program, channel, file.second), bookmarks);
                    }
                }
            } else if (asset instanceof VodAsset) {
                Asset vod = vodById != null && vodById.get(asset.id) != null ? vodById.get(asset.id) : asset;
                for (VideoQuality quality : new VideoQuality[]{VideoQuality.UHD, VideoQuality.HD, VideoQuality.SD}) {
                    List<AssetFile> files = vod.streams == null ? null : vod.streams.get(quality);
                    if (files == null) {
                        continue;
                    }
                    for (AssetFile file : files) {
                        List<AssetAccessType> types = new ArrayList<>();
                        for (ItemPrice price : file == null ? new ArrayList<ItemPrice>() : file.getItemPrices()) {
                            AssetAccessType type = accessType(vod, price);
                            if (type != null && !types.contains(type)) {
                                types.add(type);
                                PlayableItem item = type == AssetAccessType.VOD_CATCHUP ? new ChannelRecording(vod, file, type)
                                        : new DownloadItem(vod, file, type);
                                if (item instanceof ChannelRecording) {
                                    ((ChannelRecording) item).linkedChannel = providerChannel(vod, catchupChannels);
                                }
                                add(options, item, bookmarks);
                            }
                        }
                    }
                }
            }
            ThirdPartyApp app = RailViewUtils.getSubscriptionApp(asset, thirdPartyApps);
            if (app != null && asset.deepLinkInfo != null && asset.deepLinkInfo.getDeepLinkFile() != null) {
                options.get(AssetAccessType.THIRD_PARTY).add(new ThirdPartyItem(asset, app, asset.deepLinkInfo.getDeepLinkFile()));
            }
        }
        if (recordings != null) {
            for (Recording recording : recordings) {
                if (recording != null && !AssetRules.isInFuture(recording.startDate)) {
                    Channel channel = channelOf(recording.channelEpgId, channels, null);
                    android.util.Pair<Channel, AssetFile> file = GdprHelper.findChannelFile(channel, VideoQuality.NPVR);
                    if (file != null) {
                        add(options, new RecordingItem(recording, channel, file.second), bookmarks);
                    }
                }
            }
        }
        if (download != null && download.getState() == DownloadState2.Completed && !download.isDownloadExpired()
                && download.getAssetFile() != null) {
            ChannelContentItem item = new ChannelContentItem(download, AssetAccessType.DOWNLOAD, download.getAssetFile());
            if (download instanceof DownloadProgram) {
                item.channel2 = channelOf(((DownloadProgram) download).channelEpgId, channels, null);
            }
            add(options, item, bookmarks);
        }
        return options;
    }

    // Adds an option with its play restrictions and, from the bookmarks, its resume position
    private static void add(Map<AssetAccessType, List<PlayableItem>> options, PlayableItem item,
            Map<String, List<Bookmark>> bookmarks) {
        item.extras = AssetRules.getPlayRestrictions(item.asset);
        if (bookmarks != null) {
            RailViewUtils.getWatchProgress(item, bookmarks);
        }
        options.get(item.type).add(item);
    }

    // Access type of a VOD file's price: catch-up VOD, subscription, rental or purchase
    private static AssetAccessType accessType(Asset vod, ItemPrice price) {
        if (price == null) {
            return null;
        }
        if (AssetRules.hasContentTag(vod, PlaybackPermission.IS_CATCHUP)) {
            return AssetAccessType.VOD_CATCHUP;
        }
        if (price.purchaseType == EntitlementState.SUBSCRIPTION_FOR_PURCHASE
                || price.purchaseType == EntitlementState.SUBSCRIPTION_PURCHASED) {
            return AssetAccessType.SUBSCRIPTION;
        }
        if (price.type == PurchaseType2.RENTAL) {
            return AssetAccessType.RENTAL;
        }
        return price.type == PurchaseType2.PURCHASE ? AssetAccessType.PURCHASE : null;
    }

    private static boolean isPlayable(PlayableItem item) {
        if (!item.enabled) {
            return false;
        }
        if (item instanceof ThirdPartyItem) {
            return ((ThirdPartyItem) item).app != null;
        }
        if (item.assetFile == null) {
            return false;
        }
        if (!(item instanceof DownloadItem || item instanceof ChannelRecording)) {
            return true;
        }
        for (ItemPrice price : item.assetFile.getItemPrices()) {
            if (accessType(item.asset, price) == item.type
                    && (price.purchaseType == EntitlementState.FREE || price.purchaseType == EntitlementState.PURCHASED
                    || price.purchaseType == EntitlementState.SUBSCRIPTION_PURCHASED
                    || price.purchaseType == EntitlementState.COLLECTION_PURCHASED
                    || GdprHelper.getPurchaseRight(price) != null)) {
                return true;
            }
        }
        return false;
    }

    // The channel of a catch-up VOD's provider among the given ones (the provider's channels), or null
    private static Channel providerChannel(Asset vod, List<Channel> channels) {
        String provider = vod instanceof VodAsset ? ((VodAsset) vod).provider : null;
        for (Channel channel : channels != null && provider != null ? channels : new ArrayList<Channel>()) {
            if (provider.equals(channel.provider)) {
                return channel;
            }
        }
        return null;
    }

    // The channel with this EPG id, looked up in the first list, then in the second
    private static Channel channelOf(int epgId, List<Channel> first, List<Channel> second) {
        for (List<Channel> list : new List[]{first, second}) {
            if (list != null) {
                for (Object channel : list) {
                    if (channel instanceof Channel && ((Channel) channel).epgId == epgId) {
                        return (Channel) channel;
                    }
                }
            }
        }
        return null;
    }
}
