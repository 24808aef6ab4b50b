/*
 * Request carrying one key string and one value string, sent as sKey and sValue.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class KeyValueRequest extends InitObjRequest {
    @SerializedName("sKey")   public String key;
    @SerializedName("sValue") public String value;
}
