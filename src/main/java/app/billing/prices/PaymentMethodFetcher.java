/*
 * Looks up the household's payment methods from the configured session gateway and stores the id
 * of the default one on the payment method for the current transaction method. It then runs the
 * wrapped retrying request. onRequest builds the POST URL from the configured gateway base,
 * serialises the default auth parameters as the JSON body, and submits it through the purchase
 * gateway with a cache lifetime read for the request's tag. Every outcome ends by calling execute
 * on the wrapped request: success, service error or request failure. So the flow goes on even when
 * the lookup fails.
 */
package app.billing.prices;

import android.net.Uri;
import android.text.TextUtils;

import api.request.ApiRequest;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.config2.ConfigHolder;
import app.household.HouseholdPaymentMethodListRequest;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.PaymentMethod;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.InitObject;
import app.phoenix.model.PhoenixRequest;
import app.phoenix.model.ResponseCallback;
import household.PaymentMethodList;
import household.PaymentMethodListResponse;
import app.util.AppConfig;
import app.util.GsonUtils;

import app.util.MessageBuilder;

public class PaymentMethodFetcher implements KalturaRequestHandler.RequestCallback {
    public final PurchaseGateway purchaseGateway;
    /**
     * Request that is run after the lookup finishes, whatever its outcome.
     */
    public final KalturaRequestHandler.RetryingRequest callback;

    public PaymentMethodFetcher(final PurchaseGateway purchaseGateway, final KalturaRequestHandler.RetryingRequest callback) {
        this.purchaseGateway = purchaseGateway;
        this.callback = callback;
    }

    /**
     * A failed request leaves the stored payment method id untouched and still continues with the
     * wrapped request.
     */
    @Override
    public void onError(final Exception e) {
        callback.execute();
    }

    @Override
    public void onRequest(final KalturaRequestHandler.RetryingRequest request) {
        final InitObject auth = purchaseGateway.createDefaultParams();
        final ResponseCallback<PaymentMethodListResponse> responseHandler = new ResponseCallback<PaymentMethodListResponse>(PaymentMethodListResponse.class) {
            @Override
            public void onSuccess(final PaymentMethodListResponse response) {
                int paymentMethodId = -1;
                if (response != null && response.result != null && ((PaymentMethodList) response.result).getObjects() != null) {
                    // the first default payment method wins; -1 when there is none
                    for (final household.PaymentMethod paymentMethod : ((PaymentMethodList) response.result).getObjects()) {
                        if (paymentMethod != null && paymentMethod.isDefault) {
                            paymentMethodId = paymentMethod.paymentMethodId;
                            break;
                        }
                    }
                }
                // On a successful reply the id is written even when no default was found, so an
                // earlier id is replaced by -1.
                PaymentMethod.fromMethod(AccessControlManager.getInstance().transactionMethod).setPaymentMethodId(paymentMethodId);
                callback.execute();

            }

            @Override
            public void onError(final PhoenixErrorResponse error) {
                callback.execute();
            }
        };

        final String property = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
        final String[] segments = "householdpaymentmethod/action/list".split("/");
        final Uri.Builder builder = new Uri.Builder();
        // Only scheme and authority are copied directly. The base path goes to
        // applyPathWithoutQuery with any fragment put back after '#' and its leading slash
        // dropped. The base query is copied only when that call returns false.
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
        // The three action segments are appended after whatever base path was applied.
        for (final String segment : segments) {
            builder.appendPath(segment);
        }
        final PhoenixRequest body = new PhoenixRequest();
        body.applyInit(auth);
        final String requestKey = ApiRequest.join("householdpaymentmethod/action/list");
        final HouseholdPaymentMethodListRequest req = new HouseholdPaymentMethodListRequest(
                builder.toString(), null,
                AppConfig.ContentType.JSON.getContentType(), GsonUtils.toJson(body).getBytes(),
                requestKey, responseHandler, request);
        req.setCacheTtl(CacheValidity.getConfigInt(req.tag));
        purchaseGateway.submit(req, req.cacheTtl, true);
    }
}
