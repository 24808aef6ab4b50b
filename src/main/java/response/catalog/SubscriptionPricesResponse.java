/*
 * Holds subscription prices keyed by string as a BaseResult.
 */
package response.catalog;

import app.network.result.BaseResult;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import java.util.Map;

public class SubscriptionPricesResponse extends BaseResult {

    /**
     * Keeps the caller's map itself; there is no default, so a null argument leaves it null.
     */
    public Map<String, SubscriptionPrice> subscriptionPrices;

    public SubscriptionPricesResponse(Map<String, SubscriptionPrice> subscriptionPrices) {
        super();
        this.subscriptionPrices = subscriptionPrices;
    }

}
