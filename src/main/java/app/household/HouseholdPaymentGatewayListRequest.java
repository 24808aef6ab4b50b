package app.household;

import com.android.volley.Response;
import app.phoenix.model.ListRequest;
import app.phoenix.model.ResponseCallback;
import api.parser.ClassResponseParser;
import household.RestrictionListResponse;

import java.util.Map;

/**
 * Request for the household payment gateway list; the response is parsed into a
 * RestrictionListResponse.
 */
public class HouseholdPaymentGatewayListRequest
        extends ListRequest<RestrictionListResponse> {

    /**
     * @param url          the url
     * @param headers      the headers, not passed on
     * @param cType        the c type
     * @param body         the body
     * @param cacheKey     the cache key
     */
    public HouseholdPaymentGatewayListRequest(
            String url,
            Map<String, String> headers,
            String cType,
            byte[] body,
            String cacheKey,
            ResponseCallback<RestrictionListResponse> callback,
            Response.ErrorListener errorCallBack
    ) {
        // The headers parameter is ignored and null is passed up; the url and body must be built
        // by the caller.
        super("householdpaymentgateway/action/list",
                1,
                url,
                null,
                cType,
                body,
                cacheKey,
                new ClassResponseParser<>(RestrictionListResponse.class),
                callback,
                errorCallBack);
    }
}
