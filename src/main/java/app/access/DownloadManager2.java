/*
 * Coordinates offline downloads and their DRM licenses through one shared manager: it keeps an
 * ordered queue of waiting downloads, at most one active download and a chain of license renewals,
 * and hands the transfer work to an engine built in initEngine. A download starts in
 * startNextDownload and passes through a geo-block request, an optional playback-info request and
 * the engine's license call in prepareTransfer; from then on the engine's callbacks in
 * engineCallbacks drive it. Pauses, deletes and expiries of the active transfer are first recorded
 * in pendingActions, and only then is the engine asked to stop; onDownloadPaused reads that record
 * to choose the final state. Every state change goes through updateState, which persists the asset
 * and posts it on both event buses, while scheduleLicenseJob keeps a single renewal job scheduled
 * for the earliest license or tag expiry.
 */
package app.access;

import org.greenrobot.eventbus.Subscribe;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import android.os.Handler;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import android.os.Looper;
import android.text.TextUtils;

import app.analytics.bus.AnalyticsBus;
import app.analytics.tracking.AppConfig;
import app.analytics.tracking.AppPreferences;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.AssetRules;
import app.analytics.tracking.CacheStorage;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;
import app.analytics.tracking.DorsafenUtils;
import app.badge.IntentFactory;
import app.storage.PathUtils;
import app.catalog.store.sync.RealmHelper;
import app.channel.provider.MenuGateway;
import app.channel.provider.ProviderRegistry;
import app.channel.provider.impl.MenuContentGateway;
import app.config2.ConfigHolder;
import app.rule.ErrorCode2;
import device.playback.DrmInfo;
import f.l.e.drm.DownloadListener;
import f.l.e.drm.DrmBridge;
import f.l.e.drm.ErrorListener2;
import f.l.e.drm.download.DownloadResult;
import f.l.e.drm.download.DownloadState2;
import f.l.e.drm.model.DownloadInfo;
import f.l.e.drm.model.DownloadItem;
import f.l.e.drm.model.Quality;
import app.jobs.DownloadJob;
import app.jobs.HousekeepingJob;
import app.jobs.PlayCountResetJob;
import app.model.AppBackgroundEvent;
import app.model.AppForegroundEvent;
import app.model.ItemState;
import app.model.ProfileFilter;
import app.content.merge.BaseRequest;
import app.request.geoblock.GeoBlockRequest;
import app.download.retrieve.ImageRetrieveRequest;
import app.catchup.time.CatchupTimeWindowProvider;
import app.catchup.time.PlaybackInfoRequest;
import app.result.kaltura.PropertiesResult;
import app.watch.location.WatchLocationResponse;
import app.epg.request.EpgDataRequest;
import app.model2.ContentSource;
import app.model2.DeviceType;
import app.model2.DownloadSortOrder;
import app.model2.ErrorHolder;
import app.model2.ImageQuality;
import app.model2.ImageType;
import app.model2.NetworkGeneration;
import app.model2.PlaybackParams;
import app.model2.RemovalReason;
import app.model2.ViewingProgress;
import f.l.e.n.model.location.LocationHelper;
import app.model3.BookmarkRecord;
import app.model3.DownloadAssetRealm;
import app.model3.TextRecord;
import app.model3.NotificationAlarmEntity;
import app.realm.query.RealmQueries;
import app.realm.query.RealmRecordHelper;
import app.sync.convert.AssetMapper;

import com.calmetra.vodafonetv.player.DownloaderDorsafen;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Asset;
import com.calmetra.vodafonetv.lib.model.AssetFile;
import com.calmetra.vodafonetv.lib.model.DownloadAsset;
import com.calmetra.vodafonetv.lib.model.DownloadProgram;
import com.calmetra.vodafonetv.lib.model.DownloadRecording;
import com.calmetra.vodafonetv.lib.model.DownloadVod;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.PictureObject;

import io.realm.RealmResults;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Rx subscriptions made here are registered with addDisposable from BasePresenter, and release
 * chains to the superclass before it shuts down the engine.
 */
public class DownloadManager2 extends BasePresenter {

    /**
     * Created lazily by getInstance. deleteAssetData and the config listeners reach the manager
     * through getInstance rather than through this.
     */
    public static DownloadManager2 instance;
    /**
     * Set when initEngine succeeds during initialize and cleared by release. While it is true, a
     * successful properties or callback event rebuilds the engine, and the delayed restore step
     * sets restorePending and schedules the license job.
     */
    public static boolean restoreReady;

    /**
     * License renewals waiting to run, keyed by item id. A synchronized map uses itself as its
     * lock, so the synchronized(pendingLicenses) blocks elsewhere also exclude the map's own
     * calls. Renewals run one at a time: the chain starts only when the map was empty, and
     * onDownloadFinished removes each finished item and starts the next.
     */
    public final Map<String, DownloadItem> pendingLicenses
            = Collections.synchronizedMap(new HashMap<>());
    /**
     * Second count at which the last license was handed to the engine, or null once a renewal has
     * finished. scheduleLicenseJob treats a map that is still filled 30 or more seconds after this
     * time as stale and clears it.
     */
    public Long lastSyncTime;

    /**
     * Maps an engine error to the asset whose transfer id equals the given name. findAsset marks
     * that asset Failed in memory, and reportError then persists and posts the failure.
     */
    public final ErrorListener2 engineListener
            = new ErrorListener2() {
        @Override
        public void onError(String name, ErrorListener2.ErrorType2 errorType, String extra) {
            reportError(findAsset(name, DownloadState2.Failed), errorType, extra);
        }
    };
    /**
     * Download engine created by initEngine. While it is null, most methods here either do nothing
     * or report an error.
     */
    public DrmBridge engine;

    /**
     * Waiting downloads keyed by download asset id. Insertion order is the start order, and each
     * change made through addToQueue or removeFromQueue is saved with saveDownloads, so initialize
     * can rebuild the queue after a restart.
     */
    public Map<String, DownloadAsset> queuedAssets = new LinkedHashMap<>();
    /**
     * Single slot for the asset whose geo-block or playback-info answer is still outstanding. The
     * answer handlers read this slot, so a second request started before the first answer arrives
     * replaces the first asset.
     */
    public DownloadAsset pendingAsset;
    /**
     * The one download the engine is working on, or null. setActiveAsset mirrors its id into
     * preferences and clearActiveAsset removes it again.
     */
    public DownloadAsset activeAsset;
    /**
     * One-shot flag that onDownloadPaused reads and resets. If it is false at that moment, a plain
     * Paused state is reported as Paused_System.
     */
    public AtomicBoolean resumeOnStart = new AtomicBoolean(false);
    /**
     * Set to true by an app background event and to false by a foreground event. While true,
     * downloads are limited to the background window, and the renewal job gets charging and
     * unmetered-network requirements.
     */
    public boolean suspended = false;
    /**
     * Tells onDownloadPaused what to do when the engine next reports a pause for a given transfer
     * id. An entry is added before the engine is asked to stop the active transfer, and
     * onDownloadPaused consumes it.
     */
    public Map<String, PendingAction> pendingActions = new HashMap<>();

    /**
     * When true, checkDownloadAllowed returns TC_SESSION_ACTIVE once every other check has passed.
     */
    public boolean tcSessionActive = false;
    /**
     * Set by the delayed restore step in initialize. After that, each foreground event reschedules
     * the license job.
     */
    public boolean restorePending = false;
    /**
     * Engine configuration built in initEngine. When a playback-info answer succeeds, its SSP
     * token and URL properties are written into it.
     */
    public Properties configProperties;
    /**
     * Number of stored downloads in Removed state for the current domain. It is counted in
     * initialize and lowered by deleteAssetData.
     */
    public int removedCount = 0;
    /**
     * Failure counts per download asset id, used by prepareTransfer and handlePauseError. The
     * third failure for an id gives up and removes that id's entry.
     */
    public Map<String, Integer> retryCounts = new HashMap<>();

    /**
     * Ids of the playback info and license requests this manager sent; an answer is handled only
     * when its id is removed from here.
     */
    public final java.util.Set<String> trackedKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * How onDownloadPaused finishes a requested stop: DELETE removes the transfer, EXPIRE reports
     * Expired, and CONDITIONS reports Paused_System.
     */
    public enum PendingAction {
        CONDITIONS, DELETE, EXPIRE
    }

    /**
     * The five-argument updateState copies this value into the state event's phase field.
     */
    public enum PlayResetType {
        PLAY_REST
    }

    /**
     * checkDownloadAllowed tests connection, Wi-Fi-only, storage space, stored duration, mobile
     * generation, background window and session, in that order, and returns the first condition
     * that fails. CAN_DOWNLOAD means every check passed.
     */
    public enum DownloadGate {
        WITHOUT_CONNECTION,
        WITHOUT_WIFI,
        WITHOUT_WWAN_SELECTED,
        WITHOUT_STORAGE_AVAILABLE,
        WITHOUT_STORAGE_DURATION_AVAILABLE,
        OUT_OF_BACKGROUND_PERIOD,
        TC_SESSION_ACTIVE,
        CAN_DOWNLOAD
    }

