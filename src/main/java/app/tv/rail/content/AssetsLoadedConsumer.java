/*
 * Carries the state of a paused episode search across an asynchronous asset-file fetch.
 * NextEpisodeResolver.searchSeasons builds one when it has to load VOD files, capturing its maps,
 * lists, counters and fallback mode. When the fetch emits, accept hands every captured value plus
 * the fetch result back to onAssetsLoaded, which merges the assets and resumes the search. The
 * maps and lists are the very instances the resolver keeps changing, so updates made after
 * resuming are seen by later passes.
 */
package app.tv.rail.content;

import app.channels.PurchaseManager;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

public final class AssetsLoadedConsumer implements Consumer {
    public final NextEpisodeResolver resolver;
    public final Map assetsByInternalId;
    public final SingleEmitter resultHandler;
    public final EpisodeIndex state;
    public final List seasons;
    public final Map seasonEpisodesMap;
    public final int startEpisodeIndex;
    /**
     * One above the season being searched, because searchSeasons decrements its season index
     * before use and must land on the same season when it resumes.
     */
    public final int startSeasonIndex;
    public final NextEpisodeResolver.FallbackMode fallbackMode;
    public final List channels;
    public final List loadedIds;

    public AssetsLoadedConsumer(NextEpisodeResolver resolver,
                                Map assetsByInternalId,
                                SingleEmitter resultHandler,
                                EpisodeIndex state,
                                List seasons,
                                Map seasonEpisodesMap,
                                int startEpisodeIndex,
                                int startSeasonIndex,
                                NextEpisodeResolver.FallbackMode fallbackMode,
                                List channels,
                                List loadedIds) {
        this.resolver = resolver;
        this.assetsByInternalId = assetsByInternalId;
        this.resultHandler = resultHandler;
        this.state = state;
        this.seasons = seasons;
        this.seasonEpisodesMap = seasonEpisodesMap;
        this.startEpisodeIndex = startEpisodeIndex;
        this.startSeasonIndex = startSeasonIndex;
        this.fallbackMode = fallbackMode;
        this.channels = channels;
        this.loadedIds = loadedIds;
    }

    /**
     * The result is cast to AssetListResult, so the upstream Single must emit that type.
     */
    @Override
    public final void accept(Object result) {
        this.resolver.onAssetsLoaded(this.assetsByInternalId, this.resultHandler, this.state, this.seasons, this.seasonEpisodesMap, this.startEpisodeIndex, this.startSeasonIndex, this.fallbackMode, this.channels, this.loadedIds, (PurchaseManager.AssetListResult) result);
    }
}
