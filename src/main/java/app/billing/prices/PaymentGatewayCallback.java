/*
 * Looks up the household's default payment gateway and records it on a payment method before
 * notifying a gateway callback. onRequest builds the gateway list URL from the
 * PhoenixSessionGateway property, serialises the default init params as the JSON body, sets a
 * cache lifetime from the request tag and submits through the gateway. The anonymous response
 * callback writes the chosen gateway id, or -1, and the first-call flag onto the PaymentMethod
 * derived from the access manager's transaction method, then passes the stored paymentMethod to
 * the callback. onError skips those writes and only notifies.
 */
package app.billing.prices;

import android.net.Uri;
import android.text.TextUtils;

import app.util.MessageBuilder;
import app.access.AccessControlManager;
import app.access.CacheValidity;
import api.request.ApiRequest;
import app.household.HouseholdPaymentGatewayListRequest;
import app.kaltura.session.KalturaRequestHandler;
import app.model2.PaymentMethod;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.InitObject;
import app.phoenix.model.PhoenixRequest;
import app.phoenix.model.ResponseCallback;
import app.util.AppConfig;
import app.util.GsonUtils;
import app.config2.ConfigHolder;
import household.HouseholdSelection;
import household.HouseholdSelectionList;
import household.RestrictionListResponse;

import java.util.Iterator;

public class PaymentGatewayCallback implements KalturaRequestHandler.RequestCallback {
    public final PurchaseGateway gateway;
    public final PurchaseGateway.GatewayCallback gatewayCallback;
    public final PaymentMethod paymentMethod;

    public PaymentGatewayCallback(PurchaseGateway gateway,
                                  PurchaseGateway.GatewayCallback gatewayCallback,
                                  PaymentMethod paymentMethod) {
        this.gateway = gateway;
        this.gatewayCallback = gatewayCallback;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void onError(Exception e) {
        this.gatewayCallback.onResult(this.paymentMethod);
    }

    @Override
    public void onRequest(KalturaRequestHandler.RetryingRequest request) {
        InitObject init = this.gateway.createDefaultParams();
        ResponseCallback responseCallback = new ResponseCallback(RestrictionListResponse.class) {
            @Override
            public void onError(PhoenixErrorResponse errorResponse) {
                // An error reply is treated like having no default gateway: the id becomes -1 and
                // the first gateway call still counts as made.
                PaymentMethod.fromMethod(AccessControlManager.getInstance().transactionMethod).setPaymentGatewayId(-1);
                PaymentMethod.fromMethod(AccessControlManager.getInstance().transactionMethod).setFirstGatewayCallMade(true);
                gatewayCallback.onResult(paymentMethod);
            }

            @Override
            public void onSuccess(Object obj) {
                RestrictionListResponse response = (RestrictionListResponse) obj;
                int paymentGatewayId = -1;

            // The label lets the loop leave the whole if block at the first selection marked
            // default, so with selections a (not default), b (default, id 7) and c (default, id 9)
            // the id is 7.
            selectionL1:
                if (response != null &&
                        response.result != null &&
                        ((HouseholdSelectionList) response.result).getObjects() != null) {
                    Iterator<HouseholdSelection> it = ((HouseholdSelectionList) response.result).getObjects().iterator();
                    while (it.hasNext()) {
                        HouseholdSelection selection = it.next();
                        if (selection != null && selection.isDefault) {
                            paymentGatewayId = selection.selectionId;
                            break selectionL1;
                        }
                    }
                }
                PaymentMethod.fromMethod(AccessControlManager.getInstance().transactionMethod).setPaymentGatewayId(paymentGatewayId);
                PaymentMethod.fromMethod(AccessControlManager.getInstance().transactionMethod).setFirstGatewayCallMade(true);
                gatewayCallback.onResult(paymentMethod);
            }
        };

        String fullMethodPath = "householdpaymentgateway/action/list";
        String gatewayUrl = ConfigHolder.getProperties().getProperty("PhoenixSessionGateway");
        String[] fullPath = fullMethodPath.split("/");
        Uri.Builder built = new Uri.Builder();
        Uri uri = Uri.parse(gatewayUrl);
        Uri.Builder uriToFile = built.scheme(uri.getScheme())
                .encodedAuthority(uri.getAuthority());
        String uriPath = uri.getPath();
        String uriFragment = uri.getFragment();
        // A fragment is only re-attached when a path exists; for a gateway path /api and fragment
        // x the path becomes /api#x.
        if (!TextUtils.isEmpty(uriPath) && !TextUtils.isEmpty(uriFragment)) {
            uriPath = uriPath + "#" + uriFragment;
        }
        // The leading slash is dropped before the path is passed on, so /api#x is handed over as
        // api#x; the gateway's encoded query is copied only when applyEncodedPath returns false.
        if (!MessageBuilder.applyEncodedPath(uriToFile,
                !TextUtils.isEmpty(uriPath) && uriPath.startsWith("/") ? uriPath.substring(1, uriPath.length()) : uriPath,
                uri)) {
            built.encodedQuery(uri.getEncodedQuery());
        }
        // Appends the three segments householdpaymentgateway, action and list after the gateway
        // path.
        for (String segment : fullPath) {
            built.appendPath(segment);
        }
        PhoenixRequest phoenixRequest = new PhoenixRequest();
        phoenixRequest.applyInit(init);
        // The same method path, run through ApiRequest.join, is given to the request alongside the
        // full URL.
        String joinedPath = ApiRequest.join(fullMethodPath);
        HouseholdPaymentGatewayListRequest gatewayRequest =
                new HouseholdPaymentGatewayListRequest(built.toString(),
                        null,
                        AppConfig.ContentType.JSON.getContentType(),
                        GsonUtils.toJson(phoenixRequest).getBytes(),
                        joinedPath,
                        responseCallback,
                        request);
        gatewayRequest.setCacheTtl(CacheValidity.getConfigInt(gatewayRequest.tag));
        this.gateway.submit(gatewayRequest, gatewayRequest.cacheTtl, true);
    }
}
