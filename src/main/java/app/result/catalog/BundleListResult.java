/*
 * Wraps a list of bundle data from the catalog.
 */
package app.result.catalog;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;

import java.util.ArrayList;
import java.util.List;

public class BundleListResult extends BaseResult {
	public List<KalturaBundleData> bundles = new ArrayList<>();
	/**
	 * Stores the bundles list in place of the empty default, so passing null leaves bundles null.
	 */
	public BundleListResult(List<KalturaBundleData> bundles, List<? extends Folder> folders) {
		super();
		this.bundles = bundles;
	}
}
