package app.access;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;

import app.model2.ServerClock;
import app.network.result.NtpSyncResult;
import app.parental.rules.SessionDefaults;
import app.content.merge.RequestIdHolder;
import app.analytics.tracking.AppUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Class that handles NTP time synchronization.
 */
public class TimeSync {

    /**
     * the shared instance
     */
    public static TimeSync instance;
    /**
     * the aggregated time cache
     */
    public ServerClock timeCache;
    /**
     * the current config
     */
    public NtpConfig config;
    /**
     * the aggregated disposable set, used to clean up listeners
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Volatile because a sync runs on a background thread while validity checks may read this flag
     * from other threads.
     */
    public volatile boolean syncing = false;

    public Long offset = 0L;

    /**
     * Gets an instance.
     *
     * @return an instance - anything but null
     */
    public static synchronized TimeSync getInstance() {
        if (instance == null) {
            // Device type ordinal 2 gets the subclass; every other type gets the base class.
            if (VodafoneTVLibApp.deviceType.ordinal() != 2) {
                instance = new TimeSync();
            } else {
                instance = new SessionDefaults();
            }

            // The config must exist before the offsets are loaded, since loading reads its enabled
            // flag.
            instance.initConfig();
            instance.timeCache = new ServerClock();
            // extract the offset
            instance.loadStoredOffsets();

            // subscribe to listen for requests
            EventDispatcher.registerSubscriber(instance);
        }
        return instance;
    }

    public static void postSyncEvent(RequestIdHolder requestIdHolder, boolean success) {
        EventDispatcher.postEvent(new NtpSyncResult(requestIdHolder.requestId, success));
    }

    /**
     * Gets the clock of the shared instance.
     *
     * @return the time cache
     */
    public static ServerClock getTimeCache() {
        return getInstance().timeCache;
    }

    /**
     * easy time check that requires no locks
     *
     * @param updatePeriodMillis the maximum age of the background sync
     * @return true if cache is valid
     */
    public final boolean isCacheFresh(long updatePeriodMillis) {
        // Compares elapsed realtime, which is not affected by wall clock changes. For example,
        // with 12 hours as the period, a sync at 1,000 ms stays fresh until elapsed realtime
        // passes 43,201,000 ms.
        long elapsedTime = SystemClock.elapsedRealtime();
        long lastSyncElapsedTime = AppUtils.getPrefLongOr("key_ntp_bg_elapsed_time", -1L);
        if (lastSyncElapsedTime != -1L && (lastSyncElapsedTime + updatePeriodMillis) > elapsedTime) {
            // should be valid
            return true;
        }
        return false;
    }


    /**
     * Loads the main saved values, then replaces them with the background values if both of those
     * are newer. The chosen values are written back as the main values.
     */
    public final void loadStoredOffsets() {
        // grab these synchronously
        long utcOffset = AppUtils.getPrefLongOr("key_ntp_offset", -1L);
        long elapsedTime = AppUtils.getPrefLongOr("key_ntp_elapsed_time", -1L);
        long utcTime = AppUtils.getPrefLongOr("key_ntp_utc_time", -1L);

        timeCache.elapsedTime = elapsedTime;
        timeCache.utcTime = utcTime;
        offset = utcOffset;

        // prefer the background values when they are newer
        if (config.enabled) {
            long offsetOnBk = AppUtils.getPrefLongOr("key_ntp_bg_offset", -1L);
            long elapsedOnBk = AppUtils.getPrefLongOr("key_ntp_bg_elapsed_time", -1L);
            long elapsedUTC = AppUtils.getPrefLongOr("key_ntp_bg_utc_time", -1L);

            // if we have something, and its not worse than whats there (newer)
            if (elapsedOnBk != -1L && elapsedOnBk > elapsedTime && elapsedUTC != -1L && elapsedUTC > utcTime) {
                timeCache.elapsedTime = elapsedOnBk;
                timeCache.utcTime = elapsedUTC;
                offset = offsetOnBk;
                // save it for the next start
                AppUtils.setPrefLong("key_ntp_offset", offsetOnBk);
                AppUtils.setPrefLong("key_ntp_elapsed_time", elapsedOnBk);
                AppUtils.setPrefLong("key_ntp_utc_time", elapsedUTC);
            }
        }
    }

