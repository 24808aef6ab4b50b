/*
 * Mapping step that folds a network result into a shared RailLoader.RailResult through
 * mergeExtraAssets and emits that same builder, so chained steps add to one object.
 */
package app.tv.rail.content;

import app.network.result.BaseResult;

public final class SeasonSortFunction implements io.reactivex.functions.Function {
    public final RailLoader.RailResult builder;

    public SeasonSortFunction(RailLoader.RailResult builder) {
        this.builder = builder;
    }

    @Override
    public final Object apply(Object result) {
        RailLoader.mergeExtraAssets(this.builder, (BaseResult) result);
        return this.builder;
    }
}
