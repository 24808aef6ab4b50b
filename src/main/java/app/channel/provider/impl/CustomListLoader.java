/*
 * Runs a cache refresh through a CacheRefreshTask and waits for it to finish, giving the outcome
 * as a Single of RetainedResult. Both methods wrap the callback-style refreshCaches in
 * Single.create, with the emitter passed as its subscription. They then flatMap the emitted task
 * result into CacheRefreshTask.waitForAll for the same scope. They differ only in how the scope
 * and the list of cache categories are chosen.
 */
package app.channel.provider.impl;

import app.auth.login.ReloadCacheRequest;
import app.channel.provider.CustomListSource;
import app.channels.CacheRefreshTask;
import app.content.merge.BaseRequest;
import app.content.options.TrackOptionUtils;
import app.network.result.kaltura.RetainedResult;

import java.util.Collections;
import java.util.List;

public class CustomListLoader implements CustomListSource {

    /**
     * Refreshes exactly one category under the CUSTOM scope with NORMAL auth.
     */
    public io.reactivex.Single<RetainedResult> loadCustom(ReloadCacheRequest.CacheCategory category) {
        final List<ReloadCacheRequest.CacheCategory> categories = Collections.singletonList(category);
        final CacheRefreshTask refreshTask = TrackOptionUtils.createInfoProvider();
        final ReloadCacheRequest.ReloadScope scope = ReloadCacheRequest.ReloadScope.CUSTOM;
        final BaseRequest.AuthMode authMode = BaseRequest.AuthMode.NORMAL;

        // Nothing starts until the Single is subscribed, and Single.create runs the lambda for
        // each subscriber, so each subscription starts its own refresh.
        return io.reactivex.Single.<Object>create(subscription ->
                refreshTask.refreshCaches(scope, authMode, categories, subscription)
        ).flatMap(
                taskResult -> CacheRefreshTask.waitForAll(scope, taskResult)
        );
    }

    /**
     * The categories are not passed in but taken from cacheTypesFor on the refresh task, so every
     * category the task maps to this scope is refreshed.
     */
    public io.reactivex.Single<RetainedResult> loadCustomByType(ReloadCacheRequest.ReloadScope scope) {
        final CacheRefreshTask refreshTask = TrackOptionUtils.createInfoProvider();
        final List<ReloadCacheRequest.CacheCategory> cacheCategories = refreshTask.cacheTypesFor(scope);
        final BaseRequest.AuthMode authMode = BaseRequest.AuthMode.NORMAL;

        return io.reactivex.Single.<Object>create(subscription ->
                refreshTask.refreshCaches(scope, authMode, cacheCategories, subscription)
        ).flatMap(
                taskResult -> CacheRefreshTask.waitForAll(scope, taskResult)
        );
    }
}
