/*
 * Turns a flat list of series and episode assets into ordered seasons. The first VodSeries asset
 * becomes the series, and every other asset is bucketed by season number, then episode number,
 * then internalId. A first pass builds raw seasons in a TreeMap so that they are visited in
 * ascending number. A second pass splits and sorts the episodes and fills processedSeasons, whose
 * comparator puts season 0 last. Season -1 is set aside, then either kept as its own entry or
 * merged into the lowest season other than 0.
 */
package app.analytics.tracking;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Season;

import app.model2.AssetKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This class is responsible to group all seasons for a given series.
 */
public class SeasonGrouper {

    /**
     * This class is responsible to provide grouped seasons and series asset from a given list of assets.
     */
    public static class GroupResult {
        /**
         * groupBySeason replaces this map with its TreeMap, so callers see season 0 ordered last
         * rather than in insertion order.
         */
        public Map<Integer, Season> seasons = new LinkedHashMap<>();
        public Asset series;
    }

    /**
     * This method is responsible to group all seasons and group all episodes assets.
     *
     * @param assets   a list of assets.
     * @return a GroupResult object containing the grouped seasons and the series asset.
     */
    public GroupResult groupBySeason(List<? extends Asset> assets) {
        GroupResult groupResult = new GroupResult();
        Map<Integer, Season> unprocessedSeasons = new TreeMap<>();
        // season 0 is always sorted after every other season
        Map<Integer, Season> processedSeasons = new TreeMap<>((first, second) -> {
            // Example: keys 2, 0, 1 come out as 1, 2, 0, and -1 sorts before 1 because only 0 is
            // special-cased.
            if (first == 0) {
                return second == 0 ? 0 : 1;
            }
            if (second == 0) {
                return -1;
            }
            return first - second;
        });

        // With null or empty input no asset is grouped and series stays null.
        if (assets != null && !assets.isEmpty()) {
            Map<Integer, Map<Integer, List<Asset>>> grouper = new HashMap<>();

            for (Asset asset : assets) {
                if (asset == null) {
                    continue;
                }

                // Only the first VodSeries asset is kept; later ones are dropped, and none is
                // placed in a season.
                if (asset.type == AssetKind.VodSeries) {
                    if (groupResult.series == null) {
                        groupResult.series = asset;
                    }
                    continue;
                }

                int seasonNumber = asset.seasonNumber;
                int episodeNumber = asset.episodeNumber;

                // Assets that share both season and episode number land in one list, which the
                // second pass splits by internalId.
                if (!grouper.containsKey(seasonNumber)) {
                    grouper.put(seasonNumber, new HashMap<>());
                }

                Map<Integer, List<Asset>> group = grouper.get(seasonNumber);
                List<Asset> episodeList = group.get(episodeNumber);
                if (episodeList == null) {
                    episodeList = new ArrayList<>();
                }

                episodeList.add(asset);
                group.put(episodeNumber, episodeList);
            }

            for (Map.Entry<Integer, Map<Integer, List<Asset>>> entry : grouper.entrySet()) {
                Season season = new Season();
                season.seasonNumber = entry.getKey();

                for (Map.Entry<Integer, List<Asset>> episodeEntry : entry.getValue().entrySet()) {
                    List<Asset> assetList = episodeEntry.getValue();
                    if (!assetList.isEmpty()) {
                        season.seasonEpisodes.add(assetList);
                    }
                }

                unprocessedSeasons.put(season.seasonNumber, season);
            }
        }

        Season seasonNoInfo = new Season();
        int previous = -1;

        // Seasons arrive in ascending number: -1 is stashed, 0 is stored but never tracked, and
        // previous takes the first other number.
        for (Map.Entry<Integer, Season> entry : unprocessedSeasons.entrySet()) {
            Season season = new Season();
            season.seasonNumber = entry.getValue().seasonNumber;

            ArrayList<List<Asset>> orderedList = new ArrayList<>();

            for (List<Asset> assets2 : entry.getValue().seasonEpisodes) {
                // Splits the assets of one episode number by internalId, so distinct items that
                // share an episode number become separate entries, each holding its own flavours.
                Map<String, List<Asset>> assetFlavours = new HashMap<>();

                for (Asset asset : assets2) {
                    List<Asset> assetList = assetFlavours.get(asset.internalId);
                    if (assetList == null) {
                        assetList = new ArrayList<>();
                    }

                    assetList.add(asset);
                    assetFlavours.put(asset.internalId, assetList);
                }

                for (Map.Entry<String, List<Asset>> entry2 : assetFlavours.entrySet()) {
                    List<Asset> value = entry2.getValue();
                    if (value != null && !value.isEmpty()) {
                        GdprHelper.sortAssetsByOrder(value);
                        orderedList.add(value);
                    }
                }
            }

            season.seasonEpisodes = orderedList;
            season.sortEpisodes();
            // group "no info" season data
            int seasonNumber = season.seasonNumber;
            // The season -1 replaces seasonNoInfo and stays out of processedSeasons until the
            // merge below.
            if (seasonNumber == -1) {
                seasonNoInfo = new Season();
                seasonNoInfo.seasonNumber = season.seasonNumber;
                seasonNoInfo.seasonEpisodes = season.seasonEpisodes;
                continue;
            }
            processedSeasons.put(seasonNumber, season);
            // Because keys arrive in ascending order, once previous is set every later season
            // satisfies previous <= seasonNumber, so previous keeps the lowest season other than
            // -1 and 0.
            if (previous != -1) {
                if (previous <= season.seasonNumber || season.seasonNumber == 0) {
                    continue;
                }
            }
            if (season.seasonNumber == 0) {
                continue;
            }
            previous = season.seasonNumber;
        }

        // Example: seasons -1, 0, 2 and 3 give previous = 2, so the episodes of season -1 are
        // appended to season 2, which is flagged injectedNA and re-sorted, leaving the order 2, 3,
        // 0.
        if (seasonNoInfo.seasonNumber == -1) {
            if (previous == -1) {
                // No other season apart from 0 exists, so -1 stays its own entry and sorts ahead
                // of 0.
                processedSeasons.put(seasonNoInfo.seasonNumber, seasonNoInfo);
            } else {
                Season seasonToInsertNoInfoData = processedSeasons.get(previous);
                if (seasonToInsertNoInfoData != null) {
                    seasonToInsertNoInfoData.injectedNA = true;
                    seasonToInsertNoInfoData.seasonEpisodes.addAll(seasonNoInfo.seasonEpisodes);
                    seasonToInsertNoInfoData.sortEpisodes();
                }
            }
        }
        groupResult.seasons = processedSeasons;
        return groupResult;
    }
}
