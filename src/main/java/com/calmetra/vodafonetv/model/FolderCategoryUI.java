/*
 * An OnDemandCategoryUI backed by a Folder, adding flags for channel rails, load state and the
 * folder background video.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Folder;
import com.calmetra.vodafonetv.lib.model.MenuCategory;

public class FolderCategoryUI extends OnDemandCategoryUI {
    public Folder folder;
    public boolean isChannelRail;
    public boolean categoryLoaded = false;
    public boolean enableFolderBgVideo = true;

    /**
     * Takes the rail title from folder.title, so folder must not be null. level stays 0, so
     * isCategoryLoaded depends only on categoryLoaded.
     */
    public FolderCategoryUI(Folder folder) {
        super(folder.title);
        this.folder = folder;
    }

    public FolderCategoryUI(Folder folder, String title, MenuCategory menuCategory,
                            int level, boolean isChannelRail, boolean paginated,
                            boolean endOfRail, boolean endOfRailItemValidation,
                            boolean endOfRailSubcategoryValidation) {
        super(menuCategory, title, paginated, endOfRail, endOfRailItemValidation, endOfRailSubcategoryValidation, level);
        this.isChannelRail = isChannelRail;
        this.folder = folder;
    }

    /**
     * Narrower than the parent rule: only the subcategory-validation switch and a non-empty
     * children list count, and the menu category's children are not checked.
     */
    @Override
    public boolean isCategoryClickable() {
        return isEndOfRailSubcategoryValidation() && !children.isEmpty();
    }

    /**
     * Any rail below the top level (level != 0) counts as loaded, while a level-0 rail needs
     * categoryLoaded set.
     */
    public boolean isCategoryLoaded() {
        return level != 0 || categoryLoaded;
    }

    public boolean isEnableFolderBgVideo() {
        return enableFolderBgVideo;
    }

    public void setEnableFolderBgVideo(boolean enableFolderBgVideo) {
        this.enableFolderBgVideo = enableFolderBgVideo;
    }
}
