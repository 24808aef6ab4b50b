/*
 * Loads asset pages through ContentPageMerger.loadPages, which receives the sort order, states,
 * pagination context and emitter. The emitted list is then wrapped by holdAssets into an
 * AssetHolder.
 */
package app.channel.provider.impl;

import androidx.annotation.NonNull;

import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;

import app.channel.provider.SearchGateway;
import app.content.paging.ContentPageMerger;
import f.l.e.drm.download.DownloadState2;
import app.model2.DownloadSortOrder;

import java.util.List;

public class SearchFacade implements SearchGateway {

    public io.reactivex.Single<ContentPageMerger.AssetHolder> searchContent(@NonNull ContentMergePaginationContext paginationContext, DownloadSortOrder sortOrder, List<DownloadState2> sortFolders) {
        ContentPageMerger helper = new ContentPageMerger();
        // loadPages must signal on the emitter, or the search never completes.
        return io.reactivex.Single.<List<com.calmetra.vodafonetv.lib.model.Asset>>create(sub -> helper.loadPages(sortOrder, sortFolders, paginationContext, sub))
                .map(helper::holdAssets);
    }
}