    /**
     * Runs initialize, which subscribes to the buses, builds the engine and restores the queue.
     * Java runs field initializers before the constructor body, so engineCallbacks and
     * engineListener are already set by the time initEngine uses them.
     */
    public DownloadManager2() {
        initialize();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still produce a single manager.
     */
    public static synchronized DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Expects initEngine to have succeeded, since engine is used here without a null check.
     * Clearing restoreReady stops later config events from rebuilding the engine.
     */
    @Override
    public void release() {
        super.release();
        engine.shutdown();
        restoreReady = false;
    }

    /**
     * Expires outdated licenses straight away, requests an image retry when sync is disabled, then
     * schedules housekeeping after 5000 ms and the play-count reset after 1000 ms.
     */
    public static void restartJobs() {
        DownloadManager2 downloadManager = DownloadManager2.getInstance();

        downloadManager.expireLicenses();
        if (!AppUtils.isSyncEnabled()) {
            EventDispatcher.dispatchUpdate(new ImageRetrieveRequest(AppUtils.getAppKeyName(),
                    ImageRetrieveRequest.RetrieveType.RETRY));
        }

        HousekeepingJob.schedule(5000, false);
        PlayCountResetJob.schedule(1000);
    }

    /**
     * Subscribed in initialize to appEvents, which carries foreground events. It restores normal
     * gating and posts an empty download-state event on both buses. Renewals are rescheduled only
     * once the delayed restore step has run.
     */
    public final void onConnectionRestored(AppForegroundEvent event) {
        suspended = false;
        EventDispatcher.postEvent(new app.network.result.DownloadState2());
        AnalyticsBus.postPlaybackEvent(new app.network.result.DownloadState2());
        if (restorePending) {
            scheduleLicenseJob();
        }
    }

    /**
     * Subscribed to adEvents, which carries background events. suspended is set before the
     * reschedule so that the renewal job gets its charging and unmetered-network requirements;
     * housekeeping is then scheduled with its flag set to true.
     */
    public final void onConnectionLost(AppBackgroundEvent event) {
        suspended = true;
        scheduleLicenseJob();
        HousekeepingJob.schedule(5000, true);
    }

    /**
     * Decides whether a download may run now. The flags are copied first so that every check sees
     * the same snapshot.
     */
    public DownloadGate checkDownloadAllowed() {
        boolean background = suspended;
        boolean sessionActive = tcSessionActive;
        ItemState networkInfo = HomeNetworkMonitor.getNetworkInfo(VodafoneTVLibApp.getContext());
        // A network that is not connected counts as no connection.
        if (!networkInfo.connected) {
            return DownloadGate.WITHOUT_CONNECTION;
        }

        if (AppPreferences.DownloadSetting.WIFI_ONLY.getValueBoolean()
                && networkInfo.kind != HomeNetworkMonitor.NetworkType.WIFI) {
            return DownloadGate.WITHOUT_WIFI;
        }

        // Total space is used space plus free space, capped by the maximum-storage setting when
        // that setting is shown and parses to a non-negative number; a value that fails to parse
        // is ignored. Example: used 800 and free 1200 give a total of 2000; a limit of 500 caps
        // the total at 500, available becomes 0 and the storage gate is returned.
        double used = CacheStorage.getUsedSpaceMb();
        double total = CacheStorage.getAvailableSpaceMb() + used;
        if (AppPreferences.DownloadSetting.MAX_STORAGE.isVisible()) {
            try {
                double limit = Double.parseDouble(AppPreferences.DownloadSetting.MAX_STORAGE.getValueString());
                if (limit >= 0) {
                    total = Math.min(total, limit);
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        double available = (used < total) ? (total - used) : 0;

        if (available <= 0) {
            return DownloadGate.WITHOUT_STORAGE_AVAILABLE;
        }

        // An ISO 8601 period caps the total duration of stored downloads. A period that converts
        // to zero seconds or fewer disables this check.
        String limit = AppPreferences.DownloadSetting.MAX_STORAGE_PERIOD_ISO_8601.getValueString();
        if (!TextUtils.isEmpty(limit)) {
            int limitSec = DateTimeUtil.periodToSeconds(limit);
            if (limitSec > 0) {
                // check duration limit
                double duration = 0;
                List<DownloadAsset> downloadAssets = AppConfig.loadDownloadAssets(null);
                if (!downloadAssets.isEmpty()) {
                    for (DownloadAsset asset : downloadAssets) {
                        // Assets in the states at ordinals 0, 1, 3 and 4 add only their downloaded
                        // share of the duration. Ordinal 2 adds the full duration, and every other
                        // state adds nothing. Example: progress 50 on an asset of duration 3600
                        // adds 1800, and the sum is compared directly with the limit in seconds.
                        switch (asset.getState().ordinal()) {
                            case 0:
                            case 1:
                            case 3:
                            case 4:
                                double progress = asset.getProgress() / 100.0;
                                if (progress > 0) {
                                    duration += progress * asset.duration;
                                }
                                break;

                            case 2:
                                duration += asset.duration;
                                break;

                            default:
                                // Ignore
                                break;
                        }
                    }
                }
                if (limitSec < duration) {
                    return DownloadGate.WITHOUT_STORAGE_DURATION_AVAILABLE;
                }
            }
        }

        // On mobile data, a generation preference restricts downloads depending on the network
        // status ordinal: the higher the status ordinal, the fewer preference values still
        // restrict. Example: status ordinal 3 restricts only for w4G or w5G, ordinal 4 only for
        // w5G, and ordinals above 4 never restrict. A preference that maps to null never
        // restricts.
        if (networkInfo.kind == HomeNetworkMonitor.NetworkType.MOBILE) {
            NetworkGeneration generation = NetworkGeneration.fromValue(AppPreferences.DownloadSetting.RESTRICT_WWAN.getValueString());
            boolean restricted = (generation != null);
            if (restricted) {
                switch (networkInfo.status.ordinal()) {
                    case 0:
                    case 1:
                        restricted = generation == NetworkGeneration.w3G || generation == NetworkGeneration.w3Gp
                                || generation == NetworkGeneration.w4G || generation == NetworkGeneration.w5G;
                        break;

                    case 2:
                        restricted = generation == NetworkGeneration.w3Gp
                                || generation == NetworkGeneration.w4G || generation == NetworkGeneration.w5G;
                        break;

                    case 3:
                        restricted = generation == NetworkGeneration.w4G
                                || generation == NetworkGeneration.w5G;
                        break;

                    case 4:
                        restricted = generation == NetworkGeneration.w5G;
                        break;

                    default:
                        restricted = false;
                        break;
                }
            }
            if (restricted) {
                return DownloadGate.WITHOUT_WWAN_SELECTED;
            }
        }

        // While in the background, downloads are allowed only inside the background download
        // window reported by AssetRules.
        if (background && !AssetRules.isInBackgroundDownloadWindow()) {
            return DownloadGate.OUT_OF_BACKGROUND_PERIOD;
        }

        if (sessionActive) {
            return DownloadGate.TC_SESSION_ACTIVE;
        }

        return DownloadGate.CAN_DOWNLOAD;
    }

    /**
     * Starts any pending renewals, then schedules a single RenewalLicenceJob for the earliest of
     * three times: the next renewal time not already pending, the earliest stored license expiry
     * and the earliest tag expiry. If none of the three yields a time, no job is scheduled.
     */
    public void scheduleLicenseJob() {
        final long currentTime = TimeSync.getTimeCache().currentSeconds();
        // Drops the pending set when the last dispatch is 30 or more seconds old, so a renewal
        // that never reported back cannot block the chain forever.
        synchronized (this.pendingLicenses) {
            if (this.lastSyncTime != null) {
                if (currentTime - this.lastSyncTime >= 30) {
                    this.pendingLicenses.clear();
                }
            }
        }

        // 1. Gather expiring licenses
        List<DownloadItem> expiring = StorageHolder.getStorage().getPendingRenewals();
        if (!expiring.isEmpty()) {
            boolean empty;
            synchronized (this.pendingLicenses) {
                empty = this.pendingLicenses.isEmpty();
                for (DownloadItem item : expiring) {
                    this.pendingLicenses.put(item.id, item);
                }
            }
            // The chain is started here only when it was idle. If items were already pending,
            // onDownloadFinished continues with the next one.
            if (empty) {
                startLicenseRenewal(expiring.get(0));
            } else {
                this.pendingLicenses.size();
            }
        } else {
            this.pendingLicenses.size();
        }

        // 2. Expire outdated licenses
        expireLicenses();

        // 3. Find next refresh time
        long nextLicenseTime = -1;
        // This fresh read follows expireLicenses. The first item not already being renewed
        // supplies the candidate time from its expiryTime.
        expiring = StorageHolder.getStorage().getPendingRenewals();
        if (!expiring.isEmpty()) {
            synchronized (this.pendingLicenses) {
                for (DownloadItem item : expiring) {
                    if (!pendingLicenses.containsKey(item.id)) {
                        nextLicenseTime = item.expiryTime;
                        break;
                    }
                }
            }
        }

        // Earliest license expiration from the stored downloads
        int domainId = DorsafenUtils.getDomainId();
        DownloadItem expiredLicense = null;
        // Finds the earliest future license timestamp among non-removed downloads sorted by
        // license expiration. Any Realm failure leaves the candidate null.
        try (io.realm.Realm realm = RealmHelper.openRealm()) {
            realm.checkIfValid();
            RealmQuery query = new RealmQuery<>(realm, DownloadAssetRealm.class);
            RealmQueries.filterDownloads(query, domainId, null, Collections.singletonList(DownloadState2.Removed),
                    DownloadSortOrder.LICENSE_EXPIRATION_DATE);
            query.greaterThan("drmLicenseTimestamp", TimeSync.getTimeCache().currentSeconds());
            query.notEqualTo("drmLicenseTimestamp", -1);
            List<DownloadItem> licenses = RealmQueries.getDrmLicenses(AssetMapper.toDownloads(query.findAll()));
            if (!licenses.isEmpty()) {
                expiredLicense = licenses.get(0);
            }
        } catch (Exception e) {
            // Ignore
        }

        // Here the license item's size field is treated as its expiry in seconds, as
        // onDownloadAdded and onDownloadFinished also treat it. It replaces the candidate when it
        // is earlier.
        if (expiredLicense != null && (nextLicenseTime == -1 || expiredLicense.size < nextLicenseTime)) {
            nextLicenseTime = expiredLicense.size;
        }

        // Earliest tag expiration from the stored downloads
        int expiryDomainId = DorsafenUtils.getDomainId();
        DownloadAsset failedAsset = null;
        // Same approach for tag expiry. Removed, expired and failed downloads are skipped, and the
        // first row that converts to an asset is taken.
        try (io.realm.Realm realm = RealmHelper.openRealm()) {
            realm.checkIfValid();
            RealmQuery query = new RealmQuery<>(realm, DownloadAssetRealm.class);
            RealmQueries.filterDownloads(query, expiryDomainId, null,
                    Arrays.asList(DownloadState2.Removed, DownloadState2.Expired, DownloadState2.Failed),
                    DownloadSortOrder.TAG_EXPIRATION_DATE);
            query.greaterThan("expireTimestamp", TimeSync.getTimeCache().currentSeconds());
            query.notEqualTo("expireTimestamp", -1);
            RealmResults results = query.findAll();
            if (!results.isEmpty()) {
                Iterator iterator = results.iterator();
                while (iterator.hasNext()) {
                    DownloadAsset candidate = ((DownloadAssetRealm) iterator.next()).toDownloadAsset();
                    if (candidate != null) {
                        failedAsset = candidate;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }

        if (failedAsset != null) {
            long time = failedAsset.getExpireTStamp();
            if (nextLicenseTime == -1 || (time - currentTime) < nextLicenseTime) {
                nextLicenseTime = time;
            }
        }

        // The delay is clamped to at least one second. Example: a next time of now+120 gives an
        // execution window from 120000 to 130000 ms; a time already past gives a window from 1000
        // to 11000 ms.
        if (nextLicenseTime != -1) {
            long delaySec = nextLicenseTime - currentTime;

            if (delaySec <= 0) {
                delaySec = 1;
            }

            boolean suspend = suspended;
            // Any scheduled or running job with this tag is cancelled first, so only one renewal
            // job exists at a time.
            if (!JobManager.instance().getAllJobRequestsForTag("RenewalLicenceJob").isEmpty()
                    || !JobManager.instance().getAllJobsForTag("RenewalLicenceJob").isEmpty()) {
                JobManager.instance().cancelAllForTag("RenewalLicenceJob");
            }

            long startMs = TimeUnit.SECONDS.toMillis(delaySec);
            JobRequest.Builder builder = new JobRequest.Builder("RenewalLicenceJob");
            builder.setExecutionWindow(startMs, startMs + 10_000);
            // In the background the job requires charging and an unmetered network, with
            // requirements enforced, and retries with a linear backoff starting at 600000 ms.
            if (suspend) {
                JobRequest.BackoffPolicy backoffPolicy = JobRequest.BackoffPolicy.LINEAR;
                builder.setBackoffCriteria(600000L, backoffPolicy);
                builder.setRequiredNetworkType(JobRequest.NetworkType.UNMETERED);
                builder.setRequirementsEnforced(true);
                builder.setRequiresCharging(true);
            }

            builder.build().schedule();
        }
    }

    /**
     * Hands a license item to the engine. If the SSP flag is on and there is no SSP token yet, the
     * main menu is loaded first on the io scheduler, and the item is dispatched on computation
     * once that load succeeds. A load error goes to RxJava's missing-error handler and the item is
     * not dispatched. A null item or engine does nothing.
     */
    public final void startLicenseRenewal(DownloadItem item) {
        if (engine != null && item != null) {
            if (AssetRules.isDorsafenSspEnabled() && TokenManager.getInstance().getSspToken() == null) {
                addDisposable(((MenuContentGateway) ProviderRegistry.getChannelCache())
                        .loadMainMenu()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .subscribe((result) -> {
                            dispatchLicense(item);
                        }, Functions.ON_ERROR_MISSING));
            } else {
                dispatchLicense(item);
            }
        }
    }

    /**
     * The staleness check in scheduleLicenseJob measures its 30 seconds from the timestamp written
     * here.
     */
    public final void dispatchLicense(DownloadItem item) {
        // Update last sync time
        this.lastSyncTime = TimeSync.getTimeCache().currentSeconds();
        this.engine.addDownload(item);
    }

    /**
     * Requests playback info for an asset that has no file URL yet. Programs send their EPG id and
     * time range, recordings also send their recording id, and all other assets send their own id.
     * The answer arrives as an event whose message equals the tracked request id.
     */
    public final void sendDownloadRequest(DownloadAsset asset, AssetFile assetFile) {
        PlaybackParams params = new PlaybackParams();
        params.isDownload = true;
        params.assetFile = assetFile;
        params.filePath = assetFile.path;
        params.asset = asset;

        if (asset instanceof DownloadProgram) {
            if (asset instanceof DownloadRecording) {
                params.recordingModelId = ((DownloadRecording) asset).recordingID;
            } else {
                params.program = true;
            }
            DownloadProgram program = (DownloadProgram) asset;
            params.accountId = program.epgId;
            params.startDate = program.startDate;
            params.endDate = program.endDate;

        } else {
            params.accountId = asset.id;
        }

        String requestId = AppUtils.getAppKeyName();
        // The id is tracked before dispatching, because the answer handler accepts an answer only
        // if it can remove that id.
        trackedKeys.add(requestId);
        // TV devices use the catch-up time window provider; both request types ask for the same
        // two steps.
        EventDispatcher.dispatchUpdate(
                DeviceType.TV.equals(VodafoneTVLibApp.deviceType)
                        ? new CatchupTimeWindowProvider(requestId, params, Arrays.asList(PlaybackInfoRequest.StepType.AUTH_N_TOKEN, PlaybackInfoRequest.StepType.PLAYBACK_CONTEXT))
                        : new PlaybackInfoRequest(requestId, params, Arrays.asList(PlaybackInfoRequest.StepType.AUTH_N_TOKEN, PlaybackInfoRequest.StepType.PLAYBACK_CONTEXT))
        );
    }

    /**
     * Makes an asset active, removes it from the queue (which saves the queue) and stores its id
     * in preferences; initialize reads that id to restore the asset after a restart.
     */
    public final synchronized void setActiveAsset(DownloadAsset asset) {
        activeAsset = asset;
        removeFromQueue(asset, false);
        AppPreferences.setDownloadToPlayOngoingDownload(activeAsset.getDownloadAssetId());
    }

    /**
     * Starts a transfer for an asset that already has a URL. Without an engine or an asset file,
     * reportError marks the asset Failed; reportError ignores a null asset.
     */
    public final synchronized void startDownloadWithUrl(DownloadAsset asset) {
        if (engine != null && asset != null) {
            asset.getDownloadAssetId();
            if (asset.getAssetFile() != null) {
                setActiveAsset(asset);
                prepareTransfer(true, activeAsset.getFileUrl());
                return;
            }
        }
        reportError(asset, ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null);
    }

    /**
     * Purges queue entries whose state ordinal is 5, 6 or 7. Entries are removed through the
     * iterator, and removeFromQueue is called with fastSave true so that it only saves the list;
     * changing the map directly during iteration would throw ConcurrentModificationException.
     */
    public final void removeFinishedAssets() {
        Iterator<Map.Entry<String, DownloadAsset>> iterator = queuedAssets.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, DownloadAsset> entry = iterator.next();
            if (entry != null && entry.getValue() != null) {
                switch (entry.getValue().getState().ordinal()) {
                    case 5:
                    case 6:
                    case 7:
                        entry.getValue().getTransferID();
                        removeFromQueue(entry.getValue(), true);
                        iterator.remove();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Asks the engine for a license and a transfer id for the active asset at the given URL. The
     * request map carries fid, cid (the asset file coguid for VOD, the channel EPG id for
     * programs), rid for recordings, and the access token under tk. An interrupted token fetch
     * leaves tk out. Without a usable storage path the asset fails.
     */
    public final void prepareTransfer(boolean success, String url) {
        if (activeAsset != null && success && !TextUtils.isEmpty(url)) {
            activeAsset.setFileUrl(url);
            String drmPath = null;
            CacheStorage.StorageLocation location = CacheStorage.getCurrentStorageLocation();
            if (location != null && !TextUtils.isEmpty(location.path)) {
                drmPath = PathUtils.getRealFullPath(location.path);
            }
            if (!TextUtils.isEmpty(drmPath)) {
                HashMap<String, String> requestMap = new HashMap<>();
                String cid = "";
                if (activeAsset != null) {
                    requestMap.put("fid", String.valueOf(activeAsset.getAssetFile().id));
                    if (activeAsset instanceof DownloadVod) {
                        cid = activeAsset.getAssetFile().coguid;
                    } else if (activeAsset instanceof DownloadProgram) {
                        cid = String.valueOf(((DownloadProgram) activeAsset).channelEpgId);
                    }
                    requestMap.put("cid", cid);
                    if (activeAsset instanceof DownloadRecording) {
                        requestMap.put("rid", ((DownloadRecording) activeAsset).recordingID);
                    }
                }
                try {
                    requestMap.put("tk", TokenManager.getInstance().getValidAccessToken(false));
                } catch (InterruptedException ex) {
                    requestMap.remove("tk");
                }

                // A video quality preference at ordinal 0 maps to HIGH and one at ordinal 1 to
                // LOW; any other value, or no preference, passes null.
                Quality quality = null;
                ImageQuality videoQuality = ImageQuality.fromValue(AppPreferences.DownloadSetting.VIDEO_QUALITY.getValueString());
                if (videoQuality != null) {
                    int ordinal = videoQuality.ordinal();
                    if (ordinal == 0) {
                        quality = Quality.HIGH;
                    } else if (ordinal == 1) {
                        quality = Quality.LOW;
                    }
                }

                String transferId = engine.requestLicense(url, drmPath, quality, requestMap);

                if (!TextUtils.isEmpty(transferId)) {
                    activeAsset.setTransferID(transferId);
                    activeAsset.setFilePath(String.format("file://%s/%s/index.m3u8", drmPath, transferId));
                    activeAsset.setFileDir(drmPath);
                    activeAsset.setContentId(cid);
                    updateState(activeAsset, null, null);
                    // start download worker
                    DownloadJob.schedule();
                }
                return;
            }
            reportError(activeAsset, ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null);
        } else if (activeAsset != null) {
            int retry = 0;
            if (retryCounts.get(activeAsset.getDownloadAssetId()) != null) {
                retry = retryCounts.get(activeAsset.getDownloadAssetId());
            }
            retryCounts.put(activeAsset.getDownloadAssetId(), ++retry);

            if (retry > 2) {
                retryCounts.remove(activeAsset.getDownloadAssetId());
                if (TextUtils.isEmpty(url)) {
                    reportError(activeAsset, ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null);

                } else {
                    addToQueue(activeAsset, false);
                    updateState(activeAsset, DownloadState2.Paused, null);
                }
                clearActiveAsset();
                startNextDownload(false);
            } else {
                addToQueue(activeAsset, false);
                clearActiveAsset();
                startNextDownload(false);
            }
        } else {
            reportError(activeAsset, ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null);
        }
    }

    /**
     * Begins the pipeline for one asset: it is placed in the pendingAsset slot and a geo-block
     * check is sent. onGeoBlockChecked continues once the answer carrying the tracked session key
     * arrives.
     */
    public final void startDownload(DownloadAsset asset) {
        asset.getAssetLogTitle();
        pendingAsset = asset;

        // Check the geo block state before downloading
        BaseRequest request = new GeoBlockRequest(AppUtils.getAppKeyName(), DorsafenUtils.EntryPoint.DOWNLOAD);
        EventDispatcher.dispatchUpdate(request);
        trackedKeys.add(request.sessionKey);
    }

    public final void updateState(DownloadAsset asset, DownloadState2 state) {
        updateState(asset, state, null);
    }

    public final void updateState(DownloadAsset asset, DownloadState2 state, ErrorHolder error) {
        updateState(asset, state, error, null, null);
    }

    /**
     * Applies an optional new state, persists the asset and posts a state event on both buses;
     * with a null state it only saves and broadcasts. The queue entry is replaced only when the id
     * is already queued, so this method never enqueues anything. Completed also stamps the finish
     * date in milliseconds.
     */
    public final void updateState(DownloadAsset asset, DownloadState2 state, ErrorHolder error,
                                  PlayResetType playResetType, DownloadGate gate) {
        if (asset != null) {
            if (state != null) {
                asset.setState(state);
                if (queuedAssets.containsKey(asset.getDownloadAssetId())) {
                    queuedAssets.put(asset.getDownloadAssetId(), asset);
                }
                if (state == DownloadState2.Completed) {
                    asset.setFinishedDownloadDate(System.currentTimeMillis());
                }
            }

            StorageHolder.getStorage().updateDownload(asset);

            app.network.result.DownloadState2 stateEvent = new app.network.result.DownloadState2(asset);
            if (error != null) {
                stateEvent.error = error;
            }
            if (playResetType != null) {
                stateEvent.phase = playResetType;
            }
            if (gate != null) {
                stateEvent.reason = gate;
            }
            EventDispatcher.postEvent(stateEvent);
            AnalyticsBus.postPlaybackEvent(stateEvent);
        }
    }

    /**
     * True when the active asset's transfer id equals the given one; null ids never match.
     */
    public final boolean isActiveTransfer(String transferID) {
        return activeAsset != null && activeAsset.getTransferID() != null && activeAsset.getTransferID().equals(transferID);
    }

    /**
     * Takes the first queued asset that is allowed to download and belongs to the current profile;
     * failing that, the first allowed asset of any profile. The chosen asset is removed from the
     * map without saving. Example: for a queue of B (another profile) and C (current profile),
     * both allowed, C is returned; if only B is allowed, B is returned.
     */
    public final synchronized DownloadAsset pollNextAsset() {
        DownloadAsset nextAsset = null;
        if (queuedAssets != null) {
            for (String key : queuedAssets.keySet()) {
                DownloadAsset asset = queuedAssets.get(key);
                if (asset != null && asset.isDownloadingAllowed()) {
                    // If asset can be started, look for one that belongs to the current profile
                    if (isOwnedByCurrentProfile(asset)) {
                        nextAsset = asset;
                        break;
                    } else if (nextAsset == null) {
                        nextAsset = asset;
                    }
                }
            }
        }

        if (nextAsset != null) {
            queuedAssets.remove(nextAsset.getDownloadAssetId());
        }

        return nextAsset;
    }

    /**
     * Compares the asset's downloading profile with the current profile. When no profile is set,
     * only assets with no recorded profile count as owned.
     */
    public final boolean isOwnedByCurrentProfile(DownloadAsset asset) {
        String profileGuid = AppUtils.getProfileSiteGuid();
        String downloadedBy = asset.getDownloadedByProfile();
        return (!TextUtils.isEmpty(profileGuid) && profileGuid.equals(downloadedBy))
                || (TextUtils.isEmpty(profileGuid) && TextUtils.isEmpty(downloadedBy));
    }

    /**
     * Deletes every stored download of the given profile ids in the current domain, with reason
     * CHANGED_OPCO. A null or empty set does nothing.
     */
    public final void removeAssetsByIds(HashSet<String> profileIds) {
        if (profileIds != null && !profileIds.isEmpty()) {

            List<DownloadAsset> assets = RealmQueries.executeDownloadQuery(DorsafenUtils.getDomainId(), profileIds,
                    null, null, null, null, null, null, null, null);
            profileIds.size();
            assets.size();
            if (!assets.isEmpty()) {
                deleteAssets(assets, RemovalReason.CHANGED_OPCO);
            }
        }
    }

    /**
     * Clears the active slot and the stored ongoing-download id; the engine transfer itself is
     * left untouched.
     */
    public final void clearActiveAsset() {
        activeAsset = null;

        AppPreferences.clearDownloadToPlayOngoingDownload();
    }

    /**
     * Continues after playback info has loaded. On success, an asset that already has a transfer
     * id becomes active, its key is stored with the engine and the download job is scheduled; an
     * asset without one goes through queueOrStart. On failure the pause path retries, with a
     * default-paused notification when an error is given and an off-net notification otherwise.
     */
    public final void handleDownloadResult(DownloadAsset asset, boolean success, ErrorHolder error) {
        asset.getAssetLogTitle();
        if (success) {
            if (engine != null) {
                if (!TextUtils.isEmpty(asset.getTransferID())) {
                    setActiveAsset(asset);
                    engine.storeKey(activeAsset.getTransferID(), activeAsset.getFileDir());
                    DownloadJob.schedule();
                } else {
                    queueOrStart(asset);
                }
            }
        } else {
            handlePauseError(asset, error,
                    (error != null) ? AssetNotifier.NotificationType.D_default_paused
                            : AssetNotifier.NotificationType.D_off_net_error,
                    true);
        }
    }

    /**
     * Asks the engine to stop the asset's transfer through setSessionProperty. The outcome arrives
     * in onDownloadPaused, where autoStartNext decides between Paused and Paused_System. An asset
     * without a transfer id is left alone.
     */
    public synchronized void stopTransfer(DownloadAsset asset, boolean autoStartNext) {
        if (engine != null && asset != null) {
            asset.getDownloadAssetId();
            asset.getTransferID();
            if (asset.getTransferID() != null) {
                resumeOnStart.set(autoStartNext);
                engine.setSessionProperty(asset.getTransferID(), asset.getFileDir());
            }
        } else {
            reportError(asset, ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null);
        }
    }

    /**
     * Deletes every stored download in Removed state, with the user as the removal reason.
     */
    public void removeAllRemoved() {
        List<DownloadAsset> assets = AppConfig.loadDownloadAssets(Collections.singletonList(DownloadState2.Removed));
        deleteAssets(assets, RemovalReason.USER);
    }

    /**
     * Deletes a download. When the ids match, the live active object is used so its in-memory
     * state stays current, and a queued entry is refreshed with it. Any removal reason except the
     * one at ordinal 4 is stored and persisted first. The active transfer gets a DELETE pending
     * action so that onDownloadPaused finishes the removal; other transfers go to
     * engine.setOption, and an asset without a transfer id is removed at once.
     */
    public synchronized void deleteAsset(DownloadAsset asset, RemovalReason removalReason, boolean autoStartNext) {
        if (engine != null && asset != null) {
            if (activeAsset != null && activeAsset.getDownloadAssetId() != null
                    && activeAsset.getDownloadAssetId().equals(asset.getDownloadAssetId())) {
                asset = activeAsset;
            }
            if (queuedAssets.containsKey(asset.getDownloadAssetId())) {
                queuedAssets.put(asset.getDownloadAssetId(), asset);
            }
            if (removalReason != null && removalReason.ordinal() != 4) {
                asset.setRemovedReason(removalReason);
                StorageHolder.getStorage().updateDownload(asset);
            }
            if (!TextUtils.isEmpty(asset.getTransferID())) {
                asset.getDownloadAssetId();
                asset.getTransferID();
                resumeOnStart.set(autoStartNext);
                if (isActiveTransfer(asset.getTransferID())) {
                    pendingActions.put(asset.getTransferID(), PendingAction.DELETE);
                    engine.setSessionProperty(asset.getTransferID(), asset.getFileDir());
                } else {
                    engine.setOption(asset.getTransferID(), asset.getFileDir());
                }
            } else {
                removeAsset(asset);
            }
        } else {
            reportError(asset, ErrorListener2.ErrorType2.DELETING, null);
        }
    }

    /**
     * Each asset is deleted with autoStartNext true, one at a time, under this manager's lock.
     */
    public synchronized void deleteAssets(List<DownloadAsset> assets, RemovalReason removalReason) {
        for (DownloadAsset asset : assets) {
            deleteAsset(asset, removalReason, true);
        }
    }

    /**
     * Finishes a removal: clears the active slot if it holds this asset, marks the asset Removed,
     * dequeues it and saves the queue, deletes its stored data, and posts the state on both buses
     * without going through updateState.
     */
    public final synchronized void removeAsset(DownloadAsset asset) {
        if (asset != null) {
            if (activeAsset != null && activeAsset.getDownloadAssetId() != null
                    && activeAsset.getDownloadAssetId().equals(asset.getDownloadAssetId())) {
                clearActiveAsset();
            }

            asset.setState(DownloadState2.Removed);
            removeFromQueue(asset, false);
            deleteAssetData(asset);
            EventDispatcher.postEvent(new app.network.result.DownloadState2(asset));
            AnalyticsBus.postPlaybackEvent(new app.network.result.DownloadState2(asset));
        }
    }

    /**
     * Expires each download that storage reports as renewable, preferring the live active object,
     * or the queued one found by transfer id. The active transfer gets an EXPIRE pending action
     * and a stop request with resumeOnStart false, so onDownloadPaused reports Expired; all others
     * are dequeued and set to Expired at once.
     */
    public synchronized void expireLicenses() {
        List<DownloadAsset> downloads = StorageHolder.getStorage().getRenewableDownloads();

        if (!downloads.isEmpty()) {
            for (DownloadAsset asset : downloads) {
                if (asset != null) {
                    asset.getDownloadAssetId();
                    asset.getExpireTStamp();
                    if (activeAsset != null && activeAsset.getDownloadAssetId() != null
                            && activeAsset.getDownloadAssetId().equals(asset.getDownloadAssetId())) {
                        asset = activeAsset;
                    } else {
                        DownloadAsset temp = findAsset(asset.getTransferID(), null);
                        if (temp != null) {
                            asset = temp;
                        }
                    }
                    asset.setRemovedReason(RemovalReason.EXPIRED);

                    if (!TextUtils.isEmpty(asset.getTransferID()) && isActiveTransfer(asset.getTransferID())) {
                        resumeOnStart.set(false);
                        pendingActions.put(asset.getTransferID(), PendingAction.EXPIRE);
                        engine.setSessionProperty(asset.getTransferID(), asset.getFileDir());
                    } else {
                        if (queuedAssets.containsKey(asset.getDownloadAssetId())) {
                            removeFromQueue(asset, false);
                        }
                        updateState(asset, DownloadState2.Expired);
                    }
                }
            }
        }
    }

    /**
     * Starts the next queued asset only when nothing is active: finished entries are purged, the
     * next asset is polled and its geo check begins. autoStartNext is stored in resumeOnStart.
     */
    public final synchronized void startNextDownload(boolean autoStartNext) {
        DownloadAsset nextAsset;
        if (engine != null) {
            if (activeAsset == null) {
                removeFinishedAssets();
                nextAsset = pollNextAsset();
            } else {
                nextAsset = null;
            }

            if (nextAsset != null) {
                resumeOnStart.set(autoStartNext);
                startDownload(nextAsset);
            }
        }
    }

    /**
     * Marks an asset Failed, with an error looked up from the ordinal of the engine error type and
     * defaulting to the instance-initializer error. Ordinal 2 reads the extra text as an error
     * code name, and an unknown name returns early without changing anything. Ordinal 10 also
     * sends a player-error notification. A null asset does nothing.
     */
    public final void reportError(DownloadAsset asset, ErrorListener2.ErrorType2 type, String extra) {
        if (asset != null) {
            ErrorHolder errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                    ErrorMapper.DorsafenErrorCode.instanceInitializer);
            switch (type.ordinal()) {
                case 0:
                    errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.instanceInitializer);
                    break;

                case 1:
                    errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.drmError);
                    break;

                case 2:
                    ErrorMapper.DorsafenErrorCode error = DorsafenUtils.valueOfOrNull(ErrorMapper.DorsafenErrorCode.class, extra);
                    if (error != null) {
                        errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS, error);
                    }
                    break;

                case 4:
                    errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.maxQueueSizeReached);
                    break;

                case 5:
                    errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.pauseError);
                    break;

                case 6:
                    errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.resumeError);
                    break;

                case 7:
                    errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.cancelError);
                    break;

                case 8:
                    errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.deleteError);
                    break;

                case 10:
                    errorHolder = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.rootedDevice);
                    break;

                default:
                    break;
            }

            switch (type.ordinal()) {
                case 2:
                    // Unknown data errors are not reported
                    if (DorsafenUtils.valueOfOrNull(ErrorMapper.DorsafenErrorCode.class, extra) == null) {
                        return;
                    }
                    break;

                case 10:
                    AssetNotifier.sendNotificationWithCallback(asset,
                            AssetNotifier.NotificationType.D_player_error,
                            ErrorMapper.DorsafenErrorCode.rootedDevice);
                    break;

                default:
                    break;
            }

            // Clears the active slot when the failed asset is the active one, so that a later
            // startNextDownload can proceed.
            if (activeAsset != null && activeAsset.getDownloadAssetId() != null
                    && activeAsset.getDownloadAssetId().equals(asset.getDownloadAssetId())) {
                clearActiveAsset();
            }

            updateState(asset, DownloadState2.Failed, errorHolder);
        }
    }

