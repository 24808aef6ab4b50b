/*
 * Fetches full media details for a set of entitled media ids and turns them into purchase records
 * on a shared PurchasesResult. onRequest copies the id set into a list, requests media info with a
 * cache lifetime overridden by the cachingRefresh setting and submits through the gateway; the
 * reply is handed to mapPurchases, which matches each returned asset against the entitlement list
 * and completes the Single. Request failures go to onError, which marks the result failed.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Purchase;

import app.access.CacheValidity;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.asset.GetMediasInfoRequest;
import app.config.loader.ContentMapper;
import app.kaltura.session.KalturaRequestHandler;
import app.model.api.MediaAsset;
import app.model.api.ResultList;
import app.response.MediaFileEntitlement;
import app.response.MediaFileEntitlementList;
import app.session.InitObj2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.joda.time.format.DateTimeFormatter;

public class PurchaseCallback implements KalturaRequestHandler.RequestCallback {

    public final PurchaseGateway gateway;
    public final Set ids;
    /**
     * Entitlements supply purchase details per media id; they are matched against the returned
     * assets rather than sent with the request.
     */
    public final MediaFileEntitlementList entitlements;
    public final PurchaseGateway.PurchasesResult result;
    public final io.reactivex.SingleEmitter callback;

    public PurchaseCallback(PurchaseGateway gateway,
                            Set ids,
                            MediaFileEntitlementList entitlements,
                            PurchaseGateway.PurchasesResult result,
                            io.reactivex.SingleEmitter callback) {
        this.gateway = gateway;
        this.ids = ids;
        this.entitlements = entitlements;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void onError(Exception e) {
        this.result.succeeded = false;
        this.result.error = e;
        this.result.response = null;
        ((io.reactivex.SingleEmitter) this.callback).onSuccess(this.result);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest request) {
        InitObj2 config = AppUtils.buildApiConfig(false, "KalturaRequest", true);
        this.ids.size();
        // The request takes a list, so the set is copied; its order is the set's iteration order.
        ArrayList ids = new ArrayList<>(this.ids);
        GetMediasInfoRequest infoRequest = GetMediasInfoRequest.create(config, ids, 0, "full",
                resultList -> mapPurchases(entitlements, result, callback, resultList), request);
        infoRequest.setCacheTtl(CacheValidity.getConfigOverride(infoRequest.tag, "cachingRefresh"));
        this.gateway.submit(infoRequest, infoRequest.cacheTtl, true);
    }

    public void mapPurchases(MediaFileEntitlementList entitlements,
                             PurchaseGateway.PurchasesResult result,
                             io.reactivex.SingleEmitter callback,
                             ResultList list) {
        if (list != null) {
            // One formatter is shared by all purchases built from this reply; it uses a UTC zone
            // with a pattern carrying no offset.
            DateTimeFormatter formatter = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss");
            List<Purchase> purchases = new ArrayList<Purchase>();
            for (Object o : list) {
                MediaAsset asset = (MediaAsset) o;
                // only assets of the first, second and fifth content type become purchases
                int ordinal = ContentMapper.typeFromId(asset.mediaTypeId).ordinal();
                if (ordinal != 0 && ordinal != 1 && ordinal != 4) {
                    PurchaseGateway.getRequestTag(this.gateway);
                    continue;
                }
                // Language is read once per accepted asset and passed into every purchase built
                // from it.
                String language = AppPreferences.getMenuLanguageSelected();
                // Every entitlement whose mediaId matches the asset yields its own purchase, so an
                // asset with two entitlements gives two purchases and one with none gives nothing;
                // purchases follow reply order, then entitlement order.
                for (MediaFileEntitlement entitlement : entitlements) {
                    if (entitlement.mediaId == asset.mediaId) {
                        Purchase purchase = ContentMapper.purchaseWithDetails(entitlement,
                                asset,
                                formatter,
                                MenuItemType.ItemType.PURCHASES_RENTALS,
                                language);
                        purchases.add(purchase);
                    }
                }
            }
            result.succeeded = true;
            result.purchases = purchases;
        } else {
            // A null reply becomes a failed result with an InvalidResponseException, and the
            // Single still completes through onSuccess.
            InvalidResponseException exception = new InvalidResponseException("Null response");
            result.succeeded = false;
            result.error = exception;
            result.response = null;
        }
        ((io.reactivex.SingleEmitter) callback).onSuccess(result);
    }
}
