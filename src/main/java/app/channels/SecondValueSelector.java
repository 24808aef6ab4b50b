/*
 * An RxJava BiFunction that returns its second argument, as a ChannelListResult, and drops the
 * first. Both casts still run, so either argument of the wrong type throws ClassCastException.
 */
package app.channels;

import app.billing.prices.VodListLoader;

import io.reactivex.functions.BiFunction;

public final class SecondValueSelector implements BiFunction {
    public static final SecondValueSelector INSTANCE = new SecondValueSelector();

    private SecondValueSelector() {}

    @Override
    public final Object apply(Object first, Object second) {
        VodListLoader.PhoenixResult phoenixResult = (VodListLoader.PhoenixResult) first;
        VodListLoader.ChannelListResult channelListResult = (VodListLoader.ChannelListResult) second;
        return channelListResult;
    }
}