    /**
     * Shared retry path for a failed start: the asset is requeued and the next download tried. On
     * the third failure for an id, the count is cleared, a notification runs on a new thread when
     * a notifier exists, and the asset is either requeued as Paused (when keepInQueue is set) or
     * failed. Example: counts 1 and 2 requeue silently; count 3 notifies.
     */
    public final void handlePauseError(DownloadAsset asset, ErrorHolder errorHolder, AssetNotifier.NotificationType notificationType, boolean keepInQueue) {
        int retry = 0;
        if (retryCounts.get(asset.getDownloadAssetId()) != null) {
            retry = retryCounts.get(asset.getDownloadAssetId());
        }
        retryCounts.put(asset.getDownloadAssetId(), ++retry);

        if (retry > 2) {
            retryCounts.remove(asset.getDownloadAssetId());
            AssetNotifier notifier = AssetNotifier.instance;
            if (notifier != null && notificationType != null) {
                new Thread(notifier.new NotificationTask(asset, notificationType, errorHolder)).start();
            }
            if (keepInQueue) {
                addToQueue(asset, false);
                updateState(asset, DownloadState2.Paused, errorHolder);
            } else {
                reportError(asset, ErrorListener2.ErrorType2.INSTANCE_INITIALIZATION, null);
            }
        } else {
            addToQueue(asset, false);
        }
        clearActiveAsset();
        startNextDownload(false);
    }

