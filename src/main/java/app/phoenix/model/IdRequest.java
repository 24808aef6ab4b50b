package app.phoenix.model;

import com.google.gson.annotations.SerializedName;

public class IdRequest extends PhoenixRequest {

    /** The object id. */
    @SerializedName("id")
    public int objectId;

    /** The kind of the object, sent alongside its id. */
    @SerializedName("objectType")
    public String objectType;
}
