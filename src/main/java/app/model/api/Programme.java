/*
 * EPG program entry read from JSON with upper-case keys. Channel, EPG and group IDs are numbers,
 * while the dates and mediaId are kept as strings.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import app.session.ParamMap;

import java.util.List;

public class Programme {
    @SerializedName("EPG_CHANNEL_ID")        public int            channelId;
    @SerializedName("EPG_ID")                public int            epgId;
    @SerializedName("EPG_IDENTIFIER")        public String         epgIdentifier;
    @SerializedName("NAME")                  public String         name;
    @SerializedName("DESCRIPTION")           public String         description;
    @SerializedName("START_DATE")            public String         startDate;
    @SerializedName("END_DATE")              public String         endDate;
    @SerializedName("media_id")              public String         mediaId;
    @SerializedName("CREATE_DATE")           public String         createDate;
    @SerializedName("STATUS")                public String         status;
    @SerializedName("GROUP_ID")              public int            groupId;
    @SerializedName("PIC_URL")               public String         picUrl;
    @SerializedName("EPG_Meta")              public ParamMap       meta;
    /**
     * Tags arrive as an array of pairs, while EPG_Meta is read into a ParamMap.
     */
    @SerializedName("EPG_TAGS")              public KeyValuePair[] tags;
    @SerializedName("EPG_PICTURES")          public List<PictureInfo> pictures;

    /**
     * Prints only epgId, epgIdentifier, name, startDate and mediaId, each quoted. For epgId 42,
     * name "News" and the other fields null, it yields Programme{epgId='42', epgIdentifier='null',
     * name='News', startDate='null', mediaId='null'}.
     */
    @Override
    public String toString() {
        return "Programme{" +
                "epgId='"        + epgId         + '\'' +
                ", epgIdentifier='" + epgIdentifier + '\'' +
                ", name='"       + name          + '\'' +
                ", startDate='"  + startDate     + '\'' +
                ", mediaId='"    + mediaId       + '\'' +
                '}';
    }
}
