/*
 * Request carrying the shared initObj context and one epgId string.
 */
package app.response;

import com.google.gson.annotations.SerializedName;

import app.session.InitObjRequest;

public class EpgRequest extends InitObjRequest {

    @SerializedName("epgId") public String epgId;
}
