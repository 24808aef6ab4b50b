package app.household;

import com.android.volley.Response;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import api.parser.ClassResponseParser;
import household.PaymentMethodListResponse;

import java.util.Map;

/**
 * Request for the household payment method list; the response is parsed into a
 * PaymentMethodListResponse.
 */
public class HouseholdPaymentMethodListRequest
        extends ListRequest<PaymentMethodListResponse> {

    /**
     * @param url          the url
     * @param headers      the headers, not passed on
     * @param cType        the c type
     * @param body         the body
     * @param cacheKey     the cache key
     */
    public HouseholdPaymentMethodListRequest(
            String url,
            Map<String, String> headers,
            String cType,
            byte[] body,
            String cacheKey,
            ResponseCallback<PaymentMethodListResponse> callback,
            Response.ErrorListener errorCallBack
    ) {
        // The headers parameter is ignored and null is passed up; the caller supplies a ready url
        // and a serialized body.
        super("householdpaymentmethod/action/list",
                1,
                url,
                null,
                cType,
                body,
                cacheKey,
                new ClassResponseParser<>(PaymentMethodListResponse.class),
                callback,
                errorCallBack);
    }
}
