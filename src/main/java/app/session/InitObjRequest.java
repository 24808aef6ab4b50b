/*
 * Base request that nests the InitObj2 context under the initObj key.
 */
package app.session;

import com.google.gson.annotations.SerializedName;

public class InitObjRequest {

    @SerializedName("initObj") public InitObj2 initObj;
}