    /**
     * Looks an asset up by transfer id: the active asset first, then the queue, then storage. A
     * given state is set on the returned object in memory only; persisting it is left to the
     * caller.
     */
    public final DownloadAsset findAsset(String assetName, DownloadState2 state) {
        DownloadAsset asset = null;

        // Check if exists in queue or active
        if (isActiveTransfer(assetName)) {
            asset = activeAsset;
        } else {
            for (String itemKey : queuedAssets.keySet()) {
                if (queuedAssets.get(itemKey) != null && assetName != null
                        && assetName.equals(queuedAssets.get(itemKey).getTransferID())) {
                    asset = queuedAssets.get(itemKey);
                    break;
                }
            }
        }

        // Get from local storage
        if (asset == null) {
            List<DownloadAsset> assets = RealmQueries.queryDownloadAssets(-1, null,
                    null, assetName, null,
                    null, null, null, null);
            if (!assets.isEmpty()) {
                asset = assets.get(0);
            }
        }

        if (asset != null && state != null) {
            asset.setState(state);
        }

        return asset;
    }

    /**
     * Changes the watch state unless it is unchanged or already WATCHED, working on the live
     * active object or on the one findAsset returns. Entering WATCHING restarts expiry from the
     * post-start expiration value and sends an expiry-check notification; the renewal job is
     * rescheduled when an expiry stamp is set. Returns whether anything changed.
     */
    public synchronized boolean updateWatchState(DownloadAsset asset, ViewingProgress state) {
        if (asset != null && !asset.isOnWatchState(state)
                && asset.getWatchState() != ViewingProgress.WATCHED) {
            DownloadAsset assetHolder;

            if (activeAsset != null && activeAsset.getDownloadAssetId() != null
                    && activeAsset.getDownloadAssetId().equals(asset.getDownloadAssetId())) {
                assetHolder = activeAsset;
            } else {
                assetHolder = findAsset(asset.getTransferID(), null);
            }
            boolean watching = ViewingProgress.WATCHING == state;
            assetHolder.setWatchState(state);

            if (watching) {
                GdprHelper.setExpireTime(assetHolder, assetHolder.getDownloadExpirationAfterStart());
                AssetNotifier.sendNotification(assetHolder, AssetNotifier.NotificationType.D_check_expiring);
            }

            StorageHolder.getStorage().updateDownload(assetHolder);

            if (watching && assetHolder.getExpireTStamp() != -1) {
                scheduleLicenseJob();
            }
            return true;
        }
        return false;
    }

