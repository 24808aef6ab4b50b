/*
 * Runs as one step of a retrying request to fetch the user's collection entitlements. onRequest
 * builds an entitlement-list query for the collection type, sends its reply to a
 * CollectionResponseCallback that holds this object, and submits the query through the gateway.
 * The gateway, the shared CollectionsResult and the emitter sit in public fields so that the
 * response callback can fill the result and emit it.
 */
package app.billing.prices;

import app.access.CacheValidity;
import app.entitlement.EntitlementList;
import app.entitlement.EntitlementType;
import app.entitlement2.EntitlementListRequest;
import app.kaltura.session.KalturaRequestHandler.RequestCallback;
import app.kaltura.session.KalturaRequestHandler.RetryingRequest;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleEmitter;

public class CollectionCallback implements RequestCallback {
    public final SingleEmitter callback;
    public final PurchaseGateway.CollectionsResult result;
    public final PurchaseGateway gateway;

    public CollectionCallback(PurchaseGateway gateway, PurchaseGateway.CollectionsResult result, SingleEmitter callback) {
        this.gateway = gateway;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void onRequest(RetryingRequest request) {
        final EntitlementListRequest listRequest = EntitlementListRequest.buildRequest(
                gateway.createDefaultParams(),
                EntitlementType.collection,
                new CollectionResponseCallback(this, EntitlementList.class),
                request);

        listRequest.setCacheTtl(CacheValidity.getConfigInt(listRequest.tag));
        gateway.submit(listRequest, listRequest.cacheTtl, true);
    }

    @Override
    public void onError(Exception exception) {
        // A failed request is still emitted through onSuccess, so subscribers tell the outcomes
        // apart by result.succeeded and error.
        result.succeeded = false;
        result.error = exception;
        result.response = null;
        ((SingleEmitter) callback).onSuccess(result);
    }
}
