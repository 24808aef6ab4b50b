/*
 * Makes the channel list repository report the kids genre description instead of its parent's.
 */
package app.kids;

import app.channels.ChannelListRepository;

import com.calmetra.vodafonetv.lib.model.GenreDescription;

public class KidsGenreProvider extends ChannelListRepository {
    @Override
    public GenreDescription getGenreDescription() {
        return GenreDescription.getKidsGenre();
    }
}
