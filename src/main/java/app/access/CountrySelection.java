package app.access;

import android.text.TextUtils;

import com.calmetra.vodafonetv.lib.model.Country;

import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.menu.request.MenuConfigLoader;
import app.util.GsonUtils;

import java.util.HashMap;

/**
 * Manages which country is currently selected and persisted in storage.
 * - getSelectedCountry(): reads the saved country from storage
 * - setSelectedCountry(): saves a new country and applies its configuration
 */
public class CountrySelection {

    public static String lastCountryCode;

    /**
     * Returns the currently selected country, or null if none is saved or it cannot be read.
     */
    public static Country getSelectedCountry() {
        TvDatabase storage = StorageHolder.getStorage();
        String key = "key_app_selected_country";
        // The read reports its result as a map keyed by the requested key, so the value is fetched
        // back out with the same key.
        HashMap<String, String> settings = (HashMap) storage.getConsentsByKey(key);

        if (!settings.isEmpty() && settings.get(key) != null
                && !TextUtils.isEmpty(settings.get(key))) {
            try {
                // A stored value that is not valid Country JSON makes this method return null
                // instead of throwing.
                return GsonUtils.fromStringClass(
                        settings.get(key), Country.class);
            } catch (Exception e) {
                // Deserialization failed, fall through to null
            }
        }
        return null;
    }

    /**
     * Persists the selected country and applies the configuration for its code.
     */
    public static void setSelectedCountry(Country country) {

        TvDatabase storage = StorageHolder.getStorage();

        // Save the selected country as JSON in storage
        storage.saveSettingObject("key_app_selected_country", GsonUtils.toJson(country));

        // Clear the stored last login
        storage.removeSettings(new String[]{"last_login"});

        // Apply the configuration for this country code
        ((MenuConfigLoader) RealmHelper.getItemMapper()).applyOpcoConfig(country.code);
        // Set only after applyOpcoConfig returns; if that throws, the saved country and
        // lastCountryCode no longer match.
        lastCountryCode = country.code;
    }
}
