/*
 * Loads one page of assets for a channel or folder, which may take several backend page requests.
 * fetchPage chooses the loader call by feature flag, and handlePageResult merges each page into
 * the caller's assets list and advances the shared pagination context. While full pages keep
 * arriving and the context asks for more, handlePageResult calls fetchPage again with the same
 * list and context. When paging stops, it can filter the programs, fetches pictures, and builds a
 * flat or day-grouped PageResult that passes through finishPage.
 */
package app.channels;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MultiChannelContext;
import com.calmetra.vodafonetv.lib.model.Program;

import app.access.AccessControlManager;
import app.access.TimeSync;
import app.channel.provider.ProviderRegistry;
import app.kaltura.session.ServiceFactory;
import app.billing.prices.VodListLoader;
import app.content.merge.BaseRequest;
import app.tv.epg.request.ChannelAssetsRequest;
import app.network.result.BaseResult;
import app.model2.AssetKind;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AssetPageLoader extends BaseRepository {
    /**
     * Requests the context's current page and chains into handlePageResult. The assets list
     * accumulates across the recursive calls, so the caller must pass a mutable list.
     */
    public Single<PageResult> fetchPage(
            BaseRequest.AuthMode authMode,
            String channelID,
            int p1,
            String str,
            ContentMergePaginationContext mergePagingContext,
            ChannelAssetsRequest.GroupingMode mergeMode,
            boolean onlyAirablePrograms,
            List<Asset> assets) {
        Single single;
        boolean zApiPhoenix = AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX);

        mergePagingContext.getPageNumber();
        // With API_PHOENIX on, the folder call is limited to VOD and MIXED subscription types.
        // Otherwise the callback loader is wrapped in Single.create and reports through the
        // emitter.
        if (zApiPhoenix) {
            single = ((VodListLoader) ServiceFactory.getSessionProvider())
                    .loadFolderContent(
                            authMode,
                            channelID,
                            p1,
                            mergePagingContext.getPageNumber(),
                            null,
                            null,
                            null,
                            Arrays.asList(Folder.SubscriptionType.VOD, Folder.SubscriptionType.MIXED),
                            str);
        } else {
            VodListLoader loader = (VodListLoader) ServiceFactory.getSessionProvider();
            int pageNumber = mergePagingContext.getPageNumber();
            // The callback path takes authMode through this field on the shared loader, so it is
            // set before the request is created.
            loader.contentSource = authMode;
            single = Single.create(emitter -> loader.subscribeFolderAssets(channelID, p1, pageNumber, str, emitter));
        }

        return single
                .flatMap(result -> handlePageResult(
                        mergeMode,
                        authMode,
                        channelID,
                        p1,
                        str,
                        onlyAirablePrograms,
                        mergePagingContext,
                        assets,
                        (VodListLoader.PagedResult) result));
    }

    /**
     * A failed page becomes an error PageResult that still goes through finishPage. It carries no
     * assets, not even those gathered from earlier pages.
     */
    public SingleSource handlePageResult(
            ChannelAssetsRequest.GroupingMode mode,
            BaseRequest.AuthMode authMode,
            String channelID,
            int p1,
            String str,
            boolean onlyAirablePrograms,
            ContentMergePaginationContext mergeContext,
            List<Asset> assets,
            VodListLoader.PagedResult pagedResult) {

        if (!pagedResult.succeeded) {
            PageResult result = new PageResult(mode);
            setError(result, pagedResult.error, null);

            return Single.just(finishPage(authMode, result, channelID, p1, str, mode, onlyAirablePrograms));
        }

        // Only the two known result subtypes supply items. Any other successful result contributes
        // an empty list.
        List<Asset> filteredAssets = new ArrayList<>();

        if (pagedResult instanceof VodListLoader.ContentListResult) {
            filteredAssets = GdprHelper.filterAssetObjects(((VodListLoader.ContentListResult)pagedResult).getItems());
        } else if (pagedResult instanceof VodListLoader.AssetListResult) {
            filteredAssets = GdprHelper.filterAssetObjects(((VodListLoader.AssetListResult)pagedResult).getAssets());
        }

        // In NONE mode the page is merged through the context right away. Grouped modes append the
        // raw items, and groupByDay later merges each day on its own.
        if (mode == ChannelAssetsRequest.GroupingMode.NONE) {
            GdprHelper.mergeAssets(mergeContext, filteredAssets, assets);
        } else {
            assets.addAll(filteredAssets);
        }
        mergeContext.finishedRequest(false, pagedResult.count, p1);

        // A page holding exactly p1 items counts as full, so more may exist. For example, with p1
        // = 20, a page of 20 keeps paging if shouldContinuePaging agrees, and a page of 13 ends
        // it.
        if (pagedResult.count == p1 && GdprHelper.shouldContinuePaging(mergeContext, assets.size(), mergeContext.pageSize)) {
            mergeContext.incrementPageNumber();

            // A multi-channel context sends the next request to its current channel, which may
            // differ from the channel just loaded.
            String channel = mergeContext instanceof MultiChannelContext ? ((MultiChannelContext)mergeContext).getCurrentChannelID() : channelID;
            return fetchPage(
                    authMode,
                    channel,
                    p1,
                    str,
                    mergeContext,
                    mode,
                    onlyAirablePrograms,
                    assets);
        } else {
            List<Asset> airable = filterAirablePrograms(assets, onlyAirablePrograms);

            // The page is built from airable once the picture fetch emits. The last page's total
            // becomes the offset.
            return ProviderRegistry.getChannelLogoSource().fetchAssetPictures(airable).map(from -> {

                PageResult pageResult = mode == ChannelAssetsRequest.GroupingMode.DAYS ? new PageResult((Map)groupByDay(airable, mergeContext), mode, pagedResult.total) : new PageResult(airable, mode, pagedResult.total);
                return finishPage(authMode, pageResult, channelID, p1, str, mode, onlyAirablePrograms);
            });
        }
    }

    /**
     * In DAYS mode, assetMap holds one list per day key. Other modes keep one list under the key
     * "-1".
     */
    public static class PageResult extends BaseResult {

        public Map<String, List<Asset>> assetMap = new HashMap();

        public final ChannelAssetsRequest.GroupingMode mergeMode;

        public int offset;

        public PageResult(ChannelAssetsRequest.GroupingMode mergeMode) {
            this.mergeMode = mergeMode;
        }

        public PageResult(List<Asset> list, ChannelAssetsRequest.GroupingMode mergeMode, int offset) {
            this.assetMap.put(String.valueOf(-1), list);
            this.mergeMode = mergeMode;
            this.offset = offset;
        }

        public PageResult(Map<String, List<Asset>> groupedMap, ChannelAssetsRequest.GroupingMode mergeMode, int offset) {
            this.assetMap = groupedMap;
            this.mergeMode = mergeMode;
            this.offset = offset;
        }

        /**
         * Returns the list only in NONE mode. Otherwise, or when no "-1" entry exists, it returns
         * a new empty list, so grouped results must be read from assetMap.
         */
        public List<Asset> getAssets() {
            List<Asset> assets = (List) this.assetMap.get(String.valueOf(-1));
            if (this.mergeMode == ChannelAssetsRequest.GroupingMode.NONE && assets != null) {
                return assets;
            }

            return new ArrayList();
        }
    }

    /**
     * When the flag is true, null entries are dropped and non-Program assets are kept. A Program
     * is kept only if its endDate is strictly between DorsafenUtils.getElapsedDays() and the
     * synced current time in seconds. When the flag is false, the same list instance is returned.
     */
    public final List<Asset> filterAirablePrograms(List<Asset> assets, boolean mergeByDay) {
        ArrayList airableAssets = new ArrayList();
        if (mergeByDay) {
            long backLimit = DorsafenUtils.getElapsedDays();
            long endLimit = TimeSync.getTimeCache().currentSeconds();
            for (Asset asset : assets) {
                if (asset != null) {
                    if ((asset instanceof Program)) {
                        long time = ((Program)asset).endDate;
                        if (time > backLimit && time < endLimit) {
                            airableAssets.add(asset);
                        }
                    } else {
                        airableAssets.add(asset);
                    }
                }
            }

            return airableAssets;
        }
        return assets;
    }

    /**
     * Returns result unchanged; every exit of handlePageResult, including the error path, goes
     * through it.
     */
    public PageResult finishPage(
            BaseRequest.AuthMode authMode,
            PageResult result,
            String channelID,
            int offset,
            String fromDate,
            ChannelAssetsRequest.GroupingMode mode,
            boolean filterExpiredPrograms) {
        return result;
    }

    /**
     * Groups by end date formatted as dd/MM/yy in the default zone and locale, and the
     * LinkedHashMap keeps the order in which days first appear. Undated assets seen before the
     * first dated one go to the front of that day's list, and later undated assets join the latest
     * day. For example, [A, P(day1), B, Q(day2)] with A and B undated gives day1=[A, P, B] and
     * day2=[Q].
     */
    public Map<String, List<Asset>> groupByDay(List<Asset> list, ContentMergePaginationContext contextMerge) {
        LinkedHashMap<String, List<Asset>> map = new LinkedHashMap<>();

        List<Asset> noEpgAssets = new ArrayList<>();

        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd/MM/yy")
                .withLocale(Locale.getDefault());
        String key = null;
        for (Asset asset : list) {
            String value = null;
            if ((asset instanceof Program)) {
                value = new DateTime(TimeUnit.SECONDS.toMillis(((Program)asset).endDate)).toString(formatter);
            }
            AssetKind assetType = asset.type;
            if (!TextUtils.isEmpty(value)) {
                if (!map.containsKey(value)) {
                    map.put(value, new ArrayList());
                }
                ((List)map.get(value)).add(asset);
                if (!noEpgAssets.isEmpty()) {
                    ((List)map.get(value)).addAll(0, noEpgAssets);
                    noEpgAssets.clear();
                }
                key = value;
            } else if (!TextUtils.isEmpty(key)) {
                ((List)map.get(key)).add(asset);
            } else {
                noEpgAssets.add(asset);
            }
        }

        // This list stays non-empty only when no asset had a date, so "no-epg" is then the only
        // key.
        if (!noEpgAssets.isEmpty()) {
            map.put("no-epg", new ArrayList<>());
            ((List<Asset>)map.get("no-epg")).addAll(noEpgAssets);
        }
        // The context history is saved before and restored after each merge, so every day group is
        // merged from the same saved context state.
        for (Map.Entry<String, List<Asset>> entry : map.entrySet()) {
            contextMerge.saveContextHistory();
            ArrayList<Asset> merged = new ArrayList<>();
            GdprHelper.mergeAssets(contextMerge, entry.getValue(), merged);
            entry.setValue(merged);
            contextMerge.restoreContextFromHistory();
        }

        return map;
    }
}
