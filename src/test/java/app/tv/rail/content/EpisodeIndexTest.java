/*
 * Builds an EpisodeIndex over two seasons of three and two episodes, rebuilds it, then deletes the
 * second season's first episode and checks that the total drops by one and what the season start
 * indices read afterwards.
 */
package app.tv.rail.content;

import static org.junit.Assert.assertEquals;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Season;
import com.calmetra.vodafonetv.lib.model.VodAsset;

import app.model2.AssetKind;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The episode index of a programme's seasons, as the programme info page keeps it when one of its
 * episodes is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeIndexTest {

    @Test
    public void aDeletedEpisodeLeavesTheCountOfTheOthers() {
        EpisodeIndex index = new EpisodeIndex();
        index.seasons = new ArrayList<>();
        index.seasons.add(season(1, 3));
        index.seasons.add(season(2, 2));
        // Runs after both seasons are added, so the index counts all 3 + 2 = 5 episodes.
        index.rebuildIndex();
        assertEquals(5, index.totalEpisodes);

        // Deletes episode "2-1", the sole entry of the second season's first episode list.
        index.removeEpisode(index.seasons.get(1).seasonEpisodes.get(0).get(0));

        assertEquals(4, index.totalEpisodes);
        // Keys 1 and 2 are expected to read 3 and 4 once the deletion has been applied.
        assertEquals(3, index.seasonStartIndex.get(1).intValue());
        assertEquals(4, index.seasonStartIndex.get(2).intValue());
    }

    private static Season season(int number, int episodes) {
        Season season = new Season();
        season.seasonNumber = number;
        for (int i = 1; i <= episodes; i++) {
            Asset episode = new VodAsset(AssetKind.VodEpisode);
            // Ids read "season-episode", so season(2, 2) makes "2-1" and "2-2".
            episode.internalId = number + "-" + i;
            episode.seasonNumber = number;
            episode.episodeNumber = i;
            // Copied into an ArrayList because the list from Collections.singletonList cannot be
            // changed.
            season.seasonEpisodes.add(new ArrayList<>(Collections.singletonList(episode)));
        }
        return season;
    }
}
