/*
 * Asks for prices of a list of product ids: the network call is delegated to BundlePriceCallback
 * after a token refresh, and a null or empty id list gets an empty PriceMapResult posted at once
 * as a normal event.
 */
package app.bundle.request;

import com.calmetra.vodafonetv.lib.model.BundlePrice;

import app.content.merge.TokenRequest;
import app.result.catalog.PriceMapResult;

import java.util.HashMap;
import java.util.List;

public class BundlePriceRequest extends BundleRequestBase {

    public List<String> productIds;

    public BundlePriceRequest(String sessionId, List<String> productIds) {
        super(sessionId, "GetBundlePriceRequest");
        this.productIds = productIds;
    }

    @Override
    public void execute() {
        super.execute();
        if (productIds != null && !productIds.isEmpty()) {
            (new TokenRequest.TokenRefresher(true, new BundlePriceCallback(this))).start();
        } else {
            HashMap<String, BundlePrice> prices = new HashMap<>();
            postEvent(new PriceMapResult(prices));
        }
    }

    @Override
    public void prepareRequest() {
        // The error path also carries an empty price map rather than none.
        postError(new PriceMapResult(new HashMap<>()), lastError);
    }


}
