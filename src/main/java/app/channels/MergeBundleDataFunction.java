package app.channels;

import h.a.l.f_2;

import java.util.List;

/**
 * Attaches bundle data to the captured folder list and emits that same list, not the incoming one.
 */
public final class MergeBundleDataFunction implements f_2 {
    public final List folders;

    public MergeBundleDataFunction(List folders) {
        this.folders = folders;
    }

    @Override
    public final Object apply(Object it) {
        List list = this.folders;
        FolderPriceEnricher.attachBundleData(list, (List) it);
        return list;
    }
}
