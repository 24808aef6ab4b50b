package app.ui.scroll.cast;

import com.calmetra.vodafonetv.lib.model.Folder;

/**
 * Listener for selection of folders.
 */
public interface FolderListener {
    /**
     * @param folder the selected folder
     */
    void onFolderSelected(Folder folder);
}
