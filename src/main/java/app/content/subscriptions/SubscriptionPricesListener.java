package app.content.subscriptions;

import app.access.AccessControlManager;
import app.access.CacheValidity;
import app.analytics.tracking.AppUtils;
import api.request.TaggedApiRequest;
import app.config.loader.ContentMapper;
import app.content.merge.TokenRequest;
import app.phoenix.PhoenixErrorResponse;
import app.phoenix.model.ObjectResponse;
import app.phoenix.model.ResponseCallback;
import product.price.ProductPriceListResponse;
import product.price.ProductPricePagedResponse;
import app.productprice.action.ProductPriceCodeRequest;
import app.session.InitObj2;
import app.session2.GetSubscriptionsPricesWithCouponRequest;

import java.util.List;

/**
 * TokenResultListener that requests the prices of a batch of subscriptions for the SubscriptionPricesRequest
 */
public class SubscriptionPricesListener implements TokenRequest.TokenResultListener {

    /**
     * The current request.
     */
    public final SubscriptionPricesRequest mRequest;
    /**
     * The subscription ids to get the prices for.
     */
    public final List subscriptionIds;
    /**
     * The batch of subscription ids taken from the request list.
     */
    public final List idSubList;

    public SubscriptionPricesListener(final SubscriptionPricesRequest request, final List subscriptionIds, final List idSubList) {
    	mRequest = request;
        this.subscriptionIds = subscriptionIds;
        this.idSubList = idSubList;
    }

    @Override
    public void onSuccess(TokenRequest.TokenRefresher refresher) {
        InitObj2 initObj2 = AppUtils.buildApiConfig(true, mRequest.sessionKey, true);
        TaggedApiRequest request;

        // The request depends on the API in use
        if(AccessControlManager.isFeatureEnabled(AccessControlManager.Feature.API_PHOENIX)) {
            // If using Phoenix API, 'ProductPriceCodeRequest' is used
            ResponseCallback responseCallback = new ResponseCallback(ProductPriceListResponse.class) {
                /**
                 * Method called when there's an error in the response.
                 *
                 * @param error the error
                 */
                @Override
                public void onError(PhoenixErrorResponse error) {
                    // A Phoenix error ends the whole prices request as an error, even if other
                    // batches are still running.
                    mRequest.deliverPrices(true);
                }

                /**
                 * Method called when the response is ok.
                 *
                 * @param result the response
                 */
                @Override
                public void onSuccess(Object result) {
                    ObjectResponse response = (ProductPriceListResponse) result;
                    if(response != null && response.result != null) {
                        // Phoenix is sent the full id list of this listener and its parsed prices
                        // are counted as one finished batch.
                        mRequest.addPrices(ContentMapper.subscriptionPrices((ProductPricePagedResponse)response.result));
                    } else {
                        mRequest.deliverPrices(true);
                    }
                }
            };

            // Create product price list request
            request = ProductPriceCodeRequest.buildRequest(mRequest.defaultSession(), subscriptionIds, responseCallback, refresher);

        } else {
            final SubscriptionPricesRequest currentRequest = mRequest;

            // Create api request
            request = GetSubscriptionsPricesWithCouponRequest.createGetSubscriptionsPricesWithCouponRequest(initObj2, idSubList,
                    initObj2.siteGuid, subscriptionPrices -> {
                        if (subscriptionPrices != null) {
                            currentRequest.addPrices(ContentMapper.subscriptionPricesFromList(subscriptionPrices));
                        } else {
                            // A null price list ends the request as an error straight away instead
                            // of counting down its batch.
                            currentRequest.deliverPrices(true);
                        }
                    }, refresher);
        }

        // Set TTL
        request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
        mRequest.executeRequest(request, request.cacheTtl, true);
    }

    @Override
    public void onError(Exception error) {
        // A token failure also delivers an error with whatever prices were already gathered.
        mRequest.deliverPrices(true);
    }
}
