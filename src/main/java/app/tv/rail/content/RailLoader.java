package app.tv.rail.content;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;

import app.access.AccessControlManager;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.QueryBuilder;
import app.channel.provider.ContentSource;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.PurchaseGateway;
import app.channel.provider.RecordingsPageSource;
import app.channel.provider.SearchGateway;
import app.channel.provider.impl.DefaultContentSource;
import app.channel.provider.impl.SearchFacade;
import app.channels.ContentLoader;
import app.channels.PurchaseManager;
import app.recordings.series.RecordingsSeriesProvider;
import app.channels2.ChannelRecord;
import app.content.merge.BaseRequest;
import app.content.model.RailType;
import app.content.paging.ContentPageMerger;
import app.entitlement.EntitlementType;
import app.model2.ContentFilterField;
import app.model2.ContentType2;
import app.model2.RecordingStatus;
import app.model2.SearchSortOrder;
import app.network.result.BaseResult;
import app.recording.request2.PaginatedAssetsResult;

import io.reactivex.Single;
import io.reactivex.internal.functions.ObjectHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the assets of a series rail from recordings, purchases, downloads and the catalog,
 * collecting them into a {@link RailResult}.
 *
 * <p>The static {@code merge*} methods copy the assets of each source's {@link BaseResult}
 * into the {@link RailResult}.
 */
public class RailLoader {

    /**
     * Holds the result of a rail load: the collected asset list and the {@code empty} flag.
     */
    public static class RailResult {

        public List<Asset> assets;
        /** Set from the success flag of the loaded result; {@code true} when no series id was given. */
        public boolean empty;

        /**
         * Returns the accumulated asset list, creating an empty one if none has been set.
         */
        public List<Asset> getAssets() {
            if (assets == null) {
                assets = new ArrayList<>();
            }
            return assets;
        }
    }

    /**
     * Stores the assets of a recordings result in the accumulator when the result succeeded.
     * Sets {@code acc.empty} to the success value of {@code next}.
     *
     * @param acc  the rail result being accumulated
     * @param next the recordings result from {@code loadRecordings}
     * @return the updated accumulator
     */
    public static RailResult mergeRecordingAssets(RailResult acc, BaseResult next) {
        // The flag holds the success of the result, so a successful load leaves it true even when
        // it delivered no assets.
        acc.empty = next.success;
        if (acc.empty) {
            if (next instanceof PaginatedAssetsResult) {
                // The source's list is stored as is, not copied, so later changes to either list
                // show in both.
                acc.assets = ((PaginatedAssetsResult) next).assets;
            }
        }
        return acc;
    }

    /**
     * Stores the assets of a recordings result in the accumulator when the result succeeded.
     * Sets {@code acc.empty} to the success value of {@code next}.
     *
     * @param acc  the rail result being accumulated
     * @param next the recordings result from {@code loadRecordings}
     * @return the updated accumulator
     */
    public static RailResult mergeCarouselAssets(RailResult acc, BaseResult next) {
        // Same steps as mergeRecordingAssets; kept separate so each rail type maps through its own
        // method.
        acc.empty = next.success;
        if (acc.empty) {
            if (next instanceof PaginatedAssetsResult) {
                acc.assets = ((PaginatedAssetsResult) next).assets;
            }
        }
        return acc;
    }

    /**
     * Stores a copy of the assets of a purchases result in the accumulator when the result succeeded.
     * Sets {@code acc.empty} to the success value of {@code next}.
     *
     * @param acc  the rail result being accumulated
     * @param next the purchases result from {@code loadPurchases}
     * @return the updated accumulator
     */
    public static RailResult mergeRentalAssets(RailResult acc, BaseResult next) {
        acc.empty = next.success;
        if (acc.empty) {
            if (next instanceof PurchaseManager.AssetsHolder) {
                // Copied into a new list so later edits to the rail do not reach the holder's
                // list.
                acc.assets = new ArrayList<>(((PurchaseManager.AssetsHolder) next).getAssets());
            }
        }
        return acc;
    }

    /**
     * Stores a copy of the assets of a downloads result in the accumulator when the result succeeded.
     * Sets {@code acc.empty} to the success value of {@code next}.
     *
     * @param acc  the rail result being accumulated
     * @param next the downloads result from {@code loadDownloads}
     * @return the updated accumulator
     */
    public static RailResult mergeExtraAssets(RailResult acc, BaseResult next) {
        acc.empty = next.success;
        if (acc.empty) {
            if (next instanceof ContentPageMerger.AssetHolder) {
                // Copied for the same reason as the purchases list.
                acc.assets = new ArrayList<>(((ContentPageMerger.AssetHolder) next).getAssets());
            }
        }
        return acc;
    }