    /**
     * Stops the active download for gating conditions, but only while it is Downloading and has no
     * other pending action, so repeated calls cannot overwrite a DELETE or an EXPIRE.
     */
    public synchronized void pauseByConditions() {
        if (activeAsset != null
                && activeAsset.getState() == DownloadState2.Downloading
                && !TextUtils.isEmpty(activeAsset.getTransferID())
                && !pendingActions.containsKey(activeAsset.getTransferID())) {
            pendingActions.put(activeAsset.getTransferID(), PendingAction.CONDITIONS);
            stopTransfer(activeAsset, false);
        }
    }

    /**
     * Adds or re-adds an asset and saves the whole queue. At normal priority a new id goes last
     * and an id already queued keeps its place, because LinkedHashMap keeps the first insertion
     * order. High priority rebuilds the map with the asset first; if its id was already queued,
     * putAll then writes the previously queued object back under that first key.
     */
    public final synchronized void addToQueue(DownloadAsset asset, boolean highPriority) {
        if (asset == null) {
            return;
        }

        // Insert the asset at the front of the queue
        if (highPriority) {
            LinkedHashMap<String, DownloadAsset> tempQueue = (LinkedHashMap<String, DownloadAsset>) ((LinkedHashMap<String, DownloadAsset>) queuedAssets).clone();
            queuedAssets.clear();
            queuedAssets.put(asset.getDownloadAssetId(), asset);
            queuedAssets.putAll(tempQueue);
        } else {
            queuedAssets.put(asset.getDownloadAssetId(), asset);
        }
        StorageHolder.getStorage().saveDownloads(new ArrayList<>(queuedAssets.values()));
    }

    /**
     * Removes the asset unless fastSave is true, then saves the remaining queue. fastSave is for
     * callers that have already removed the entry themselves.
     */
    public final void removeFromQueue(DownloadAsset asset, boolean fastSave) {
        if (asset == null) {
            return;
        }

        if (!fastSave) {
            asset.getDownloadAssetId();
            queuedAssets.remove(asset.getDownloadAssetId());
        }
        StorageHolder.getStorage().saveDownloads(new ArrayList<>(queuedAssets.values()));
    }

