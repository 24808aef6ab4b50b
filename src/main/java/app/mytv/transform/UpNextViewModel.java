package app.mytv.transform;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.Bookmark;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuCategory;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Season;
import com.calmetra.vodafonetv.lib.model.VodAsset;
import com.calmetra.vodafonetv.model.CategoryUI;
import com.calmetra.vodafonetv.model.NextUpNextCategoryUI;
import com.calmetra.vodafonetv.model.UpNextCategoryUI;

import app.badge.RailViewUtils;
import app.login.ui.BaseRequestViewModel;
import app.model.api.AssetIdentifier;
import app.access.AccessControlManager;
import app.model2.AssetKind;
import app.model2.WatchStatus;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.DefaultAssetLoader;
import app.content.merge.BaseRequest;
import app.network.result.BaseResult;
import app.network.result.MenuResult;
import app.analytics.tracking.DorsafenUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.SeasonGrouper;
import app.channels.AssetPageLoader;
import app.channels.ContentLoader;
import app.channels.PagedContentLoader;
import app.content.options.TrackOptionUtils;
import app.content.model.CategoryState;
import app.content.model.PlayableItem;
import app.tv.rail.content.RailLoader;
import app.util.MessageBuilder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class UpNextViewModel extends BaseRequestViewModel {

    public MutableLiveData<UpNextContent> contentLiveData = new MutableLiveData<>();
    public MutableLiveData<List<CategoryState>> railsLiveData = new MutableLiveData<>();

    public static class NextEpisode {
        public Asset asset = null;
    }

    /**
     * Keeps only the assets whose type can be played from these rails.
     * Programs must also have a known start and duration that pass the time check.
     *
     * @param items the raw list of content items
     * @return a filtered list containing only the playable assets
     */
    public final List<BaseContentObject> filterPlayable(List<BaseContentObject> items) {
        ArrayList<BaseContentObject> playable = new ArrayList<>();
        for (BaseContentObject obj : items) {
            if (obj instanceof Asset) {
                Asset asset = (Asset) obj;

                // Filter by asset type
                int ordinal = asset.type.ordinal();
                // Only assets whose type ordinal falls outside this set are kept, so reordering or
                // inserting constants in the type enum silently changes which types reach the
                // rails.
                if (ordinal != 1 && ordinal != 2 && ordinal != 6 && ordinal != 9 && ordinal != 11) {
                    // Filter programs by their end time
                    if (obj instanceof Program) {
                        Pair startDuration = TrackOptionUtils.getStartAndDuration(asset);
                        // A program is kept only when start plus duration passes
                        // AssetRules.isPast; a program with no start/duration pair is always
                        // dropped.
                        if (startDuration == null || !AssetRules.isPast(((Long) startDuration.first).longValue() + ((Integer) startDuration.second).intValue())) {
                            continue;
                        }
                    }
                    playable.add(obj);
                }
            }
        }
        return playable;
    }

    /**
     * Extracts the assets from the different content results and filters them to ensure they are playable.
     *
     * @param result the result fetched for a rail
     * @return a filtered list of playable assets
     */
    public final List<BaseContentObject> extractAssets(Object result) {
        // Unknown result types give an empty list, which the playable filter then returns
        // unchanged.
        List<BaseContentObject> assets = new ArrayList<>();

        if (result instanceof AssetPageLoader.PageResult) {
            assets = new ArrayList<>(((AssetPageLoader.PageResult) result).getAssets());
        } else if (result instanceof ContentLoader.AssetResult) {
            assets = new ArrayList<>(((ContentLoader.AssetResult) result).getAssets());
        } else if (result instanceof ContentLoader.ContentResult) {
            assets = new ArrayList<>(((ContentLoader.ContentResult) result).getContentObjects());
        } else if (result instanceof PagedContentLoader.PageResult) {
            assets = new ArrayList<>(((PagedContentLoader.PageResult) result).getAssets());
        }

        // Filter unplayable content
        assets = filterPlayable(assets);

        return assets;
    }

    /**
     * Loads the bookmarks of the rail's assets and picks the next episode from them.
     * 
     * @param content fetched UpNextContent model containing the initial rails
     * @param result page result fetched from the backend
     * @return RxJava Single resolving the updated UpNextContent
     */
    public SingleSource<UpNextContent> loadUpNextRails(UpNextContent content, RailLoader.RailResult result) {
        // Nothing is requested when the page failed or held no playable assets, and the content
        // goes back unchanged.
        List<BaseContentObject> all = filterPlayable(new ArrayList<>(result.getAssets()));
        if (result.empty && !all.isEmpty()) {
            // The recording filter is applied only when debug logging is enabled; GDPR filtering
            // always happens.
            List filterAssetObjects = AssetRules.isDebugLogEnabled() ? DorsafenUtils.filterCatchupRecordings(GdprHelper.filterAssetObjects(all)) : GdprHelper.filterAssetObjects(all);
            if (ProviderRegistry.assetLoader == null) {
                ProviderRegistry.assetLoader = new DefaultAssetLoader();
            }
            return ((DefaultAssetLoader) ProviderRegistry.assetLoader).loadAssetsForAction(BaseRequest.AuthMode.NORMAL, filterAssetObjects, AppUtils.getProfileSiteGuid()).flatMap(assetsLoaded -> {
                // Split content
                return splitByWatchState(content, filterAssetObjects, GdprHelper.filterBookmarksByProfile(((app.channels.BookmarkRepository.BookmarkResult) assetsLoaded).bookmarksByMedia, ((app.channels.BookmarkRepository.BookmarkResult) assetsLoaded).profileId))
                        .map(new NextEpisodeMapper(content));
            });
        }
        return Single.just(content);
    }

    /**
     * Chains after a menu request on an Up Next item, to create the required rails.
     * 
     * @param original original asset displayed in UpNext screen
     * @param result menu category result returned by the backend
     * @return RxJava Single returning the UpNextContent with the loaded rails
     */
    public SingleSource<UpNextContent> createCategories(Asset original, MenuResult result) {
        ArrayList<CategoryState> categoryList = new ArrayList<>();

        if (result.success && result.categories != null && !result.categories.isEmpty()) {
            result.categories.size();
            // Only the first returned category and its children become rails; any other categories
            // are ignored.
            MenuCategory categoryResult = result.categories.get(0);
            if (categoryResult != null) {
                // Series get an extra rail holding a single next episode
                if (DorsafenUtils.isSeriesAsset(original) && AccessControlManager.isMenuCategoryBlocked(categoryResult, Collections.singletonList(ParentalValueOption.Option.show))) {
                    ContentMergePaginationContext contentMergePaginationContext = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show), 0, 1);
                    CategoryUI pageAssetsCategoryUI = new NextUpNextCategoryUI(original, categoryResult.name, false, false, false, false, categoryResult, contentMergePaginationContext);
                    CategoryState category = new CategoryState();
                    category.loadState = RailViewUtils.OverlayState.LOADING;
                    category.categoryUi = pageAssetsCategoryUI;
                    category.categoryId = category.categoryUi.getUniqueIdentifier();
                    categoryList.add(category);
                }
                // Create all categories
                if (result.categories.get(0).children != null) {
                    for (MenuCategory item : result.categories.get(0).children) {
                        ContentMergePaginationContext contentMergePaginationContext2 = new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.PAGESIZE, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show));
                        // Regular rails request pages of 10 items.
                        contentMergePaginationContext2.pageSize = 10;
                        CategoryUI pageAssetsCategoryUI2 = new UpNextCategoryUI(original, item.name, true, false, false, false, item, contentMergePaginationContext2);
                        CategoryState category2 = new CategoryState();
                        category2.loadState = RailViewUtils.OverlayState.LOADING;
                        category2.categoryUi = pageAssetsCategoryUI2;
                        category2.categoryId = category2.categoryUi.getUniqueIdentifier();
                        categoryList.add(category2);
                    }
                }
            }
        }

        UpNextContent res = new UpNextContent(original);
        // No categories found, we can create the UpNext Page
        if (categoryList.isEmpty()) {
            return Single.just(res);
        }

        // Request the contents of all categories and add them to our result
        ArrayList sortedRailsToLoad = new ArrayList<>();
        for (CategoryState category : categoryList) {
            // Requests are built in the same order as categoryList. applyRailResults matches
            // results back to categories by index, so the two lists must stay aligned.
            sortedRailsToLoad.add(((app.channel.provider.impl.DefaultContentSource) ProviderRegistry.getContentSource()).loadContent(BaseRequest.AuthMode.UPDATE, category.categoryUi.menuCategory.menuItem, category.categoryUi.menuCategory.configType, category.categoryUi.context, null, original, null, Collections.singletonList(AssetKind.Folder), null));
        }
        // Single.zip waits for every rail and fails as a whole if any one request errors.
        return Single.zip(sortedRailsToLoad, Arrays::asList).map(result2 -> applyRailResults(categoryList, res, (List) result2));
    }

    /**
     * Applies the results of the loaded rails to the categories. Checks the contents of each rail, to check which is valid and discards if necessary.
     * 
     * @param categories list of created rails
     * @param upNextContent result holding all built rails
     * @param railLoadResults list of results for each rail
     * @return updated UpNextContent containing dynamic rails
     */
    public UpNextContent applyRailResults(List<CategoryState> categories, UpNextContent upNextContent, List<Object> railLoadResults) {
        for (int i = 0; i < railLoadResults.size(); i++) {
            Object railLoadResult = railLoadResults.get(i);
            List<BaseContentObject> content = extractAssets(railLoadResult);
            // Results are taken by position, so result i always belongs to category i.
            CategoryState category = categories.get(i);
            // Check if requests succeeded
            if (railLoadResult instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) railLoadResult;
                boolean railResultSuccess = baseResult.success;
                content.size();
                category.categoryUi.finishedRequest(baseResult.success, true);
                category.loaded = baseResult.success;
                if (category.loaded) {
                    if (!content.isEmpty()) {
                        if (category.categoryUi instanceof NextUpNextCategoryUI) {
                            // The next-episode rail keeps only its first playable item.
                            category.addContent(Collections.singletonList(content.get(0)));
                        } else {
                            category.addContent(content);
                        }
                        category.loadState = RailViewUtils.OverlayState.HIDE_OVERLAY;
                    } else {
                        // A successful load with no playable content shows the no-data overlay
                        // instead of an error.
                        category.loadState = RailViewUtils.OverlayState.NO_DATA;
                    }
                } else {
                    category.loadState = RailViewUtils.OverlayState.ERROR;
                }
            } else {
                category.loaded = false;
                category.loadState = RailViewUtils.OverlayState.ERROR;
            }
        }

        // Create final rails, discard invalid ones
        for (CategoryState category2 : categories) {
            if (category2.loaded && !category2.getContent().isEmpty()) {
                if (category2.categoryUi instanceof NextUpNextCategoryUI) {
                    upNextContent.nextAsset = (Asset) category2.getContent().get(0);
                } else {
                    upNextContent.rails.add(category2);
                }
            }
        }
        return upNextContent;
    }

    public static class UpNextContent {
        /**
         * New content starts in Recommendation mode; nothing in this class switches it to
         * seriesContent.
         */
        public ContentKind mode = ContentKind.Recommendation;
        public Asset originalAsset;
        public Asset nextAsset;
        public List<CategoryState> rails = new ArrayList<>();

        public UpNextContent(Asset originalAsset) {
            this.originalAsset = originalAsset;
        }

        @NonNull
        @Override
        public String toString() {
            return "UpNextContent{" +
                    "mode=" + mode +
                    ", originalAsset=" + originalAsset +
                    ", nextAsset=" + nextAsset +
                    ", rails=" + rails +
                    '}';
        }
    }

    /**
     * Splits the episodes into groups by watch state and position relative to the original asset,
     * then looks for the next episode in those groups.
     * 
     * @return RxJava Single resolving the NextEpisode found
     */
    public final Single<NextEpisode> splitByWatchState(UpNextContent upNextContent, List<Asset> all, Map<String, List<Bookmark>> bookmarksProgramId) {
        HashSet<String> seen = new HashSet<>();
        HashSet<String> started = new HashSet<>();
        for (Asset asset : all) {
            // The key combines id, season and episode, so the same id in two seasons is tracked
            // separately.
            String id = buildKey(asset);
            List<Bookmark> bookmarks = null;
            List<AssetIdentifier> identifiers = GdprHelper.buildTrackingItems(Collections.singletonList(asset));
            if (!identifiers.isEmpty()) {
                AssetIdentifier identifier = identifiers.get(0);
                bookmarks = bookmarksProgramId.get(identifier.assetId);
            }
            if (bookmarks != null && !bookmarks.isEmpty()) {
                for (Bookmark bookmark : bookmarks) {
                    int progressPercent = DorsafenUtils.getProgressPercent(asset, bookmark.position);
                    // Above 95 percent counts as WATCHED, from 1 to 95 as WATCHING and 0 as
                    // UNWATCHED; for example, 96 gives WATCHED and 95 gives WATCHING.
                    WatchStatus watchStatus = progressPercent > 95 ? WatchStatus.WATCHED : progressPercent > 0 ? WatchStatus.WATCHING : WatchStatus.UNWATCHED;
                    asset.getRealDuration();
                    // Depending on the state of the bookmark, we put it in separate lists
                    switch (watchStatus) {
                        case WATCHED:
                            seen.add(id);
                            break;
                        case WATCHING:
                            started.add(id);
                            break;
                    }
                }
            }
        }

        // Split by watch state and by season/episode position relative to the original asset
        Asset original = upNextContent.originalAsset;
        int startEpisode = original.episodeNumber;
        int startSeason = original.seasonNumber;
        List<Asset> unwatched = new ArrayList<>();
        List<Asset> watching = new ArrayList<>();
        List<Asset> seenWatched = new ArrayList<>();
        List<Asset> seenWatching = new ArrayList<>();
        for (Asset asset2 : all) {
            String id2 = buildKey(asset2);
            // Assets in "seen" are left out of every group, including ones after the original
            // asset.
            if (seen.contains(id2)) { // Previously watched, ignore
            } else {
                // Not yet seen, split by if it was started, or not
                if (asset2.seasonNumber > startSeason) { // Later season
                    if (started.contains(id2)) {
                        watching.add(asset2);
                    } else {
                        unwatched.add(asset2);
                    }
                } else if (asset2.seasonNumber == startSeason) { // Same season, compare episode numbers
                    if (asset2.episodeNumber > startEpisode) { // Later episode
                        if (started.contains(id2)) {
                            watching.add(asset2);
                        } else {
                            unwatched.add(asset2);
                        }
                    } else if (asset2.episodeNumber < startEpisode) {
                        if (started.contains(id2)) {
                            seenWatching.add(asset2);
                        } else {
                            seenWatched.add(asset2);
                        }
                    } // If it's the same, is where we are
                } else { // Previous season
                    if (started.contains(id2)) {
                        seenWatching.add(asset2);
                    } else {
                        seenWatched.add(asset2);
                    }
                }
            }
        }

        ContentKind type = ContentKind.seriesContent;
        unwatched.size();
        watching.size();
        seenWatched.size();
        seenWatching.size();
        // The group order sets the search priority: unwatched later episodes first, then untouched
        // earlier ones, then started later ones, then started earlier ones. The first group that
        // yields a playable episode wins.
        List<List<Asset>> items = Arrays.asList(unwatched, seenWatched, watching, seenWatching);
        return resolveRails(items, 0);
    }

    /**
     * Builds a key from the asset id, season number and episode number.
     * 
     * @return key of the asset
     */
    public final String buildKey(Asset asset) {
        // For example, id 42 in season 2, episode 5 gives "42_2_5".
        return asset.internalId + "_" + asset.seasonNumber + "_" + asset.episodeNumber;
    }

    /**
     * Finds the next asset available, based on the rail groups including watched/watching
     * 
     * @return RxJava Single resolving the NextEpisode found
     */
    public final Single<NextEpisode> resolveRails(final List<List<Asset>> all, final int from) {
        // When every group is used up, this resolves a NextEpisode whose asset is null, rather
        // than failing.
        if (from >= all.size()) {
            return Single.just(new NextEpisode());
        }
        // Empty groups are skipped without any channel request.
        if (all.get(from).isEmpty()) {
            return resolveRails(all, from + 1);
        }

        List<Asset> rail = all.get(from);
        SeasonGrouper.GroupResult result = new SeasonGrouper().groupBySeason(rail);
        final List<Season> seasons = new ArrayList<>(result.seasons.values());

        // If there are Programs, load their channels
        HashSet<Integer> eventEpgIds = new HashSet<>();
        for (Asset obj : rail) {
            if (obj instanceof Program) {
                eventEpgIds.add(((Program) obj).channelEpgId);
            }
        }
        // Channels are loaded only for the EPG ids of programs in this group, so EPG playability
        // can be resolved. When there are no programs, an empty list is passed on and no request
        // is made.
        return (eventEpgIds.isEmpty() ? MessageBuilder.<Channel>emptyListSingle() : ProviderRegistry.getCachedLineupSource().getLineupWithIds(BaseRequest.AuthMode.NORMAL, new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL, ContentMergePaginationContext.MergeRules.SKIP, Collections.singletonList(ParentalValueOption.Option.show)), new ArrayList<>(eventEpgIds)).map(ChannelListExtractor.INSTANCE)).flatMap(channels -> {
            // Try to find the next asset available, in season/episode order
            return Single.<NextEpisode>create(emitter -> pickNextEpisode(emitter, seasons, channels, 0, 0));
        }).flatMap(nextEpisode -> {
            // If none of the assets from the current rail were a match, check the other rails for a match
            if (nextEpisode.asset == null) {
                return resolveRails(all, from + 1);
            }
            return Single.just(nextEpisode);
        });
    }

    /**
     * Recursively iterates through all episodes of all seasons, checking if there is a valid one
     * 
     * @param emitter result listener used for callback completion
     * @param seasons all seasons available
     * @param channels channels available for EPG resolution
     * @param seasonIndex index of the current season being processed
     * @param episodeIndex index of the current episode being processed
     */
    public final void pickNextEpisode(final SingleEmitter<NextEpisode> emitter, final List<Season> seasons, final List<Channel> channels, final int seasonIndex, final int episodeIndex) {
        // No more seasons, nothing found in this rail
        if (seasonIndex >= seasons.size()) {
            NextEpisode nextEpisode = new NextEpisode();
            emitter.onSuccess(nextEpisode);
            return;
        }
        // Reached last season, and last episode: nothing found in this rail
        if ((seasonIndex == seasons.size() - 1) && (seasons.get(seasonIndex).seasonEpisodes == null || episodeIndex >= seasons.get(seasonIndex).seasonEpisodes.size())) {
            NextEpisode nextEpisode = new NextEpisode();
            emitter.onSuccess(nextEpisode);
            return;
        }
        // Season without episodes, continue with the next season
        if (seasons.get(seasonIndex).seasonEpisodes == null) {
            pickNextEpisode(emitter, seasons, channels, seasonIndex + 1, 0);
            return;
        }
        List<Asset> episodes = seasons.get(seasonIndex).seasonEpisodes.get(episodeIndex);

        // Files are only fetched for VodAssets, when on demand is enabled
        ArrayList<Asset> vodAssets = new ArrayList<>();
        // File lookups apply only to VodAssets, and only when on demand is enabled. Otherwise the
        // slot is judged by r0 and A1 without fetched files.
        if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND)) {
            for (Asset asset : episodes) {
                if (asset instanceof VodAsset) {
                    vodAssets.add(asset);
                }
            }
        }
        if (!vodAssets.isEmpty()) {
            // The recursion goes on inside the subscribe callback, so the next slot is tried only
            // after this fetch returns. The subscription is tied to the view model through
            // addDisposable. A failed fetch is passed on to the emitter as an error.
            addDisposable(((app.channel.provider.impl.PurchaseManager) ProviderRegistry.getPageSource()).fetchAssetFiles(vodAssets, false).subscribeOn(Schedulers.io()).subscribe(result -> {
                List<PlayableItem> files = f.f.a.b.d.l.s.WatchOptions.optionsOfAssets(episodes, channels, null, result.getAssets(), null, null, null, null);
                // If nothing is playable, continue with the next episode or season
                if (files.isEmpty() || f.f.a.b.d.l.s.WatchOptions.filterOptions(files, true, false).isEmpty()) {
                    // After the last slot of a season, the walk moves to slot 0 of the next
                    // season.
                    if (episodeIndex + 1 >= seasons.get(seasonIndex).seasonEpisodes.size()) {
                        pickNextEpisode(emitter, seasons, channels, seasonIndex + 1, 0);
                    } else {
                        pickNextEpisode(emitter, seasons, channels, seasonIndex, episodeIndex + 1);
                    }
                    return;
                }
                // Found a playable episode
                NextEpisode nextEpisode2 = new NextEpisode();
                // The asset emitted is the first one of the slot, not necessarily the one that
                // passed the playable check.
                nextEpisode2.asset = episodes.get(0);
                ContentKind contentType = ContentKind.seriesContent;
                int seasonNumber = nextEpisode2.asset.seasonNumber;
                int episodeNumber = nextEpisode2.asset.episodeNumber;
                emitter.onSuccess(nextEpisode2);
            }, error -> emitter.onError(error)));
            return;
        }

        // If nothing is playable, continue with the next episode or season
        List<PlayableItem> files = f.f.a.b.d.l.s.WatchOptions.optionsOfAssets(episodes, channels, null, null, null, null, null, null);
        if (files.isEmpty() || f.f.a.b.d.l.s.WatchOptions.filterOptions(files, true, false).isEmpty()) {
            if (episodeIndex + 1 >= seasons.get(seasonIndex).seasonEpisodes.size()) {
                pickNextEpisode(emitter, seasons, channels, seasonIndex + 1, 0);
            } else {
                pickNextEpisode(emitter, seasons, channels, seasonIndex, episodeIndex + 1);
            }
            return;
        }
        // Found a playable episode
        NextEpisode nextEpisode2 = new NextEpisode();
        nextEpisode2.asset = episodes.get(0);
        ContentKind contentType = ContentKind.seriesContent;
        int seasonNumber = nextEpisode2.asset.seasonNumber;
        int episodeNumber = nextEpisode2.asset.episodeNumber;
        emitter.onSuccess(nextEpisode2);
    }

    @Override
    public void reload() {

    }

    /**
     * Fetches the files of the next asset.
     * 
     * @param value data to process
     * @return RxJava Single resolving the final UpNextContent
     */
    public static SingleSource<UpNextContent> loadNextAsset(UpNextContent value) {
        // If there's no next asset, ignore
        if (value.nextAsset != null) {
            // Files are fetched for the next asset only; NextAssetMapper combines them into the
            // same content object.
            return ((app.channel.provider.impl.PurchaseManager) ProviderRegistry.getPageSource()).fetchAssetFiles(Collections.singletonList(value.nextAsset), false).map(new NextAssetMapper(value));
        }
        return Single.just(value);
    }

    public void publishContent(UpNextContent content) {
        // postValue may combine rapid updates, so an observer can see only the latest content.
        contentLiveData.postValue(content);
    }

    public void publishUpdate(UpNextContent content) {
        contentLiveData.postValue(content);
    }

    public void onRailLoaded(CategoryState category, BaseResult result) {
        List<BaseContentObject> content = extractAssets(result);
        category.categoryUi.finishedRequest(result.success, true);
        category.loaded = result.success;
        if (category.loaded) {
            category.addContent(content);
        }
        // Rails are appended in completion order, not in menu order. A failed rail is still added,
        // just without content. setValue must be called on the main thread.
        List<CategoryState> rails = railsLiveData.getValue();
        if (rails == null) {
            rails = new ArrayList<>();
        }
        rails.add(category);

        railsLiveData.setValue(rails);
    }

    public enum ContentKind {
        Recommendation,
        seriesContent
    }
}
