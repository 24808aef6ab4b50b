/*
 * Handles each page of the asset list fetched for the purchase list. On success it maps the page's
 * assets into VOD assets appended to the shared list, and builds Purchase records by joining the
 * page with the parent's entitlements. A page of 50 or more objects starts the next page through
 * PurchaseGateway.loadPurchasePage instead of emitting, so the shared emitter fires on the last
 * page or on the first failure. Each outcome reaches the emitter through onSuccess with the
 * parent's result.
 */
package app.billing.prices;

import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;
import com.calmetra.vodafonetv.lib.model.MenuItemType;
import com.calmetra.vodafonetv.lib.model.Purchase;

import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.GdprHelper;
import app.config.loader.ContentMapper;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ResponseCallback;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import app.phoenix.model.assets.PhoenixAssetListResponse;
import app.phoenix.model.assets.ResponsePage;

import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormatter;

public class PurchasesResponseCallback extends ResponseCallback {

    /* outer class parent reference */
    public final PurchasesPageCallback parent;

    public PurchasesResponseCallback(PurchasesPageCallback parent, Class<PhoenixAssetListResponse> type) {
        super(type);
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object object) {
        ArrayList<KalturaAsset> objects = null;
        PhoenixAssetListResponse response = (PhoenixAssetListResponse) object;

        if (response != null && response.result != null) {

            // objects and page read the same ResponsePage; objects feeds both the purchase mapping
            // and the page-size check below.
            objects = ((ResponsePage) response.result).getObjects();

            PagedResult page = (ResponsePage) response.result;
            if (page != null) {
                parent.vodAssets.addAll(ContentMapper.vodAssetList(page.getObjects(),
                        null,
                        null,
                        AppPreferences.getMenuLanguageSelected(),
                        parent.defaultFlag));
            }

            // Timestamps are read in UTC with the pattern year-month-day, a literal T, then hours,
            // minutes and seconds, with no zone suffix.
            final DateTimeFormatter format = GdprHelper.createUtcFormatter("yyyy-MM-dd'T'HH:mm:ss");
            // Purchases are built from this page's objects only; on a last page of, say, 12
            // objects, those 12 are what goes into the result.
            final List<Purchase> purchases = ContentMapper.purchasesFromRecords(parent.entitlements,
                    objects,
                    format,
                    null,
                    MenuItemType.ItemType.PURCHASES_RENTALS,
                    AppPreferences.getMenuLanguageSelected(),
                    parent.defaultFlag);

            // A full page of 50 (the page size requested) may mean more data, so the next page is
            // requested. The callback below is left for the last page to fire.
            if (objects.size() >= 50) {

                // fetch next page
                parent.gateway.loadPurchasePage(parent.callback, parent.params,
                        parent.pageIndex + 1,
                        parent.entitlements,
                        parent.vodAssets);
                return;

            } else {

                parent.result.succeeded = true;
                parent.result.purchases = purchases;
            }

        } else {

            // A null reply, or a reply with a null result, is reported as a failure with a fixed
            // message.
            parent.result.succeeded = false;
            parent.result.error = new InvalidResponseException("null response");
            parent.result.response = null;
        }

        ((SingleEmitter) parent.callback).onSuccess(parent.result);
    }

    @Override
    public void onError(PhoenixErrorResponse response) {
        String code = response.code;

        parent.result.succeeded = false;
        // Only the error message is kept, wrapped in an InvalidResponseException, and response is
        // cleared.
        parent.result.error = new InvalidResponseException(response.message);
        parent.result.response = null;
        ((SingleEmitter) parent.callback).onSuccess(parent.result);
    }
}
