/*
 * Fills price and bundle fields on folder models in place and returns the same list it was given.
 */
package app.channels;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.BundlePrice;
import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.KalturaBundleData;
import com.calmetra.vodafonetv.lib.model.SubscriptionPrice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FolderPriceEnricher extends BaseRepository {
    /**
     * Bundle folders get bundlePrice by collectionId, and subscription folders with a
     * subscriptionId get the matching price. Each step runs only when its result succeeded. A null
     * price collection counts as empty, so a successful bundle result without prices sets
     * bundlePrice to null.
     */
    public List<Folder> attachPrices(List<Folder> folders, PriceFetcher.SubscriptionPriceResult subscriptionResult, PriceFetcher.BundlePriceResult bundleResult) {
        if (bundleResult.success && folders != null) {
            for (Folder folder : folders) {
                Map<String, BundlePrice> bundles = bundleResult.bundlePrices;
                if (bundles == null) {
                    bundles = new HashMap<>();
                }
                if (folder.isBundle()) {
                    folder.bundlePrice = bundles.get(folder.collectionId);
                }
            }
        }
        if (subscriptionResult.success && folders != null) {
            for (Folder folder : folders) {
                if (folder.isSubscription() && !TextUtils.isEmpty(folder.subscriptionId)) {
                    List<SubscriptionPrice> subscriptions = subscriptionResult.subscriptionPrices;
                    if (subscriptions == null) {
                        subscriptions = new ArrayList<>();
                    }
                    // When several prices share the subscriptionId, the last one wins.
                    for (SubscriptionPrice subPrice : subscriptions) {
                        if (folder.subscriptionId.equals(subPrice.subscriptionId)) {
                            folder.subscriptionPrice = subPrice;
                        }
                    }
                }
            }
        }
        return folders;
    }

    /**
     * Each folder whose collectionId equals an item's id receives that item. With duplicate ids,
     * the later item wins.
     */
    public static List<Folder> attachBundleData(List<Folder> folders, List<KalturaBundleData> data) {
        for (KalturaBundleData kalturaBundleData : data) {
            for (Folder folder : folders) {
                if (kalturaBundleData.getId().equals(folder.collectionId)) {
                    folder.bundleData = kalturaBundleData;
                }
            }
        }
        return folders;
    }
}
