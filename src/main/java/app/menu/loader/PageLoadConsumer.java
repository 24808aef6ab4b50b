/*
 * Serves as the success callback for loadWithDelay in PageLoaderBase. It ignores whatever value
 * the delayed source emits and disposes the CompositeDisposable that holds the subscription, which
 * ends the load.
 */
package app.menu.loader;

public final class PageLoadConsumer implements io.reactivex.functions.Consumer {
    public final String pageId;
    public final String pageType;
    public final io.reactivex.disposables.CompositeDisposable subscription;

    public PageLoadConsumer(String str, String str2, io.reactivex.disposables.CompositeDisposable subscription) {
        this.pageId = str;
        this.pageType = str2;
        this.subscription = subscription;
    }

    @Override
    public final void accept(Object obj) {
        this.subscription.dispose();
    }
}
