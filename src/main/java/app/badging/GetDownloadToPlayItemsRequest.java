/*
 * Loads downloaded assets from the local store and posts them as an AssetsResponse, page by page.
 * execute picks a query from the filter type or, without one, queries by download state. Each
 * query hands its rows to onLoaded, which runs collectPages and then posts the accumulated list.
 * collectPages reads pages from the shared pagination context, converts DownloadAssetRealm rows,
 * merges them into assets and advances the page number. It stops when the context reports all
 * content requested or hasNextPage declines.
 */
package app.badging;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.access.StorageHolder;
import app.analytics.tracking.DorsafenUtils;
import app.content.merge.BaseRequest;
import app.content.merge.ContentMerger;
import app.asset.list.AssetsResponse;
import app.model2.DownloadSortOrder;
import app.model2.MetadataFilterKey;
import app.model3.DownloadAssetRealm;
import app.realm.query.RealmQueries;
import app.realm.query.TransactionCallbacks;
import f.l.e.drm.download.DownloadState2;

import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GetDownloadToPlayItemsRequest extends ContentMerger {

    /**
     * Accumulates merged assets across the recursive collectPages calls; it starts empty for each
     * request, and it is the list that gets posted.
     */
    public List<Asset> assets;
    public String singleContentId;
    public List<DownloadState2> contents;
    public List<String> contentIds;
    public DownloadSortOrder sortOrder;
    public MetadataFilterKey type;

    /**
     * The filter type stays null here, so execute takes the download-state path.
     */
    public GetDownloadToPlayItemsRequest(String requestParam,
                                         final ContentMergePaginationContext context,
                                         final List<DownloadState2> contents,
                                         final DownloadSortOrder sortOrder) {
        super(requestParam, BaseRequest.AuthMode.NORMAL, "GetDownloadToPlayItemsRequest", context);
        this.assets = new ArrayList<>();
        this.contents = contents;
        this.sortOrder = sortOrder;
    }

    /**
     * Sets a filter type, so execute dispatches on its ordinal; sortOrder is left null by this
     * constructor.
     */
    public GetDownloadToPlayItemsRequest(String requestParam, final ContentMergePaginationContext context,
                                         final List<String> contentIds, final List<DownloadState2> contents,
                                         final MetadataFilterKey type) {
        super(requestParam, "GetDownloadToPlayItemsRequest", context);
        this.assets = new ArrayList<>();
        this.contentIds = contentIds;
        this.contents = contents;
        this.type = type;
    }

    /**
     * contentIds is filled from serviceIds, and type drives the query as in the previous
     * constructor.
     */
    public GetDownloadToPlayItemsRequest(String requestParam, ContentMergePaginationContext context, String contentId,
                                         MetadataFilterKey type, List<String> serviceIds, List<DownloadState2> contents) {
        super(requestParam, "GetDownloadToPlayItemsRequest", context);
        this.assets = new ArrayList<>();
        this.contentIds = serviceIds;
        this.contents = contents;
        this.type = type;
        this.singleContentId = null;
    }

    public final void collectPages(final List<? extends RealmObject> items) {
        int size = items != null ? items.size() : 0;
        // Page bounds come from the shared context: with page number 1 and page size 20,
        // startIndex is 20 and endIndex is 40. With 30 items, minIndex is 30, so rows 20 to 29 are
        // read.
        int startIndex = context.getPageNumber() * context.pageSize;
        int endIndex = startIndex + context.pageSize;
        int minIndex = Math.min(size, endIndex);

        final List<DownloadAsset> assetsPage = new ArrayList<>();
        // get assets list depending on offset and pageSize
        if (startIndex < size) {
            for (int index = startIndex; index < minIndex; ++index) {
                final RealmObject programObject = items.get(index);
                // Only DownloadAssetRealm rows are converted, and null conversions are skipped, so
                // a page can hold fewer than pageSize entries.
                if (programObject instanceof DownloadAssetRealm) {
                    DownloadAsset entity = ((DownloadAssetRealm) programObject).toDownloadAsset();
                    if (entity != null)
                        assetsPage.add(entity);
                }
            }
        }

        // A short or empty last page marks all content requested. For example, 30 items against an
        // endIndex of 40 set the flag, which also stops the recursion below.
        if (size < endIndex) {
            context.allContentRequested = true;
        }

        addMergedAssets(assetsPage, assets);
        if (!assetsPage.isEmpty() && !context.allContentRequested) {
            // Recursion goes on only after a non-empty page, and each level advances the page
            // number so the next call reads the following slice; the call depth grows with the
            // number of pages read.
            if (hasNextPage(assets.size(), context.pageSize)) {
                // add and load the next page while it still has assets to be added
                context.incrementPageNumber();
                // collect next page content
                collectPages(items);
            }
        }
    }

    /**
     * Receives the rows from every query issued in execute; the finish callback runs before the
     * response is posted.
     */
    public void onLoaded(final List items, final TransactionCallbacks.FinishCallback callback) {
        collectPages(items);
        assets.size();
        if (callback != null)
            callback.onFinish();
        postEvent(new AssetsResponse(assets));
    }

    @Override
    public void execute() {
        super.execute();

        TransactionCallbacks.ItemsCallback itemsCallback = this::onLoaded;

        // Without a filter type the query goes by download state, and a non-empty singleContentId
        // narrows it to a one-element id set.
        if (this.type == null) {
            if (TextUtils.isEmpty(singleContentId)) {
                RealmQueries.queryDownloadAssetsByState(DorsafenUtils.getDomainId(), null, sortOrder, contents, itemsCallback);
            } else {
                HashSet<String> contentIds = new HashSet<>();
                contentIds.add(singleContentId);
                RealmQueries.queryDownloadAssetsByState(DorsafenUtils.getDomainId(), contentIds, sortOrder,
                        contents, itemsCallback);
            }
            return;
        }

        // the filter type selects the query by its position in MetadataFilterKey
        switch (type.ordinal()) {
            // Position 2 is served by the storage's queryDownloads and position 6 by
            // queryDownloadAssets; both return through onLoaded.
            case 2:
                StorageHolder.getStorage().queryDownloads(contentIds, contents, sortOrder, itemsCallback);
                break;

            case 6:
                RealmQueries.queryDownloadAssets(DorsafenUtils.getDomainId(), null, contentIds, contents,
                        sortOrder, itemsCallback);
                break;

            // Any other filter posts the still-empty assets list at once, without querying.
            default:
                postEvent(new AssetsResponse(assets));
                break;
        }
    }

    @Override
    public void prepareRequest() {
        // The error carries an empty AssetsResponse, so listeners get no assets for the failed
        // request.
        postError(new AssetsResponse(), this.lastError);
    }
}