    /**
     * Collects the assets of every successful source into a single rail result, in the order
     * recordings, purchases, downloads, catalog. Sets {@code acc.empty} to the success value
     * of the catalog result.
     *
     * @param acc              the rail result being accumulated
     * @param recordingsResult the recordings result
     * @param purchasesResult  the purchases result
     * @param downloadsResult  the downloads result
     * @param lastResource     the catalog result
     * @return the updated accumulator containing all loaded assets
     */
    public static RailResult mergeAllSources(RailResult acc, BaseResult recordingsResult, BaseResult purchasesResult, BaseResult downloadsResult, ContentLoader.AssetResult lastResource) {
        // Only the catalog result decides the flag; a failed recordings, purchases or downloads
        // source is skipped and never marks the rail.
        acc.empty = lastResource.success;
        ArrayList<Asset> assets = new ArrayList<>();
        // Each source is added only when it succeeded and has the expected result type, so a
        // disabled source's placeholder adds nothing.
        if (recordingsResult instanceof PaginatedAssetsResult && recordingsResult.success) {
            List<Asset> recordingsAssets = ((PaginatedAssetsResult) recordingsResult).assets;
            // The recordings list may be null even on success, unlike the other holders, which are
            // read without a check.
            if (recordingsAssets != null) {
                assets.addAll(recordingsAssets);
            }
        }
        if (purchasesResult.success && purchasesResult instanceof PurchaseManager.AssetsHolder) {
            assets.addAll(((PurchaseManager.AssetsHolder) purchasesResult).getAssets());
        }
        if (downloadsResult.success && downloadsResult instanceof ContentPageMerger.AssetHolder) {
            assets.addAll(((ContentPageMerger.AssetHolder) downloadsResult).getAssets());
        }
        if (lastResource.success) {
            assets.addAll(lastResource.getAssets());
        }
        // The new list replaces any assets already on the accumulator rather than appending to
        // them.
        acc.assets = assets;
        return acc;
    }

