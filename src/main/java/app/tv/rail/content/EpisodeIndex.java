/*
 * Indexes a list of seasons, where each season holds episodes as lists of assets and an episode is
 * identified by its first asset's internalId. rebuildIndex derives the per-season cumulative
 * counts, the season lookup, the flat episode positions and the first-asset list from seasons. It
 * has to run again after seasons changes, and removeEpisode does this itself. findNextEpisode
 * walks seasons directly and uses none of the derived maps.
 */
package app.tv.rail.content;

import android.text.TextUtils;
import android.util.Pair;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Season;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Episode index built from a set of seasons, tracking season/episode structure
 * and providing look-up maps for fast access.
 */
public class EpisodeIndex implements Serializable {

    public Asset firstAsset;
    public Asset lastAsset;
    public List<Season> seasons;
    public int seasonCursor = 0;
    public int episodeCursor = 0;
    public int pendingCount = 0;
    public int totalEpisodes = 0;

    /** Running episode count up to and including each season, keyed by season number. */
    public final Map<Integer, Integer> seasonStartIndex = new HashMap<>();
    /**
     * Maps a season number to its season; a later season with the same number replaces an earlier
     * one.
     */
    public final Map<Integer, Season> seasonByNumber = new HashMap<>();
    /**
     * Maps a flat position across all seasons, counted from 0, to the season number and the
     * position within that season.
     */
    public final Map<Integer, SeasonEpisodeIndex> episodeLocations = new ConcurrentHashMap<>();
    /**
     * Holds the first asset of each non-empty episode list, in season order and then episode
     * order.
     */
    public final List<Asset> firstEpisodes = new ArrayList<>();

    /**
     * Matches the selected episode's internalId against the first asset of each episode list. A
     * match on a season's last episode moves to position 0 of the next season, or wraps to the
     * first season when it is the last season. Returns null on null input or when nothing matches.
     */
    public Pair<Season, Integer> findNextEpisode(Asset selectedEpisode) {
        Pair<Season, Integer> nextEpisode = null;
        if (selectedEpisode != null && seasons != null) {
            seasonsLabel:
            for (int i = 0; i < seasons.size(); ++i) {
                Season season = seasons.get(i);
                if (season.seasonEpisodes != null) {
                    for (int j = 0; j < season.seasonEpisodes.size(); ++j) {
                        Asset firstEpisode;
                        if (!season.seasonEpisodes.get(j).isEmpty() && selectedEpisode.internalId.equals((firstEpisode = season.seasonEpisodes.get(j).get(0)).internalId)) {
                            if (j == season.seasonEpisodes.size() - 1) {
                                if (i == seasons.size() - 1) {
                                    nextEpisode = new Pair<>(seasons.get(0), 0);
                                    break seasonsLabel;
                                }
                                nextEpisode = new Pair<>(seasons.get(i + 1), 0);
                                break seasonsLabel;
                            }
                            nextEpisode = new Pair<>(season, j);
                            break seasonsLabel;
                        }
                    }
                }
            }
        }
        return nextEpisode;
    }

    /**
     * The empty list returned for null seasons is not stored, so adding to it leaves the index
     * unchanged.
     */
    public List<Season> getSeasons() {
        return this.seasons == null ? new ArrayList<>() : this.seasons;
    }

    public void removeEpisode(Asset asset) {
        if (this.seasons != null && asset != null && !TextUtils.isEmpty(asset.internalId)) {
            seasonsLabel:
            for (Season s : this.seasons) {
                if (s.seasonEpisodes != null) {
                    for (List<Asset> ep : s.seasonEpisodes) {
                        if (!ep.isEmpty() && asset.internalId.equals(ep.get(0).internalId)) {
                            // The labelled break follows the removal at once, so neither loop
                            // advances over a list it has just modified.
                            s.seasonEpisodes.remove(ep);
                            if (s.seasonEpisodes.isEmpty()) {
                                this.seasons.remove(s);
                            }
                            break seasonsLabel;
                        }
                    }
                }
            }
            this.rebuildIndex();
        } else {
            return;
        }
    }

    /**
     * Requires seasons to be non-null, and clears every derived structure first.
     */
    public final void rebuildIndex() {
        this.seasonStartIndex.clear();
        this.seasonByNumber.clear();
        this.totalEpisodes = 0;
        for (Season s : this.seasons) {
            // The total is reset first, so each rebuild counts from zero.
            // Example: seasons of 3 and 2 episodes give starts 3 and 5 on the first build.
            this.totalEpisodes += s.seasonEpisodes == null ? 0 : s.seasonEpisodes.size();
            this.seasonStartIndex.put(s.seasonNumber, this.totalEpisodes);
            this.seasonByNumber.put(s.seasonNumber, s);
        }
        this.firstEpisodes.clear();
        for (Season s : this.seasons) {
            if (s.seasonEpisodes != null && !s.seasonEpisodes.isEmpty()) {
                for (List ep : s.seasonEpisodes) {
                    if (ep.isEmpty()) continue;
                    this.firstEpisodes.add((Asset) ep.get(0));
                }
            }
        }
        this.episodeLocations.clear();
        int flatIndex = 0;
        for (Season s : this.seasons) {
            // Empty episode lists still take a flat position here but add nothing to
            // firstEpisodes. Example: seasons 1 and 2 with 3 and 2 lists give positions 0 to 4,
            // and position 3 maps to season 2, index 0.
            for (int j = 0; s.seasonEpisodes != null && j < s.seasonEpisodes.size(); ++j, ++flatIndex) {
                this.episodeLocations.put(flatIndex, new SeasonEpisodeIndex(s.seasonNumber, j));
            }
        }
    }
}
