/*
 * Wraps an SDK DownloadManager behind the DrmBridge interface so callers can register, resume,
 * pause, remove and cancel downloads, and obtains a licence for protected assets before their
 * download starts. The manager is created on the main looper after construction, with
 * downloadListener registered on it. That listener starts an unprotected prepared download
 * directly with a chosen bitrate, or records a protected one and tries to acquire a licence.
 * licenseListener receives the DrmHandler outcomes: it starts the recorded download on session
 * data, reports finished items on token data, and resets the licence flags and reports failures on
 * errors. The atomic flags and pendingLicenseRequest are shared by these callbacks, so acquisition
 * goes ahead only once the handler is ready and a protected download is waiting.
 */
package com.calmetra.vodafonetv.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import app.analytics.tracking.DorsafenUtils;
import app.badge.IntentFactory;
import f.l.e.drm.DownloadListener;
import f.l.e.drm.DrmBridge;
import f.l.e.drm.ErrorListener2;
import f.l.e.drm.download.DownloadCallback;
import f.l.e.drm.download.DownloadResult;
import f.l.e.drm.download.DownloadStateListener;
import f.l.e.drm.model.DownloadInfo;
import f.l.e.drm.model.DownloadItem;
import f.l.e.drm.model.PakStatus;
import f.l.e.drm.model.Quality;
import app.playback.DownloaderInitTask;
import drm.ssp.operation.DrmErrorCode;
import drm.ssp.operation.DrmHandler;
import drm.ssp.operation.DrmOperationCallback;
import drm.ssp.operation.DrmRequest;
import drm.ssp.operation.DrmSessionListener;
import drm.ssp.operation.DrmToken;
import drm.ssp.operation.PakStatusCode;
import app.drm.status.DrmErrorType;
import app.drm.status.DrmStage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import dorsafen.cpak.api.PakCoreDrmAgent;
import dorsafen.nmp.sdk.download.Asset;
import dorsafen.nmp.sdk.download.Download;
import dorsafen.nmp.sdk.download.DownloadManager;
import dorsafen.nmp.sdk.download.DownloadState;
import dorsafen.nmp.sdk.download.IDownloadListener;
import dorsafen.nmp.sdk.download.MediaInfo;

/**
 * Each DrmBridge override here performs one download operation whatever its name says:
 * requestLicense registers, storeKey resumes, setSessionProperty removes, setDeviceProperty
 * pauses, setOption pauses then removes, and addDownload queues a Renew licence request.
 */
public class DownloaderDorsafen implements DrmBridge {

    public Context context;
    /**
     * Stays null until the runnable posted by the constructor runs, and becomes null again after
     * shutdown; every operation checks it and turns the null case into a null result or an error
     * report.
     */
    public DownloadManager downloadManager = null;

    public ErrorListener2 errorListener;
    public DownloadListener listener;

    public DownloadCallback progressReporter;
    public DownloadStateListener stateListener;

    /**
     * Item from addDownload; it feeds the Renew request built in onReady and is handed to
     * onDownloadFinished on a detailed error, then cleared by onTokenData or onErrorDetail.
     */
    public DownloadItem pendingRequest;
    public DrmHandler licenseManager = null;
    /**
     * Request type that onReady sends once the handler is ready; addDownload sets it to Renew, and
     * every licence outcome callback clears it so a stale type is not resent.
     */
    public DrmHandler.RequestType pendingLicenseRequest;

    public Properties properties;
    public Download currentDownload;

    public Map<String, String> drmParams;
    /**
     * Chooses which bitrate ceiling selectBitrateAndStart applies; requestLicense keeps the
     * previous value when given null.
     */
    public Quality priority = Quality.HIGH;

    public boolean isSupported = false;

