/*
 * Collects the images an asset needs and loads each one through ImageLoader. It then waits on the
 * event bus for the results, caching the bitmaps and recording outcomes in TvDatabase. execute
 * registers the request, fills in the scrubber version and either calls prepareImages directly or
 * first resolves a scrubber source URL. That resolution finishes in the AssetResult handler, which
 * then calls prepareImages. prepareImages fills imageRefs with freshly generated keys, copies
 * those keys into pendingKeys and starts the loads. Each DownloadEvent removes its key, and the
 * request unregisters and posts a DownloadEmptyResponse once pendingKeys is empty or nothing was
 * collected.
 */
package app.download.retrieve;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.BaseContentObject;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.PictureObject;

import app.access.DownloadManager2;
import app.access.EventDispatcher;
import app.access.StorageHolder;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.CacheStorage;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.ImageLoader;
import app.analytics.tracking.MediaControl;
import app.analytics.tracking.SpriteUrls;
import app.analytics.tracking.SpriteUrls.ScrubberVersion;
import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.model.DownloadEvent;
import app.model.NamedBitmapItem;
import app.content.merge.BaseRequest;
import app.content.merge.TokenRequest;
import app.network.result.AssetResult;
import app.download.error.DownloadEmptyResponse;
import app.model2.ContentRef;
import app.model2.ImageType;
import app.menu.request.PurchaseMenuLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageRetrieveRequest extends TokenRequest {

    /**
     * Chooses which branch of prepareImages gathers the image references.
     */
    public enum RetrieveType {
        //Will retrieve all the asset images that need to be downloaded.
        DOWNLOAD,
        //Will retrieve from downloads data base all the images that needs to be downloaded and retry to download them.
        RETRY,
        //Will retrieve sprite images that need to be downloaded
        SPRITE,
        //Will retrieve the current sprite that needs to be downloaded
        LIVE_SPRITE
    }

    //Holds the asset images
    public Map<String, ContentRef> imageRefs = new LinkedHashMap<>();
    /**
     * Overwritten by every constructor; a null type collects nothing and the request finishes at
     * once.
     */
    public RetrieveType type = RetrieveType.DOWNLOAD;
    /**
     * Set only by the three-argument constructor; a non-null value also makes processImage save
     * failures instead of counting attempts.
     */
    public DownloadAsset downloadAsset;
    public Asset asset;
    /**
     * -1 means unknown; both sprite branches add nothing while it is -1, and SpriteUrls.pageCount
     * turns it into the number of sprite pages.
     */
    public long duration = -1;
    /**
     * Assigned in execute, so prepareImages and processImage depend on execute having run first.
     */
    public TvDatabase database;
    /**
     * When true, prepareImages starts only the first load, and for SPRITE the event handler starts
     * each later one through loadFirstImage.
     */
    public boolean singleLoad;

    //Helper variable for sprite images. it holds the key for the respectively requests and a key for pending images.
    public String requestKey;
    /**
     * Keys still awaiting a DownloadEvent; the request finishes when the last one is removed.
     */
    public List<String> pendingKeys = new ArrayList<>();
    /**
     * Size of pendingKeys when loading started; loadFirstImage compares against it to spot a
     * failed first image.
     */
    public int pendingCount = 0;
    /**
     * Can be replaced in the DEFAULT sprite branch by the coguid of the download asset's file.
     */
    public String assetCoguid;
    /**
     * Left null until execute fills it from SpriteUrls, unless a caller set it beforehand.
     */
    public ScrubberVersion scrubberVersion = null;
    /**
     * Base link for METADATA sprite URLs, and the only URL loaded for LIVE_SPRITE; it comes from
     * the constructor, an AssetResult or the download asset's file URL.
     */
    public String sourceUrl = null;

    /**
     * Retrieve all the images related to an asset.
     *
     * @param tag       subscriber key.
     * @param type      Asset type (see {@link RetrieveType}).
     * @param asset     asset.
     * @param coguid    assets's coguid
     * @param duration  Asset duration, use for sprite images, can be -1.
     * @param singleLoad flag to indicate whether it should only load the first image.
     */
    public ImageRetrieveRequest(String tag, RetrieveType type, Asset asset, String coguid, long duration,
                                boolean singleLoad, String mediaUrl) {
        // mediaUrl becomes sourceUrl, and a non-null value lets a SPRITE request skip the
        // asynchronous scrubber URL lookup in execute.
        super(tag, BaseRequest.AuthMode.NORMAL, "RetrieveDownloadImagesRequest");
        this.type = type;
        this.asset = asset;
        this.duration = duration;
        this.assetCoguid = coguid;
        this.singleLoad = singleLoad;
        this.sourceUrl = mediaUrl;
    }

    /**
     * Without a coguid, the DEFAULT sprite branch can still take one from a DownloadAsset's file;
     * otherwise it adds nothing.
     */
    public ImageRetrieveRequest(String tag, RetrieveType type, Asset asset, long duration, boolean singleLoad) {
        super(tag, BaseRequest.AuthMode.NORMAL, "RetrieveDownloadImagesRequest");
        this.type = type;
        this.asset = asset;
        this.duration = duration;
        this.singleLoad = singleLoad;
    }

    /**
     * asset stays null here, so only the DOWNLOAD and RETRY branches can collect anything.
     */
    public ImageRetrieveRequest(String tag, RetrieveType type, DownloadAsset downloadAsset) {
        super(tag, BaseRequest.AuthMode.NORMAL, "RetrieveDownloadImagesRequest");
        this.type = type;
        this.downloadAsset = downloadAsset;
    }

    /**
     * Suits RETRY, which reads all of its references from the database.
     */
    public ImageRetrieveRequest(String tag, RetrieveType type) {
        super(tag, BaseRequest.AuthMode.NORMAL, "RetrieveDownloadImagesRequest");
        this.type = type;
    }

    @Override
    public void prepareRequest() {
        // Unregistering first keeps further bus events from reaching this request before the error
        // is posted with the base request's lastError.
        EventDispatcher.unregisterSubscriber(this);
        postError(new DownloadEmptyResponse(), lastError);
    }

    @Override
    public void execute() {
        super.execute();
        // Registered before any load starts, so no DownloadEvent or AssetResult for this request
        // can be missed.
        EventDispatcher.registerSubscriber(this);
        database = StorageHolder.getStorage();
        if (scrubberVersion == null) {
            scrubberVersion = SpriteUrls.visualScrubberVersion();
        }
        if (type == RetrieveType.SPRITE) {
            // A METADATA sprite without a source URL needs one resolved asynchronously; the answer
            // arrives in onEventBackgroundThread(AssetResult), matched by requestKey.
            if (sourceUrl == null && scrubberVersion == ScrubberVersion.METADATA) {
                String mediaUrl = null;
                // Only a DownloadAsset supplies a file URL; any other asset ends the request
                // without loading.
                if (asset instanceof DownloadAsset) {
                    mediaUrl = ((DownloadAsset) asset).fileUrl;
                }
                if (mediaUrl != null && !TextUtils.isEmpty(mediaUrl)) {
                    // The returned key identifies the matching AssetResult, and the cast requires
                    // the page requester to be a PurchaseMenuLoader.
                    requestKey = ((PurchaseMenuLoader) RealmHelper.getPageRequester()).loadVisualScrubberUrl(asset, mediaUrl);
                } else {
                    finishRequest();
                }
            } else {
                prepareImages();
            }
        } else {
            prepareImages();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AssetResult event) {
        // Other requests post AssetResults on the same bus, so only the one carrying this
        // request's key is handled.
        if (event.message.equals(requestKey)) {
            if (event.success && !TextUtils.isEmpty(event.assetId)) {
                // In this response assetId holds the resolved scrubber source URL.
                sourceUrl = event.assetId;
                prepareImages();
            } else {
                finishRequest();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(DownloadEvent event) {
        // Keys are unique per image, so this skips events that belong to other requests.
        if (imageRefs.containsKey(event.requestId)) {
            synchronized (this) {
                // Removing under the lock means only one handler call receives a given reference;
                // a later event for the same key gets null.
                ContentRef contentRef = imageRefs.remove(event.requestId);
                // Only selected references have their bitmap cached and their outcome recorded;
                // addImageRefs marks only DownloadAsset references as selected.
                if (contentRef != null && contentRef.selected) {
                    boolean isSameFile = false;
                    if (event.bitmap != null) {
                        // isSameFile stays false when there is no bitmap or saving fails, so
                        // processImage records the attempt as a failure.
                        isSameFile = CacheStorage.saveBitmap(contentRef.id, event.bitmap);
                    }
                    processImage(contentRef, isSameFile);
                }
                //Remove pending key.
                removePendingKey(event.requestId);
                if(type == RetrieveType.SPRITE) {
                    // Runs after the pending key is removed, which loadFirstImage's first-failure
                    // check relies on; otherwise it starts the earliest remaining reference.
                    loadFirstImage(event.success);
                }
                if (type == RetrieveType.SPRITE || type == RetrieveType.LIVE_SPRITE) {
                    // Sprite listeners are told about every result, including failures; the id is
                    // null when the reference had already been taken.
                    NamedBitmapItem namedBitmapItem = new NamedBitmapItem(contentRef != null ? contentRef.id : null, event.bitmap, event.success, event.requestId, event.url);
                    EventDispatcher.postEvent(namedBitmapItem);
                }
            }
        }
    }

    public final void finishRequest() {
        // Unregistering first stops any late events from reaching a finished request.
        EventDispatcher.unregisterSubscriber(this);
        postEvent(new DownloadEmptyResponse());
    }

    /**
     * Remove pending key.
     *
     * @param key pending key.
     */
    public final synchronized void removePendingKey(String key) {
        pendingKeys.remove(key);
        // The request ends as soon as the last outstanding image has reported.
        if (pendingKeys.isEmpty()) {
            finishRequest();
        }
    }

    /**
     * Load the first image from the list of images.
     */
    public final void loadFirstImage(boolean isSuccess) {
        // True just after the first result is removed: with 5 pages, a failed first page leaves 4
        // == 5 - 1, so the rest are abandoned and the request finishes.
        if(!isSuccess && pendingKeys.size() == (pendingCount - 1)) {
            pendingKeys.clear();
            finishRequest();
            return;
        }
        if (!imageRefs.isEmpty()) {
            // imageRefs is a LinkedHashMap, so the first key is the earliest-added reference still
            // waiting.
            List<String> list = new ArrayList<>(imageRefs.keySet());
            ContentRef ref = imageRefs.get(list.get(0));
            if(ref!=null) {
                // The map key is passed as the request id that comes back as
                // DownloadEvent.requestId.
                ImageLoader.loadImageAsync(ref.title, list.get(0), -1, -1, !ref.selected);
            }
        }
    }


    /**
     * Updates the stored image reference after a download attempt.
     *
     * @param imageRef content ref.
     * @param isSuccess whether the downloaded file matches the cached one.
     */
    public final void processImage(ContentRef imageRef, boolean isSuccess) {
        // Requests built from a DownloadAsset store failed images for a later RETRY run; a success
        // needs no record.
        if (downloadAsset != null) {
            if (!isSuccess) {
                database.saveImageRefs(Collections.singletonList(imageRef));
            }
        } else {
            if (isSuccess) {
                database.deleteImageRef(imageRef.id);
            } else {
                // flags counts failed attempts: after three failures it reaches 3, and the next
                // RETRY run deletes the reference instead of retrying it.
                imageRef.flags++;
                database.updateImageRef(imageRef);
            }
        }
    }

    /**
     * Collects the images to download for the current type and starts loading them.
     */
    public final void prepareImages() {
        // With a null type nothing is collected and the empty check below finishes the request.
        if(type != null) {
            if (type == RetrieveType.DOWNLOAD) {
                if (downloadAsset != null && downloadAsset.pictures != null) {
                    for (Map.Entry<ImageType, List<PictureObject>> entry : downloadAsset.pictures.entrySet()) {
                        // Sprite pictures are left to SPRITE requests.
                        if (entry.getKey() == ImageType.SPRITE) {
                            continue;
                        }
                        for (final PictureObject pic : entry.getValue()) {
                            final String cacheAbsolutePath = GdprHelper.buildCacheKey(downloadAsset, entry.getKey(), pic.url);
                            // Only images with a URL, a usable cache key and no cached file yet
                            // are queued.
                            if (!TextUtils.isEmpty(pic.url) && !TextUtils.isEmpty(cacheAbsolutePath) && !CacheStorage.hasFile(cacheAbsolutePath)) {
                                // Each image gets a new key, which serves as its load request id.
                                String imageKey = AppUtils.getAppKeyName();
                                ContentRef imageRef = new ContentRef(cacheAbsolutePath, pic.url, downloadAsset.getDownloadAssetId(), true);
                                imageRefs.put(imageKey, imageRef);
                            }
                        }
                    }
                }
            } else if (type == RetrieveType.RETRY) {
                List<ContentRef> failedImages = database.retrieveRetryImagesSync();
                for (ContentRef imageRef : failedImages) {
                    if (imageRef == null) {
                        continue;
                    }
                    // References with fewer than three failures and no cached file are retried;
                    // the rest are dropped from the database.
                    if (imageRef.flags < 3 && !CacheStorage.hasFile(imageRef.id)) {
                        imageRefs.put(AppUtils.getAppKeyName(), imageRef);
                    } else {
                        database.deleteImageRef(imageRef.id);
                    }
                }
            } else if (type == RetrieveType.SPRITE) {
                // Sprites are gathered only when the asset allows seeking in at least one
                // direction.
                if (GdprHelper.isAssetAllowed(MediaControl.SeekBackward, asset, false)
                        || GdprHelper.isAssetAllowed(MediaControl.SeekForward, asset, false)) {
                    if (scrubberVersion == ScrubberVersion.DEFAULT) {
                        if (asset != null && asset instanceof DownloadAsset && ((DownloadAsset) asset).getAssetFile() != null) {
                            assetCoguid = ((DownloadAsset) asset).getAssetFile().coguid;
                        }
                        // Without an asset, a coguid and a known duration nothing is added, and
                        // the request then finishes as empty.
                        if (asset != null && !TextUtils.isEmpty(assetCoguid) && duration != -1) {
                            final String coguid = assetCoguid;
                            List<String> urls = null;
                            final String path = SpriteUrls.scrubberBasePath(coguid);
                            // An empty base path leaves urls null, and both attachPictures and
                            // addImageRefs return early on null.
                            if (!TextUtils.isEmpty(path)) {
                                urls = new ArrayList<>();
                                int count = SpriteUrls.pageCount(duration);
                                for (int i = 0; i < count; i++) {
                                    // With base path B, coguid C and resolution R, index 0 gives B
                                    // + "C/R/C_R_20_Part1.jpg"; part numbers start at 1.
                                    urls.add(path + coguid + "/" + SpriteUrls.resolution + "/" + coguid + "_"
                                            + SpriteUrls.resolution + "_20_Part" + (i + 1) + ".jpg");
                                }
                            }
                            // Writes the sprite list onto the stored download asset before the
                            // references are queued.
                            attachPictures(urls);
                            addImageRefs(urls, ScrubberVersion.DEFAULT);
                        }
                    } else {
                        // Falls back to the downloaded file's URL when no source URL was given or
                        // resolved.
                        if (TextUtils.isEmpty(sourceUrl)) {
                            if (asset instanceof DownloadAsset && ((DownloadAsset) asset).getFileUrl() != null) {
                                sourceUrl = ((DownloadAsset) asset).getFileUrl();
                            }
                        }
                        if (asset != null && duration != -1) {
                            SpriteUrls.ensureResolution();
                            final String mediaLink = sourceUrl;
                            List<String> urls = null;
                            if (!TextUtils.isEmpty(mediaLink)) {
                                urls = new ArrayList<>();
                                int count = SpriteUrls.pageCount(duration);
                                for (int i = 0; i < count; i++) {
                                    StringBuilder scrubberUrl = new StringBuilder(mediaLink);
                                    // Each page URL is the media link followed by SpriteUrls'
                                    // suffix for page i.
                                    scrubberUrl.append(SpriteUrls.spriteUrl(asset, i, -1L));
                                    urls.add(scrubberUrl.toString());
                                }
                            }
                            attachPictures(urls);
                            addImageRefs(urls, ScrubberVersion.METADATA);
                        }
                    }
                }
            } else if (type == RetrieveType.LIVE_SPRITE) {
                if (asset != null && duration != -1) {
                    // The live sprite is the single source URL; addImageRefs skips it if it is
                    // empty.
                    final List<String> pictures = Collections.singletonList(sourceUrl);
                    addImageRefs(pictures, ScrubberVersion.METADATA);
                }
            }
        }

        // When there is nothing to load, the request ends at once with a DownloadEmptyResponse.
        if (!imageRefs.isEmpty()) {
            // Keys are copied before any load starts, because the event handler removes them as
            // results arrive.
            pendingKeys.addAll(new ArrayList<>(imageRefs.keySet()));
            pendingCount = pendingKeys.size();
            if (!singleLoad) {
                synchronized (this) {
                // The copy protects iteration from the event handler's removals, and holding the
                // lock makes that handler wait until every load is dispatched.
                for (Map.Entry<String, ContentRef> entry : new ArrayList<>(imageRefs.entrySet())) {
                    String url = entry.getValue().url;
                    String id = entry.getValue().id;
                    String title = entry.getValue().title;
                    ImageLoader.loadImageAsync(entry.getValue().title, entry.getKey(), -1, -1, !entry.getValue().selected);
                }
                }
            } else {
                // Only the first image starts here; for SPRITE, each completed load chains the
                // next.
                loadFirstImage(true);
            }
        } else {
            finishRequest();
        }
    }

    /**
     * Queues one reference per non-empty URL. Images already in the cache are reported at once and
     * never enter pendingKeys.
     */
    public final void addImageRefs(List<String> pictures, ScrubberVersion scrubberVersion) {
        if (pictures == null || pictures.isEmpty()) {
            return;
        }
        for (String picUrl : pictures) {
            if (!TextUtils.isEmpty(picUrl)) {
                //Create image key
                String key = AppUtils.getAppKeyName();
                //Prepare content reference
                String cacheAbsolutePath = null;
                // Requires asset to be non-null, which every caller checks before calling.
                String coguid = String.valueOf(asset.id);
                if (asset instanceof DownloadAsset) {
                    coguid = ((DownloadAsset) asset).getDownloadAssetId();
                    if (scrubberVersion == ScrubberVersion.DEFAULT) {
                        cacheAbsolutePath = GdprHelper.buildInternalKey(asset, assetCoguid, picUrl);
                    } else if (scrubberVersion == ScrubberVersion.METADATA) {
                        if (!TextUtils.isEmpty(asset.internalId) && !TextUtils.isEmpty(picUrl)) {
                            // A METADATA cache key combines the asset's internalId with the URL's
                            // hashCode.
                            cacheAbsolutePath = GdprHelper.sanitizeFileName(asset.internalId + "::"
                                    + picUrl.hashCode());
                        }
                    }
                }
                // The last argument marks the reference as selected, so only downloaded assets get
                // cached bitmaps and database updates.
                final ContentRef imageRef = new ContentRef(cacheAbsolutePath, picUrl, coguid, asset instanceof DownloadAsset);
                if (!CacheStorage.hasFile(cacheAbsolutePath)) {
                    imageRefs.put(key, imageRef);
                } else {
                    // A cached image is reported as a success with a null bitmap instead of being
                    // loaded again.
                    EventDispatcher.postEvent(new NamedBitmapItem(cacheAbsolutePath, null, true, coguid, picUrl));
                }
            }
        }
    }

    /**
     * Stores the sprite URLs on the download manager's copy of a DownloadAsset and triggers a
     * state update; other asset types are ignored.
     */
    public final void attachPictures(List<String> pictures) {
        if (pictures == null || pictures.isEmpty() || !(asset instanceof DownloadAsset)) {
            return;
        }
        ArrayList<PictureObject> pics = new ArrayList<PictureObject>();
        for (String picUrl : pictures) {
            if (!TextUtils.isEmpty(picUrl)) {
                final PictureObject picObject = new PictureObject();
                picObject.url = picUrl;
                pics.add(picObject);
            }
        }

        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadAsset content = (DownloadAsset) asset;
        ImageType type = ImageType.SPRITE;
        if (content != null) {
            //Finds the asset on the downloads list or the active one.
            DownloadAsset activeAsset = manager.activeAsset;
            BaseContentObject dbAsset;
            // The asset currently downloading is used when its id matches; otherwise it is looked
            // up by transfer id.
            if (activeAsset != null && activeAsset.getDownloadAssetId() != null && manager.activeAsset.getDownloadAssetId().equals(content.getDownloadAssetId()))
                dbAsset = manager.activeAsset;
            else
                dbAsset = manager.findAsset(content.getTransferID(), null);
            // If neither lookup finds the asset, nothing is stored; otherwise the new list
            // replaces any earlier sprite list.
            if (dbAsset != null) {
                //Add pictures
                dbAsset.pictures.put(type, pics);
                //Trigger update
                manager.updateState(content, null, null);
            }
        }
    }

}
