/*
 * Request body that adds one filter object to the common request fields.
 */
package app.filter;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.PhoenixRequest;

public class FilterRequest extends PhoenixRequest {
    /**
     * Declared as BaseFilter, yet Gson writes the runtime subclass, so fields such as pageSize are
     * included.
     */
    @SerializedName(value = "filter") public BaseFilter filter;
}
