/*
 * Holds bundle data lists keyed by string; the map has no default, so it is exactly what the
 * constructor receives.
 */
package app.result.catalog;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;

import java.util.List;
import java.util.Map;

public class BundleMapResult extends BaseResult {
	public Map<String, List<KalturaBundleData>> bundles;
	public BundleMapResult(Map<String, List<KalturaBundleData>> bundles) {
		super();
		this.bundles = bundles;
	}
}
