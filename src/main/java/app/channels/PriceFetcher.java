/*
 * Fetches bundle, subscription and item prices from the price loader in pages. Bundle and
 * subscription fetches recurse: each page request flatMaps into an on…Page handler, which adds the
 * page to a shared accumulator and requests the next offset, so pages run one after another. Item
 * prices are split into independent Singles that the caller combines, and collectItemPrices then
 * merges them. A failed bundle or subscription page gives an empty result with the error; a failed
 * item batch gives the items gathered before it.
 */
package app.channels;

import com.calmetra.vodafonetv.lib.model.BundlePrice;
import com.calmetra.vodafonetv.lib.model.ItemPrice;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import app.billing.prices.PriceLoader;
import app.kaltura.session.ServiceFactory;
import app.network.result.BaseResult;
import app.player.loader.markers.PriceLoaderMarker;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceFetcher extends BaseRepository {

    /**
     * Taken from ServiceFactory.getUserProvider(). Every fetch casts it to PriceLoader.
     */
    public PriceLoaderMarker pricingService;

    {
        this.pricingService = ServiceFactory.getUserProvider();
    }

    public Single<BundlePriceResult> fetchBundlePrices(List<String> list, Map<String, BundlePrice> map, int offset, int pageSize) {
        if (list == null || list.isEmpty()) {
            return Single.just(new BundlePriceResult(new HashMap<>()));
        }
        // Example: 5 ids with pageSize 2 request offsets 0 to 2, 2 to 4 and 4 to 5 in turn. A
        // pageSize of 0 or less sends the whole list in one request.
        List<String> page = (pageSize > 0) ? list.subList(offset, Math.min(list.size(), offset + pageSize)) : list;
        // The page is empty only when offset equals the list size. The accumulator is then
        // returned unchanged. A null or empty id list instead gives a fresh empty map.
        if (page.isEmpty()) {
            return Single.just(new BundlePriceResult(map));
        }
        PriceLoader loader = (PriceLoader) this.pricingService;
        return Single.create(emitter -> loader.getBundlePrices(page, emitter))
                .flatMap(bundlePriceResultResponse -> this.onBundlePricesPage(map, pageSize, offset, list,
                        (PriceLoader.BundlePriceResult) bundlePriceResultResponse));
    }

    public Single<SubscriptionPriceResult> fetchSubscriptionPrices(List<String> list, List<SubscriptionPrice> list2, int offset, int pageSize) {
        if (list == null || list.isEmpty()) {
            return Single.just(new SubscriptionPriceResult(new ArrayList<>()));
        }
        // Same paging as bundle prices, with list2 as the accumulating list.
        List<String> page = (pageSize > 0) ? list.subList(offset, Math.min(list.size(), offset + pageSize)) : list;
        if (page.isEmpty()) {
            return Single.just(new SubscriptionPriceResult(list2));
        }
        PriceLoader loader = (PriceLoader) this.pricingService;
        return Single.create(emitter -> loader.getSubscriptionPrices(page, emitter))
                .flatMap(subscriptionPriceResultResponse -> this.onSubscriptionPricesPage(list2, pageSize, offset, list,
                        (PriceLoader.SubscriptionPriceResult) subscriptionPriceResultResponse));
    }

    public final void fetchItemPriceBatches(List<Single<PriceLoader.ItemPriceResult>> list, List<Integer> list2, int n, int n2) {
        // One Single per batch is added to list, and none is subscribed here. The ids are copied,
        // so later changes to list2 do not alter a batch. Example: 5 ids, n 0 and n2 2 add batches
        // for ids 0 to 2, 2 to 4 and 4 to 5.
        List<Integer> list3 = (n2 > 0) ? list2.subList(n, Math.min(list2.size(), n + n2)) : list2;
        if (!list3.isEmpty()) {
            PriceLoaderMarker priceService = this.pricingService;
            List<Integer> ids = new ArrayList<>(list3);
            PriceLoader loader = (PriceLoader) priceService;
            list.add(Single.create(emitter -> loader.getItemPrices(ids, emitter)));
            // Stops when the next offset reaches the end; n2 > 0 also prevents endless recursion
            // with a page size of 0 or less.
            if (n2 > 0 && n + n2 < list2.size()) {
                this.fetchItemPriceBatches(list, list2, n + n2, n2);
            }
        }
        else {
            // An empty first slice, as with an empty id list at offset 0, adds one empty result
            // already marked successful instead of a request.
            PriceLoaderMarker priceService = this.pricingService;
            ArrayList<ItemPrice> itemPrices = new ArrayList<>();
            PriceLoader loader = (PriceLoader) priceService;
            PriceLoader.ItemPriceResult itemPricesResult = loader.new ItemPriceResult();
            itemPricesResult.succeeded = true;
            itemPricesResult.itemPrices = itemPrices;

            list.add(Single.just(itemPricesResult));
        }
    }

    public ItemPriceResult collectItemPrices(List list) {
        ArrayList<ItemPrice> items = new ArrayList<>();
        // Batches are concatenated in list order. At the first failed batch, the prices collected
        // so far are returned with that batch's error. Objects of other types are skipped.
        for (Object source : list) {
            if (source instanceof PriceLoader.ItemPriceResult) {
                PriceLoader.ItemPriceResult page = (PriceLoader.ItemPriceResult) source;
                if (!page.succeeded) {
                    ItemPriceResult errorResult = new ItemPriceResult(items);
                    this.setError(errorResult, page.error, null);
                    return errorResult;
                }
                items.addAll(page.itemPrices);
            }
        }
        return new ItemPriceResult(items);
    }

    public SingleSource onBundlePricesPage(Map resultMap, int pageSize, int offset, List list, PriceLoader.BundlePriceResult bundlePriceResult) {
        // A successful page is merged into resultMap, and later pages overwrite equal keys. A null
        // page map counts as an empty page. The fetch continues while another offset remains.
        if (bundlePriceResult.succeeded) {
            Map<String, BundlePrice> map2 = bundlePriceResult.bundlePrices;
            if (map2 != null) {
                resultMap.putAll(map2);
            }
            return (pageSize > 0 && offset + pageSize < list.size()) ?
                    this.fetchBundlePrices(list, resultMap, offset + pageSize, pageSize) :
                    Single.just(new BundlePriceResult(resultMap));
        }
        BundlePriceResult bundlePriceResult2 = new BundlePriceResult(new HashMap<>());
        this.setError(bundlePriceResult2, bundlePriceResult.error, null);
        return Single.just(bundlePriceResult2);
    }

    public SingleSource onSubscriptionPricesPage(List list, int pageSize, int offset, List list2, PriceLoader.SubscriptionPriceResult subscriptionPriceResult) {
        if (subscriptionPriceResult.succeeded) {
            final List<SubscriptionPrice> list3 = subscriptionPriceResult.subscriptionPrices;
            if (list3 != null) {
                // Pages are appended in order, and duplicates across pages are kept.
                list.addAll(list3);
            }
            return (pageSize > 0 && offset + pageSize < list2.size()) ?
                    this.fetchSubscriptionPrices(list2, list, offset + pageSize, pageSize) :
                    Single.just(new SubscriptionPriceResult(list));
        }
        final SubscriptionPriceResult subscriptionPriceResult2 = new SubscriptionPriceResult(new ArrayList<>());
        this.setError(subscriptionPriceResult2, subscriptionPriceResult.error, null);
        return Single.just(subscriptionPriceResult2);
    }

    /**
     * These are inner classes, so each instance is bound to a PriceFetcher instance.
     */
    public class BundlePriceResult extends BaseResult {
        public Map<String, BundlePrice> bundlePrices;
        public BundlePriceResult(Map<String, BundlePrice> bundlePrices) { this.bundlePrices = bundlePrices; }
    }

    public class SubscriptionPriceResult extends BaseResult {
        public List<SubscriptionPrice> subscriptionPrices;
        public SubscriptionPriceResult(List<SubscriptionPrice> subscriptionPrices) { this.subscriptionPrices = subscriptionPrices; }
    }

    public class ItemPriceResult extends BaseResult {
        public List<ItemPrice> itemPrices;

        public ItemPriceResult(List<ItemPrice> itemPrices) {
            this.itemPrices = itemPrices;
        }

        public List<ItemPrice> getItemPrices() {
            // Never returns null. A null list gives a new empty list that is not stored.
            return this.itemPrices == null ? new ArrayList<ItemPrice>() : this.itemPrices;
        }
    }

}
