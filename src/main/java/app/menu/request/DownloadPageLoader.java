/*
 * Dispatches requests for the downloads and purchases screens. These cover watched positions for a
 * list of assets, download-to-play items filtered by download id, purchases with a sort order, and
 * purchase status for a list of assets. Each method builds one request keyed by the app key name,
 * fires it through EventDispatcher.dispatchUpdate and returns the request's session key.
 */
package app.menu.request;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.access.EventDispatcher;
import app.analytics.tracking.AppUtils;
import app.badging.GetDownloadToPlayItemsRequest;
import app.badging.WatchedPositionsRequest;
import app.content.merge.BaseRequest;
import app.content.merge.BaseRequest.AuthMode;
import f.l.e.drm.download.DownloadState2;
import app.menu.loader.PageLoaderBase;
import app.menu.loader.Refresher;
import app.model2.MetadataFilterKey;
import app.model2.PurchaseType2;
import app.model2.SubscriptionSortOrder;
import app.purchase.check.AssetPurchaseRequest;
import app.purchase.check.PurchasesRequest;

import java.util.List;

public class DownloadPageLoader extends PageLoaderBase implements Refresher {

    public String loadWatchedPositions(List<Asset> list, String str, AuthMode authMode) {
        BaseRequest watchedPositionsRequest = new WatchedPositionsRequest(AppUtils.getAppKeyName(), list, str, authMode);
        EventDispatcher.dispatchUpdate(watchedPositionsRequest);
        return watchedPositionsRequest.sessionKey;
    }

    public String loadDownloadsPage(ContentMergePaginationContext contentMergePaginationContext, List<String> list, List<DownloadState2> list2) {
        // The filter key is fixed to MetadataFilterKey.DownloadId and the third argument is null.
        // list and list2 follow the filter key in the order received.
        BaseRequest getDownloadToPlayItemsRequest = new GetDownloadToPlayItemsRequest(AppUtils.getAppKeyName(), contentMergePaginationContext, null, MetadataFilterKey.DownloadId, list, list2);
        EventDispatcher.dispatchUpdate(getDownloadToPlayItemsRequest);
        return getDownloadToPlayItemsRequest.sessionKey;
    }

    public String loadDeviceList(List<Integer> list, PurchaseType2 purchaseType2, ContentMergePaginationContext contentMergePaginationContext, SubscriptionSortOrder subscriptionSortOrder) {
        // The request's second and third arguments are null. The integer list, pagination context
        // and sort order are passed through in that order.
        BaseRequest purchasesRequest = new PurchasesRequest(AppUtils.getAppKeyName(), list, null, null, contentMergePaginationContext, subscriptionSortOrder);
        EventDispatcher.dispatchUpdate(purchasesRequest);
        return purchasesRequest.sessionKey;
    }

    public String loadAssetList(List<Asset> list) {
        BaseRequest assetPurchaseRequest = new AssetPurchaseRequest(AppUtils.getAppKeyName(), list);
        EventDispatcher.dispatchUpdate(assetPurchaseRequest);
        return assetPurchaseRequest.sessionKey;
    }
}
