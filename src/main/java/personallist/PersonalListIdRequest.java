/*
 * Request body carrying one personal list id; it stays 0 if never set.
 */
package personallist;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.PhoenixRequest;

public class PersonalListIdRequest extends PhoenixRequest {

    @SerializedName("personalListId")
    public long             personalListId;
}