    /**
     * Equal UTC times mean the main and background stores hold the same sync. Two unset values, -1
     * and -1, also count as a match.
     */
    public final boolean offsetsMatch() {
        long mainUtc = AppUtils.getPrefLongOr("key_ntp_utc_time", -1L);
        long bkUtc = AppUtils.getPrefLongOr("key_ntp_bg_utc_time", -1L);
        return mainUtc == bkUtc;
    }

    /**
     * easy time check
     *
     * @return true if cache is valid
     */
    public final boolean isCacheValid() {

        long elapsedTime = SystemClock.elapsedRealtime();
        long lastSyncUTC = timeCache.utcTime;
        long lastSyncElapsedTime = timeCache.elapsedTime;

        // Invalid while a sync is running, when nothing is stored, or when the cache is older than
        // the maximum age of 72 hours. Elapsed realtime resets on reboot, so a stored elapsed time
        // at or after now means a restart and is rejected too.
        if (syncing || lastSyncUTC == -1L || lastSyncElapsedTime == -1L ||
                (lastSyncElapsedTime + config.maxAgeMs) <= elapsedTime || elapsedTime <= lastSyncElapsedTime) {
            return false;
        }

        return true;
    }

    /**
     * Extracts the current time. This call will block until the time is refreshed in case the cache is not valid.
     *
     * @param callback a completion callback
     */
    public void syncClock(SingleEmitter callback) {
        // A valid cache completes at once. A stale but valid cache also starts a background
        // refresh on the calling thread before the callback runs.
        if (isCacheValid()) {
            // the cache is valid; refresh it in the background if configured and stale
            if (config.enabled && !isCacheFresh(config.backgroundMaxAgeMs)) {
                // try to update in the background
                trySyncServers(null, config.servers.get(0), true);
            }
            callback.onSuccess(true);
            return;
        } else if (config.enabled) {
            // are we configured for background updates
            // are we fresher in the BG
            if (isCacheFresh(config.maxAgeMs)) {
                if (!offsetsMatch()) {
                    // we are not the same, we need to update from BG
                    long offsetOnBk = AppUtils.getPrefLongOr("key_ntp_bg_offset", -1L);
                    long utcOnBk = AppUtils.getPrefLongOr("key_ntp_bg_utc_time", -1L);
                    long elapsedOnBk = AppUtils.getPrefLongOr("key_ntp_bg_elapsed_time", -1L);
                    storeOffsets(offsetOnBk, utcOnBk, elapsedOnBk, false);
                    callback.onSuccess(true);
                    // try to update in the background
                    trySyncServers(null, config.servers.get(0), true);
                    return;
                }
            }
        }
        // Set before the blocking query so validity checks fail while the sync is running; cleared
        // when the server list is finished.
        syncing = true;
        // start processing the servers
        trySyncServers(callback, config.servers.get(0), false);
    }

    /**
     * Initializes the config.
     */
    public void initConfig() {
        config = new NtpConfig();
        config.enabled = true;
    }

    /**
     * Adds a new offset to the current time
     *
     * @param additionMS      the offset to the local clock
     * @param utcTime         the UTC time
     * @param elapsedRealtime the elapsed realtime
     * @param backgroundOnly  if true, only the background values are stored
     */
    public final void storeOffsets(long additionMS, long utcTime, long elapsedRealtime, boolean backgroundOnly) {
        // The in-memory offset always changes, even for background-only stores.
        offset = additionMS;

        // Background-only results leave the main cache and preferences alone; they are promoted
        // later by loadStoredOffsets or syncClock.
        if (!backgroundOnly) {
            // update the cache
            AppUtils.setPrefLong("key_ntp_offset", additionMS);
            AppUtils.setPrefLong("key_ntp_elapsed_time", elapsedRealtime);
            AppUtils.setPrefLong("key_ntp_utc_time", utcTime);
            timeCache.utcTime = utcTime;
            timeCache.elapsedTime = elapsedRealtime;
        }

        // The background values are always written, so after a foreground sync the two stores
        // match.
        AppUtils.setPrefLong("key_ntp_bg_offset", additionMS);
        AppUtils.setPrefLong("key_ntp_bg_elapsed_time", elapsedRealtime);
        AppUtils.setPrefLong("key_ntp_bg_utc_time", utcTime);
    }

