/*
 * Keeps the user's selected region and the configured region in settings storage, caching the
 * selected region in memory after the first read. needsRegionSelection combines the app-region
 * switch from AssetRules with isRegionMismatch, which compares configured and selected ids.
 * lockRegion and unlockRegion wrap a fair single-permit Semaphore, so one thread at a time holds
 * the region lock. They are meant to be called in pairs, and a second lockRegion from the owning
 * thread throws InterruptedException instead of blocking on itself.
 */
package app.access;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.analytics.tracking.AssetRules;
import region.channel.Region;
import app.util.GsonUtils;
import app.util.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

public class RegionManager {

    public static RegionManager instance;

    /**
     * Fair, so waiting threads acquire the permit in arrival order.
     */
    public Semaphore            lock = new Semaphore(1, true);
    /**
     * Holds the ids of threads that found the lock taken; an id is removed when that thread
     * unlocks.
     */
    public Map<Long, String>    threadNames = new ConcurrentHashMap<>();
    /**
     * Id of the thread holding the permit, -1 when none does.
     */
    public long                 ownerThreadId = -1;

    public Region               selectedRegion = null;

    public static synchronized RegionManager getInstance(){
        if (instance == null){
            instance = new RegionManager();
        }
        return instance;
    }

    /**
     * Clears both storage and the cached copy, so the next getSelectedRegion reads storage again.
     */
    public void clearSelectedRegion() {
        StorageHolder.getStorage().removeSettings("key_app_selected_region");
        this.selectedRegion = null;
    }

    public final int getConfiguredRegion(int defaultRegion) {
        // Returns defaultRegion when the stored value is missing or not a number, including the ""
        // stored by setConfiguredRegion(null).
        return StringUtils.parseInt((String) ((HashMap) StorageHolder.getStorage().getConsentsByKey("key_app_configured_region")).get("key_app_configured_region"), defaultRegion);
    }

    public List<Integer> getConfiguredRegionIds() {
        int configRegionId = getConfiguredRegion(-1);
        // Only a positive id gives a list; 0 or the -1 default gives null.
        return configRegionId > 0 ? Collections.singletonList(configRegionId) : null;
    }

    public Integer getSelectedRegionId() {
        if (this.selectedRegion == null) {
            getSelectedRegion();
        }
        Region region = this.selectedRegion;
        return region != null ? Integer.valueOf(region.regionId) : null;
    }

    public Region getSelectedRegion() {
        if (this.selectedRegion != null) {
            return this.selectedRegion;
        }
        HashMap values = (HashMap) StorageHolder.getStorage().getConsentsByKey("key_app_selected_region");
        // A parse failure is swallowed and leaves selectedRegion null, so the next call reads
        // storage again.
        try {
            this.selectedRegion = GsonUtils.fromStringClass((String) values.get("key_app_selected_region"), Region.class);
        } catch (Exception e) {
        }
        return this.selectedRegion;
    }

    public final boolean isLocked() {
        return lock.availablePermits() == 0;
    }

    // Returns true when the selected region agrees with the configured one.
    public boolean isRegionMismatch() {
        // Configured 0 with a selection gives true. With no configured value (-1), true only when
        // nothing is selected. Otherwise the ids must match: configured 5 with selected 5 gives
        // true, with selected 3 false.
        int configuredRegion = getConfiguredRegion(-1);
        Region selectedRegion = getSelectedRegion();
        if (configuredRegion == 0 && selectedRegion != null) {
            return true;
        }
        if (configuredRegion != -1) {
            return selectedRegion != null && selectedRegion.regionId == configuredRegion;
        }
        return selectedRegion == null;
    }

    public void lockRegion() throws InterruptedException {
        System.currentTimeMillis();
        long id = Thread.currentThread().getId();
        this.threadNames.size();
        TextUtils.join(" ", this.threadNames.keySet());
        isLocked();
        // Fails fast on re-entry, because the single-permit semaphore would otherwise block the
        // owning thread forever.
        if (id == this.ownerThreadId) {
            throw new InterruptedException("thread already has lock");
        }
        // Records the thread as waiting before it blocks in acquire.
        if (isLocked()) {
            this.threadNames.put(id, "");
        }
        // Blocks until the permit is free, and throws InterruptedException if the thread is
        // interrupted while waiting.
        this.lock.acquire();
        this.ownerThreadId = id;
        System.currentTimeMillis();
    }

    public boolean needsRegionSelection() {
        // True only when the region feature is on and isRegionMismatch reports no agreement.
        return AssetRules.isAppRegionEnabled() && !isRegionMismatch();
    }

    public void unlockRegion() {
        long id = Thread.currentThread().getId();
        // Clears the owner and the caller's waiter record before releasing, so the next waiting
        // thread takes over with a clean state.
        this.ownerThreadId = -1;
        this.threadNames.remove(Long.valueOf(id));
        this.lock.release();
        this.threadNames.size();
        TextUtils.join(" ", this.threadNames.keySet());
        isLocked();
    }

    public void setConfiguredRegion(String str) {
        if (AssetRules.isAppRegionEnabled()) {
            StorageHolder.getStorage().saveSettingObject("key_app_configured_region", str == null ? "" : str);
        } else {
            // With the feature off, any stored value is removed, so getConfiguredRegion returns
            // its default.
            StorageHolder.getStorage().removeSettings("key_app_configured_region");
        }
    }

    public void setSelectedRegion(@NonNull Region region) {
        // Updates the cached copy along with storage, so later reads skip parsing.
        StorageHolder.getStorage().saveSettingObject("key_app_selected_region", GsonUtils.toJson(region));
        this.selectedRegion = region;
    }
}
