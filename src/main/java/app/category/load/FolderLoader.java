/*
 * Loads subscription data for one folder in the background and hands it to a Listener on the main
 * thread. A failed load is reported as an empty list, so callers see no folders rather than an
 * error. forwardResult passes a purchase context straight on to the listener.
 */
package app.category.load;

import app.channel.provider.ProviderRegistry;
import app.channels.PurchaseManager;

import com.calmetra.vodafonetv.lib.model.Folder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class FolderLoader {
    public CompositeDisposable disposables = new CompositeDisposable();
    public Listener listener;

    public interface Listener {
        void onFoldersLoaded(List<Folder> list);

        void onFolderResult(PurchaseManager.PurchaseContext purchaseContext);
    }

    public FolderLoader(Listener listener2) {
        this.listener = listener2;
    }

    public void forwardResult(PurchaseManager.PurchaseContext purchaseContext) {
        this.listener.onFolderResult(purchaseContext);
    }

    public void loadFolder(Folder folder) {
        // A null folder starts no request and produces no callback at all.
        if (folder != null) {
            Disposable disposable = ProviderRegistry.getCatalogSource().loadFolderSubscriptions(Collections.singletonList(folder))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> this.listener.onFoldersLoaded(list),
                            throwable -> this.listener.onFoldersLoaded(Collections.emptyList()));
            this.disposables.add(disposable);
        }
    }
}
