/*
 * Combiner for four upstream results: an item header, menu items, an item filter and an asset
 * result. RailLoader.mergeAllSources folds them into one shared RailResult, and the same builder
 * is returned as the combined value, so the casts require those four result types in that order.
 */
package app.tv.rail.content;

import app.channels.ContentLoader;

import app.network.result.BaseResult;

public final class SeasonMergeFunction implements io.reactivex.functions.Function4 {
    public final RailLoader.RailResult builder;

    public SeasonMergeFunction(RailLoader.RailResult builder) {
        this.builder = builder;
    }

    @Override
    public final Object apply(Object itemHeader, Object menuItems, Object itemFilter, Object assetResult) {
        RailLoader.mergeAllSources(this.builder, (BaseResult) itemHeader, (BaseResult) menuItems, (BaseResult) itemFilter, (ContentLoader.AssetResult) assetResult);
        return this.builder;
    }
}
