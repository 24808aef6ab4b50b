/*
 * RxJava function holding a price map and a ContentLoader.AssetResult. For each subscription price
 * result it calls ContentLoader.attachSubscriptionPrices with all three and emits the held
 * AssetResult, so downstream receives the asset result rather than the price response.
 */
package app.channels;

import io.reactivex.functions.Function;

import java.util.Map;

public final class ResultCallbackMapper implements Function {
    public final Map item;
    public final ContentLoader.AssetResult result;

    public ResultCallbackMapper(Map item, ContentLoader.AssetResult result) {
        this.item = item;
        this.result = result;
    }

        @Override
        public final Object apply(Object t) {

            Map prices = item;
            ContentLoader.AssetResult result = this.result;
            PriceFetcher.SubscriptionPriceResult subscription = (PriceFetcher.SubscriptionPriceResult) t;
            ContentLoader.attachSubscriptionPrices(prices, result, subscription);
            return result;


    }
}
