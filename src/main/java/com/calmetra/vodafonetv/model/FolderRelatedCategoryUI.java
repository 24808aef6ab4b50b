/*
 * Turns a Folder into a SUBSCRIPTIONS related rail, passing its title, id and internalId, and the
 * folder itself as the reference asset.
 */
package com.calmetra.vodafonetv.model;

import com.calmetra.vodafonetv.lib.model.Folder;

import app.badge.RailViewUtils;

public class FolderRelatedCategoryUI extends RelatedCategoryUI {

    public FolderRelatedCategoryUI(Folder folder) {
        super(folder.title, folder.id, folder.internalId, null, null, null, folder, folder.title);
        this.type = RailViewUtils.DetailSection.SUBSCRIPTIONS;
    }

}
