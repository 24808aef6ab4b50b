/*
 * Series status query filtered by series id, season number, a channel id given as a string, and a
 * list of recording states.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.session.InitObjRequest;

public class SeriesStatusRequest extends InitObjRequest {

    @SerializedName("bySeriesId") public String bySeriesId;

    @SerializedName("bySeasonNumber") public Integer bySeasonNumber;

    @SerializedName("byChannelId") public String byChannelId;

    /**
     * Each state is written as its lowercase string, ongoing or completed.
     */
    @SerializedName("byStatus") public List<RecordingState> byStatus;
}
