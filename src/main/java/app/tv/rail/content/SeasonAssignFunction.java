/*
 * Mapping step that folds a network result into a shared RailLoader.RailResult through
 * mergeCarouselAssets and emits that same builder, so chained steps add to one object.
 */
package app.tv.rail.content;

import app.network.result.BaseResult;

public final class SeasonAssignFunction implements io.reactivex.functions.Function {
    public final RailLoader.RailResult builder;

    public SeasonAssignFunction(RailLoader.RailResult builder) {
        this.builder = builder;
    }

    @Override
    public final Object apply(Object result) {
        RailLoader.mergeCarouselAssets(this.builder, (BaseResult) result);
        return this.builder;
    }
}