    /**
     * licenseReady is set by onReady and cleared on errors, while drmPending is set when a
     * protected download is prepared and cleared after one acquisition attempt; tryAcquireLicense
     * needs both, so whichever event comes second triggers acquisition.
     */
    public AtomicBoolean licenseReady = new AtomicBoolean(false);
    public AtomicBoolean licenseInProgress = new AtomicBoolean(false);
    public AtomicBoolean drmPending = new AtomicBoolean(false);

    public DownloaderDorsafen() {
    }

    public DownloaderDorsafen(Context context, Properties properties, DownloadListener downloadListener, ErrorListener2 errorListener, DownloadCallback progressReporter, DownloadStateListener stateListener) {
        isSupported = IntentFactory.isDebugEnabled(context);
        this.context = context;
        this.properties = properties;
        listener = downloadListener;
        this.errorListener = errorListener;

        this.progressReporter = progressReporter;
        this.stateListener = stateListener;

        // The manager is built asynchronously on the main thread, so calls made before this
        // runnable runs see a null manager; requestLicense then returns null and the other
        // operations report their failure type.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadManager = new DownloadManager(context);
                // Field initializers run before the constructor body, so downloadListener already
                // exists when this runnable registers it.
                downloadManager.registerDownloadStateListener(DownloaderDorsafen.this.downloadListener);
            }
        });
    }

    /**
     * The caller's error type is kept unless serverInfo maps to DrmErrorType.Compromised, in which
     * case ROOTED is reported instead; nothing is sent when no error listener was given.
     */
    public final void reportError(String uid, ErrorListener2.ErrorType2 type, String info, String serverInfo) {
        DrmErrorType mapped = DrmErrorType.getError(serverInfo);
        if (errorListener != null)
            errorListener.onError(uid, mapped == DrmErrorType.Compromised ? ErrorListener2.ErrorType2.ROOTED : type, info);
    }

    /**
     * A null or empty path, or a missing manager, leaves the current storage location unchanged.
     */
    public final void applyStorage(String storagePath) {
        if ((downloadManager != null) && !TextUtils.isEmpty(storagePath))
            downloadManager.setStorage(storagePath);
    }
    @Override
    public String requestLicense(String url, String storagePath, Quality priority, Map<String, String> drmParams) {
        // Clearing currentDownload here means a licence callback that arrives later cannot start a
        // download left over from an earlier registration.
        currentDownload = null;
        if (priority != null)
            this.priority = priority;

        String result = null;
        if (downloadManager != null) {
            this.drmParams = drmParams;
            applyStorage(storagePath);
            Handler mHandler = new Handler(Looper.getMainLooper());
            // The init task is only queued on the main looper, while the download is registered
            // synchronously below, so the value returned is whatever registerDownload gives back.
            mHandler.post(new DownloaderInitTask(this));

            result = downloadManager.registerDownload(url);
        }
        return result;
    }

    @Override
    public void addDownload(DownloadItem request) {
        // A null item is ignored and leaves any earlier pending item and request type in place.
        if (request == null)
            return;
        pendingRequest = request;

        // Marks a Renew request that onReady later builds from this item; the request is only sent
        // when the properties have no SSP token name.
        pendingLicenseRequest = DrmHandler.RequestType.Renew;
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new DownloaderInitTask(this));
    }

    @Override
    public void storeKey(String url, String storagePath) {
        // A missing manager and a false result from resumeDownload both end in a RESUMING error
        // report.
        boolean res = false;
        if (downloadManager != null) {
            applyStorage(storagePath);
            res = downloadManager.resumeDownload(url);
        }
        if (!res)
            reportError(url, ErrorListener2.ErrorType2.RESUMING, null, null);
    }

    @Override
    public void setSessionProperty(String url, String storagePath) {
        boolean res = false;
        if (downloadManager != null) {
            applyStorage(storagePath);
            Download download = downloadManager.getDownloadByUUID(url);
            // The manager does not know this UUID, so the removal counts as success and the
            // listener is told directly, because the manager will not send a removal callback for
            // it.
            if (download == null) {
                res = true;
                if (listener != null)
                    listener.onDownloadRemoved(url);
            } else {
                // An exception from removeDownload leaves res false and ends in a DELETING error
                // report.
                try {
                    res = downloadManager.removeDownload(url);
                } catch (Exception ignore) {
                }
            }
        }
        if (!res)
            reportError(url, ErrorListener2.ErrorType2.DELETING, null, null);
    }

    @Override
    public void setDeviceProperty(String url, String storagePath) {
        boolean res = false;
        if (downloadManager != null) {
            applyStorage(storagePath);
            // Only the pause result decides whether a PAUSING error is reported.
            res = downloadManager.pauseDownload(url);
        }
        if (!res)
            reportError(url, ErrorListener2.ErrorType2.PAUSING, null, null);
    }

    @Override
    public void setOption(String url, String storagePath) {
        boolean res = false;
        if (downloadManager != null) {
            applyStorage(storagePath);
            // The pause result is ignored here; only the removal outcome decides whether CANCELING
            // is reported.
            downloadManager.pauseDownload(url);
            try {
                res = downloadManager.removeDownload(url);
            } catch (Exception ignore) {
            }
        }
        if (!res)
            reportError(url, ErrorListener2.ErrorType2.CANCELING, null, null);

    }

    @Override
    public void shutdown() {
        // After this, every operation takes its no-manager path, since only the constructor
        // creates a manager.
        if (downloadManager != null) {
            downloadManager.unregisterDownloadStateListener(downloadListener);
            downloadManager = null;
        }
    }

    public DrmOperationCallback licenseListener = new DrmOperationCallback() {
        @Override
        public void setServerPrivateData(String s) {
        }

        @Override
        public void onPending() {
            progressReporter.onFinished();
        }

        @Override
        public void onResult(boolean result) {
            // Progress is finished only on a positive result and only in the mode where the
            // properties carry no SSP token name.
            if (result && !DorsafenUtils.hasSspTokenName(properties))
                progressReporter.onFinished();
        }

        @Override
        public void onSessionData(DrmToken drmToken) {
            String cid = String.format("licenseAdded(%s)", drmToken);

            // Session data means the licence is in place, so the download recorded at preparation
            // is started with a selected bitrate; selectBitrateAndStart does nothing if that
            // download is null.
            pendingLicenseRequest = null;
            selectBitrateAndStart(DownloaderDorsafen.this, currentDownload);
            if (listener != null)
                listener.onDownloadAdded(DorsafenUtils.toPlaybackAuthInfo(drmToken));
            if (!DorsafenUtils.hasSspTokenName(properties))
                progressReporter.onFinished();
        }

        @Override
        public void onTokenData(DrmToken drmToken) {
            // Token data ends the Renew flow started by addDownload, so both pending fields are
            // cleared before Success is reported.
            pendingLicenseRequest = null;
            pendingRequest = null;
            if (listener != null)
                listener.onDownloadFinished(DorsafenUtils.toPlaybackAuthInfo(drmToken), DownloadResult.Success);
        }

        @Override
        public void onPakStatus(PakStatusCode pakStatusCode) {
            pakStatusCode.name();
            pakStatusCode.getValue();
            // Codes that map to no status are dropped without notifying progressReporter.
            PakStatus status = DorsafenUtils.mapPakErrorToStatus(pakStatusCode);
            if (status != null)
                progressReporter.onStatusChanged(status);
        }

        @Override
        public void onErrorDetail(DrmErrorType error) {
            String desc = error.name();
            pendingLicenseRequest = null;
            // Resetting both flags means tryAcquireLicense will not proceed again until onReady is
            // called.
            licenseReady.set(false);
            licenseInProgress.set(false);
            // Expired is also the result for any ordinal above 8, because the default branch
            // leaves this initial value unchanged.
            DownloadResult downloadResult = DownloadResult.Expired;
            // grouped by the position of the error within DrmErrorType
            switch (error.ordinal()) {
                case 0:
                case 5:
                case 6:
                    downloadResult = DownloadResult.Expired;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 7:
                    downloadResult = DownloadResult.Failed;
                    break;
                case 8:
                    downloadResult = DownloadResult.Success;
                    break;
                default:
                    break;
            }
            // The listener receives pendingRequest before it is cleared, so it gets null when no
            // addDownload item is pending.
            if (listener != null)
                listener.onDownloadFinished(pendingRequest, downloadResult);

            pendingRequest = null;
            // The error's value is passed as serverInfo, so reportError turns a Compromised value
            // into a ROOTED report.
            if (currentDownload != null)
                reportError(currentDownload.getUUID(), ErrorListener2.ErrorType2.NO_LICENSE, error.name(), error.getVal());
        }

        @Override
        public void onError(DrmErrorCode drmErrorCode) {
            String desc = drmErrorCode.name();
            pendingLicenseRequest = null;
            licenseReady.set(false);
            licenseInProgress.set(false);

            String errorInformationObject = null;
            // The agent's server private data is Base64-decoded into text and passed as
            // serverInfo; with no agent or empty data, serverInfo stays null.
            PakCoreDrmAgent agent = DorsafenUtils.getDrmAgent();
            if (agent != null) {
                String privateData = agent.getServerPrivateData();
                if (!TextUtils.isEmpty(privateData)) {
                    try {
                        byte[] data = privateData.getBytes("UTF-8");
                        byte[] decoded = Base64.decode(data, Base64.NO_WRAP);
                        errorInformationObject = new String(decoded);
                    } catch (UnsupportedEncodingException ignore) {
                    }
                }
            }

            if (currentDownload != null)
                reportError(currentDownload.getUUID(), ErrorListener2.ErrorType2.NO_LICENSE, drmErrorCode.name(), errorInformationObject);
        }

        @Override
        public void onReady() {
            // licenseReady is set before either branch below, so tryAcquireLicense can see the
            // handler as ready.
            licenseReady.set(true);
            licenseInProgress.set(false);

            if (!DorsafenUtils.hasSspTokenName(properties)) {
                if (pendingLicenseRequest != null) {
                    DrmRequest request;
                    // The type is copied and cleared before sending, so a second onReady does not
                    // send the same request again.
                    DrmHandler.RequestType cachedRequest = pendingLicenseRequest;
                    pendingLicenseRequest = null;

                    switch (cachedRequest) {
                        case Prefetch:
                            if (currentDownload != null) {
                                request = DorsafenUtils.buildSspRequest(DrmStage.DRM_D2P, properties, drmParams);
                                // A Prefetch request is only built while a download is recorded,
                                // and a refused send is reported against that download as
                                // DRM_ERROR.
                                if (!licenseManager.sendRequest(request, DrmHandler.RequestType.Prefetch))
                                    reportError(currentDownload.getUUID(), ErrorListener2.ErrorType2.DRM_ERROR, null, null);
                            }
                            break;
                        case Renew:
                            request = DorsafenUtils.buildSspRequestInfo(DrmStage.DRM_D2P, properties, drmParams, pendingRequest);
                            // The result of the Renew send is not checked; its outcome arrives
                            // through onTokenData or the error callbacks.
                            licenseManager.sendRequest(request, DrmHandler.RequestType.Renew);
                            break;
                        default:
                            // Any other request type returns early, so stateListener.onCompleted
                            // is skipped on this path only.
                            return;
                    }
                }
            } else
                tryAcquireLicense(DownloaderDorsafen.this);
            if (stateListener != null)
                stateListener.onCompleted(false);
        }
    };

    public static void tryAcquireLicense(final DownloaderDorsafen downloaderDorsafen) {
        // All four conditions must hold: a handler exists, it reported ready, a protected download
        // is waiting, and the properties carry an SSP token name. Otherwise nothing happens and a
        // later onReady or state change retries.
        if (downloaderDorsafen.licenseManager != null && downloaderDorsafen.licenseReady.get() && downloaderDorsafen.drmPending.get() && DorsafenUtils.hasSspTokenName(downloaderDorsafen.properties)) {
            DrmRequest request = DorsafenUtils.buildSspRequest(DrmStage.DRM_D2P, downloaderDorsafen.properties, downloaderDorsafen.drmParams);
            boolean requestResult = downloaderDorsafen.licenseManager.acquireLicense(request, downloaderDorsafen.licenseListener);
            // drmPending is cleared whether or not the request was accepted, so one prepared
            // download leads to at most one acquireLicense call.
            downloaderDorsafen.drmPending.set(false);
            if (!requestResult)
                downloaderDorsafen.reportError(downloaderDorsafen.currentDownload.getUUID(), ErrorListener2.ErrorType2.DRM_ERROR, null, null);
        }
    }

    public static void selectBitrateAndStart(final DownloaderDorsafen downloaderDorsafen, Download download) {
        if (download == null)
            return;

        int bitrate = 0;
        Asset asset = download.getAsset();
        if (asset != null) {
            int highBitrate = 8000000;
            int lowBitrate = 6000000;
            // The two property values override the defaults one at a time; if the first parses and
            // the second fails, the high value is kept and the low one stays at its default.
            if (downloaderDorsafen.properties != null) {
                try {
                    highBitrate = Integer.parseInt(downloaderDorsafen.properties.getProperty("d.h.b"));
                    lowBitrate = Integer.parseInt(downloaderDorsafen.properties.getProperty("d.l.b"));
                } catch (Exception ignore) {
                }
            }
            ArrayList<Integer> bitrates = new ArrayList<>();
            MediaInfo[] mi = download.getAsset().getMediaInfo();
            if (mi != null && mi.length > 0) {
                for (int i = 0; i < mi.length; i++) {
                    // Entries with a zero bitrate are skipped; a lone remaining bitrate is used as
                    // it is, even when it is above the quality limit.
                    if (mi[i].getBitrate() != 0)
                        bitrates.add(mi[i].getBitrate());
                }
            }
            if (!bitrates.isEmpty()) {
                if (bitrates.size() == 1) {
                    bitrate = bitrates.get(0);
                } else {
                    Collections.sort(bitrates, Collections.reverseOrder());
                    // highest bitrate within the limit of the chosen quality, else the lowest available one
                    int limit = downloaderDorsafen.priority == Quality.HIGH ? highBitrate : lowBitrate;
                    // Example: with bitrates 9000000, 7000000 and 5000000, HIGH (limit 8000000)
                    // picks 7000000 and the other quality (limit 6000000) picks 5000000; with
                    // 9000000 and 8500000 only, the second quality falls back to 8500000.
                    ArrayList<Integer> allowed = new ArrayList<>();
                    for (Integer value : bitrates) {
                        if (value <= limit)
                            allowed.add(value);
                    }
                    if (allowed.size() > 0)
                        bitrate = allowed.get(0);
                    else
                        bitrate = bitrates.get(bitrates.size() - 1);
                }
            }
        }

        // Bitrate stays 0 when the asset is null or has no non-zero bitrates, and the download is
        // then reported as a PLAYER_SPECIFIC error instead of started.
        if (bitrate == 0)
            downloaderDorsafen.reportError(download.getUUID(), ErrorListener2.ErrorType2.PLAYER_SPECIFIC, DorsafenUtils.getDownloadErrorName(download), null);
        else {
            download.getUUID();
            downloaderDorsafen.downloadManager.startDownload(download.getUUID(), bitrate);
            // Clearing currentDownload after starting it keeps a later session-data callback from
            // starting the same download a second time.
            downloaderDorsafen.currentDownload = null;
        }
    }

    public DrmSessionListener licenseCallback = new DrmSessionListener() {
        @Override
        public void onSessionReady(DrmRequest drmRequest) {
        }
    };

    public final IDownloadListener downloadListener = new IDownloadListener() {
        @Override
        public void onDownloadAdded(Download download) {
            download.getUUID();

            // The listener gets the converted DownloadInfo for each download the manager adds.
            if (listener != null)
                listener.onDownloadStarted(DorsafenUtils.toDownloadInfo(download));
        }

        @Override
        public void onDownloadRemoved(String assetUuid) {
            if (listener != null)
                listener.onDownloadRemoved(assetUuid);
        }

        @Override
        public void onDownloadProgress(Download download) {

            int percentage = 0;
            long demuxcount = download.getStartTime();
            // Progress stays 0 until the download has a start time; a successful download reports
            // 100.
            if (demuxcount != 0) {
                if (download.getState() != DownloadState.STATE_SUCCESSFUL) {
                    MediaInfo[] mi = download.getAsset().getMediaInfo();
                    for (int i = 0; i < mi.length; i++) {
                        if (mi[i].getNumberOfSegmentsDownloaded() != 0) {
                            // The first media entry with downloaded segments is measured against
                            // the asset's total segment count in integer arithmetic, so 37 of 120
                            // segments gives 3700 / 120 = 30.
                            percentage = (mi[i].getNumberOfSegmentsDownloaded() * 100) / download.getAsset().getNumberOfSegments();
                            break;
                        }
                    }
                } else {
                    percentage = 100;
                }
            }

            download.getUUID();
            if (listener != null)
                listener.onDownloadProgress(DorsafenUtils.toDownloadInfo(download), percentage);
        }


        @Override
        public void onDownloadStateChange(Download download) {
            if (download == null)
                return;

            String cid = "[" + download.getUUID() + "] State is " + download.getState() + " asset duration = " + (download.getAsset() != null ? download.getAsset().getDuration() : "null");

            boolean isProtected;
            // states are matched by their position within DownloadState
            switch (download.getState().ordinal()) {
                case 1:
                    // For this ordinal, an unprotected asset, or a missing one, goes straight to
                    // bitrate selection, while a protected asset waits for a licence.
                    isProtected = download.getAsset() != null && download.getAsset().isProtected();
                    if (isProtected == false) {
                        selectBitrateAndStart(DownloaderDorsafen.this, download);
                    } else {

                        if (download.getAsset() != null) {
                            // The asset's content ID and syntax are put into drmParams, which the
                            // SSP request builders read when the licence is requested.
                            drmParams.put("cid", download.getAsset().getPRMContentID());
                            drmParams.put("ipd", Boolean.toString(false));
                            drmParams.put("prmsc", download.getAsset().getPRMSyntax());
                        } else {
                            drmParams.remove("cid");
                            drmParams.remove("ipd");
                            drmParams.remove("prmsc");
                        }

                        // The download is recorded so licence callbacks can start it or report
                        // against it; drmPending is set first so acquisition runs at once if the
                        // handler is already ready, or otherwise on its next onReady.
                        currentDownload = download;
                        drmPending.set(true);
                        tryAcquireLicense(DownloaderDorsafen.this);
                    }
                    break;
                case 5:
                    // This ordinal is reported as a PLAYER_SPECIFIC error carrying the download's
                    // error name.
                    reportError(download.getUUID(), ErrorListener2.ErrorType2.PLAYER_SPECIFIC, DorsafenUtils.getDownloadErrorName(download), null);
                    break;
                default:
                    break;
            }
            if (listener != null) {
                DownloadInfo info = DorsafenUtils.toDownloadInfo(download);
                // Only STATE_PREPARED is reported as resumed; every other state, including errors
                // and success, is reported as paused.
                if (DownloadState.STATE_PREPARED == download.getState())
                    listener.onDownloadResumed(info);
                else
                    listener.onDownloadPaused(info);
            }
        }
    };

}
