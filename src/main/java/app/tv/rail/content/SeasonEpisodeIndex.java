/*
 * Serializable pair of a season position and an episode position, both fixed at construction.
 */
package app.tv.rail.content;

import java.io.Serializable;

public class SeasonEpisodeIndex implements Serializable {
    public final int seasonIndex;
    public final int episodeIndex;

    public SeasonEpisodeIndex(int seasonIndex, int episodeIndex) {
        this.seasonIndex = seasonIndex;
        this.episodeIndex = episodeIndex;
    }
}
