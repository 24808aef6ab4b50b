/*
 * Describes a series by its id, seasons, channels and series asset as a BaseResult. The
 * one-argument constructor starts both lists empty. The three-argument constructor always gives an
 * empty channel list. The four-argument constructor stores every argument as given, so lists may
 * be shared with the caller or null.
 */
package response.search;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.Channel;
import com.calmetra.vodafonetv.lib.model.Season;

import java.util.ArrayList;
import java.util.List;

public class SearchEpisodesResponse extends BaseResult {

    public String seriesId;
    public List<Season> seasons;
    public List<Channel> channels;
    /**
     * Left null by the one-argument constructor.
     */
    public Asset seriesAsset;

    public SearchEpisodesResponse(String seriesId) {
        super();
        this.seasons = new ArrayList<>();
        this.channels = new ArrayList<>();
        this.seriesId = seriesId;
    }

    public SearchEpisodesResponse(String seriesId, List<Season> seasons, List<Channel> channels, Asset seriesAsset) {
        super();
        this.seriesId = seriesId;
        this.seasons = seasons;
        this.channels = channels;
        this.seriesAsset = seriesAsset;
    }

    public SearchEpisodesResponse(String seriesId, List<Season> seasons, Asset seriesAsset) {
        super();
        this.seriesId = seriesId;
        this.seasons = seasons;
        this.seriesAsset = seriesAsset;
        this.channels = new ArrayList<>();
    }

    @Override
    public String toString() {
        // Prints list sizes instead of contents and treats a null list as 0; for example, four
        // seasons and no channels give assets=4, channels=0.
        return "SearchEpisodesResponse{" +
                "seriesId='" + seriesId + '\'' +
                ", seriesAsset=" + seriesAsset +
                ", assets=" + (seasons == null ? 0 : seasons.size()) +
                ", channels=" + (channels == null ? 0 : channels.size()) +
                '}';
    }
}
