package app.phoenix.model.bundle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.phoenix.model.ObjectResponse;

/**
 * The bundles found by a collection list request.
 */
public class BundlePayload extends ObjectResponse.ResultBase {

    @SerializedName("totalCount")
    public int totalCount;

    @SerializedName("objects")
    public List<PhoenixBundle> bundles;
}
