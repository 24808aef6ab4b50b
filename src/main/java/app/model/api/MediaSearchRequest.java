/*
 * Paged media search request on a channel, with ordering, tag and meta filters, and the operator
 * that combines those filters.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

import java.util.List;

public class MediaSearchRequest extends InitObjRequest {
    @SerializedName("ChannelID")   public int            channelId;
    @SerializedName("pageIndex")   public int            pageIndex;
    @SerializedName("orderDir")    public OrderDirection orderDir;
    @SerializedName("tagsMetas")   public List<String>   tagsMetas;
    /**
     * picSize, pageSize and orderBy start with values, so Gson sends them even when unset; a null
     * orderDir, tagsMetas or cutWith is left out under Gson's default settings.
     */
    @SerializedName("picSize")     public String         picSize   = "";
    @SerializedName("pageSize")    public int            pageSize  = 0;
    @SerializedName("orderBy")     public AssetOrderBy   orderBy   = AssetOrderBy.NONE;
    @SerializedName("cutWith")     public CutOperator    cutWith;

    public enum CutOperator { OR, AND }
}
