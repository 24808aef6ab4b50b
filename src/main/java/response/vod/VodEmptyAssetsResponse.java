/*
 * A BaseResult whose only field is an asset list that starts empty under the default constructor.
 */
package response.vod;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.ArrayList;
import java.util.List;

public class VodEmptyAssetsResponse extends BaseResult {

    public List<Asset> assets = new ArrayList<>();


}
