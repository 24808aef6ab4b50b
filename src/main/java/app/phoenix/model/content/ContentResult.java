package app.phoenix.model.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.phoenix.model.ObjectResponse;

/**
 * The rules found by a user asset rule list request. MenuRepository reads only the first rule's
 * source: a rule from the "network" source makes the asset invalid for playback.
 */
public class ContentResult extends ObjectResponse.ResultBase {

    @SerializedName("objects")
    public List<Rule> items;

    /**
     * One rule that applies to the asset.
     */
    public static class Rule {

        @SerializedName("source")
        public String source;
    }
}
