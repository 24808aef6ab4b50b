/*
 * Request sending a PIN string under the key PIN.
 */
package f.l.e.l.d.e.session;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class PinRequest extends InitObjRequest {
    @SerializedName("PIN") public String pin;
}
