/*
 * Maps each incoming PurchaseContext through FolderPageLoader.applyFolderState with the stored
 * title. That call posts a folder response and emits the same context.
 */
package app.menu.request;

import app.channels.PurchaseManager.PurchaseContext;

public final class TitleApplier implements io.reactivex.functions.Function {
    public final String title;

    public TitleApplier(String str) {
        this.title = str;
    }

    @Override
    public final Object apply(Object obj) {
        return FolderPageLoader.applyFolderState(this.title, (PurchaseContext) obj);
    }
}