    /**
     * Tries to synchronize a list of servers.
     *
     * @param callback a completion callback
     * @param server   the server URL to contact
     */
    public final void trySyncServers(SingleEmitter<Boolean> callback, String server, boolean backgroundCheck) {

        boolean success = false;
        long elapsedTime = SystemClock.elapsedRealtime();

        // query the server
        success = querySntpServer(server, 2, backgroundCheck);
        elapsedTime = SystemClock.elapsedRealtime() - elapsedTime;

        // was not successful and we have spillover
        if (!success) {
            String nextServer = null;
            // Moves on to the next server in list order; after the last server fails, the callback
            // reports false.
            int sidx = config.servers.indexOf(server) + 1;
            if (sidx < config.servers.size()) {
                nextServer = config.servers.get(sidx);
            }
            if (!TextUtils.isEmpty(nextServer)) {
                trySyncServers(callback, nextServer, backgroundCheck);
                return;
            }
        }
        // Reached once per sync, by the last server tried, so the flag is cleared only after every
        // attempt has finished.
        syncing = false;
        if (callback != null) {
            callback.onSuccess(success);
        }
    }

    /**
     * Retrieve the timestamp from the server.
     *
     * @param server  the server to contact
     * @param retries the amount of attempts to try on error
     */
    public final boolean querySntpServer(String server, int retries, boolean backgroundCheck) {
        NTPUDPClient client = new NTPUDPClient();
        try {
            // Sets the client timeout of 10000, which is 10 seconds per attempt if the unit is
            // milliseconds.
            client.setDefaultTimeout(10000);
            InetAddress hostAddr = InetAddress.getByName(server);
            TimeInfo info = client.getTime(hostAddr);
            info.computeDetails();

            Long result = info.getOffset();
            if (result == null) {
                throw new IOException();
            }
            // The result is an offset, so UTC is derived from the local clock. For example, a
            // local time of 1,000,000 ms with an offset of 250 ms stores a UTC time of 1,000,250
            // ms.
            storeOffsets(result, System.currentTimeMillis() + result, SystemClock.elapsedRealtime(), backgroundCheck);
            return true;

        } catch (Exception e) {
            // retry when error
            if ((retries -= 1) >= 0) {
                return querySntpServer(server, retries, backgroundCheck);
            }
            return false;
        } finally {
            client.close();
        }
    }

    /**
     * Synchronize the time in an asynchronous way
     */
    public void requestSync(final TimeSyncCallback listener) {

        CompositeDisposable instanceDisposables = getInstance().disposables;
        TimeSync timeSync = getInstance();
        // kick off
        DisposableSingleObserver<Boolean> observer = new DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                instanceDisposables.delete(this);
                listener.onResult(result);
            }

            @Override
            public void onError(Throwable e) {
                instanceDisposables.delete(this);
                RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
            }
        };
        instanceDisposables.add(observer);
        Single.<Boolean>create(emitter -> timeSync.syncClock(emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(observer);

    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(final RequestIdHolder e) {
        // Each request id gets its own sync, and the result is posted back with that id.
        TimeSync.getInstance().requestSync(new TimeSyncCallback() {
            @Override
            public void onResult(boolean result) {
                postSyncEvent(e, result);
            }
        });
    }

    /**
     * Represents a holder of NTP server configs
     */
    public static class NtpConfig {
        public final List<String> servers = Arrays.asList("time1.google.com", "time2.google.com");
        public boolean enabled = true;
        /**
         * 1000 * 60 * 60 * 72 = 259,200,000 ms, which is 72 hours. It is computed in int but stays
         * below the int limit.
         */
        public long maxAgeMs = 1000 * 60 * 60 * 72;
        /**
         * 1000 * 60 * 60 * 12 = 43,200,000 ms, which is 12 hours. This age starts a background
         * refresh while the cache is still valid.
         */
        public long backgroundMaxAgeMs = 1000 * 60 * 60 * 12;
    }

    /**
     * Callback to know when time sync has ended.
     */
    public interface TimeSyncCallback {

        /**
         * Method called when time sync has ended.
         *
         * @param result boolean that represents the result of the sync
         */
        void onResult(boolean result);
    }

}
