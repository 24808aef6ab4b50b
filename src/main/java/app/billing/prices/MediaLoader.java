/*
 * Loads user content lists through retrying, cached requests and reports every outcome as a
 * LoadResult subtype through an RxJava SingleEmitter. Each entry point wraps its work in a
 * RetryingRequest: its onRequest builds and submits the request, and its onError marks the result
 * failed. The longer operations chain themselves. loadMediaBatch sends multi-requests in batches
 * until its input list is used up, PagedFetchCallback walks pages while a page comes back full,
 * and collectIds handles one id per request. Each chain mutates a single result object and
 * completes the emitter with onSuccess at its last step or first hard failure.
 */
package app.billing.prices;

import api.request.ApiRequest;
import app.phoenix.PhoenixErrorResponse;
import api.model.ItemEntry;
import api.model.ItemListCollection;
import api.model.ItemType;
import api.model.ListType;
import app.phoenix.model.FollowErrorCode;
import app.phoenix.model.InitObject;
import app.phoenix.model.ListResponse;
import app.phoenix.model.PagedResult;
import app.phoenix.model.ResponseCallback;
import com.calmetra.vodafonetv.kaltura.model.phoenixapi.content.KalturaAsset;
import app.phoenix.model.assets.ResponsePage;
import personallist.PersonalList;
import personallist.PersonalListList;
import personallist.PersonalListOrder;
import personallist.VoidResponse;
import app.session.request.GetItemFromListRequest;
import com.app.tv.phoenix.request.service.MultiRequest;
import app.request.asset.AssetRequest;
import app.personallist.PersonalListDeleteRequest;
import app.personallist.PersonalListQuery;
import app.access.CacheValidity;
import app.kaltura.session.KalturaRequestHandler;
import app.player.loader.markers.MediaLoaderMarker;
import app.player.result.LoadResult;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import com.calmetra.vodafonetv.lib.exception.InvalidResponseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class MediaLoader extends KalturaRequestHandler implements MediaLoaderMarker {

    public MediaLoader() {
    }

    /**
     * Result of fetchWatchMedia. entries may be null until deliver sets it, which getEntries
     * covers.
     */
    public static class MediaEntriesResult extends LoadResult {

        public List<ItemEntry> entries;

        /**
         * Returns the stored entries, first creating and keeping an empty list if none was set, so
         * callers never receive null.
         */
        public List<ItemEntry> getEntries() {
            if (this.entries == null)
                entries = new ArrayList<>();
            return entries;
        }
    }

    /**
     * Requests the Watch list of Media items in a single call. The emitter is completed through
     * deliver, or through onError with the exception the retry wrapper hands over.
     */
    public final void fetchWatchMedia(io.reactivex.SingleEmitter<MediaEntriesResult> callback) {
        MediaEntriesResult result = new MediaEntriesResult();

        (new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {
            @Override
            public void onError(Exception exception) {
                MediaEntriesResult failed = result;
                failed.succeeded = false;
                failed.error = exception;
                failed.response = null;
                callback.onSuccess(result);
            }

            @Override
            public void onRequest(RetryingRequest retryingRequest) {
                GetItemFromListRequest request = GetItemFromListRequest.create(AppUtils.buildApiConfig(false, "KalturaRequest", true), new ArrayList(), ItemType.Media, ListType.Watch, (entries) -> {
                    deliver(result, callback, entries);
                }, retryingRequest);
                request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
                MediaLoader.this.submit(request, request.cacheTtl, true);
            }

            // A non-null collection, even an empty one, counts as success; only null fails, with
            // an InvalidResponseException. Either way the same result object is emitted.
            private static void deliver(MediaEntriesResult target, io.reactivex.SingleEmitter listener, ItemListCollection entries) {
                if (entries != null) {
                    entries.size();
                }
                if (entries != null) {
                    target.succeeded = true;
                    target.entries = entries;
                } else {
                    InvalidResponseException exception = new InvalidResponseException("Empty response");
                    target.succeeded = false;
                    target.error = exception;
                    target.response = null;
                }
                listener.onSuccess(target);
            }
        }, true)).execute();
    }

    /**
     * Each subscription consumes the given list, so it must be mutable, and a second subscription
     * sees only what is left.
     */
    public io.reactivex.Single<MediaListResult> loadMediaList(List<app.phoenix.MultiRequest> requests) {
        return io.reactivex.Single.create((callback) -> {
            loadMediaBatch(callback, new MediaListResult(), requests);
        });
    }

    // Sends the requests in batches of at most 25, one batch after the other.
    public final void loadMediaBatch(io.reactivex.SingleEmitter<MediaListResult> callback, final MediaListResult result, List<app.phoenix.MultiRequest> requests) {
        // Worked example: 60 requests give batches of 25, 25 and 10. The fourth call finds an
        // empty batch and reports success with the items of all three.
        int batchSize = 25;
        if (requests.size() < batchSize) {
            batchSize = requests.size();
        }

        // The sub-list view is copied before removeAll changes the backing list, because using the
        // view after that change would throw ConcurrentModificationException. removeAll drops
        // every element equal to one in the batch.
        final ArrayList batch = new ArrayList(requests.subList(0, batchSize));
        requests.removeAll(batch);
        // An empty input also ends here, so an empty list succeeds with no items.
        if (batch.isEmpty()) {
            result.succeeded = true;
            callback.onSuccess(result);
        } else {
            (new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {
                @Override
                public void onError(Exception exception) {
                    // A failure of any batch ends the chain. Items from earlier batches stay in
                    // the result, but succeeded is false.
                    result.succeeded = false;
                    result.error = exception;
                    result.response = null;
                    callback.onSuccess(result);
                }

                @Override
                public void onRequest(RetryingRequest retryingRequest) {
                    InitObject params = createDefaultParams();
                    ArrayList<Type> types = new ArrayList<>();

                    // One ResponsePage type per request, in the same order, tells the
                    // multi-request how to parse each reply.
                    int size = batch.size();
                    for (int i = 0; i < size; i++) {
                        types.add(ResponsePage.class);
                    }

                    MultiRequest request = MultiRequest.build(params, batch, types, new ResponseCallback(ListResponse.class) {
                        @Override
                        public void onError(PhoenixErrorResponse error) {
                            // A null error reply still produces a message, ending in null.
                            InvalidResponseException exception = new InvalidResponseException("PhoenixErrorResponse: " + (error != null ? error.message : "null"));
                            result.succeeded = false;
                            result.error = exception;
                            result.response = null;
                            callback.onSuccess(result);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            ListResponse response = (ListResponse) object;
                            // A null or empty result list adds nothing but still moves on to the
                            // next batch.
                            if (response != null && response.getResult() != null && !response.getResult().isEmpty()) {
                                try {
                                    Iterator iterator = response.getResult().iterator();

                                    while (iterator.hasNext()) {
                                        ResponsePage page = (ResponsePage) iterator.next();
                                        ArrayList objects = page.getObjects();
                                        result.items.addAll(objects);
                                    }
                                } catch (Exception e) {
                                    // a malformed page ends the extraction; the next batch is still loaded
                                }
                            }
                            // Recursion drives the loop: each successful batch starts the next one
                            // from whatever remains in requests.
                            loadMediaBatch(callback, result, requests);
                        }
                    }, retryingRequest);
                    request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
                    MediaLoader.this.submit(request, request.cacheTtl, true);
                }
            }, true)).execute();
        }
    }

    /**
     * Starts the paged walk at page 1 with an empty result.
     */
    public void loadFirstPage(io.reactivex.SingleEmitter callback) {
        loadPage(callback, new PageResult(), 1);
    }

    /**
     * items gathers personal lists and extras gathers assets, across all the pages fetched.
     */
    public static class PageResult extends LoadResult {

        public ArrayList<PersonalList> items = new ArrayList<>();
        public List<KalturaAsset> extras = new ArrayList<>();
    }

    /**
     * Wraps one page fetch in a RetryingRequest. PagedFetchCallback builds that page's request and
     * passes the wrapper to it.
     */
    public final void loadPage(io.reactivex.SingleEmitter<PageResult> callback, final PageResult result, final int pageNumber) {
        (new RetryingRequest(true, new PagedFetchCallback(this, pageNumber, result, callback), true)).execute();
    }

    /**
     * Fetches one page of personal lists and one page of assets in a single multi-request, both
     * with page size 50. While either page comes back full, it schedules the next page on the same
     * PageResult.
     */
    public static class PagedFetchCallback implements RequestCallback {

        public final io.reactivex.SingleEmitter callback;
        public final MediaLoader mediaLoader;
        public final PageResult page;
        public final int pageNumber;

        public PagedFetchCallback(MediaLoader loader, int number, PageResult result, io.reactivex.SingleEmitter listener) {
            mediaLoader = loader;
            pageNumber = number;
            page = result;
            callback = listener;
        }

        @Override
        public void onError(Exception exception) {
            // A retry-wrapper failure ends the walk as failed but keeps the lists and assets
            // gathered on earlier pages.
            PageResult failed = page;
            failed.succeeded = false;
            failed.error = exception;
            page.response = null;
            callback.onSuccess(page);
        }

        @Override
        public void onRequest(RetryingRequest retryingRequest) {
            // The type order must match the order of the two requests below, since the reply list
            // is read by position.
            Type[] types = new Type[]{PersonalListList.class, ResponsePage.class};
            InitObject params = mediaLoader.createDefaultParams();
            MultiRequest request = MultiRequest.build(params, Arrays.asList(new app.phoenix.MultiRequest[]{PersonalListQuery.buildQuery(params, PersonalListOrder.CREATE_DATE_DESC, pageNumber, 50), AssetRequest.newAssetEntry(params, false, null, pageNumber, 50, AssetRules.isDefaultFlagEnabled())}), Arrays.asList(types), new ResponseCallback(ListResponse.class) {
                @Override
                public void onError(PhoenixErrorResponse error) {
                    InvalidResponseException exception = new InvalidResponseException("PhoenixErrorResponse: " + (error != null ? error.message : "null"));
                    page.succeeded = false;
                    page.error = exception;
                    page.response = null;
                    callback.onSuccess(page);
                }

                @Override
                public void onSuccess(Object object) {
                    ListResponse response = (ListResponse) object;
                    boolean noMoreLists = false;
                    // A usable reply has exactly two entries with the personal lists first.
                    // Anything else fails the whole walk with "Null response", keeping the entries
                    // from earlier pages.
                    if (response != null && response.getResult() != null && response.getResult().size() == 2 && response.getResult().get(0) instanceof PersonalListList) {
                        MediaLoader loader = mediaLoader;
                        ArrayList results = response.getResult();
                        PageResult target = page;
                        PagedResult lists = (PersonalListList) results.get(0);
                        PagedResult assets;
                        // A missing or mistyped asset page is treated as no assets, not as a
                        // failure.
                        if (results.get(1) != null && results.get(1) instanceof ResponsePage) {
                            assets = (ResponsePage) results.get(1);
                        } else {
                            assets = null;
                        }

                        // a full page (50 entries) means another page may follow
                        boolean moreAssets;
                        checkAssets:
                        {
                            if (assets != null) {
                                ArrayList assetObjects = assets.getObjects();
                                target.extras.addAll(assetObjects);
                                if (assets.getObjects().size() >= 50) {
                                    moreAssets = true;
                                    break checkAssets;
                                }
                            }

                            moreAssets = false;
                        }

                        boolean moreLists;
                        if (lists != null) {
                            ArrayList listObjects = lists.objects;
                            target.items.addAll(listObjects);
                            if (lists.objects.size() >= 50) {
                                moreLists = true;
                            } else {
                                moreLists = false;
                            }
                        } else {
                            moreLists = noMoreLists;
                        }

                        // Worked example: page 1 returns 50 lists and 12 assets, so page 2 is
                        // requested for both. If page 2 returns 7 lists and no assets, the walk
                        // ends with 57 items and 12 extras. The emitter is not touched here; the
                        // next callback completes it.
                        if (moreLists || moreAssets) {
                            loader.new RetryingRequest(true, new PagedFetchCallback(loader, pageNumber + 1, target, callback), true).execute();
                            return;
                        }

                        // Reached only when neither page was full, so this was the last page.
                        page.succeeded = true;
                    } else {
                        PageResult failed = page;
                        InvalidResponseException exception = new InvalidResponseException("Null response");
                        failed.succeeded = false;
                        failed.error = exception;
                        page.response = null;
                    }

                    callback.onSuccess(page);
                }
            }, retryingRequest);
            request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
            mediaLoader.submit(request, request.cacheTtl, true);
        }
    }

    /**
     * Processes the given ids one at a time through collectIds. The list is consumed, so it must
     * be mutable.
     */
    public void loadByIds(List ids, io.reactivex.SingleEmitter callback) {
        IdListResult result = new IdListResult();
        collectIds(callback, result, ids, new ArrayList());
    }

    public static class IdListResult extends LoadResult {
        /**
         * Set only on success, to the ids that were processed.
         */
        public List<Long> ids;
    }

    // Handles the ids one after the other and collects those that were processed.
    public final void collectIds(io.reactivex.SingleEmitter<IdListResult> callback, final IdListResult result, final List<Long> ids, final List<Long> found) {
        // Worked example: for [4, 9, 13], suppose 4 is deleted, 9 fails with another error code
        // and 13 reports not following. The result then holds [4, 13].
        if (ids.isEmpty()) {
            result.succeeded = true;
            result.ids = found;
            callback.onSuccess(result);
        } else {
            // Taking the head shrinks the list, so each recursive call sees only the ids still to
            // do.
            final long id = ids.remove(0);
            ids.size();
            (new KalturaRequestHandler.RetryingRequest(true, new KalturaRequestHandler.RequestCallback() {
                @Override
                public void onError(Exception exception) {
                    // A retry-wrapper failure stops the chain. Ids not yet handled are dropped,
                    // and result.ids stays unset.
                    IdListResult failed = result;
                    failed.succeeded = false;
                    failed.error = exception;
                    result.response = null;
                    callback.onSuccess(result);
                }

                @Override
                public void onRequest(RetryingRequest retryingRequest) {
                    InitObject params = createDefaultParams();
                    PersonalListDeleteRequest request = PersonalListDeleteRequest.buildRequest(params, id, new ResponseCallback(VoidResponse.class) {
                        @Override
                        public void onError(PhoenixErrorResponse error) {
                            error.toString();
                            // an id that is already not followed counts as processed
                            if (FollowErrorCode.USER_NOT_FOLLOWING.getCode().equals(error.code)) {
                                found.add(id);
                            }
                            // Any other error code leaves the id out but still continues with the
                            // remaining ids.
                            collectIds(callback, result, ids, found);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            VoidResponse response = (VoidResponse) object;
                            if (response != null) {
                                response.toString();
                            }

                            found.add(id);
                            collectIds(callback, result, ids, found);
                        }
                    }, retryingRequest);
                    request.setCacheTtl(CacheValidity.getConfigInt(request.tag));
                    MediaLoader.this.submit(request, request.cacheTtl, true);
                }
            }, true)).execute();
        }
    }

    /**
     * Accumulates the assets from every batch of loadMediaBatch.
     */
    public static class MediaListResult extends LoadResult {
        public List<KalturaAsset> items = new ArrayList<>();
    }
}
