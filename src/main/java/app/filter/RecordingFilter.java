/*
 * Filter matching recordings by an external recording id string, with its object type taken from
 * the shared enum constant.
 */
package app.filter;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.KalturaObjectType;

public class RecordingFilter extends BaseFilter {

    /**
     * Static, so Gson skips it; it only feeds the constructor's super call.
     */
    public static final KalturaObjectType filterType = KalturaObjectType.KalturaRecordingFilter;

    @SerializedName("externalRecordingIdIn") public String externalRecordingIds;

    public RecordingFilter(String externalRecordingIds) {
        super(filterType);
        this.externalRecordingIds = externalRecordingIds;
    }
}
