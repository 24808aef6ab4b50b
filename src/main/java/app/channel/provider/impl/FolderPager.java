/*
 * Prices a list of item ids in pages of perPage. fetchItemPriceBatches fills a list of Singles,
 * zip waits for all of them, and collectItemPrices merges their results. Null or empty input
 * yields an empty ItemPriceResult without any request.
 */
package app.channel.provider.impl;

import app.channel.provider.ChannelService;
import app.channels.PriceFetcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderPager implements ChannelService {

    public io.reactivex.Single<PriceFetcher.ItemPriceResult> fetchItemsPage(List<Integer> items, int perPage) {
        PriceFetcher helper = new PriceFetcher();
        if (items != null && !items.isEmpty()) {
            ArrayList<io.reactivex.Single<app.billing.prices.PriceLoader.ItemPriceResult>> batches = new ArrayList<>();
            helper.fetchItemPriceBatches(batches, items, 0, perPage);
            return io.reactivex.Single.zip(batches, Arrays::<Object>asList).map(helper::collectItemPrices);
        }
        return io.reactivex.Single.just(helper.new ItemPriceResult(new ArrayList<>()));
    }
}
