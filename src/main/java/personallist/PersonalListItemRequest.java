/*
 * Phoenix request that wraps a PersonalListInput under the JSON key personalList.
 */
package personallist;

import com.google.gson.annotations.SerializedName;

import app.phoenix.model.PhoenixRequest;

public class PersonalListItemRequest extends PhoenixRequest {

    @SerializedName("personalList")
    public PersonalListInput     personalList;
}
