/*
 * A mutable holder that pairs a library Asset with a name string.
 */
package app.model2;

import com.calmetra.vodafonetv.lib.model.Asset;

public class AssetInfo {
    public Asset asset;
    public String  name;
}
