package app.category.load;

import app.channel.provider.ProviderRegistry;
import app.channels.PurchaseManager;

import com.calmetra.vodafonetv.lib.model.Folder;

import h.a.j.a.AndroidSchedulers;
import h.a.k.CompositeDisposable;
import h.a.k.Disposable;
import h.a.m.b.Functions;
import h.a.n.Schedulers;

import java.util.Collections;
import java.util.List;

/**
 * Loads subscription data for one folder at a time and reports it to the listener on the main
 * thread.
 */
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
        // A null folder is ignored, and the listener is not called.
        if (folder != null) {
            Disposable disposable = ProviderRegistry.getCatalogSource().loadFolderSubscriptions(Collections.singletonList(folder))
                    .k(Schedulers.b).g(AndroidSchedulers.a())
                    .i(list -> this.listener.onFoldersLoaded(list), Functions.d);
            this.disposables.b(disposable);
        }
    }
}
