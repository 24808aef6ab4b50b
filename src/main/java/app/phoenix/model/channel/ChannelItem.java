package app.phoenix.model.channel;

import com.google.gson.annotations.SerializedName;

/**
 * A channel of a bundle, referenced by id.
 */
public class ChannelItem {

    @SerializedName("id")
    public int id;
}