    /**
     * Decides whether another profile's active download should give way. Returns false when
     * nothing is active or when the active asset belongs to the current profile. Otherwise, if the
     * current profile has a queued asset or the given asset is its own, the pendingAsset field is
     * queued and broadcast, the active download is stopped for conditions, and true is returned.
     */
    public final boolean tryPreemptActive(DownloadAsset pending) {
        if (this.activeAsset != null) {
            // Active asset belongs to the current profile, keep it running
            if (isOwnedByCurrentProfile(this.activeAsset)) {
                String title = ((Asset) this.activeAsset).title;
                return false;
            } else {
                // Pause the active asset when the current profile has queued or pending downloads
                boolean currentProfileQueued = false;
                if (!queuedAssets.isEmpty()) {
                    for (DownloadAsset queued : queuedAssets.values()) {
                        if (this.isOwnedByCurrentProfile(queued)) {
                            currentProfileQueued = true;
                            break;
                        }
                    }
                }
                if (currentProfileQueued || (pending != null && isOwnedByCurrentProfile(pending))) {
                    String title = ((Asset) this.activeAsset).title;
                    addToQueue(this.pendingAsset, false);
                    updateState(this.pendingAsset, null, null);
                    pauseByConditions();
                    return true;
                } else {
                    String title = ((Asset) this.activeAsset).title;
                }
            }
        }

        return false;
    }

    /**
     * With a different asset active, this asset first tries to preempt it; if that fails, it is
     * queued with the current gate in its state event and the method ends. Otherwise (nothing
     * active, this asset is the active transfer, or preemption succeeded) an asset without a URL
     * requests playback info and one with a URL starts directly.
     */
    public final synchronized void queueOrStart(DownloadAsset asset) {
        if (activeAsset != null && !isActiveTransfer(asset.getTransferID())) {
            DownloadGate gate = checkDownloadAllowed();
            boolean hasActiveDownload = activeAsset != null;

            if (!this.tryPreemptActive(asset)) {
                addToQueue(asset, false);
                updateState(asset, null, null, null, gate);

                if (gate != DownloadGate.CAN_DOWNLOAD && !hasActiveDownload) {
                    // Notify network condition & schedule enqueuer
                    reportDownloadStatus(asset, DownloadState2.Paused_System, gate);
                    DownloadJob.schedule();
                }
                return;
            }
        }

        if (TextUtils.isEmpty(asset.getFileUrl())) {
            pendingAsset = asset;
            sendDownloadRequest(asset, asset.getAssetFile());
        } else {
            startDownloadWithUrl(asset);
        }
    }

    /**
     * Sends user notifications for gate results and completion. A system pause notifies for no
     * connection or Wi-Fi only, a download allowed to run notifies can-download, and Completed
     * notifies that the active asset is available.
     */
    public final void reportDownloadStatus(DownloadAsset asset, DownloadState2 state, DownloadGate downloadGate) {
        if (state == DownloadState2.Paused_System) {
            if (downloadGate != null) {
                switch (downloadGate) {
                    case WITHOUT_CONNECTION:
                        AssetNotifier.sendNotification(asset, AssetNotifier.NotificationType.D_connection_error);
                        break;

                    case WITHOUT_WIFI:
                        AssetNotifier.sendNotification(asset, AssetNotifier.NotificationType.D_wifi_only);
                        break;

                    default:
                        break;
                }
            }
        } else if (state == DownloadState2.Downloading && downloadGate == DownloadGate.CAN_DOWNLOAD) {
            AssetNotifier.sendNotification(asset, AssetNotifier.NotificationType.D_can_download);
        } else if (state == DownloadState2.Completed) {
            AssetNotifier.sendNotification(activeAsset, AssetNotifier.NotificationType.D_available);
        }
    }

    /**
     * Counts a play when play counting is enabled. Every play is persisted and broadcast, and the
     * first play also sets the reset timestamp and schedules the reset job after 1000 ms.
     */
    public synchronized void incrementPlayCount(DownloadAsset asset) {
        if (asset != null && asset.isDownloadPlayCountEnable()) {
            asset.getNumberOfPlays();
            asset.getDownloadPlayLimit();
            boolean firstPlay = false;
            if (asset.getPlayResetTimeStamp() == -1) {
                Object timeout = ConfigHolder.getProperties().get("PlayReset");
                // The PlayReset config period is parsed when it is a string, otherwise null is
                // passed; the resulting calendar time, in seconds, becomes the reset stamp.
                Calendar now = DateTimeUtil.periodToCalendar(timeout instanceof String ? DateTimeUtil.parsePeriod((String) timeout) : null);
                long timestamp = TimeUnit.MILLISECONDS.toSeconds(now.getTimeInMillis());
                asset.setPlayResetTimeStamp(timestamp);
                firstPlay = true;
            }
            asset.incrementNumberOfPlays();
            updateState(asset, null, null);

            if (firstPlay) {
                PlayCountResetJob.schedule(1000);
            }
        }
    }

