/*
 * Series lookup request with a series id, optional season, seed and channel numbers, and a list of
 * lookup criteria strings.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.session.InitObjRequest;

public class SeriesLookupRequest extends InitObjRequest {

    @SerializedName("seriesId") public String seriesId;

    /**
     * Boxed Integers stay null when unset, and default Gson settings then leave them out instead
     * of sending 0.
     */
    @SerializedName("seasonNumber") public Integer seasonNumber;

    @SerializedName("seasonSeed") public Integer seasonSeed;

    @SerializedName("episodeSeed") public Integer episodeSeed;

    @SerializedName("channelId") public Integer channelId;

    @SerializedName("lookupCriteria") public List<String> lookupCriteria;
}
