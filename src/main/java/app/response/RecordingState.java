/*
 * Recording states mapped from the lowercase JSON strings ongoing and completed.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

public enum RecordingState {

    @SerializedName("ongoing") ONGOING,
    @SerializedName("completed") COMPLETED
}
