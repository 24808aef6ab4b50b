package app.content.subscriptions;

import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import app.content.merge.TokenRequest;
import response.catalog.SubscriptionPricesResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to retrieve subscription prices from a list of subscriptions ids.
 *
 *
 */
public class SubscriptionPricesRequest extends TokenRequest {

    /** The current pending batches */
    public int pendingBatches;
    /** The list of subscription ids to retrieve the prices for */
    public List<String> subscriptionIds;
    /** The recovered subscription price map */
    public Map<String, SubscriptionPrice> pricesById;

    /**
     * Class constructor.
     *
     * @param sessionToken the session token
     */
    public SubscriptionPricesRequest(String sessionToken, final List<String> subscriptionIds) {
        super(sessionToken, "GetSubscriptionsPriceRequest");
        pricesById = new HashMap<>();
        this.subscriptionIds = subscriptionIds;
    }

    @Override
    public void execute() {
        super.execute();

        if (subscriptionIds != null && !subscriptionIds.isEmpty()) {
            // Ids are queried in batches of at most 10 per call.
            int maxItemsPerNumberMethod = 10;

            // Integer division runs before adding 0.5, so the ceiling gives the quotient plus 1.
            // For example 5 ids give 1 batch, 10 ids give 2 and 25 ids give 3.
            int pendingBatches = (int) Math.ceil(subscriptionIds.size() / maxItemsPerNumberMethod + 0.5);
            this.pendingBatches = pendingBatches;
            int startIndex = 0;
            List<String> subscriptions = new ArrayList<>(subscriptionIds);
            for (int i = 0; i < pendingBatches; i++) {
                List<String> idBatch;

                if (pendingBatches == 1) {
                    idBatch = subscriptions;
                } else {
                    // When the size is an exact multiple of 10, the last batch is empty.
                    idBatch = subscriptions.subList(startIndex, Math.min(subscriptions.size(), startIndex + maxItemsPerNumberMethod));
                }

                if (!idBatch.isEmpty()) {
                    ArrayList<String> array = new ArrayList<>(idBatch);
                    // The batch is copied because idBatch may be a subList view over the shared
                    // list.
                    new TokenRequest.TokenRefresher(true, new SubscriptionPricesListener(this, array, idBatch)).start();
                    startIndex += maxItemsPerNumberMethod;
                } else {
                    // An empty batch still counts down through addPrices so that pendingBatches
                    // can reach zero.
                    addPrices(null);
                }
            }
        } else {
            deliverPrices(false);
        }
    }

    @Override
    public void prepareRequest() {
        deliverPrices(true);
    }

    /**
     * Adds the retrieved prices to the current result and check if there are any pending requests.
     * The result is posted when there are no more requests waiting.
     *
     * @param subscriptionPrices the retrieved subscriptionPrices
     */
    public final synchronized void addPrices(Map<String, SubscriptionPrice> subscriptionPrices) {
        if(subscriptionPrices != null && !subscriptionPrices.isEmpty())
        {
            pricesById.putAll(subscriptionPrices);
        }

        // Synchronized because batches finish on separate threads; the result is posted only when
        // the last batch finishes.
        if(--pendingBatches == 0) {
            deliverPrices(false);
        }
    }

    /**
     * Helper method to post subscription prices.
     *
     * @param isError <code>true</code> if this prices are retrieved after an error,
     *                <code>false</code> otherwise
     */
    public final void deliverPrices(boolean isError) {
        if (!isError) {
            postEvent(new SubscriptionPricesResponse(pricesById));
        } else {
            postError(new SubscriptionPricesResponse(pricesById), lastError);
        }
    }
}
