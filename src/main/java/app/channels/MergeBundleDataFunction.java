/*
 * Rx mapping step that attaches the emitted bundle data list to the captured folders and then
 * emits those same folders.
 */
package app.channels;

import io.reactivex.functions.Function;

import java.util.List;

public final class MergeBundleDataFunction implements Function {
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
