package app.menu.loader;

/**
 * Subscriber callback for the delayed page load; whatever it receives, it disposes the shared
 * subscription.
 */
public final class PageLoadConsumer implements h.a.l.d_2 {
    public final String pageId;
    public final String pageType;
    public final h.a.k.a subscription;

    public PageLoadConsumer(String str, String str2, h.a.k.a aVar) {
        this.pageId = str;
        this.pageType = str2;
        this.subscription = aVar;
    }

    @Override
    public final void accept(Object obj) {
        // Disposing here ends the chain after the first emission, so later emissions are not
        // handled.
        this.subscription.g();
    }
}
