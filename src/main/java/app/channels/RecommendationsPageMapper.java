/*
 * RxJava function that holds a PagedContentLoader with an auth mode, fetch parameters and extra
 * arguments. For each asset result it receives, it calls loadPage with all of them and emits what
 * loadPage returns.
 */
package app.channels;

import app.billing.prices.KalturaContentLoader;
import app.content.merge.BaseRequest;

import io.reactivex.functions.Function;

import java.util.List;

public final class RecommendationsPageMapper implements Function {
    public final PagedContentLoader repository;
    public final BaseRequest.AuthMode sourceType;
    public final PagedContentLoader.FetchParams callType;
    public final List extraArgs;

    public RecommendationsPageMapper(PagedContentLoader repository, BaseRequest.AuthMode sourceType, PagedContentLoader.FetchParams callType, List extraArgs) {
        this.repository = repository;
        this.sourceType = sourceType;
        this.callType = callType;
        this.extraArgs = extraArgs;
    }

    @Override
    public final Object apply(Object t) {
        PagedContentLoader loader = this.repository;
        BaseRequest.AuthMode mode = this.sourceType;
        PagedContentLoader.FetchParams params = callType;
        List extra = extraArgs;

        // Any input that is not an AssetResult fails with ClassCastException before loadPage runs.
        KalturaContentLoader.AssetResult result2 = (KalturaContentLoader.AssetResult) t;
        return loader.loadPage(mode, params, result2, extra);
    }
}
