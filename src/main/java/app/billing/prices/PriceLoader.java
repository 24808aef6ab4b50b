/*
 * Loads prices and price types for bundles, items, subscriptions and media files, each load
 * delivering one result object through an RxJava SingleEmitter. Each load method creates a result
 * and executes a RetryingRequest around a type-specific callback, which builds and submits the
 * actual call through this loader. The get methods are untyped entry points that cast their
 * arguments and forward to the typed loaders. In the shown callbacks failures are delivered
 * through onSuccess rather than as Single errors.
 */
package app.billing.prices;

import app.player.loader.markers.PriceLoaderMarker;

import com.calmetra.vodafonetv.lib.model.BundlePrice;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import app.access.AccessControlManager;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.PurchaseType2;
import app.player.result.LoadResult;
import app.session.InitObj2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceLoader extends KalturaRequestHandler implements PriceLoaderMarker {

    /**
     * Result classes are inner classes, so code outside this loader creates them through
     * loader.new, as the price type callbacks do.
     */
    public class BundlePriceResult extends LoadResult {

        public Map<String, BundlePrice> bundlePrices;
    }

    public class ItemPriceResult extends LoadResult {

        public List<ItemPrice> itemPrices;
    }

    public class SubscriptionPriceResult extends LoadResult {

        public List<SubscriptionPrice> subscriptionPrices;
    }

    public class PriceTypeResult extends LoadResult {

        public Map<String, PurchaseType2> priceTypes;

        public PriceTypeResult(Map<String, PurchaseType2> priceTypes) {
            this.priceTypes = priceTypes;
        }
    }

    public final void loadBundlePrices(io.reactivex.SingleEmitter<BundlePriceResult> resultCallback, List<String> ids) {
        final BundlePriceResult result = new BundlePriceResult();
        // Short-circuits with an empty, successful map when there is nothing to look up or the
        // entitlements feature is off, so no request is sent in either case.
        if (ids == null || ids.isEmpty() ||
                !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS)) {
            HashMap<String, BundlePrice> hashMap = new HashMap<String, BundlePrice>();
            result.succeeded = true;
            result.bundlePrices = hashMap;
            ((io.reactivex.SingleEmitter) resultCallback).onSuccess(result);
        } else {
            new RetryingRequest(true, new BundlePriceCallback(this, ids, result, resultCallback), true).execute();
        }
    }

    public final void loadItemPrices(io.reactivex.SingleEmitter<ItemPriceResult> resultCallback, InitObj2 initObj, List<Integer> mediaIds) {
        final ItemPriceResult result = new ItemPriceResult();
        new RetryingRequest(true, new ItemPriceCallback(this, mediaIds, result, resultCallback, initObj), true).execute();
    }

    public final void loadPriceTypes(io.reactivex.SingleEmitter<PriceTypeResult> resultCallback, Map<String, PurchaseType2> priceTypes, List<String> fileIds, String fileId) {
        new RetryingRequest(true, new PriceTypeCallback(this, fileId, priceTypes, fileIds, resultCallback), true).execute();
    }

    public final void loadSubscriptionPrices(io.reactivex.SingleEmitter<SubscriptionPriceResult> resultCallback, List<String> ids) {
        final SubscriptionPriceResult result = new SubscriptionPriceResult();
        new RetryingRequest(true, new SubscriptionPriceCallback(this, ids, result, resultCallback), true).execute();
    }

    public void getBundlePrices(List ids, io.reactivex.SingleEmitter callback) {
        loadBundlePrices(callback, (List<String>) ids);
    }

    public void getItemPrices(List ids, io.reactivex.SingleEmitter callback) {
        loadItemPrices(callback, buildConfig(true), ids);
    }

    /**
     * The first id is removed from the caller's own list and becomes the current file id; the rest
     * of that same list is then consumed one id per request by the price type callbacks, all
     * filling one map. A null or empty list succeeds at once with an empty map.
     */
    public void getPriceTypes(List ids, io.reactivex.SingleEmitter callback) {
        Map<String, PurchaseType2> priceTypes = new HashMap<String, PurchaseType2>();
        if (ids != null && !ids.isEmpty()) {
            String fileId = (String) ids.remove(0);
            loadPriceTypes(callback, priceTypes, ids, fileId);
        } else {
            final PriceTypeResult result = new PriceTypeResult(priceTypes);
            result.succeeded = true;
            ((io.reactivex.SingleEmitter) callback).onSuccess(result);
        }
    }

    public void getSubscriptionPrices(List ids, io.reactivex.SingleEmitter callback) {
        loadSubscriptionPrices(callback, (List<String>) ids);
    }
}
