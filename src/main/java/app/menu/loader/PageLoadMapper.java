package app.menu.loader;

/**
 * Switch function for the delayed load; ignores the timer value and always returns the stored
 * source.
 */
public final class PageLoadMapper implements h.a.l.f_2 {
    public final String pageId;
    public final String pageType;
    public final h.a.e_2 source;

    public PageLoadMapper(String str, String str2, h.a.e_2 source) {
        this.pageId = str;
        this.pageType = str2;
        this.source = source;
    }

    @Override
    public final Object apply(Object obj) {
        return this.source;
    }
}
