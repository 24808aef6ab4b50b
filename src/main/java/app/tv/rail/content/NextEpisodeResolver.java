/*
 * Picks which episode of a series a rail should open and reports it by filling an EpisodeIndex and
 * completing a SingleEmitter with it. resolveNext builds the index from the given seasons and
 * dispatches on the rail type to a recording scan, a previous-episode scan after a channel lookup,
 * a match of the given asset, or searchSeasons. searchSeasons walks the seasons backwards and can
 * pause to fetch VOD files through AssetsLoadedConsumer before resuming. The recording,
 * previous-episode and searchSeasons scans rerun once with FallbackMode.SPECIAL when they find
 * nothing, then fall to resolveDefault; resolveFromAsset goes straight to resolveDefault.
 * deliverResult writes the pick into the state and calls onSuccess.
 */
package app.tv.rail.content;

import android.util.Pair;

import com.calmetra.vodafonetv.lib.exception.NotFoundException;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Program;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.model.Season;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.access.AccessControlManager;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.PurchaseManager;
import app.content.merge.BaseRequest;
import app.content.model.PlayableItem;
import app.content.model.RailType;
import app.model2.RecordingStatus;
import app.model2.WatchedState;
import app.util.MessageBuilder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class NextEpisodeResolver {

    /**
     * NONE keeps season number 0 out of the scans and SPECIAL lets it in; nextFallbackMode steps
     * NONE to SPECIAL and SPECIAL to null, which ends the retries.
     */
    public enum FallbackMode {
        NONE,
        SPECIAL
    }

    /**
     * Collects the channel and asset-file subscriptions started by resolveNext and searchSeasons
     * so they can be disposed together.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Season 0 is excluded only in NONE mode: (0, NONE) gives false, while (0, SPECIAL) and (3,
     * NONE) give true.
     */
    public final boolean shouldIncludeSeason(int seasonNumber, FallbackMode mode) {
        return mode != FallbackMode.NONE || seasonNumber != 0;
    }

    /**
     * Returning null for SPECIAL means a search started in NONE runs at most twice before
     * resolveDefault takes over.
     */
    public final FallbackMode nextFallbackMode(FallbackMode current) {
        if (current == FallbackMode.NONE) {
            return FallbackMode.SPECIAL;
        }
        return null;
    }

    /**
     * Last-resort pick that does no playability check. Going back from the last season, it takes
     * the last asset whose episode number is not -1 and delivers it with the pending count set to
     * totalEpisodes minus the episodes from that one to the end. Seasons numbered -1 are only
     * counted, not searched, unless they are the sole season. If nothing qualifies, firstAsset is
     * delivered with zeros, so firstAsset must be non-null.
     */
    public final void resolveDefault(SingleEmitter<EpisodeIndex> resultHandler, EpisodeIndex state) {
        List<Season> seasons = state.getSeasons();
        int skippedOffset = 0;

        for (int seasonIndex = seasons.size() - 1; seasonIndex >= 0; seasonIndex--) {
            if (seasons.get(seasonIndex) != null && !seasons.get(seasonIndex).seasonEpisodes.isEmpty()) {
                if (seasons.get(seasonIndex).seasonNumber == -1 && seasons.size() != 1) {
                    skippedOffset += seasons.get(seasonIndex).seasonEpisodes.size();
                } else {
                    List<List<Asset>> allEpisodesAssets = seasons.get(seasonIndex).seasonEpisodes;
                    for (int episodeIndex = allEpisodesAssets.size() - 1; episodeIndex >= 0; episodeIndex--) {
                        for (int i = allEpisodesAssets.get(episodeIndex).size() - 1; i >= 0; i--) {
                            if (allEpisodesAssets.get(episodeIndex).get(i).episodeNumber != -1) {
                                // Example: totalEpisodes 10, the last season has 4 episodes, the
                                // match is at episodeIndex 2 and skippedOffset is 0, giving 10 -
                                // (4 - 2 + 0) = 8.
                                deliverResult(resultHandler, state, allEpisodesAssets.get(episodeIndex).get(i), seasons.get(seasonIndex).seasonNumber, state.totalEpisodes - (allEpisodesAssets.size() - episodeIndex + skippedOffset), episodeIndex);
                                return;
                            }
                        }
                    }
                    // Reached only when the first season in the list has no numbered asset: it
                    // then takes the first asset of that season's last episode, with the count
                    // totalEpisodes minus skippedOffset minus 1.
                    if (seasonIndex == 0 && !seasons.get(seasonIndex).seasonEpisodes.isEmpty()) {
                        deliverResult(resultHandler, state, seasons.get(seasonIndex).seasonEpisodes.get(seasons.get(seasonIndex).seasonEpisodes.size() - 1).get(0), seasons.get(seasonIndex).seasonNumber, state.totalEpisodes - (skippedOffset + 1), -1 + seasons.get(seasonIndex).seasonEpisodes.size());
                        return;
                    }
                    // A season with no numbered asset adds its episode count, so the count for an
                    // earlier season stays correct.
                    skippedOffset += allEpisodesAssets.size();
                }
            }
        }

        Asset firstAsset = state.firstAsset;
        deliverResult(resultHandler, state, firstAsset, firstAsset.seasonNumber, 0, 0);
    }

    /**
     * Gathers the previously fetched assets stored under each given asset's internalId, adding
     * each id's list only once even when several given assets share it. Returns null when the map
     * is null or empty, which callers pass straight on to optionsOfAssets.
     */
    public final List<Asset> collectMappedAssets(Map<String, List<Asset>> assetsByInternalId, List<Asset> assets) {
        if (assetsByInternalId != null && !assetsByInternalId.isEmpty()) {
            ArrayList matchedAssets = new ArrayList<>();
            ArrayList internalIds = new ArrayList<>();
            for (Asset asset : assets) {
                List<Asset> mapped = assetsByInternalId.get(asset.internalId);
                if (mapped != null && !internalIds.contains(asset.internalId)) {
                    matchedAssets.addAll(mapped);
                    internalIds.add(asset.internalId);
                }
            }
            return matchedAssets;
        }
        return null;
    }

    /**
     * With includeNotStarted, each VodAsset is tested alone and true comes back as soon as one
     * yields options that survive filterOptions(..., true, false); non-VOD assets are not tested,
     * and since playables stays null the last line then returns false. Otherwise all assets are
     * tested together, with the fetched assets from the map added when isSearching. A null list
     * gives false.
     */
    public final boolean hasPlayableAssets(List<Asset> assets, List<Channel> channels, boolean includeNotStarted, boolean isSearching, Map<String, List<Asset>> assetsByInternalId) {
        if (assets == null) {
            return false;
        }
        List<PlayableItem> playables = null;
        if (includeNotStarted) {
            // Check each VOD asset on its own
            for (Asset asset : assets) {
                if (asset instanceof VodAsset) {
                    List<PlayableItem> assetPlayables = f.f.a.b.d.l.s.WatchOptions.optionsOfAssets(Collections.singletonList(asset), channels, null,
                            isSearching ? collectMappedAssets(assetsByInternalId, Collections.singletonList(asset)) : null, null, null, null, null);
                    if (!assetPlayables.isEmpty() && !f.f.a.b.d.l.s.WatchOptions.filterOptions(assetPlayables, true, false).isEmpty()) {
                        return true;
                    }
                }
            }
        } else {
            playables = f.f.a.b.d.l.s.WatchOptions.optionsOfAssets(assets, channels, null, isSearching ? collectMappedAssets(assetsByInternalId, assets) : null, null, null, null, null);
        }
        return playables != null && !playables.isEmpty() && !f.f.a.b.d.l.s.WatchOptions.filterOptions(playables, true, false).isEmpty();
    }

    /**
     * Walks seasons and episodes from the end and delivers the first episode whose assets pass the
     * per-VOD check, using its first asset. searchedOffset counts every episode passed, including
     * those in excluded seasons. Example: 12 total episodes and a match on the third episode from
     * the end gives a count of 12 - 3 = 9.
     */
    public final void findPreviousEpisode(SingleEmitter<EpisodeIndex> resultHandler, EpisodeIndex state, List<Channel> channels, FallbackMode mode) {
        List<Season> seasons = state.getSeasons();
        int searchedOffset = 0;

        for (int seasonIndex = seasons.size() - 1; seasonIndex >= 0; seasonIndex--) {
            if (seasons.get(seasonIndex).seasonEpisodes != null && !seasons.get(seasonIndex).seasonEpisodes.isEmpty()) {
                if (shouldIncludeSeason(seasons.get(seasonIndex).seasonNumber, mode)) {
                    for (int episodeIndex = seasons.get(seasonIndex).seasonEpisodes.size() - 1; episodeIndex >= 0; episodeIndex--) {
                        searchedOffset++;
                        List<Asset> allAssets = seasons.get(seasonIndex).seasonEpisodes.get(episodeIndex);
                        if (hasPlayableAssets(allAssets, channels, true, false, null)) {
                            deliverResult(resultHandler, state, allAssets.get(0), seasons.get(seasonIndex).seasonNumber, state.totalEpisodes - searchedOffset, episodeIndex);
                            return;
                        }
                    }
                } else {
                    searchedOffset += seasons.get(seasonIndex).seasonEpisodes.size();
                }
            }
        }

        // Nothing playable was found, so it retries once with season 0 allowed, then uses
        // resolveDefault.
        FallbackMode nextMode = nextFallbackMode(mode);
        if (nextMode != null) {
            findPreviousEpisode(resultHandler, state, channels, nextMode);
        } else {
            resolveDefault(resultHandler, state);
        }
    }

    /**
     * Resumable backward search used by the default rail. seasonIndex is decremented before use,
     * so callers pass seasons.size() to start at the last season. seasonEpisodesMap records each
     * episode position visited per season, and its last entry is where the loop resumes. loadedIds
     * holds "season-episode" keys already fetched, and episodeIndex is the running count of
     * episodes tested, used for the pending count.
     */
    public final void searchSeasons(SingleEmitter<EpisodeIndex> resultHandler, EpisodeIndex state, List<Season> seasonsToLoad, Map<Integer, List<Integer>> seasonEpisodesMap, Map<String, List<Asset>> assetsByInternalId, int episodeIndex, int seasonIndex, FallbackMode mode, List<Channel> channels, List<String> loadedIds) {
        while (true) {
            seasonIndex--;
            if (seasonIndex < 0) {
                break;
            }
            if (seasonsToLoad.get(seasonIndex).seasonEpisodes != null && !seasonsToLoad.get(seasonIndex).seasonEpisodes.isEmpty()) {
                if (shouldIncludeSeason(seasonsToLoad.get(seasonIndex).seasonNumber, mode)) {
                    int episodeElementIndex = seasonsToLoad.get(seasonIndex).seasonEpisodes.size() - 1;
                    // A first visit starts at the last episode. A resume reuses the last recorded
                    // position, so that episode is checked again now that its files are in
                    // assetsByInternalId.
                    if (seasonEpisodesMap.get(seasonIndex) == null) {
                        seasonEpisodesMap.put(seasonIndex, new ArrayList<>());
                    } else {
                        // Resume from the last episode visited in this season
                        episodeElementIndex = seasonEpisodesMap.get(seasonIndex).get(seasonEpisodesMap.get(seasonIndex).size() - 1).intValue();
                    }
                    for (; episodeElementIndex >= 0; episodeElementIndex--) {
                        // Recorded before any fetch, so the resume point survives the asynchronous
                        // hop.
                        seasonEpisodesMap.get(seasonIndex).add(Integer.valueOf(episodeElementIndex));
                        int seasonNumber = seasonsToLoad.get(seasonIndex).seasonNumber;
                        if (!seasonsToLoad.get(seasonIndex).seasonEpisodes.get(episodeElementIndex).isEmpty()) {
                            int episodeNumber = seasonsToLoad.get(seasonIndex).seasonEpisodes.get(episodeElementIndex).get(0).episodeNumber;
                        }
                        List<Asset> allAssets = seasonsToLoad.get(seasonIndex).seasonEpisodes.get(episodeElementIndex);
                        if (allAssets != null) {
                            Integer episodeIndexInSeason = episodeElementIndex;
                            ArrayList<Asset> vodAssets = new ArrayList<>();
                            // Files are fetched only when the ONDEMAND feature is on and the key
                            // is new. The key is added before fetching, so on the resumed visit
                            // vodAssets stays empty and the search goes on to test the episode.
                            if (AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.ONDEMAND) && !loadedIds.contains(seasonIndex + "-" + episodeIndexInSeason)) {
                                loadedIds.add(seasonIndex + "-" + episodeIndexInSeason);
                                for (Asset asset : allAssets) {
                                    if (asset instanceof VodAsset) {
                                        vodAssets.add(asset);
                                    }
                                }
                            }

                            if (!vodAssets.isEmpty()) {
                                // Load the VOD files first; the search continues from this episode afterwards
                                seasonIndex++;
                                // The fetch runs on the io scheduler. Its result goes through
                                // AssetsLoadedConsumer to onAssetsLoaded, and failures go straight
                                // to the emitter; this call itself delivers nothing.
                                disposables.add(((PurchaseManager) ProviderRegistry.getPageSource()).fetchAssetFiles(vodAssets, false).subscribeOn(Schedulers.io())
                                        .subscribe(new AssetsLoadedConsumer(this, assetsByInternalId, resultHandler, state, seasonsToLoad, seasonEpisodesMap, episodeIndex, seasonIndex, mode, channels, loadedIds), resultHandler::onError));
                                return;
                            }

                            // The counter rises only when an episode is actually tested here, so a
                            // fetched episode is counted once, on its resumed visit. Example:
                            // totalEpisodes 8 and a match on the second episode tested gives 8 - 2
                            // = 6.
                            episodeIndex++;
                            if (hasPlayableAssets(allAssets, channels, false, true, assetsByInternalId)) {
                                deliverResult(resultHandler, state, allAssets.get(0), seasonsToLoad.get(seasonIndex).seasonNumber, state.totalEpisodes - episodeIndex, episodeElementIndex);
                                return;
                            }
                        } else {
                            episodeIndex++;
                        }
                    }
                    continue;
                }
                // Excluded seasons still add their episode count so positions further back stay
                // correct.
                episodeIndex += seasonsToLoad.get(seasonIndex).seasonEpisodes.size();
            }
        }

        FallbackMode nextMode = nextFallbackMode(mode);
        if (nextMode != null) {
            // The retry restarts from the end with a zero count and a fresh visit map but keeps the
            // loaded ids, so already-loaded episodes are not fetched again.
            searchSeasons(resultHandler, state, seasonsToLoad, new HashMap<>(), assetsByInternalId, 0, seasonsToLoad.size(), nextMode, channels, loadedIds);
        } else {
            resolveDefault(resultHandler, state);
        }
    }

    /**
     * Appends each fetched asset to the list under its internalId, creating the list when missing.
     * A failed or empty result adds nothing, and the search resumes either way with the saved
     * counters and visit map.
     */
    public void onAssetsLoaded(Map assetsByInternalId, SingleEmitter resultHandler, EpisodeIndex state, List seasonsToLoad, Map seasonEpisodesMap, int episodeIndex, int seasonIndex, FallbackMode mode, List channels, List loadedIds, app.channels.PurchaseManager.AssetListResult result) {
        if (result.success && !result.getAssets().isEmpty()) {
            for (Asset asset : result.getAssets()) {
                List assets = (List) assetsByInternalId.get(asset.internalId);
                if (assets == null) {
                    assets = new ArrayList<>();
                }
                assets.add(asset);
                assetsByInternalId.put(asset.internalId, assets);
            }
        }

        searchSeasons(resultHandler, state, seasonsToLoad, seasonEpisodesMap, assetsByInternalId, episodeIndex, seasonIndex, mode, channels, loadedIds);
    }

    /**
     * Entry point. Each call builds its own EpisodeIndex, and a program from a recommendations
     * menu is treated as WATCH_TV whatever rail was passed. Results and errors arrive only through
     * resultHandler, some after an asynchronous channel fetch.
     */
    public void resolveNext(Asset program, List seasonsToLoad, RailType railType, List extraAssets, SingleEmitter resultHandler) {
        EpisodeIndex state = new EpisodeIndex();
        state.seasons = seasonsToLoad;
        state.firstAsset = program;
        state.rebuildIndex();
        FallbackMode mode = FallbackMode.NONE;
        if (program != null && program.menuSource != null && MenuItemType.recommendationsRequests().contains(program.menuSource)) {
            railType = RailType.WATCH_TV;
        }

        // Ordinals 1 and 2 are the recording rails, 3 uses findPreviousEpisode after fetching
        // channels, 0 (watch next) and 8 match the given asset, and all others run the resumable search.
        switch (railType.ordinal()) {
            case 1:
            case 2:
                resolveRecordingRail(resultHandler, state, railType, mode);
                break;
            case 3:
                // Channels come from the Program entries in extraAssets. The lookup runs on the
                // computation scheduler, and a failure is passed to the emitter.
                disposables.add(fetchChannelsForPrograms(extraAssets).subscribeOn(Schedulers.computation()).subscribe(new ResolveListConsumer(this, resultHandler, state, mode), error -> resultHandler.onError((Throwable) error)));
                break;
            case 0:
            case 8:
                resolveFromAsset(resultHandler, state, program);
                break;
            default:
                // Starts the resumable search at the last season with an empty visit map, an empty
                // fetched-asset map, a zero count and no loaded ids.
                disposables.add(fetchChannelsForPrograms(extraAssets).subscribeOn(Schedulers.computation()).subscribe(channels -> searchSeasons(resultHandler, state, seasonsToLoad, new HashMap<>(), new HashMap<>(), 0, seasonsToLoad.size(), mode, (List<Channel>) channels, new ArrayList<>()), error -> resultHandler.onError((Throwable) error)));
        }
    }

    /**
     * Collects the distinct channelEpgIds of the Program entries, since the HashSet drops
     * duplicates. It then asks the cached lineup source for those channels with every parental
     * option, retrieving all pages and skipping merge, and ItemHeaderFunction pulls out the
     * channel list. With no Program entries it returns MessageBuilder.emptyListSingle() instead of
     * making a request.
     */
    public final Single<List<Channel>> fetchChannelsForPrograms(List<Asset> extraAssets) {
        HashSet channelEpgIds = new HashSet<>();
        for (Asset asset : extraAssets) {
            if (asset instanceof Program) {
                channelEpgIds.add(((Program) asset).channelEpgId);
            }
        }

        if (channelEpgIds.isEmpty()) {
            return MessageBuilder.emptyListSingle();
        }
        return ProviderRegistry.getCachedLineupSource()
                .getLineupWithIds(BaseRequest.AuthMode.NORMAL,
                new ContentMergePaginationContext(ContentMergePaginationContext.PaginationMode.RETRIEVE_ALL,
                ContentMergePaginationContext.MergeRules.SKIP, Arrays.asList(ParentalValueOption.Option.values())),
                new ArrayList<>(channelEpgIds)).map(ItemHeaderFunction.INSTANCE);
    }

    /**
     * Finds a season whose number equals firstEpisode's and delivers the first asset of its first
     * episode whose episode number is not -1, at position 0. The count is that season's
     * seasonStartIndex entry minus its episode count; for example, an entry of 15 for a 5-episode
     * season gives 10. If no matching season has such an asset, the emitter gets
     * NotFoundException.
     */
    public void resolveFirstEpisodeOfSeason(Asset firstEpisode, List seasonsToLoad, SingleEmitter resultHandler) {
        EpisodeIndex state = new EpisodeIndex();
        state.seasons = seasonsToLoad;
        state.firstAsset = firstEpisode;
        state.rebuildIndex();

        for (Object next : seasonsToLoad) {
            Season season = (Season) next;
            if (season.seasonNumber == firstEpisode.seasonNumber) {
                for (Asset asset : season.seasonEpisodes.get(0)) {
                    if (asset.episodeNumber != -1) {
                        deliverResult(resultHandler, state, asset, season.seasonNumber, state.seasonStartIndex.get(season.seasonNumber).intValue() - season.seasonEpisodes.size(), 0);
                        return;
                    }
                }
            }
        }
        NotFoundException e = new NotFoundException();
        resultHandler.onError(e);
    }

    /**
     * Stores the asset in lastAsset, the fourth argument in episodeCursor, the last argument in
     * seasonCursor and the count in pendingCount, then completes the Single. Callers pass the
     * season number fourth and the position within the season last. The emitted object is the same
     * EpisodeIndex the caller built, changed in place, and onSuccess is why every search returns
     * right after calling this.
     */
    public final void deliverResult(SingleEmitter<EpisodeIndex> resultHandler, EpisodeIndex state, Asset asset, int episodeIndex, int searchedOffset, int seasonIndex) {
        String internalId = asset.internalId;
        state.lastAsset = asset;
        state.seasonCursor = seasonIndex;
        state.episodeCursor = episodeIndex;
        state.pendingCount = searchedOffset;
        resultHandler.onSuccess(state);
    }

    /**
     * Handles the two recording rails. It casts each episode's first asset to Recording and reads
     * index 0 of every episode list, so each list must be non-empty and start with a Recording.
     */
    public final void resolveRecordingRail(SingleEmitter<EpisodeIndex> resultHandler, EpisodeIndex state, RailType railType, FallbackMode mode) {
        List<Season> seasons = state.getSeasons();
        List<Asset> allAssets = new ArrayList<>();
        for (int i = 0; i < seasons.size(); i++) {
            for (int j = 0; j < seasons.get(i).seasonEpisodes.size(); j++) {
                allAssets.add(seasons.get(i).seasonEpisodes.get(j).get(0));
            }
        }

        // A recording counts as started unless its state is NotWatched or UnKnown.
        List<Asset> startedAssets = new ArrayList<>();
        for (int i = 0; i < allAssets.size(); i++) {
            if (((Recording) allAssets.get(i)).alreadyWatched != WatchedState.NotWatched
                    && ((Recording) allAssets.get(i)).alreadyWatched != WatchedState.UnKnown) {
                startedAssets.add(allAssets.get(i));
            }
        }

        // Chooses the target. With nothing started it takes the first recording, and a partially
        // watched last-started one is kept. A fully watched one moves on to the next recording,
        // wrapping to the first after the last, and any other state gives the first. Example:
        // states [Watched, Watched, NotWatched] select the third.
        Asset lastWatched;
        if (startedAssets.isEmpty()) {
            lastWatched = !allAssets.isEmpty() ? allAssets.get(0) : null;
        } else {
            lastWatched = startedAssets.get(startedAssets.size() - 1);
            WatchedState alreadyWatched = ((Recording) lastWatched).alreadyWatched;
            if (alreadyWatched != WatchedState.PartiallyWatched) {
                if (alreadyWatched == WatchedState.Watched) {
                    int lastWatchedPos = allAssets.indexOf(lastWatched) + 1;
                    if (lastWatchedPos < allAssets.size()) {
                        lastWatched = allAssets.get(lastWatchedPos);
                    } else {
                        lastWatched = allAssets.get(0);
                    }
                } else {
                    lastWatched = allAssets.get(0);
                }
            }
        }

        Asset nextRecordedAsset = null;
        int lastEpisodeIdx = 0;
        int lastSeasonIdx = 0;
        int lastSearchedOffset = 0;
        int totalSearched = 0;

        for (int i = seasons.size() - 1; i >= 0; i--) {
            if (seasons.get(i).seasonEpisodes != null && !seasons.get(i).seasonEpisodes.isEmpty()) {
                if (shouldIncludeSeason(seasons.get(i).seasonNumber, mode)) {
                    for (int j = seasons.get(i).seasonEpisodes.size() - 1; j >= 0; j--) {
                        List<Asset> allEpisodes = seasons.get(i).seasonEpisodes.get(j);
                        totalSearched++;

                        for (int k = allEpisodes.size() - 1; k >= 0; k--) {
                            Asset asset = allEpisodes.get(k);
                            Pair<Asset, Asset> result;
                            if (asset == null) {
                                result = null;
                            } else {
                                // Ordinal 1 matches any non-scheduled Recording at once by pairing
                                // it with itself. Ordinal 2 never matches at once; a Scheduled
                                // Recording becomes the candidate when none is held or when it
                                // starts before the held one. Other ordinals pair the asset with
                                // the held candidate.
                                int ordinal = railType.ordinal();
                                if (ordinal != 1) {
                                    if (ordinal != 2) {
                                        result = new Pair<>(asset, nextRecordedAsset);
                                    } else if (nextRecordedAsset == null && asset instanceof Recording
                                            && ((Recording) asset).getStatus() == RecordingStatus.Scheduled) {
                                        result = new Pair<>(asset, null);
                                    } else {
                                        Recording recording;
                                        if (nextRecordedAsset != null && asset instanceof Recording
                                                && (recording = (Recording) asset).getStatus() == RecordingStatus.Scheduled
                                                && ((Recording) nextRecordedAsset).startDate > recording.startDate) {
                                            result = new Pair<>(asset, null);
                                        } else {
                                            result = null;
                                        }
                                    }
                                } else if (asset instanceof Recording
                                        && ((Recording) asset).getStatus() != RecordingStatus.Scheduled) {
                                    result = new Pair<>(asset, asset);
                                } else {
                                    result = null;
                                }
                            }

                            // On RECORDED_RAIL a match must also equal the chosen lastWatched
                            // recording; other rails take the first match.
                            if (railType == RailType.RECORDED_RAIL) {
                                if (result != null && result.first != null && result.second != null && result.first.equals(lastWatched)) {
                                    // Inserting at index 0 changes the shared season lists in
                                    // place, so the chosen asset becomes that episode's first
                                    // entry for later readers of the state.
                                    allEpisodes.add(0, result.first);
                                    deliverResult(resultHandler, state, result.first, seasons.get(i).seasonNumber, state.totalEpisodes - totalSearched, j);
                                    return;
                                }
                            } else if (result != null && result.first != null && result.second != null) {
                                allEpisodes.add(0, result.first);
                                deliverResult(resultHandler, state, result.first, seasons.get(i).seasonNumber, state.totalEpisodes - totalSearched, j);
                                return;
                            }

                            // Each non-null first is remembered with its position, so after the
                            // loop the held candidate is the last one kept in backward order.
                            if (result != null && result.first != null) {
                                nextRecordedAsset = result.first;
                                lastSeasonIdx = i;
                                lastSearchedOffset = totalSearched;
                                lastEpisodeIdx = j;
                            }
                        }
                    }
                } else {
                    totalSearched += seasons.get(i).seasonEpisodes.size();
                }
            }
        }

        // With no immediate match, the held candidate is delivered after the same insert at the
        // front of its episode.
        if (nextRecordedAsset != null && seasons.get(lastSeasonIdx).seasonEpisodes.size() > lastEpisodeIdx) {
            seasons.get(lastSeasonIdx).seasonEpisodes.get(lastEpisodeIdx).add(0, nextRecordedAsset);
            deliverResult(resultHandler, state, nextRecordedAsset, seasons.get(lastSeasonIdx).seasonNumber, state.totalEpisodes - lastSearchedOffset, lastEpisodeIdx);
            return;
        }
        // Neither an immediate match nor a candidate was found, so it retries once with season 0
        // allowed, then uses resolveDefault.
        FallbackMode nextMode = nextFallbackMode(mode);
        if (nextMode != null) {
            resolveRecordingRail(resultHandler, state, railType, nextMode);
        } else {
            resolveDefault(resultHandler, state);
        }
    }

    /**
     * Looks for the given asset in its own season, or for season -1 in a season flagged
     * injectedNA. It delivers the asset when an episode list contains it and that list's first
     * entry has the same episode number. The count is the season's seasonStartIndex entry minus
     * the episodes from this one to the season's end; for example, entry 20 with 6 episodes and a
     * match at position 2 gives 20 - 4 = 16. Otherwise it uses resolveDefault.
     */
    public final void resolveFromAsset(SingleEmitter<EpisodeIndex> resultHandler, EpisodeIndex state, Asset asset) {
        // This counter is reset for each matching season, so the offset and position passed to
        // deliverResult are counted within that season.
        int episodeIndex = 0;
        for (Season season : state.getSeasons()) {
            if (season.seasonNumber != asset.seasonNumber && (asset.seasonNumber != -1 || !season.injectedNA)) {
                continue;
            }
            episodeIndex = 0;
            for (List<Asset> episodes : season.seasonEpisodes) {
                if (!episodes.isEmpty() && episodes.contains(asset) && episodes.get(0).episodeNumber == asset.episodeNumber) {
                    episodes.add(0, asset);
                    deliverResult(resultHandler, state, asset, season.seasonNumber, state.seasonStartIndex.get(season.seasonNumber).intValue() - (season.seasonEpisodes.size() - episodeIndex), episodeIndex);
                    return;
                }
                episodeIndex++;
            }
        }

        resolveDefault(resultHandler, state);
    }
}
