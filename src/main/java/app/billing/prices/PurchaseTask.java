/*
 * Sends one purchase transaction to the configured session gateway and reports its outcome through
 * a shared ChargeResult holder emitted on a Single. onRequest reads the auth parameters and the
 * payment gateway and method ids, and builds the POST URL for transaction/action/purchase from the
 * gateway base. It then submits a JSON body holding the purchase fields. Every path fills the
 * holder and calls onSuccess: request failure, service error, empty reply and non-OK state alike.
 * Subscribers must check succeeded rather than wait for an error signal.
 */
package app.billing.prices;

import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.exception.InvalidArgsException;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import api.request.ApiRequest;

import app.access.CacheValidity;
import app.config2.ConfigHolder;
import app.entitlement.EntitlementType;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.PaymentMethod;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.InitObject;
import app.phoenix.model.ResponseCallback;
import purchase.PurchaseListResponse;
import purchase.PurchaseRequest;
import purchase.PurchaseResult;
import purchase.PurchaseState;
import app.util.AppConfig;
import app.util.GsonUtils;

import app.util.MessageBuilder;

import io.reactivex.SingleEmitter;

public class PurchaseTask implements KalturaRequestHandler.RequestCallback {

    public final String itemId;
    public final Integer quantity;
    public final EntitlementType purchaseType;
    public final String purchaseToken;
    public final double price;
    public final PaymentMethod paymentMethod;
    /**
     * Mutable result object that every outcome path writes into before it is emitted.
     */
    public final PurchaseGateway.ChargeResult resultHolder;
    public final PurchaseGateway purchaseGateway;
    public final SingleEmitter emitter;

    public PurchaseTask(final PurchaseGateway purchaseManager, final PaymentMethod paymentMethod,
                        final String itemId, final Integer quantity, final EntitlementType purchaseType,
                        final String purchaseToken, final double price, final PurchaseGateway.ChargeResult resultHolder,
                        final SingleEmitter emitter) {
        this.purchaseGateway = purchaseManager;
        this.paymentMethod = paymentMethod;
        this.itemId = itemId;
        this.quantity = quantity;
        this.purchaseType = purchaseType;
        this.purchaseToken = purchaseToken;
        this.price = price;
        this.resultHolder = resultHolder;
        this.emitter = emitter;
    }

    /**
     * Failure of the request itself: the exception is kept in the holder and the response is
     * cleared.
     */
    @Override
    public void onError(final Exception e) {
        resultHolder.succeeded = false;
        resultHolder.error = e;
        resultHolder.response = null;
        emitter.onSuccess(resultHolder);
    }

    @Override
    public void onRequest(final KalturaRequestHandler.RetryingRequest request) {
        final InitObject auth = purchaseGateway.createDefaultParams();
        // Both ids are read from the payment method when the request is built, not when this task
        // is created.
        final int paymentGatewayId = paymentMethod.getPaymentGatewayId();
        final int paymentMethodId = paymentMethod.getPaymentMethodId();
        final String itemId = this.itemId;
        final Integer quantity = this.quantity;
        final EntitlementType purchaseType = this.purchaseType;
        final String purchaseToken = this.purchaseToken;
        final double price = this.price;
        final ResponseCallback<PurchaseListResponse> responseHandler = new ResponseCallback<PurchaseListResponse>(PurchaseListResponse.class) {
            @Override
            public void onSuccess(final PurchaseListResponse response) {

                if (response != null && response.result != null) {
                    final PurchaseResult purchaseResult = (PurchaseResult) response.result;
                    final PurchaseState state = purchaseResult.state;
                    // Only an explicit OK state counts as success. A missing or other state goes
                    // through the failure branch with the reply's fail reason code.
                    if (state != null && state == PurchaseState.OK) {
                        resultHolder.succeeded = true;
                    } else {
                        resultHolder.setFailWithPayload(purchaseResult.failReasonCode, null, null);
                    }
                } else {
                    resultHolder.succeeded = false;
                    // A missing reply or result is reported as an empty response rather than as a
                    // service failure.
                    resultHolder.error = new InvalidResponseException("Empty response");
                    resultHolder.response = null;
                }
                emitter.onSuccess(resultHolder);
            }

            @Override
            public void onError(final PhoenixErrorResponse error) {
                // The service's error message becomes an InvalidArgsException stored in the
                // holder.
                final InvalidArgsException exception = new InvalidArgsException(error.message);
                resultHolder.succeeded = false;
                resultHolder.error = exception;
                resultHolder.response = null;
                emitter.onSuccess(resultHolder);
            }
        };
        final String property = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
        final String[] segments = "transaction/action/purchase".split("/");
        final Uri.Builder builder = new Uri.Builder();
        // Scheme and authority come from the base URL. The base path, with any fragment after '#'
        // and no leading slash, is passed to applyPathWithoutQuery. The base query is kept only
        // when that returns false, and the action segments are appended after it.
        final Uri uri = Uri.parse(property);
        final Uri.Builder authorityBuilder = builder.scheme(uri.getScheme()).encodedAuthority(uri.getAuthority());
        String path = uri.getPath();
        final String fragment = uri.getFragment();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(fragment)) {
            path = MessageBuilder.concat(path, "#", fragment);
        }
        if (!MessageBuilder.applyPathWithoutQuery(authorityBuilder,
                !TextUtils.isEmpty(path) && path.startsWith("/") ? path.substring(1, path.length()) : path, uri)) {
            builder.encodedQuery(uri.getEncodedQuery());
        }
        for (final String segment : segments) {
            builder.appendPath(segment);
        }
        // The outer body carries the auth parameters; the purchase details sit in its purchase
        // field.
        final app.filter.PurchaseRequest body = new app.filter.PurchaseRequest();
        body.applyInit(auth);
        final PurchaseRequest purchase = new PurchaseRequest();
        purchase.productId = itemId;
        // Quantity is sent in the contentId field and the purchase token in the currency field.
        purchase.contentId = quantity;
        purchase.productType = purchaseType;
        purchase.currency = purchaseToken;
        purchase.price = price;
        // -1 means no gateway / method is known, so the field is left out
        purchase.paymentGatewayId = paymentGatewayId != -1 ? Integer.valueOf(paymentGatewayId) : null;
        purchase.paymentMethodId = paymentMethodId != -1 ? Integer.valueOf(paymentMethodId) : null;
        body.purchase = purchase;
        // The request key is joined from the action path with item id, purchase type, token and
        // price.
        final String requestKey = ApiRequest.join("transaction/action/purchase", itemId, purchaseType, purchaseToken, price);
        final app.transaction.PurchaseRequest purchaseRequest = new app.transaction.PurchaseRequest(
                builder.toString(), null,
                AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(),
                requestKey, responseHandler, request);
        // The cache lifetime is looked up by the request's tag and passed to submit along with the
        // flag true.
        purchaseRequest.setCacheTtl(CacheValidity.getConfigInt(purchaseRequest.tag));
        purchaseGateway.submit(purchaseRequest, purchaseRequest.cacheTtl, true);
    }
}
