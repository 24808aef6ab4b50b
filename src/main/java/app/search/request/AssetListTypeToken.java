package app.search.request;

import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.LinkedList;

/**
 * Gson type of the stored recent searches list.
 */
public class AssetListTypeToken extends TypeToken<LinkedList<Asset>> {

    /**
     * The request argument is never read; only the generic type captured by the subclass matters.
     */
    public AssetListTypeToken(GetRecentSearchesRequest request) {}
}
