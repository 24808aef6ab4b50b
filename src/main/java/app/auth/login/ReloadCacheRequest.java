/*
 * Base for cache reload requests. execute fills categories from the subclass's resolveCategories,
 * unless the scope is CUSTOM, where the caller-set list is used, and then runs the subclass's
 * executeReload. Completion is tracked by removing ids from pendingRequestIds in
 * onRequestFinished, which releases and posts a single success RetainedResult carrying the scope.
 * release cancels outstanding subscriptions and unregisters from the event bus.
 */
package app.auth.login;

import io.reactivex.disposables.CompositeDisposable;

import app.content.merge.TokenRequest;
import app.network.result.SessionResult;
import app.network.result.kaltura.RetainedResult;
import app.access.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class ReloadCacheRequest extends TokenRequest {
    public ReloadScope scope = ReloadScope.ALL;
    public List<CacheCategory> categories = new ArrayList<>();
    public List<String> pendingRequestIds;
    public CompositeDisposable disposables = new CompositeDisposable();

    public enum ReloadScope {
        ALL, ALL_VERIFYING_CACHE, LANGUAGE_RELATED, PROFILE_RELATED, KIDS_ALL, CUSTOM, CUSTOM_VERIFYING_CACHE
    }

    public enum CacheCategory {
        NETWORK_CACHE, TOP_CHANNELS, CHANNELS, PROGRAM_CACHE, PROGRAMS, WISHLIST, RECORDINGS, SERIES_RECORDINGS, PURCHASES, SUBSCRIPTIONS, BUNDLES, RECOMMENDATIONS
    }

    public ReloadCacheRequest(String sessionKey, ReloadScope scope) {
        super(sessionKey, "ReloadCacheRequest");
        this.scope = scope;
    }

    @Override
    public void execute() {
        super.execute();
        pendingRequestIds = new ArrayList<>();
        // CUSTOM_VERIFYING_CACHE is not excluded here, so it still goes through resolveCategories.
        if (!ReloadScope.CUSTOM.equals(scope)) {
            categories.addAll(resolveCategories());
        }
        executeReload(categories);
    }

    @Override
    public void prepareRequest() {
        // On failure, outstanding work is cancelled first, then a failed RetainedResult with
        // lastError is posted.
        release();
        postError(new RetainedResult(false, scope), lastError);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(SessionResult event) {
        onRequestFinished(event.message);
    }

    // region Helper Methods

    public abstract List<ReloadCacheRequest.CacheCategory> resolveCategories();

    public abstract void executeReload(List<ReloadCacheRequest.CacheCategory> categories);

    public void release() {
        disposables.clear();
        EventDispatcher.unregisterSubscriber(this);
    }

    public synchronized void onRequestFinished(String sessionKey) {
        // remove returns false for unknown or already-removed ids. Once the list is empty, later
        // events cannot post success a second time.
        if (pendingRequestIds.remove(sessionKey) && pendingRequestIds.isEmpty()) {
            release();
            postEvent(new RetainedResult(true, scope));
        }
    }

    // endregion
}