    /**
     * Builds the engine from three stored configuration values. configProperties is replaced
     * first; if no values are found or any exception occurs, the method returns false and engine
     * keeps its previous value. Access and SSP tokens are added when they are available.
     */
    public final boolean initEngine() {
        try {
            this.configProperties = new Properties();

            Map<String, String> requiredConfigs = StorageHolder.getStorage().getConsentsByKey(
                    "key_configurations_secured_site_guid",
                    "key_gid",
                    "key_playback_dorsafen_license_server");
            if (!requiredConfigs.isEmpty()) {
                String siteGuid = requiredConfigs.get("key_configurations_secured_site_guid");
                String gid = requiredConfigs.get("key_gid");
                String license = requiredConfigs.get("key_playback_dorsafen_license_server");
                String deviceId = AuthSessionManager.getInstance().resolveDeviceId(VodafoneTVLibApp.formFactor);

                // Ssp stuff
                String licServer = null;
                // Boolean.parseBoolean accepts only "true" (ignoring case), so a missing property
                // leaves SSP off. With SSP on, the license URL and the separate SSP server URL
                // both come from the same property.
                boolean dorsafenSspEnabled = Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("dorsafen_ssp_enabled"));
                if (dorsafenSspEnabled) {
                    license = ConfigHolder.getProperties().getProperty("InitializeSWPRMLSURL");
                    licServer = ConfigHolder.getProperties().getProperty("InitializeSWPRMLSURL");
                }

                // update property for dorsafen ssp
                Properties appProperties = AppConfig.configProperties;
                // The parsed flag is mirrored into the app-wide properties as a string.
                if (appProperties != null) {
                    appProperties.setProperty("dorsafen_ssp_enabled", String.valueOf(dorsafenSspEnabled));
                }

                String token = null;
                try {
                    token = TokenManager.getInstance().getValidAccessToken(false);
                } catch (InterruptedException ex) {
                    // Ignore
                }
                String sspToken = null;
                DrmInfo sspInfo = TokenManager.getInstance().getSspToken();
                if (sspInfo != null && !TextUtils.isEmpty(sspInfo.licenseData)) {
                    sspToken = sspInfo.licenseData;
                }

                this.configProperties = IntentFactory.buildEngineProperties(AppConfig.configProperties,
                        siteGuid, gid, license, licServer, deviceId,
                        token, sspToken,
                        null);
                // engineCallbacks and engineListener are passed here, so engine events reach this
                // manager.
                this.engine = new DownloaderDorsafen(VodafoneTVLibApp.getContext(), this.configProperties,
                        this.engineCallbacks, this.engineListener, new RemoteListener(),
                        AuthSessionManager.authEventListener);

                return true;
            }

        } catch (Exception ex) {
            // Ignore
        }
        return false;
    }

    /**
     * Startup sequence run by the constructor. The engine is built before profile cleanup and
     * queue restore, jobs left over under the four tags are cancelled, and the last part runs 2
     * seconds later on the main looper.
     */
    public void initialize() {
        EventDispatcher.registerSubscriber(this);

        // A successful callback event rebuilds the engine, but only once the first build has
        // succeeded.
        addDisposable(AnalyticsBus.callbackEvents
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(event -> {
                    boolean success = event.success;
                    if (event.success && restoreReady) {
                        DownloadManager2.getInstance().initEngine();
                    }
                }));

        addDisposable(AnalyticsBus.appEvents
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(this::onConnectionRestored));
        addDisposable(AnalyticsBus.adEvents
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(this::onConnectionLost));

        if (initEngine()) {
            restoreReady = true;
        }

        // Clean up downloads of deleted profiles
        removeAssetsByIds(AppPreferences.getDownloadDeletedProfiles());

        // The delayed step below schedules renewals again, and DownloadJob is scheduled again as
        // downloads start.
        JobManager.instance().cancelAllForTag("DownloadJob");
        JobManager.instance().cancelAllForTag("RenewalLicenceJob");
        JobManager.instance().cancelAllForTag("HousekeepingJob");
        JobManager.instance().cancelAllForTag("DownloadPlayCountResetJob");

        // Init queue
        List<String> queuedIds;
        // Restores the queue order from stored text records that hold download ids. An unreadable
        // record is skipped, and a failing Realm leaves the queue empty.
        try (io.realm.Realm realm = RealmHelper.openRealm()) {
            realm.checkIfValid();
            RealmResults entries = new RealmQuery<>(realm, TextRecord.class).findAll();
            entries.size();
            queuedIds = new ArrayList<>();
            if (!entries.isEmpty()) {
                Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {
                    TextRecord entry = (TextRecord) iterator.next();
                    try {
                        String id = entry.getText();
                        if (!TextUtils.isEmpty(id)) {
                            queuedIds.add(id);
                        }
                    } catch (Exception ex) {
                        // Ignore
                    }
                }
            }
        } catch (Exception e) {
            queuedIds = new ArrayList<>();
        }
        // Assets are loaded for the current domain and put into the queue in the order the query
        // returns them.
        List<DownloadAsset> assets = !queuedIds.isEmpty()
                ? RealmQueries.queryDownloadAssets(DorsafenUtils.getDomainId(), null, queuedIds, null, null, null)
                : new ArrayList<>();

        for (DownloadAsset asset : assets) {
            queuedAssets.put(asset.getDownloadAssetId(), asset);
        }

        // Count removed downloads
        List<DownloadState2> removedStates = Collections.singletonList(DownloadState2.Removed);
        // Counts the current domain's removed downloads; any error leaves the count at zero.
        int domainId = DorsafenUtils.getDomainId();
        int count = 0;
        try (io.realm.Realm realm = RealmHelper.openRealm()) {
            realm.checkIfValid();
            RealmQuery query = new RealmQuery<>(realm, DownloadAssetRealm.class);
            query.b.checkIfValid();
            query.equalTo("downloadMode", Integer.valueOf(domainId));
            RealmQueries.filterDownloadStates(query, removedStates, true);
            count = query.findAll().size();
        } catch (Exception e) {
            // Ignore
        }
        this.removedCount = count;

        // The asset that was active before the restart, read from the same preference that
        // setActiveAsset writes and filtered by the failed statuses from GdprHelper.
        String currentId = AppUtils.getPrefStringOr("key_download_to_play_ongoing_download", null);
        List<DownloadAsset> selectedList = new ArrayList<>();
        if (currentId != null) {
            selectedList = StorageHolder.getStorage().getDownloads(Collections.singletonList(currentId), GdprHelper.getFailedStatuses());
        }
        List<DownloadAsset> currentList = selectedList;

        // After 2000 ms on the main thread: if the restored asset is content-blocked under the
        // show-only filter, it is queued first; otherwise it is saved as Paused, queued last and
        // the active slot is cleared. The next download then starts and, if the engine was built,
        // renewals are scheduled.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (currentList != null && !currentList.isEmpty() && currentList.get(0) != null) {
                // Check for parental filters in selected asset
                if (AccessControlManager.isContentBlocked(currentList.get(0),
                        Collections.singletonList(ParentalValueOption.Option.show))) {
                    addToQueue(currentList.get(0), true);
                } else {
                    DownloadAsset currentItem = currentList.get(0);
                    updateState(currentItem, DownloadState2.Paused);
                    // Add the asset back to the queue
                    addToQueue(currentItem, false);
                    // Pause asset selected to play
                    clearActiveAsset();
                }
            }
            startNextDownload(false);
            if (restoreReady) {
                this.restorePending = true;
                scheduleLicenseJob();
            }
        }, 2000);
    }

    /**
     * Adds the deleted profiles to the event's own id set, changing that set, then removes all
     * downloads of those profiles.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(ProfileFilter filterEvent) {
        // Remove downloads of the filtered and deleted profiles
        HashSet<String> profileIds = filterEvent.ids;
        profileIds.addAll(AppPreferences.getDownloadDeletedProfiles());
        removeAssetsByIds(profileIds);
    }

    /**
     * Geo-block answer for startDownload. Only answers whose message removes a tracked key are
     * handled, and the pending slot is taken and cleared. When roaming (enabled) is reported, a
     * recording, a program or live PPV, or VOD gets its matching roaming error; a failed check
     * maps a missing location permission or uses the event's own error.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onGeoBlockChecked(WatchLocationResponse event) {
        if (trackedKeys.remove(event.message)) {
            DownloadAsset asset = pendingAsset;
            pendingAsset = null;
            ContentSource instanceType = (asset != null) ? asset.instanceType : null;
            ErrorHolder geoBlockError = null;
            if ((instanceType != null) && event.enabled) {
                if (ContentSource.RECORDING.equals(instanceType)) {
                    geoBlockError = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.USER_TRYING_DOWNLOAD_NPVR_WHILE_ROAMING);
                } else if (ContentSource.PROGRAM.equals(instanceType) || asset.isLivePPV()) {
                    geoBlockError = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.USER_TRYING_DOWNLOAD_EPG_WHILE_ROAMING);
                } else {
                    geoBlockError = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            ErrorMapper.DorsafenErrorCode.USER_TRYING_DOWNLOAD_VOD_WHILE_ROAMING);
                }
            } else if (!event.success) {
                if (LocationHelper.LocationError.MISSING_PERMISSION.equals(event.consentType)) {
                    geoBlockError = ErrorMapper.lookupError(ErrorMapper.ApiOperation.DOWNLOADS_ERRORS,
                            LocationHelper.LocationError.MISSING_PERMISSION);
                } else {
                    geoBlockError = event.error;
                }
            }

            // With no error, an asset that already has a transfer id reloads its playback info
            // before handleDownloadResult, and any other asset continues through queueOrStart. An
            // error goes to the pause path with a geo-block notification.
            if (geoBlockError == null) {
                // Check transferID to update or start download
                if (engine != null) {
                    if (!TextUtils.isEmpty(asset.getTransferID())) {
                        asset.getAssetLogTitle();
                        MenuGateway provider = ProviderRegistry.getChannelCache();
                        addDisposable(((MenuContentGateway) provider)
                                .loadPlaybackInfo(asset, null, DorsafenUtils.EntryPoint.DOWNLOAD)
                                .subscribeOn(Schedulers.computation())
                                .observeOn(Schedulers.computation())
                                .subscribe(result -> {
                                    handleDownloadResult(asset, result.valid, result.error);
                                }, Functions.ON_ERROR_MISSING));
                    } else {
                        queueOrStart(asset);
                    }
                }
            } else {
                handlePauseError(asset, geoBlockError,
                        AssetNotifier.NotificationType.D_geoBlock, true);
            }
        }
    }

    /**
     * Playback-info answer for sendDownloadRequest. On success the SSP tokens and URLs are written
     * into the engine config, and the download starts at once only when the gate allows it and
     * nothing is active.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(EpgDataRequest event) {
        if (trackedKeys.remove(event.message)) {
            if (event.success) {
                if (configProperties != null) {
                    if (event.programInfo != null) {
                        IntentFactory.setProperty(configProperties, "ssp_tk_n", event.programInfo.licenseData);
                    }
                    if (event.channelInfo != null) {
                        IntentFactory.setProperty(configProperties, "ssp_tk_z", event.channelInfo.licenseData);
                    }
                    IntentFactory.setProperty(configProperties, "n.ces", ConfigHolder.getProperties().getProperty("createEntitlementSWPRMLSURL"));
                    IntentFactory.setProperty(configProperties, "n.ls", ConfigHolder.getProperties().getProperty("InitializeSWPRMLSURL"));
                }
                // The answer's epgId becomes the file URL that startDownloadWithUrl later passes
                // to prepareTransfer.
                pendingAsset.setFileUrl(event.epgId);

                DownloadGate gate = checkDownloadAllowed();
                boolean canDownload = (gate == DownloadGate.CAN_DOWNLOAD);
                boolean hasActiveDownload = activeAsset != null;

                if (canDownload && !hasActiveDownload) {
                    startDownloadWithUrl(pendingAsset);
                } else {
                    if (!this.tryPreemptActive(pendingAsset)) {
                        addToQueue(pendingAsset, false);
                        updateState(pendingAsset, null, null, null, gate);

                        if (!canDownload && !hasActiveDownload) {
                            // Notify network condition & schedule enqueuer
                            reportDownloadStatus(pendingAsset, DownloadState2.Paused_System, gate);
                            DownloadJob.schedule();
                        }
                    }
                }
            } else if (!event.active) {
                // An inactive answer takes the failure path of handleDownloadResult. Concurrency
                // or network-rule limits pause the asset as Paused_System at the front of the
                // queue, and any other error fails it.
                handleDownloadResult(pendingAsset, event.active, event.error);
            } else if (event.licensedData != null) {
                if (event.licensedData.equals(ErrorCode2.ConcurrencyLimitation)
                        || event.licensedData.equals(ErrorCode2.MediaConcurrencyLimitation)
                        || event.licensedData.equals(ErrorCode2.NetworkRuleBlock)) {
                    updateState(pendingAsset, DownloadState2.Paused_System, null);
                    addToQueue(pendingAsset, true);
                }
            } else if (event.error != null) {
                updateState(pendingAsset, DownloadState2.Failed, event.error);
            }
        }
    }

    /**
     * Rebuilds the engine after a successful properties result, but only once the first build has
     * succeeded.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(PropertiesResult event) {
        boolean success = event.success;
        if (event.success && restoreReady) {
            DownloadManager2.getInstance().initEngine();
        }
    }

    /**
     * Receives license and transfer events from the engine built in initEngine, and works on the
     * same queue and active slot as the synchronized methods.
     */
    public final DownloadListener
            engineCallbacks = new DownloadListener() {
        // A license was added. The renewal time is now plus the renewal period, and it is kept
        // only if it does not fall after the license expiry held in item.size. Example: now 1000
        // and a period of 86400 give 87400; an expiry of 50000 leaves expiryTime at -1, while an
        // expiry of 200000 sets 87400. The add time goes into downloadedBytes, and a true save
        // result reschedules renewals.
        @Override
        public void onDownloadAdded(DownloadItem item) {
            if (item != null) {
                final long currentTime = TimeSync.getTimeCache().currentSeconds();
                final long renewTime = currentTime
                        + DateTimeUtil.periodToSeconds(AppPreferences.DownloadSetting.LICENCE_RENEWAL_PERIOD_ISO_8601.getValueString());
                if (renewTime > item.size) {
                    item.expiryTime = -1;
                } else {
                    item.expiryTime = renewTime;
                }
                item.downloadedBytes = currentTime;

                boolean renewalNeeded = StorageHolder.getStorage().saveDownloadItem(item);
                if (renewalNeeded) {
                    scheduleLicenseJob();
                }
            }
        }

        @Override
        public void onDownloadStarted(DownloadInfo info) {
            String assetName = info.name;
            // Unused event
        }

        // Progress for a transfer: the matching asset is marked Downloading, and its progress and
        // sizes are saved and broadcast. For an unknown name, the current storage path is sent to
        // the engine.
        @Override
        public void onDownloadProgress(DownloadInfo info, int progress) {
            String assetName = info.name;
            // Update info
            DownloadAsset asset = findAsset(assetName, DownloadState2.Downloading);
            if (asset != null) {
                asset.setProgress(progress);
                asset.setDownloadedSegments(info.downloadedBytes);
                asset.setTotalSizeDownload(info.sizeBytes);
                asset.setTotalSizeEstimate(info.progress);
                updateState(asset, null, null);
            } else if (engine != null) {
                CacheStorage.StorageLocation storageLocation = CacheStorage.getCurrentStorageLocation();
                if (storageLocation != null) {
                    engine.setDeviceProperty(info.name, storageLocation.path);
                }
            }
        }

        // A renewal finished. Under the map's lock, the item is removed and lastSyncTime is
        // cleared. Result ordinal 0 forces expiry (expiry 1000 s in the past, no renewal), ordinal
        // 1 sets the next renewal as onDownloadAdded does, and ordinal 2 retries in 3600 s. The
        // item is saved, and an expiry-check notification runs on its own thread.
        @Override
        public void onDownloadFinished(DownloadItem item, DownloadResult result) {
            if (item != null) {
                // Verify license state
                long currentTime = TimeSync.getTimeCache().currentSeconds();
                synchronized (pendingLicenses) {
                    pendingLicenses.remove(item.id);
                    lastSyncTime = null;
                    switch (result.ordinal()) {
                        case 0:
                            // Enforce "expired"
                            item.size = TimeSync.getTimeCache().currentSeconds() - 1000;
                            item.expiryTime = -1;
                            break;

                        case 1:
                            long time = currentTime + DateTimeUtil.periodToSeconds(AppPreferences.DownloadSetting.LICENCE_RENEWAL_PERIOD_ISO_8601.getValueString());
                            if (time > item.size) {
                                item.expiryTime = -1;
                            } else {
                                item.expiryTime = time;
                            }
                            break;

                        case 2:
                            item.expiryTime = currentTime + 3600L;
                            break;

                        default:
                            break;
                    }

                    StorageHolder.getStorage().saveDownloadItem(item);
                    String assetName = item.id;
                    AssetNotifier notifier = AssetNotifier.instance;
                    if (notifier != null) {
                        new Thread(notifier.new NotificationTask(assetName,
                                AssetNotifier.NotificationType.D_check_expiring)).start();
                    }
                }
            }

            // Continues the chain: with nothing pending the job is rescheduled, otherwise the next
            // pending item is renewed. This also runs for a null item.
            synchronized (pendingLicenses) {
                if (pendingLicenses.isEmpty()) {
                    scheduleLicenseJob();
                } else {
                    // Renew the next pending license
                    startLicenseRenewal(pendingLicenses.entrySet().iterator().next().getValue());
                }
            }
        }

        // A transfer stopped. The state is settled in this order: a plain Paused without a
        // requested resume becomes Paused_System, then any pending action overrides it, and then
        // the asset is saved with the current gate.
        @Override
        public void onDownloadPaused(DownloadInfo info) {
            String assetName = info.name;
            boolean start = resumeOnStart.getAndSet(false);
            DownloadState2 state = info.state;

            // A pause not requested with 'resume on start' is a system pause
            if (state == DownloadState2.Paused && !start) {
                state = DownloadState2.Paused_System;
            }

            DownloadAsset asset = null;
            if (!isActiveTransfer(assetName)) {
                for (String itemKey : queuedAssets.keySet()) {
                    if (assetName.equals(queuedAssets.get(itemKey).getTransferID())) {
                        asset = queuedAssets.get(itemKey);
                        break;
                    }
                }
            } else {
                asset = activeAsset;
            }

            // Process pause with pending action
            if (asset != null
                    && (state == DownloadState2.Paused || state == DownloadState2.Paused_System)
                    && pendingActions.containsKey(assetName)) {
                // When an engine exists, DELETE asks it to remove the transfer and returns early,
                // leaving the pending action, the active slot and the queue to the removal
                // callback. EXPIRE and CONDITIONS only change the reported state.
                PendingAction pendingAction = pendingActions.get(assetName);
                if (pendingAction == PendingAction.DELETE) {
                    DownloadAsset finalAsset = asset;
                    if (engine != null) {
                        engine.setOption(assetName, finalAsset.getFileDir());
                        // Process returns here until remove
                        return;
                    }
                } else {
                    if (pendingAction == PendingAction.EXPIRE) {
                        state = DownloadState2.Expired;
                    } else if (pendingAction == PendingAction.CONDITIONS) {
                        state = DownloadState2.Paused_System;
                    }
                }
            }

            DownloadGate gate = checkDownloadAllowed();

            if (asset != null) {
                updateState(asset, state, null, null, gate);
            }

            // Notify network condition
            reportDownloadStatus(asset, state, gate);
            // Set location if needed
            if (asset == null && engine != null) {
                CacheStorage.StorageLocation storageLocation = CacheStorage.getCurrentStorageLocation();
                if (storageLocation != null) {
                    engine.setDeviceProperty(assetName, storageLocation.path);
                }
            }

            // Only paused outcomes clear the pending action entry.
            if (state == DownloadState2.Paused || state == DownloadState2.Paused_System) {
                // Remove from pending actions
                pendingActions.remove(assetName);
            }

            // Any outcome other than Downloading frees the active slot if it held this transfer.
            // Paused_System puts the asset at the front of the queue and starts nothing else; any
            // other outcome queues it last and starts the next download. An unknown transfer still
            // triggers the next download.
            boolean startNext = true;
            if (asset != null) {
                if (state != DownloadState2.Downloading) {
                    // Process clear
                    if (isActiveTransfer(asset.getTransferID())) {
                        clearActiveAsset();
                    }

                    if (state != DownloadState2.Paused_System) {
                        addToQueue(asset, false);
                    } else {
                        addToQueue(asset, true);
                        startNext = false;
                    }
                } else {
                    startNext = false;
                }
            }
            // Keep manager working
            if (startNext) {
                startNextDownload(false);
            }
        }

        // A transfer resumed. If the asset has a file and the engine reports an expiry, a sprite
        // image retrieval is requested for it; the asset is saved and broadcast either way.
        @Override
        public void onDownloadResumed(DownloadInfo info) {
            DownloadAsset asset = findAsset(info.name, null);
            if (asset != null) {
                if (asset.getAssetFile() != null && info.expiryTime != -1) {
                    EventDispatcher.dispatchUpdate(new ImageRetrieveRequest(AppUtils.getAppKeyName(),
                            ImageRetrieveRequest.RetrieveType.SPRITE,
                            asset, info.expiryTime, true));
                }
                updateState(asset, null, null);
            }
        }

        // The engine removed a transfer: findAsset marks it Removed and removeAsset finishes the
        // cleanup.
        @Override
        public void onDownloadRemoved(String assetName) {
            DownloadAsset asset = findAsset(assetName, DownloadState2.Removed);
            removeAsset(asset);
        }
    };

    /**
     * Deletes the local data of a removed asset. With a removal reason the record is kept and
     * updated, otherwise it is cleared from storage. Each picture with a URL has its cache key
     * built, where the sprite key needs the asset file, and passed to GdprHelper.isValidCacheFile.
     * Records with the asset id, bookmarks for its media key and its expiry-check alarms in the
     * current domain are then deleted, each in its own transaction that ignores errors.
     */
    public final void deleteAssetData(DownloadAsset asset) {
        if (asset.getRemovedReason() != null) {
            asset.getRemovedReason();
            StorageHolder.getStorage().updateDownload(asset);
        } else {
            StorageHolder.getStorage().clearDownloads(Collections.singletonList(asset));
        }

        // removeAsset sets Removed before calling this method, so every removal through it lowers
        // the count by one.
        if (asset.getState() == DownloadState2.Removed) {
            getInstance().removedCount--;
        }

        // Remove from cache
        Map<ImageType, List<PictureObject>> pictures = asset.pictures;
        if (pictures != null) {
            for (Map.Entry<ImageType, List<PictureObject>> entry : pictures.entrySet()) {
                for (PictureObject picture : entry.getValue()) {
                    if (!TextUtils.isEmpty(picture.url)) {
                        if (entry.getKey() == ImageType.SPRITE) {
                            if (asset.getAssetFile() != null) {
                                String key = GdprHelper.buildInternalKey(asset, asset.getAssetFile().coguid, picture.url);
                                GdprHelper.isValidCacheFile(key);
                            }
                        } else {
                            String key = GdprHelper.buildCacheKey(asset, entry.getKey(), picture.url);
                            GdprHelper.isValidCacheFile(key);
                        }
                    }
                }
            }
        }

        RealmRecordHelper.deleteByField("assetIdentifier", asset.getDownloadAssetId());

        // Delete bookmark data
        List<String> mediaIds = Collections.singletonList(GdprHelper.getAssetKey(asset));
        if (mediaIds != null && !mediaIds.isEmpty()) {
            try (io.realm.Realm realm = RealmHelper.openRealm()) {
                realm.beginTransaction();
                realm.checkIfValid();
                RealmQuery query = new RealmQuery<>(realm, BookmarkRecord.class);
                query.in("mediaId", mediaIds.toArray(new String[0]));
                RealmResults results = query.findAll();
                results.size();
                results.deleteAllFromRealm();
                realm.commitTransaction();
            } catch (Exception e) {
                // Ignore
            }
        }

        // Delete alarm data
        String assetId = asset.getDownloadAssetId();
        String notificationType = AssetNotifier.NotificationType.D_check_expiring.toString();
        int domainId = DorsafenUtils.getDomainId();
        io.realm.Case caseSensitivity = io.realm.Case.SENSITIVE;
        try (io.realm.Realm realm = RealmHelper.openRealm()) {
            realm.beginTransaction();
            realm.checkIfValid();
            RealmQuery query = new RealmQuery<>(realm, NotificationAlarmEntity.class);
            query.b.checkIfValid();
            query.equalTo("domainId", Integer.valueOf(domainId));
            query.b.checkIfValid();
            query.equalTo("identifier", assetId, caseSensitivity);
            query.b.checkIfValid();
            query.equalTo("notificationType", notificationType, caseSensitivity);
            RealmResults results = query.findAll();
            results.size();
            results.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Fixed name reported for this presenter.
     */
    @Override
    public String screenName() {
        return "DownloadManagerWit";
    }
}
