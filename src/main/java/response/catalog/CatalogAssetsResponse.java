/*
 * Bundles catalog assets with two String-keyed maps, one of string lists and one of content-object
 * lists, as one BaseResult.
 */
package response.catalog;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CatalogAssetsResponse extends BaseResult {

    public List<Asset> assets = new ArrayList<>();
    public Map<String, List<String>> assetLanguages = new HashMap<>();
    public Map<String, List<BaseContentObject>> assetContents = new HashMap<>();

    /**
     * Stores all three arguments as given, so the empty defaults are replaced and the fields share
     * the caller's collections; a null argument leaves that field null.
     */
    public CatalogAssetsResponse(List<Asset> assets, Map<String, List<String>> assetLanguages, Map<String, List<BaseContentObject>> assetContents) {
        super();
        this.assets = assets;
        this.assetLanguages = assetLanguages;
        this.assetContents = assetContents;
    }

}
