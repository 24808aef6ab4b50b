/*
 * A catalog BaseResult with no fields of its own; both constructors build the base through its
 * no-argument constructor.
 */
package response.catalog;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class CatalogEmptyResponse extends BaseResult {

    public CatalogEmptyResponse() {
        // the list is created but not kept
        new ArrayList<>();
    }

    public CatalogEmptyResponse(List<Asset> assets) {
        super();
        new ArrayList<>();
    }
}
