/*
 * A BaseResult with a public asset list; with no constructor of its own, the list stays null until
 * it is assigned.
 */
package response.search;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.List;

public class SearchFilteredAssetsResponse extends BaseResult {
    public List<Asset> assets;
}
