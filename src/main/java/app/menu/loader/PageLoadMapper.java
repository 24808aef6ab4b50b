/*
 * Used by loadWithDelay in PageLoaderBase to flatMap the timer's tick onto the stored Single. The
 * tick value itself is ignored.
 */
package app.menu.loader;

public final class PageLoadMapper implements io.reactivex.functions.Function {
    public final String pageId;
    public final String pageType;
    public final io.reactivex.Single source;

    public PageLoadMapper(String str, String str2, io.reactivex.Single source) {
        this.pageId = str;
        this.pageType = str2;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        return this.source;
    }
}
