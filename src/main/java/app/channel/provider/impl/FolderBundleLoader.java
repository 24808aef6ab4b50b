/*
 * Attaches prices to a list of folders. The folders are split into subscription ids and bundle
 * collection ids, and a price request runs for each group. A zip then hands both results together
 * to FolderPriceEnricher.attachPrices.
 */
package app.channel.provider.impl;

import com.calmetra.vodafonetv.lib.model.Folder;

import app.channel.provider.ProviderRegistry;
import app.channels.FolderPriceEnricher;
import app.channels.PriceFetcher;
import app.util.MessageBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderBundleLoader {

    public io.reactivex.Single<List<Folder>> loadFolderSubscriptions(List<Folder> folders) {
        FolderPriceEnricher helper = new FolderPriceEnricher();

        // A null or empty list makes no request and returns MessageBuilder.empty().
        if (folders != null && !folders.isEmpty()) {
            ArrayList<String> subIds = new ArrayList<>();
            ArrayList<String> bundleIds = new ArrayList<>();

            for (Folder f : folders) {
                // A folder with subscription logic is never also counted as a bundle, and a folder
                // that is neither adds no id.
                if (f.hasSubscriptionLogic()) {
                    subIds.add(f.subscriptionId);
                } else if (f.isBundle()) {
                    bundleIds.add(f.collectionId);
                }
            }

            FolderPager pager = (FolderPager) ProviderRegistry.getGatewaySource();
            io.reactivex.Single<PriceFetcher.SubscriptionPriceResult> subPrices = new PriceFetcher()
                    .fetchSubscriptionPrices(subIds, new ArrayList(), 0, 10);

            FolderPager pager2 = (FolderPager) ProviderRegistry.getGatewaySource();
            io.reactivex.Single<PriceFetcher.BundlePriceResult> bundlePrices = new PriceFetcher()
                    .fetchBundlePrices(bundleIds, new HashMap(), 0, 10);

            // zip emits only once both price results arrive, and it fails if either request fails.
            return io.reactivex.Single.zip(subPrices, bundlePrices, (subResult, bundleResult) ->
                    helper.attachPrices(folders,
                            (PriceFetcher.SubscriptionPriceResult) subResult,
                            (PriceFetcher.BundlePriceResult) bundleResult));
        }
        return MessageBuilder.empty();
    }
}