    /**
     * Builds the recordings source, or an empty result when recordings are disabled.
     *
     * @param context    pagination context for the request
     * @param statuses   recording statuses to filter by
     * @param seriesCpid the series CP-id to load recordings for
     */
    public final Single<? extends BaseResult> loadRecordings(ContentMergePaginationContext context,
                                                              List<RecordingStatus> statuses, String seriesCpid) {
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.RECORDINGS)) {
            RecordingsPageSource playbackSource = ProviderRegistry.getRecordingsPageSource();
            BaseRequest.AuthMode auth = BaseRequest.AuthMode.NORMAL;
            List<String> providerIds = Collections.singletonList(seriesCpid);
            // The series id is passed as a one-element provider id list.
            return new RecordingsSeriesProvider().fetchSeriesRecordings(auth, context, null, statuses, providerIds);
        } else {
            // A placeholder record stands in when the feature is off, so the zip in loadRail still
            // gets a value from each of its four sources.
            return Single.just(new ChannelRecord());
        }
    }

    /**
     * Builds the purchases source, or an empty result when on-demand or purchases are disabled.
     *
     * @param context    pagination context for the request
     * @param seriesCpid the series CP-id to load purchases for
     */
    public final Single<? extends BaseResult> loadPurchases(ContentMergePaginationContext context,
                                                             String seriesCpid) {
        // Both on-demand and purchase must be enabled; either one alone gives the placeholder.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)
                && AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.PURCHASE)) {
            PurchaseGateway paginatedPurchasesSource = ProviderRegistry.getPageSource();
            BaseRequest.AuthMode auth = BaseRequest.AuthMode.NORMAL;
            List<EntitlementType> types = Collections.singletonList(EntitlementType.ppv);
            PurchaseManager purchaseManager_ = new PurchaseManager();
            // Fetches the pay-per-view entitlements first, then maps that result into the series
            // assets.
            return purchaseManager_.fetchPurchasesForTypes(auth, types).flatMap(purchaseResult ->
                    purchaseManager_.observeAssetsByIds(seriesCpid, null, context, purchaseResult)
            );
        } else {
            return Single.just(new ChannelRecord());
        }
    }

    /**
     * Builds the downloads source, or an empty result when downloads are disabled.
     *
     * @param context    pagination context for the request
     * @param seriesCpid the series CP-id to load downloads for
     */
    public final Single<? extends BaseResult> loadDownloads(ContentMergePaginationContext context, String seriesCpid) {
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.DOWNLOAD)) {
            // The search facade is created lazily on first use and then shared through the
            // registry.
            if (ProviderRegistry.searchGateway == null) {
                ProviderRegistry.searchGateway = new SearchFacade();
            }
            SearchGateway epgSource = ProviderRegistry.searchGateway;
            List<String> providerIds = Collections.singletonList(seriesCpid);
            List statuses = GdprHelper.getFailedStatuses();
            ContentPageMerger page = new ContentPageMerger();
            // The page merger is created per call and handed to both the loader and the mapping
            // step, so its held list belongs to this load only.
            return Single.<List<Asset>>create(observer -> page.loadPagesFiltered(providerIds, statuses, null, context, observer)).map(page::holdAssetList);
        } else {
            return Single.just(new ChannelRecord());
        }
    }

    /**
     * Creates a {@link ContentMergePaginationContext} that retrieves all pages with the SKIP merge rule.
     */
    public final ContentMergePaginationContext createDefaultContext() {
        // RETRIEVE_ALL fetches every page rather than one page.
        return new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show));
    }

    /**
     * Loads the sources of the given rail type for a series and collects them into a {@link RailResult}:
     * <ul>
     *   <li>{@link RailType#RECORDED_RAIL}: completed and ongoing recordings</li>
     *   <li>{@link RailType#SCHEDULED_RAIL}: scheduled recordings</li>
     *   <li>{@link RailType#PURCHASES_RENTALS_RAIL}: purchases</li>
     *   <li>{@link RailType#DOWNLOAD_RAIL}: downloads</li>
     *   <li>all others: recordings, purchases, downloads and catalog zipped with {@link SeasonMergeFunction}</li>
     * </ul>
     * Emits a {@link RailResult} with {@code empty} set to {@code true} immediately if the series id is empty.
     *
     * @param railType     the type of rail to load
     * @param seriesCpid   the CP-id of the series to load
     * @param contentTypes content types to include from the catalog
     * @return a source emitting a single {@link RailResult}
     */
    public Single<RailResult> loadRail(RailType railType, String seriesCpid, List<ContentType2> contentTypes) {
        RailResult acc = new RailResult();
        // Covers both null and empty ids; no source is built in that case.
        if (TextUtils.isEmpty(seriesCpid)) {
            acc.empty = true;
            return Single.just(acc);
        }
        if (railType == RailType.RECORDED_RAIL) {
            return loadRecordings(createDefaultContext(), Arrays.asList(RecordingStatus.Completed, RecordingStatus.Ongoing), seriesCpid).map(new SeasonCountFunction(acc));
        } else if (railType == RailType.SCHEDULED_RAIL) {
            return loadRecordings(createDefaultContext(), Collections.singletonList(RecordingStatus.Scheduled), seriesCpid).map(new SeasonAssignFunction(acc));
        } else if (railType == RailType.PURCHASES_RENTALS_RAIL) {
            return loadPurchases(createDefaultContext(), seriesCpid).map(new SeasonOrderFunction(acc));
        } else if (railType == RailType.DOWNLOAD_RAIL) {
            return loadDownloads(createDefaultContext(), seriesCpid).map(new SeasonSortFunction(acc));
        }
        // The combined rail asks for all three recording statuses, unlike the single-status rails
        // above.
        Single<? extends BaseResult> recordingsSource = loadRecordings(createDefaultContext(), Arrays.asList(RecordingStatus.Completed, RecordingStatus.Ongoing, RecordingStatus.Scheduled), seriesCpid);
        Single<? extends BaseResult> purchasesSource = loadPurchases(createDefaultContext(), seriesCpid);
        Single<? extends BaseResult> downloadsSource = loadDownloads(createDefaultContext(), seriesCpid);
        ContentSource contentSource = ProviderRegistry.getContentSource();
        ContentMergePaginationContext context = createDefaultContext();
        DorsafenUtils.createPlatformHelper();
        QueryBuilder.QueryCriteria criteria = new QueryBuilder.QueryCriteria();
        HashMap<ContentFilterField, Object> inclusionFilters = new HashMap<>();
        inclusionFilters.put(ContentFilterField.SERIES_ID, seriesCpid);
        criteria.inclusionFilters = inclusionFilters;
        Single<ContentLoader.AssetResult> catalogSource = ((DefaultContentSource) contentSource).loadContentByFilter(context, criteria, contentTypes, SearchSortOrder.NEWEST);
        SeasonMergeFunction seasonMergeFunction = new SeasonMergeFunction(acc);
        // These checks fail fast on a null source or function before the zip is built.
        ObjectHelper.requireNonNull(recordingsSource, "source1 is null");
        ObjectHelper.requireNonNull(purchasesSource, "source2 is null");
        ObjectHelper.requireNonNull(downloadsSource, "source3 is null");
        ObjectHelper.requireNonNull(catalogSource, "source4 is null");
        ObjectHelper.requireNonNull(seasonMergeFunction, "f is null");
        // The zip emits once all four sources have emitted, so a source that never emits holds
        // back the whole rail.
        return Single.zip(recordingsSource, purchasesSource, downloadsSource, catalogSource, seasonMergeFunction);
    }
}
