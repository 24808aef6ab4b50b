/*
 * Request for one page of programs by ID list, where programIdType says which kind of ID the list
 * holds.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

import java.util.List;

public class ProgramListRequest extends InitObjRequest {
    @SerializedName("programIdType") public ProgramIdType programIdType;
    @SerializedName("programIds")   public List<Integer>   programIds;
    @SerializedName("pageSize")     public int             pageSize;
    @SerializedName("pageIndex")    public int             pageIndex;
}
