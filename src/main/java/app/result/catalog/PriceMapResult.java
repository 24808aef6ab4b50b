/*
 * Maps string keys to bundle prices; prices holds exactly the constructor's argument, null
 * included.
 */
package app.result.catalog;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.BundlePrice;

import java.util.Map;

public class PriceMapResult extends BaseResult {
	public Map<String, BundlePrice> prices;
	public PriceMapResult(Map<String, BundlePrice> prices) {
		super();
		this.prices = prices;
	}
}
