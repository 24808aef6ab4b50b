/*
 * Shows notifications for a recording or a download, adding a banner picture when the content is
 * blocked by parental control, then finishes the notification job. A message to handleMessage
 * starts the work: a recording collects the blocked recordings that ended up to now and passes
 * each to loadBanner, while a download goes there only when blocked. Every item ends in
 * finishItem, which shows the notification, decrements pendingCount and calls finishJobIfDone,
 * which finishes the job once the count is zero or below.
 */
package app.images;

import android.app.job.JobParameters;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import app.model3.RecordingEntity;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Recording;
import com.calmetra.vodafonetv.lib.service.NotificationJobService;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.access.AccessControlManager;
import app.access.AssetNotifier;
import app.access.StorageHolder;
import app.access.TimeSync;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.ImageLoader;
import app.analytics.tracking.DorsafenUtils;
import app.catalog.store.TvDatabase;
import app.model2.ImageType;
import app.model2.MetadataFilterKey;
import app.model2.ProgramSortOrder;
import app.sync.convert.AssetMapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Downloads the banner picture of a recording or download in order to show it in its notification.
 * A chain of two step processes:
 *  1. get the recording list
 *  2. get the picture and show the notification
 */
public class PictureLoader extends Handler {
    /**
     * Holds each in-flight Target, keyed by the asset's internalId, from just before its load
     * starts until its callback removes it; at most 100 entries are kept, least recently used
     * dropped first.
     */
    public static final LruCache<String, Target> pictureCache = new LruCache<>(100);

    // Pictures still to be loaded before the job is finished.
    public int pendingCount;

    public NotificationJobService jobService;
    public JobParameters jobParams;
    public Asset asset; // Recording or Download
    /**
     * Only compared in reportDownloadExpiring to decide whether stored notifications are deleted.
     */
    public int downloadCode;
    /**
     * Passed as the type of every notification shown; the Recording value also makes
     * finishJobIfDone schedule the recording alarm.
     */
    public AssetNotifier.NotificationType recordingType;
    public String requestId;

    /** Expiring report is only for downloads. */
    public static void reportDownloadExpiring(Asset asset, AssetNotifier.NotificationType type, int downloadCode) {
        Looper.myLooper();
        Looper.getMainLooper();

        // Acts only for a DownloadAsset whose type is D_check_expiring and whose code equals 4335;
        // it deletes the stored notifications for the current domain, this download id and the
        // type name, then refreshes the notifications.
        if (asset != null && asset instanceof DownloadAsset) {
            boolean isExpiring = type == AssetNotifier.NotificationType.D_check_expiring && downloadCode == 4335;
            if (isExpiring) {
                DownloadAsset downloadAsset = (DownloadAsset) asset;
                // only remove if its a download expiring
                StorageHolder.getStorage().deleteNotifications(DorsafenUtils.getDomainId(), downloadAsset.getDownloadAssetId(), type != null ? type.toString() : null);

                AssetNotifier.refreshNotifications();
            }
        }
    }

    /**
     * Only stores its arguments; the implicit Handler constructor binds to the calling thread's
     * Looper, so the work runs when a message is handled there.
     */
    public PictureLoader(NotificationJobService service, JobParameters params, Asset asset, int downloadCode, AssetNotifier.NotificationType recordingType, String requestId) {
        this.jobService = service;
        this.jobParams = params;
        this.asset = asset;
        this.downloadCode = downloadCode;
        this.recordingType = recordingType;
        this.requestId = requestId;
    }

