/*
 * Pages locally stored download records into a list of assets. appendPage converts one page of
 * DownloadAssetRealm items, passes it with the target list to GdprHelper.mergeAssets, and recurses
 * onto the next page while the merge helper asks for more. loadPages and loadPagesFiltered fetch
 * records from storage, run appendPage into a fresh list and emit that list. The
 * ContentMergePaginationContext is shared state: its page number and allContentRequested flag are
 * advanced here and stay changed afterwards.
 */
package app.content.paging;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.ContentMergePaginationContext;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;

import app.access.StorageHolder;
import app.analytics.tracking.GdprHelper;
import app.channels.BaseRepository;
import app.model2.DownloadSortOrder;
import f.l.e.drm.download.DownloadState2;
import app.model3.DownloadAssetRealm;
import app.network.result.BaseResult;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class ContentPageMerger extends BaseRepository
{

    /**
     * Wraps an asset list as a result; getAssets replaces a null list with an empty one, so
     * callers never receive null.
     */
    public class AssetHolder extends BaseResult
    {

        public AssetHolder(List<Asset> assets)
        {
            mAssets = assets;
        }


        public List<Asset> getAssets()
        {
            if (mAssets == null)
            {
                mAssets = new ArrayList<>();
            }

            return mAssets;
        }

        public List<Asset> mAssets;
    }

    public AssetHolder holdAssets(List<Asset> assets)
    {
        return new AssetHolder(assets);
    }

    public AssetHolder holdAssetList(List<Asset> assets)
    {
        return new AssetHolder(assets);
    }

    /**
     * Converts the current page of stored items and merges it into {@code serverEntries},
     * moving on to the next page while the merge helper asks for more.
     */
    public final void appendPage(ContentMergePaginationContext ctx, List<? extends RealmObject> realmItems, List<Asset> serverEntries)
    {
        final int total = realmItems != null ? realmItems.size() : 0;
        // Example: 25 items, pageSize 10 and page 2 give offset 20 and end 25, so five items are
        // read, and since 25 < 30 allContentRequested is set.
        final int offset = ctx.getPageNumber() * ctx.pageSize;
        final int end = Math.min(total, offset + ctx.pageSize);
        final List<DownloadAsset> pageItems = new ArrayList<>();

        if (offset < total)
        {
            for (int i = offset; i < end; i++)
            {
                RealmObject obj = realmItems.get(i);
                // Items of other types and conversions that return null are dropped, so a page can
                // hold fewer than pageSize assets.
                if (obj instanceof DownloadAssetRealm)
                {
                    DownloadAsset asset = ((DownloadAssetRealm) obj).toDownloadAsset();
                    if (asset != null)
                    {
                        pageItems.add(asset);
                    }
                }
            }
        }

        // When the last page is exactly full, for example 20 items at page 1 with size 10, the
        // flag stays false. A further call then reads an empty page and sets it.
        if (total < offset + ctx.pageSize)
        {
            ctx.allContentRequested = true;
        }

        GdprHelper.mergeAssets(ctx, pageItems, serverEntries);

        // Paging stops on an empty page, once all content was requested, or when
        // shouldContinuePaging declines. A pageSize of 0 gives an empty page and stops at once.
        // Each further page adds one level of recursion.
        if (!pageItems.isEmpty() && !ctx.allContentRequested
                && GdprHelper.shouldContinuePaging(ctx, serverEntries.size(), ctx.pageSize))
        {
            ctx.incrementPageNumber();
            appendPage(ctx, realmItems, serverEntries);
        }
    }

    /**
     * Fetches the stored items and emits the merged page to the given emitter.
     */
    public void loadPages(final DownloadSortOrder order, final List<DownloadState2> statuses, final ContentMergePaginationContext ctx, final io.reactivex.SingleEmitter requestSuccessCallback)
    {
        StorageHolder.getStorage().fetchPages(order, null, statuses, (realmItems, closeListener) -> {
            final List<Asset> mergedItems = new ArrayList<>();
            // Merging starts from ctx's current page number into an empty list.
            appendPage(ctx, realmItems, mergedItems);

            if (closeListener != null)
            {
                // The close listener is told only after appendPage has finished reading
                // realmItems.
                closeListener.onFinish();
            }

            io.reactivex.SingleEmitter listener = (io.reactivex.SingleEmitter) requestSuccessCallback;
            listener.onSuccess(mergedItems);
        });
    }

    /**
     * Fetches the stored items matching the filters and emits the merged page to the given emitter.
     */
    public void loadPagesFiltered(final List<String> seriesIds, final List filters, final DownloadSortOrder order, final ContentMergePaginationContext ctx, final io.reactivex.SingleEmitter requestSuccessCallback)
    {
        StorageHolder.getStorage().fetchFilteredPages(seriesIds, filters, order, (realmItems, closeListener) -> {
            final List<Asset> page = new ArrayList<>();
            appendPage(ctx, realmItems, page);

            if (closeListener != null)
            {
                closeListener.onFinish();
            }

            io.reactivex.SingleEmitter listener = (io.reactivex.SingleEmitter)requestSuccessCallback;
            listener.onSuccess(page);
        });
    }
}
