/*
 * Duration unit enum whose only constant, DAYS, is written as "Days" in JSON.
 */
package app.model.api;

import com.google.gson.annotations.SerializedName;

public enum DurationUnit {
    @SerializedName("Days") DAYS
}