    @Override
    public void handleMessage(Message msg) {
        Looper.myLooper();
        Looper.getMainLooper();

        // The message content is not read; any message starts the work. Only Recording and
        // DownloadAsset assets are handled.
        if (asset != null) {
            // Recording: collect the recordings that ended between its end date and now.
            if (asset instanceof Recording) {
                List<Recording> blockedRecordings = new ArrayList<>();
                if (asset instanceof Recording) {
                    final TvDatabase storage = StorageHolder.getStorage();
                    // endDate is compared against currentSeconds(), so both are in seconds; if the
                    // end lies in the future the list stays empty.
                    long startEndTime = ((Recording) asset).endDate;
                    long endEndTime = TimeSync.getTimeCache().currentSeconds();
                    if (startEndTime <= endEndTime) {
                        ProgramSortOrder recsOrder = ProgramSortOrder.END_DATE_ASC;
                        List<RecordingEntity> endNowRecs = storage.findRecordings(null,
                                MetadataFilterKey.EndDateBetween, startEndTime, endEndTime, null, recsOrder, null);
                        List<Recording> recordings = AssetMapper.toRecordings(endNowRecs);
                        for (Recording rec : recordings) {
                            // Only recordings blocked under the show option get a notification
                            // here; unblocked ones are dropped.
                            if (AccessControlManager.isContentBlocked(rec, Collections.singletonList(ParentalValueOption.Option.show))) {
                                blockedRecordings.add(rec);
                            }
                        }
                    }
                }

                // list can't be null at this point
                if (blockedRecordings.isEmpty()) {
                    // With nothing blocked no notification is shown and, with pendingCount still
                    // zero, the job finishes at once.
                    finishJobIfDone();
                } else {
                    // Set before any load starts, because loadBanner can call finishItem
                    // synchronously; with three blocked recordings the count goes 3, 2, 1, 0 and
                    // only the last finish ends the job.
                    pendingCount = blockedRecordings.size();
                    for (Recording recording : blockedRecordings)
                        loadBanner(recording);
                }

                Looper.myLooper();
                Looper.getMainLooper();
            } else if (asset instanceof DownloadAsset){
                // A download is a single item: pendingCount starts at zero, finishItem takes it to
                // -1, and finishJobIfDone then finishes the job.
                if (AccessControlManager.isContentBlocked(asset, Collections.singletonList(ParentalValueOption.Option.show))) {
                    loadBanner(asset);
                } else {
                    // An unblocked download still passes through finishItem, which shows its
                    // notification without a banner and counts down.
                    finishItem(asset, null);
                }

            }
        }
    }

    /**
     * Accepts a banner URL or a cache file keyed by asset, type and URL; with neither, or a null
     * asset, it finishes the item at once without a picture.
     */
    public final void loadBanner(final Asset asset) {
        if (asset != null) {
            ImageType bannerType = ImageType.BANNER;
            String url = asset.getPicture(bannerType, 50, 50);
            File file = GdprHelper.getCacheFile(GdprHelper.buildCacheKey(asset, bannerType, url));
            if (url != null || file != null) {
                // Either callback finishes the item, with or without a bitmap, and then drops the
                // cached target.
                Target target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        finishItem(asset, bitmap);
                        pictureCache.remove(asset.internalId);
                    }

                    @Override
                    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                        finishItem(asset, null);
                        pictureCache.remove(asset.internalId);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                };
                // Stored before the load starts so a callback that runs at once finds the entry to
                // remove.
                pictureCache.put(asset.internalId, target);
                ImageLoader.loadImageFile(url, file, target);
            } else {
                finishItem(asset, null);
            }
        } else {
            finishItem(null, null);
        }

        Looper.myLooper();
        Looper.getMainLooper();
    }

    /**
     * Runs after each finished item and when nothing was started; below Android O only the alarm
     * step runs and the job is not reported finished.
     */
    public final synchronized void finishJobIfDone() {
        if (pendingCount <= 0) {
            if (recordingType == AssetNotifier.NotificationType.Recording) {
                AssetNotifier.scheduleRecordingAlarm();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (jobService != null) {
                    jobService.jobFinished(jobParams, false);
                }
            }
        }
    }

    /**
     * Shows the notification only if an AssetNotifier instance exists, but always reports expiry
     * and counts down, so a missing notifier never stalls the job.
     */
    public final synchronized void finishItem(Asset asset, Bitmap banner) {
        AssetNotifier.NotificationType type = recordingType;
        String requestId = this.requestId;
        AssetNotifier instance = AssetNotifier.instance;
        if (instance != null) {
            instance.showNotification(asset, banner, type, requestId);
        }

        reportDownloadExpiring(asset, recordingType, downloadCode);
        pendingCount--;
        finishJobIfDone();
        Looper.myLooper();
        Looper.getMainLooper();
    }
}
