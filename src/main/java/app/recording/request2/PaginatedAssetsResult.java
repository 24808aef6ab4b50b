/*
 * Result holding one page of assets and the filter key they were fetched for.
 */
package app.recording.request2;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.model2.MetadataFilterKey;
import app.network.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class PaginatedAssetsResult extends BaseResult {

    public List<Asset> assets = new ArrayList<>();
    public MetadataFilterKey contentHandler;

    /**
     * Copies the elements into this result's own list, so later changes to the argument list don't
     * show here; a null list throws NullPointerException.
     */
    public PaginatedAssetsResult(MetadataFilterKey contentHandler, ContentMergePaginationContext pgContext, List<? extends Asset> assets) {
        this.contentHandler = contentHandler;
        this.assets.addAll(assets);
    }

    public PaginatedAssetsResult(MetadataFilterKey contentHandler, ContentMergePaginationContext pgContext, int offset, List<? extends Asset> assets) {
        this.contentHandler = contentHandler;
        this.assets.addAll(assets);
    }

    /**
     * Builds an empty page, assigning a fresh list and leaving contentHandler null.
     */
    public PaginatedAssetsResult(boolean reachedEnd) {
        super(reachedEnd);
        this.assets = new ArrayList<>();
    }
}
