/*
 * Gives its subclasses a delayed fire-and-forget runner. loadWithDelay waits on a timer, switches
 * to the caller's Single through PageLoadMapper and subscribes on the io scheduler. Success goes
 * to PageLoadConsumer and failure goes to pageLoadErrorHandler. Both dispose the same
 * CompositeDisposable that holds the subscription, so it lives until the source finishes one way
 * or the other.
 */
package app.menu.loader;

import java.util.concurrent.TimeUnit;

public abstract class PageLoaderBase {
    /**
     * Returns nothing and keeps the disposable local, so a caller can neither cancel the load nor
     * see its value. The source is subscribed only after the 50 ms timer fires on the computation
     * scheduler.
     */
    @Deprecated
    public <T> void loadWithDelay(io.reactivex.Single<T> source, String key, String pageTag) {
        io.reactivex.disposables.CompositeDisposable subscription = new io.reactivex.disposables.CompositeDisposable();
        TimeUnit unit = TimeUnit.MILLISECONDS;
        io.reactivex.Scheduler scheduler = io.reactivex.schedulers.Schedulers.computation();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(unit, "unit is null");
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // wait 50 ms, then switch to the source and drop the subscription once it emits or fails
        subscription.add(new io.reactivex.internal.operators.single.SingleTimer(50L, unit, scheduler).flatMap(new PageLoadMapper(key, pageTag, source)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new PageLoadConsumer(key, pageTag, subscription), pageLoadErrorHandler(subscription)));
    }

    /**
     * Errors are swallowed here: the throwable is neither logged nor rethrown, and only the shared
     * subscription is disposed.
     */
    private static io.reactivex.functions.Consumer<Throwable> pageLoadErrorHandler(final io.reactivex.disposables.CompositeDisposable subscription) {
        return new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable error) {
                subscription.dispose();
            }
        };
    }
}
