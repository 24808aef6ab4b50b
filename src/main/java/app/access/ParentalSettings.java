/*
 * Holds parental-control fields and caches the adult and parental lock timeouts, which storage
 * keeps in minutes. Each getter reloads from storage when forced or when its cache is still -1,
 * converts the minutes to milliseconds and returns the cache. Each setter saves the new string and
 * then forces a reload. Both getters lock on the instance.
 */
package app.access;

import android.util.SparseArray;

import app.model2.ParentalProfile;
import app.model2.ParentalSchedule;
import app.util.StringUtils;

import com.calmetra.vodafonetv.lib.model.ParentalValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParentalSettings {
    public List<ParentalValue> parentalValues = new ArrayList<>();
    /**
     * -1 means not loaded yet; a loaded value is a multiple of 60000, so it cannot equal -1.
     */
    public long adultTimeout = -1;
    public Long adultUnlockTimestamp = null;
    public SparseArray<ParentalValue> valuesById = new SparseArray<>();
    public boolean loaded = false;
    public Integer pinValue = null;
    public List<ParentalProfile> parentalAdvisoryValues = new ArrayList<>();
    public ParentalValue adultValue;
    public ParentalValue parentalValue;
    public ParentalValue defaultValue;
    public ParentalSchedule settingsStore;
    public long timeout = -1;
    public Long parentalUnlockTimestamp = null;

    // Stored value is in minutes; cached in milliseconds until a reload is forced.
    public final long getAdultLockTimeout(boolean z) {
        synchronized (this) {
            if (z || this.adultTimeout == -1) {
                HashMap<String, String> storeHashMap = StorageHolder.getStorage().getConsentsByKey("key_settings_adult_lock_timeout_minutes");
                // An empty store passes null, with 10 as the second argument, to
                // StringUtils.parseInt; a stored "15" caches 15 * 60 * 1000 = 900000 ms.
                this.adultTimeout = (long) (StringUtils.parseInt(!storeHashMap.isEmpty() ? storeHashMap.get("key_settings_adult_lock_timeout_minutes") : null, 10) * 60 * 1000);
            }
            return this.adultTimeout;
        }
    }

    public final long getParentalLockTimeout(boolean z) {
        synchronized (this) {
            if (z || this.timeout == -1) {
                HashMap<String, String> storeHashMap = StorageHolder.getStorage().getConsentsByKey("key_settings_parental_lock_timeout_minutes");
                // Same scheme with 20 as the second argument; a stored "5" caches 300000 ms.
                this.timeout = (long) (StringUtils.parseInt(!storeHashMap.isEmpty() ? storeHashMap.get("key_settings_parental_lock_timeout_minutes") : null, 20) * 60 * 1000);
            }
            return this.timeout;
        }
    }

    public void setAdultTimeout(String str) {
        StorageHolder.getStorage().saveSettingObject("key_settings_adult_lock_timeout_minutes", str);
        // Reloading right after saving keeps the cached value in step with storage.
        getAdultLockTimeout(true);
    }

    public void setParentalTimeout(String str) {
        StorageHolder.getStorage().saveSettingObject("key_settings_parental_lock_timeout_minutes", str);
        getParentalLockTimeout(true);
    }
}
