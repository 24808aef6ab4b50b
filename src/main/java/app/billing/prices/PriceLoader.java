package app.billing.prices;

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

/**
 * Loads bundle, item, subscription and price-type prices; every load reports through the given
 * callback exactly once, on success or failure.
 */
public class PriceLoader extends KalturaRequestHandler implements Repositories.PriceRepository {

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

    /**
     * A null or empty id list, or the entitlements feature being off, answers at once with success
     * and an empty map, so callers never see a null map here.
     */
    public final void loadBundlePrices(h.a.f_2<BundlePriceResult> resultCallback, List<String> ids) {
        final BundlePriceResult result = new BundlePriceResult();
        if (ids == null || ids.isEmpty() ||
                !AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX_ENTITLEMENTS)) {
            HashMap<String, BundlePrice> hashMap = new HashMap<String, BundlePrice>();
            result.success = true;
            result.bundlePrices = hashMap;
            ((h.a.m.e.b.a.a_2) resultCallback).c(result);
        } else {
            new RetryingRequest(true, new BundlePriceCallback(this, ids, result, resultCallback), true).execute();
        }
    }

    /**
     * Item prices always go through a retrying request, even for an empty id list.
     */
    public final void loadItemPrices(h.a.f_2<ItemPriceResult> resultCallback, InitObj2 initObj, List<Integer> mediaIds) {
        final ItemPriceResult result = new ItemPriceResult();
        new RetryingRequest(true, new ItemPriceCallback(this, mediaIds, result, resultCallback, initObj), true).execute();
    }

    /**
     * Loads one file id at a time; the remaining ids in fileIds are consumed by the callbacks,
     * which chain the next load into the same priceTypes map.
     */
    public final void loadPriceTypes(h.a.f_2<PriceTypeResult> resultCallback, Map<String, PurchaseType2> priceTypes, List<String> fileIds, String fileId) {
        new RetryingRequest(true, new PriceTypeCallback(this, fileId, priceTypes, fileIds, resultCallback), true).execute();
    }

    public final void loadSubscriptionPrices(h.a.f_2<SubscriptionPriceResult> resultCallback, List<String> ids) {
        final SubscriptionPriceResult result = new SubscriptionPriceResult();
        new RetryingRequest(true, new SubscriptionPriceCallback(this, ids, result, resultCallback), true).execute();
    }

    @Override
    public void getBundlePrices(List ids, h.a.f_2 callback) {
        loadBundlePrices(callback, (List<String>) ids);
    }

    @Override
    public void getItemPrices(List ids, h.a.f_2 callback) {
        loadItemPrices(callback, buildConfig(true), ids);
    }

    @Override
    public void getPriceTypes(List ids, h.a.f_2 callback) {
        // One map is shared by the whole chain of per-file requests and returned when the last id
        // is done.
        Map<String, PurchaseType2> priceTypes = new HashMap<String, PurchaseType2>();
        if (ids != null && !ids.isEmpty()) {
            // Removes the first id from the caller's list, so the list passed in is changed.
            String fileId = (String) ids.remove(0);
            loadPriceTypes(callback, priceTypes, ids, fileId);
        } else {
            // No ids means an immediate successful result with an empty map.
            final PriceTypeResult result = new PriceTypeResult(priceTypes);
            result.success = true;
            ((h.a.m.e.b.a.a_2) callback).c(result);
        }
    }

    @Override
    public void getSubscriptionPrices(List ids, h.a.f_2 callback) {
        loadSubscriptionPrices(callback, (List<String>) ids);
    }
}
