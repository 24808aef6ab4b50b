/*
 * Groups catalog assets into lists keyed by string.
 */
package app.result.catalog;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Asset;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetMapResult extends BaseResult {
	public Map<String, List<Asset>> assets = new HashMap<>();
	/**
	 * The argument replaces the default map, so passing null leaves assets null.
	 */
	public AssetMapResult(Map<String, List<Asset>> assets) {
		super();
		this.assets = assets;
	}
	/**
	 * Keeps the empty HashMap default, so assets is non-null here.
	 */
	public AssetMapResult() {
		super();
	}
}
