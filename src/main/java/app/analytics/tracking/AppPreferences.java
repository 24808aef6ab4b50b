/*
 * Stores and reads the app's per-user settings as key/value preferences through AppUtils helpers,
 * mostly as static getter and setter pairs over string key constants. One singleton instance,
 * chosen by device type, carries the few instance methods: applying parental levels from
 * configuration, saving a level and clearing preferences. updateOpcoUser builds an identity from
 * the country code and a stored domain id. When that identity changes, it removes notifications,
 * alarms, downloads and cached program data, then clears preferences and reapplies parental
 * defaults. Two enums map maintenance values and download-to-play settings onto stored keys.
 * Several constants hold the same key string, so methods that use different constant names can
 * read and write one stored value.
 */
package app.analytics.tracking;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.access.AssetNotifier;
import app.access.CountrySelection;
import app.access.DownloadManager2;
import app.access.StorageHolder;
import app.analytics.bus.AnalyticsBus;
import app.settings.parental.ParentalSettings;
import app.catalog.store.CacheDatabase;
import app.catalog.store.TvDatabase;
import app.catalog.store.sync.RealmHelper;
import app.channel.provider.ProviderRegistry;
import app.config2.ConfigHolder;
import app.model2.ProfileType;
import app.model2.RemovalReason;
import app.model3.ScheduledItem;
import app.model3.NotificationAlarmEntity;
import app.util.GsonUtils;

import com.google.gson.reflect.TypeToken;
import com.calmetra.vodafonetv.lib.VodafoneTVLibApp;
import com.calmetra.vodafonetv.lib.model.Country;
import com.calmetra.vodafonetv.lib.model.ParentalValue;
import com.calmetra.vodafonetv.lib.model.ParentalValueOption;
import com.calmetra.vodafonetv.lib.model.Profile;

import io.realm.RealmQuery;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Only four methods here are instance methods (applyParentalValues, onProfileSelected,
 * clearAllPreferences, saveParentalControlLevel). Callers reach them through getInstance so that
 * the device-specific object receives the call. Every other method is static and needs no
 * instance.
 */
public class AppPreferences {

    /**
     * Cached singleton. The field is public, so code that assigns it directly changes what
     * getInstance returns. Setting it back to null makes the next getInstance call choose a class
     * again from the device type.
     */
    public static AppPreferences instance;

    /**
     * The concrete class is chosen once, on the first call, from the device type. A TV device gets
     * ParentalSettings and every later call returns that same object.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            if (ProfileType.TV.equals(VodafoneTVLibApp.deviceType))
                instance = new ParentalSettings();
            else
                instance = new AppPreferences();
        }

        return instance;
    }

    /**
     * Goes through getInstance rather than a direct call, so a static caller still reaches the
     * device-specific object. The option argument is always null here, so any stored level option
     * is removed whenever a level is applied this way.
     */
    public static void applyParentalLevel(int indexValue, boolean indexValueIsDefaultValue) {
        AppPreferences.getInstance().saveParentalControlLevel(indexValue, null, indexValueIsDefaultValue);
    }

    /**
     * Takes the default branch when the caller asks for defaults, or when the stored default flag
     * is true or missing. Otherwise it only pulls down a stored level that is larger than the list
     * size. With an empty list and no default request, nothing is written.
     */
    public void applyParentalValues(Properties configuration, boolean defaultValues) {
        List<ParentalValue> parentalValues = GdprHelper.getParentalValues(configuration);

        // isParentalControlDefaultValues returns true when the flag was never stored, so a fresh
        // install or a freshly cleared profile reaches this branch even when defaultValues is
        // false.
        if (defaultValues || isParentalControlDefaultValues()) {
            ParentalValue defaultParentalValue = GdprHelper.getDefaultSetting(parentalValues);

            // With no default entry in the configuration, the level falls back to 0.
            int indexValue = defaultParentalValue != null ? defaultParentalValue.getIndexValue() : 0;
            // This writes the level, removes the level option and sets the shared default flag to
            // true. Both calls below write that same flag again, so whichever of them runs is the
            // value that is kept.
            applyParentalLevel(indexValue, true);

            // Parental control switch disabled by configuration
            if (Boolean.parseBoolean(configuration.getProperty("disablePVSwitch"))) {
                // With the switch disabled, parental control is forced on and the default flag
                // ends up false. Later calls with defaultValues false then skip this branch and
                // keep the stored level.
                setParentalControlActive(true, false);
            } else {
                // Parental control is active only when the configuration has a default entry. The
                // default flag stays true, so later calls keep reapplying the configured default
                // until the user changes it.
                setParentalControlActive(defaultParentalValue != null, true);
            }
        } else if (!parentalValues.isEmpty() && AppPreferences.getParentalControlActiveLevel() > parentalValues.size()) {

            // The stored level is past the end of the list, so it falls back to the last
            // configured value. For example, 4 values with a last index of 4 and a stored level of
            // 6 give a new level of 4. This path needs a non-empty list.
            ParentalValue defaultParentalValue = parentalValues.get(parentalValues.size() - 1);

            // The new level is the entry's own index value, not its position in the list.
            final int newPinPvLevel = defaultParentalValue.getIndexValue();

            // Passing false clears the shared default flag. A later call with defaultValues false
            // then stays on this clamping path instead of reapplying the configured default.
            applyParentalLevel(newPinPvLevel, false);
        }
    }

    /**
     * The limit is stored as an int. getSettingsProfileLimit returns the caller's default until a
     * value has been set here.
     */
    public static void setSettingsProfileLimit(int settingsProfileLimit) {
        AppUtils.setPrefInt("key_settings_profile_limit", settingsProfileLimit);
    }

    public static int getSettingsProfileLimit(int defaultValue) {
        return AppUtils.getPrefInt("key_settings_profile_limit", defaultValue);
    }

    /**
     * Writes a key separate from the settings profile limit above, so the two values never
     * overwrite each other.
     */
    public static void setSettingsDomainInfoProfileLimit(int settingsProfileLimit) {
        AppUtils.setPrefInt("key_settings_domain_info_profile_limit", settingsProfileLimit);
    }

    /**
     * Merges the ids into the stored set rather than replacing it, so repeated calls add up.
     * commit writes synchronously on the calling thread, and its boolean result is not checked
     * here.
     */
    public static void addDownloadDeletedProfiles(HashSet<String> profileIds) {
        HashSet<String> listProfileIds = (HashSet<String>) AppUtils.getPrefStringSet("key_download_deleted_profiles", new HashSet<>());
        listProfileIds.addAll(profileIds);

        SharedPreferences.Editor editor = AppUtils.getPrefsEditor();
        editor.putStringSet("key_download_deleted_profiles", listProfileIds);
        editor.commit();
    }

    /**
     * Read and consume: the key is removed before the set is returned. A second call returns an
     * empty set until addDownloadDeletedProfiles runs again.
     */
    public static HashSet<String> getDownloadDeletedProfiles() {
        HashSet<String> profileIds = (HashSet<String>) AppUtils.getPrefStringSet("key_download_deleted_profiles", new HashSet<>());
        AppUtils.removePref("key_download_deleted_profiles");
        return profileIds;
    }

    //set properties as bool based in key value
    public static void setBoolean(String key, boolean value) {
        AppUtils.setPrefBool(key, value);
    }

    // Reads a boolean from the prefs with the given default
    public static boolean getBooleanSetting(String key, boolean initializer) {
        return AppUtils.getBoolPrefOr(key, initializer);
    }

    /**
     * Maps a settings-screen key to where it is stored. Each playback case label is the same
     * string as the constant it writes. A key with no case is ignored. A null key throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    public static void setPlaybackOrNotificationSetting(String key, boolean value) {
        switch (key) {
            case "key_playback_mobile_push_to_tv_active":
                AppUtils.setPrefBool(PREF_PLAYBACK_MOBILE_PUSH_TO_TV_ACTIVE, value);
                break;

            case "key_playback_mobile_subtitles_active":
                AppUtils.setPrefBool(PREF_PLAYBACK_MOBILE_SUBTITLES_ACTIVE, value);
                break;

            case "key_playback_mobile_audio_description_active":
                AppUtils.setPrefBool(PREF_PLAYBACK_MOBILE_AUDIO_DESCRIPTION_ACTIVE, value);
                break;

            case "key_playback_closed_caption_active":
                AppUtils.setPrefBool(PREF_CLOSED_CAPTION, value);
                break;

            case "key_playback_mobile_data_notification_active":
                AppUtils.setPrefBool(PREF_PLAYBACK_MOBILE_DATA_NOTIFICATION_ACTIVE, value);
                break;

            case "key_playback_mobile_data_active":
                AppUtils.setPrefBool(PREF_PLAYBACK_MOBILE_DATA_ACTIVE, value);
                break;

            case "key_playback_device_pairing_auto_connect":
                AppUtils.setPrefBool(PREF_PLAYBACK_DEVICE_PAIRING_AUTO_CONNECT, value);
                break;

            // The three notification keys go through setNotificationEnabled. It writes them under
            // the same strings that isNotificationEnabled reads, so the settings screen and the
            // notifier stay in step.
            case "key_notifications_recordings_active":
                setNotificationEnabled(value, AssetNotifier.NotificationType.Recording);
                break;

            case "key_notifications_downloads_active":
                setNotificationEnabled(value, AssetNotifier.NotificationType.D_available);
                break;

            case "key_notifications_channel_added":
                setNotificationEnabled(value, AssetNotifier.NotificationType.Channel_added);
                break;
            case "key_settings_channels_show_unsubscribed":
                AppUtils.setPrefBool(PREF_CHANELLS_SHOW_UNSUBSCRIBED, value);
                break;
        }
    }

    /**
     * An empty hook on this class: calling it on a plain AppPreferences instance writes nothing.
     */
    public void onProfileSelected(Profile profile) {
    }

    /**
     * Resets per-user state. Removing the default-values flag makes isParentalControlDefaultValues
     * return true again, so the next applyParentalValues writes the configured defaults. Keys not
     * listed here survive the reset, among them the last opco user, language selections and the
     * charge id.
     */
    public void clearAllPreferences() {
        AppUtils.removePref("key_settings_parental_control_default_values");

        AppUtils.removePref("key_settings_parental_control_active_level");
        AppUtils.removePref("key_settings_parental_control_active_level_option");
        AppUtils.removePref("key_settings_parental_control_active");

        AppUtils.removePref("key_playback_device_pairing_auto_connect");

        AppUtils.removePref("key_playback_mobile_data_notification_active");
        AppUtils.removePref("key_playback_mobile_data_active");

        AppUtils.removePref(PREF_TVGUIDE_LAST_SELECTED_CATEGORY_FILTER);
        AppUtils.removePref(PREF_TVGUIDE_GUIDE_POSITION);

        AppUtils.removePref("key_playback_mobile_push_to_tv_active");
        AppUtils.removePref("key_playback_mobile_subtitles_active");
        AppUtils.removePref("key_playback_mobile_audio_description_active");

        AppUtils.removePref("key_third_party_apps_play_store_popup_dont_show_again");
        AppUtils.removePref("key_las_ftu_costumer_type_opened");
        AppUtils.removePref("key_user_data_user_customer_type");
        AppUtils.removePref("key_offers_and_promotions_popups_dont_show_again");
        AppUtils.removePref("key_companion.known.boxes.guids");
        AppUtils.removePref("key_gdpr_consent_settings_disclaimer_locked");
        AppUtils.removePref("key_download_deleted_profiles");
        AppUtils.removePref("key_gdpr_ftu_shown");
        AppUtils.removePref("key_change_on_ftu_shown");
        AppUtils.removePref("key_settings_channels_visibility_active");
        AppUtils.removePref("key_settings_channels_order_active");
        AppUtils.removePref("key_notifications_channel_added");
        AppUtils.removePref("key_settings_channels_show_unsubscribed");

        // The per-profile timer keys can be found only through this set, so they are removed
        // before the set itself. Reversing the order would leave them stored with nothing pointing
        // at them. For example, the set {"p1","p2"} removes "key_countdown_timer_initial_time::p1"
        // and "key_countdown_timer_initial_time::p2".
        Set<String> profilesList = AppUtils.getPrefStringSet(PROFILES_KEY, new HashSet<>());
        for (String profileId : profilesList) {
            AppUtils.removePref(TIMER_PROFILE_KEY + profileId);
        }
        AppUtils.removePref(PROFILES_KEY);

        // Visits every constant in declaration order. A setting is reset only when both a current
        // value and a stored default exist. A setting missing either key keeps whatever it has.
        for (DownloadSetting downloadSetting : new ArrayList<DownloadSetting>(EnumSet.allOf(DownloadSetting.class))) {
            switch (downloadSetting) {
                // Boolean settings copy their stored boolean default into the value key.
                case WIFI_ONLY:
                case REMOVE_AFTER_PLAY:
                    if (downloadSetting.containValue() && downloadSetting.containDefaultValue())
                        downloadSetting.setValue(downloadSetting.getDefaultValueBoolean());
                    break;
                // These settings are handled as text, so the stored default string is copied into
                // the value key.
                case VIDEO_QUALITY:
                case MAX_STORAGE:
                case MAX_STORAGE_PERIOD_ISO_8601:
                case RESTRICT_WWAN:
                case LICENCE_RENEWAL_PERIOD_ISO_8601:
                case STORAGE_TYPE:
                    if (downloadSetting.containValue() && downloadSetting.containDefaultValue())
                        downloadSetting.setValue(downloadSetting.getDefaultValueString());
                    break;
                // Each branch resets its own max or min value key to the matching default.
                case TIME_LIMITED_BACKGROUND_DOWNLOAD:
                    if (downloadSetting.containMaxValue() && downloadSetting.containDefaultMaxValue())
                        AppUtils.setPrefString(downloadSetting.getValueMaxKey(), downloadSetting.getDefaultMaxValue());
                    if (downloadSetting.containMinValue() && downloadSetting.containDefaultMinValue())
                        AppUtils.setPrefString(downloadSetting.getValueMinKey(), downloadSetting.getDefaultMinValue());
                    break;
            }
        }

        ProviderRegistry.getParentalLockManager().unlockPinSettings(false);
    }

    /**
     * The PREF_PARENTAL_CONTROL_* constants hold the same strings as the
     * PREF_SETTINGS_PARENTAL_CONTROL_* constants. This method therefore writes exactly what
     * getParentalControlActiveLevel, getParentalControlActiveLevelOption and
     * isParentalControlDefaultValues read.
     */
    public void saveParentalControlLevel(int levelIndex, ParentalValueOption.Option option, boolean setDefault) {
        AppUtils.setPrefInt(PREF_PARENTAL_CONTROL_ACTIVE_LEVEL, levelIndex);
        // A null option removes the key, so no option left over from an earlier level stays paired
        // with the new one.
        if (option == null) {
            AppUtils.removePref(PREF_PARENTAL_CONTROL_ACTIVE_LEVEL_OPTION);
        } else {
            AppUtils.setPrefString(PREF_PARENTAL_CONTROL_ACTIVE_LEVEL_OPTION, option.toString());
        }
        // setParentalControlActive writes this same flag, so whichever of the two runs last
        // decides its value.
        AppUtils.setPrefBool(PREF_PARENTAL_CONTROL_DEFAULT, setDefault);
    }

    /**
     * These key strings are the storage contract. Changing a value here leaves any data already
     * saved under the old string unread.
     */
    private static final String PREF_CLOSED_CAPTION = "key_playback_closed_caption_active";
    private static final String PREF_NOTIFICATIONS_RECORDINGS = "key_notifications_recordings_active";
    private static final String PREF_NOTIFICATIONS_DOWNLOADS = "key_notifications_downloads_active";
    private static final String PREF_CHANNEL_ADDED = "key_notifications_channel_added";
    private static final String PREF_CHANELLS_SHOW_UNSUBSCRIBED = "key_settings_channels_show_unsubscribed";
    private static final String PREF_CHANNELS_VISIBILITY_ACTIVE = "key_settings_channels_visibility_active";

    private static final String PREF_DOWNLOAD_TO_PLAY_ONGOING_DOWNLOAD = "key_download_to_play_ongoing_download";

    /**
     * Closed captions read as off until something has been stored.
     */
    public static boolean isPlaybackClosedCaptionActive() {
        return AppUtils.getBoolPrefOr(PREF_CLOSED_CAPTION, false);
    }

    /**
     * Each known type defaults to enabled until the user turns it off. A null type, or a type with
     * no case, reads as disabled.
     */
    public static boolean isNotificationEnabled(AssetNotifier.NotificationType type) {
        if (type == null) return false;
        switch (type) {
            case Recording:
                return AppUtils.getBoolPrefOr(PREF_NOTIFICATIONS_RECORDINGS, true);
            case D_available:
                return AppUtils.getBoolPrefOr(PREF_NOTIFICATIONS_DOWNLOADS, true);
            case Channel_added:
                return AppUtils.getBoolPrefOr(PREF_CHANNEL_ADDED, true);
        }
        return false;
    }

    /**
     * Read by isDownloadInformationPopupShowAgain and written by
     * setDownloadInformationPopupShowAgain. It defaults to false when unset.
     */
    private static final String PREF_USER_LOGIN_INFORMATION = "key_download_information_popup_show_again";

    private static final String PREF_FTU_FIRST_LOGIN = "key_ftu_first_login_successful";
    private static final String PREF_PG_EXT_ID = "key_pg_ext_id";
    private static final String PREF_DOWNLOAD_SETTINGS_VALID = "key_download_settings_valid";

    public static boolean isDownloadInformationPopupShowAgain() {
        return AppUtils.getBoolPrefOr(PREF_USER_LOGIN_INFORMATION, false);
    }

    // "Don't show again" of the data bundle promotion popup
    private static final String PREF_DATA_BUNDLE_POPUP_DISABLED = "key_data_bundle_popup_disabled";

    /**
     * Reads false until setDataBundlePopupDisabled(true) has been called.
     */
    public static boolean isDataBundlePopupDisabled() {
        return AppUtils.getBoolPrefOr(PREF_DATA_BUNDLE_POPUP_DISABLED, false);
    }

    public static void setDataBundlePopupDisabled(boolean disabled) {
        AppUtils.setPrefBool(PREF_DATA_BUNDLE_POPUP_DISABLED, disabled);
    }

    /**
     * These three strings appear again below under the PREF_SETTINGS_PARENTAL_CONTROL_* names.
     * Each pair of names addresses one stored value.
     */
    private static final String PREF_PARENTAL_CONTROL_ACTIVE_LEVEL = "key_settings_parental_control_active_level";
    private static final String PREF_PARENTAL_CONTROL_ACTIVE_LEVEL_OPTION = "key_settings_parental_control_active_level_option";
    private static final String PREF_PARENTAL_CONTROL_DEFAULT = "key_settings_parental_control_default_values";
    /**
     * Settings...
     */
    private static final String PREF_GET_CONFIG_FINAL_URL = "key_get_config_final_url";
    private static final String PREF_GET_CONFIG_PARTNERID = "key_get_config_partnerid";
    private static final String PREF_GET_CONFIG_MENU_LANGUAGE_SELECTED = "key_get_menu_language_selected";

    private static final String PREF_GET_CONFIG_USER_DATA_TAG = "key_get_config_user_data_tag";
    private static final String PREF_PRIMARY_AUDIO_LANGUAGE_SELECTED = "key_primary_audio_language_selected";
    private static final String PREF_PRIMARY_SUBTITLE_LANGUAGE_SELECTED = "key_primary_subtitle_language_selected";
    private static final String PREF_APP_LANGUAGE_SELECTED = "key_app_language_selected";
    private static final String PREF_USER_DATA_USER_TAX_KEY = "key_user_data_user_tax_key";
    /**
     * Playback
     */
    private static final String PREF_PLAYBACK_MOBILE_PUSH_TO_TV_ACTIVE = "key_playback_mobile_push_to_tv_active";
    private static final String PREF_PLAYBACK_MOBILE_SUBTITLES_ACTIVE = "key_playback_mobile_subtitles_active";
    private static final String PREF_PLAYBACK_MOBILE_AUDIO_DESCRIPTION_ACTIVE = "key_playback_mobile_audio_description_active";
    private static final String PREF_PLAYBACK_MOBILE_DATA_NOTIFICATION_ACTIVE = "key_playback_mobile_data_notification_active";
    private static final String PREF_PLAYBACK_MOBILE_DATA_ACTIVE = "key_playback_mobile_data_active";
    private static final String PREF_PLAYBACK_DEVICE_PAIRING_AUTO_CONNECT = "key_playback_device_pairing_auto_connect";
    private static final String PREF_VERSION_APP = "key_version_app";
    private static final String PREF_SETTINGS_RATING_USER_FEEDBACK_RETRIES = "key_settings_rating_user_feedback_retries";
    private static final String PREF_SETTINGS_RATING_USER_FEEDBACK_BODY = "key_settings_rating_user_feedback_body";
    private static final String PREF_SETTINGS_RATING_USER_SESSION_VALUES = "key_settings_rating_user_session_values";
    private static final String PREF_LAST_SESSION_SELECTED_GATEWAY = "key_last_session_selected_gateway";
    private static final String PREF_LAST_SESSION_CHARGE_ID = "key_last_session_charge_id";

    private static final String PREF_SETTINGS_PPE_FEATURE_ENABLE = "key_settings_ppe_feature_enable";
    private static final String PREF_THIRD_PARTY_APPS_PLAY_STORE_POPUP_DONT_SHOW_AGAIN = "key_third_party_apps_play_store_popup_dont_show_again";

    private static final String PREF_OFFERS_AND_PROMOTIONS_POPUPS_DONT_SHOW_AGAIN = "key_offers_and_promotions_popups_dont_show_again";

    private static final String PREF_CUSTOMER_TYPE = "key_user_data_user_customer_type";

    private static final String PREF_SETTINGS_GEOBLOCK = "key_settings_geoblock_feature_enable";
    private static final String PREF_SETTINGS_MAINTENANCE_WINDOW_ENABLED = "key_settings_maintenance_window_enabled";

    private static final String PREF_DORSAFEN_LAST_SSP_SYNC = "dorsafen_last_ssp_sync";
    private static final String PREF_DORSAFEN_MULTI_DRM_LICENSE_SERVER_NAME = "dorsafen_multi_drm_license_server_name";

    private static final String PREF_SETTINGS_ANALYTICS_CLU_LAST_HASH_SENT = "key_analytics_clu_last_hash_sent";
    private static final String PREF_COMPANION_KNOWN_BOXES_GUIDS = "key_companion.known.boxes.guids";

    private static final String PREF_GET_CONFIG_LOOP_COUNTER = "key_get_config_loop_counter";
    /**
     * Holds the identity built by updateOpcoUser. clearAllPreferences does not remove it, so the
     * comparison between old and new identities survives a reset.
     */
    private static final String PREF_LAST_OPCO_USER = "key_last_opco_user";

    private static final String PREF_FTU_CUSTOMER_TYPE_OPENED = "key_las_ftu_costumer_type_opened";

    // gdpr consent disclaimer
    private static final String PREF_SETTINGS_GDPR_CONSENT_SETTINGS_DISCLAIMER_LOCKED = "key_gdpr_consent_settings_disclaimer_locked";

    //GDPR FTU
    private static final String PREF_SETTINGS_GDPR_FTU_SHOWN = "key_gdpr_ftu_shown";
    private static final String PREF_SETTINGS_CHANGE_ON_FTU_SHOWN = "key_change_on_ftu_shown";

    private static final String PREF_SETTINGS_GD_RGC_LAST_REVERSE_GEOCODE = "key_settings_last_reverse_geocode";
    /**
     * Package-private so other classes in this package can use the same keys.
     */
    static final String KEY_SETTINGS_PPE_SIGN_UP_APP_URL = "key_settings_ppe_app";
    static final String KEY_SETTINGS_PPE_SIGN_UP_APP_NATIVE_PACKAGE = "key_settings_sign_up_app";
    private static final String PREF_SETTINGS_PPE_SHOW_ALREADY = "key_settings_ppe_show_already";
    private static final String PREF_SETTINGS_PPE_FORCE_SHOW = "key_settings_ppe_force_show";

    /**
     * Used twice in updateOpcoUser: as the consent key passed to getConsentsByKey, and as the map
     * key read from that call's result.
     */
    static final String PREF_DOMAIN_ID = "DomainID";
    private static final String PREF_SETTINGS_VISUAL_SCRUBBER_FEATURE_ENABLE = "key_settings_visual_scrubber_feature_enable";

    private static final String PREF_SETTINGS_PARENTAL_CONTROL_ACTIVE = "key_settings_parental_control_active";
    private static final String PREF_SETTINGS_PARENTAL_CONTROL_DEFAULT = "key_settings_parental_control_default_values";
    private static final String PREF_SETTINGS_PARENTAL_CONTROL_ACTIVE_LEVEL = "key_settings_parental_control_active_level";
    private static final String PREF_SETTINGS_PARENTAL_CONTROL_ACTIVE_LEVEL_OPTION = "key_settings_parental_control_active_level_option";
    private static final String PREF_TVGUIDE_GUIDE_POSITION = "key_tvguide_guide_position";
    private static final String PREF_TVGUIDE_LAST_SELECTED_CATEGORY_FILTER = "key_tvguide_last_selected_category_filter";
    private static final String PREF_TVGUIDE_TOP_CHANNEL_IS_RECO = "key_tvguide_top_channel_is_reco";
    private static final String PREF_SETTINGS_DOWNLOAD_TO_PLAY_ENABLED = "key_settings_download_to_play_enabled";
    private static final String PREF_LAST_SUCCESSFULL_DORSAFEN_UPDATE = "last_dorsafen_successfully_update_timestamp";
    private static final String PREF_LAST_DRM_STATUS = "last_drm_status";

    // Countdown timer: set of profile ids and per-profile initial time key prefix
    private static final String PROFILES_KEY = "key_countdown_timer_profiles";
    /**
     * The profile id is appended directly after the trailing "::" to form each profile's key.
     */
    private static final String TIMER_PROFILE_KEY = "key_countdown_timer_initial_time::";

    /**
     * Maintenance values are stored under their raw ids, with no prefix. For each constant, the
     * int and String accessors use one shared key.
     */
    public enum MaintenanceKey {
        MAINTENANCE_WINDOW_START_TIME("maint_start_time"),
        MAINTENANCE_WINDOW_END_TIME("maint_end_time"),
        TLM_CACHE_VALIDITY("TLMCacheValidity");

        public String id;

        MaintenanceKey(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns defaultValue when nothing is stored under the id.
         */
        public int getIntValue(int defaultValue) {
            return AppUtils.getPrefInt(getId(), defaultValue);
        }

        public String getStringValue(String defaultValue) {
            return AppUtils.getPrefStringOr(getId(), defaultValue);
        }

        /**
         * Writes the text form under the same key that setValue(int) uses.
         */
        public void setValue(String value) {
            AppUtils.setPrefString(getId(), value);
        }

        public void setValue(int value) {
            AppUtils.setPrefInt(getId(), value);
        }
    }

    /* Download-to-play settings, each stored under "key_settings_d2p_" + id with a suffix
     * for visibility, value, limits and defaults.
     */
    public enum DownloadSetting {

        /**
         * Each id becomes the middle of every derived key. For example, WIFI_ONLY gives
         * "key_settings_d2p_wifiOnly_value", "key_settings_d2p_wifiOnly_default" and
         * "key_settings_d2p_wifiOnly_visibility".
         */
        WIFI_ONLY("wifiOnly"),
        VIDEO_QUALITY("videoQuality"),
        MAX_STORAGE("maxStorage"),
        MAX_STORAGE_PERIOD_ISO_8601("maxStoragePeriodISO8601"),
        RESTRICT_WWAN("restrictWwan"),
        LICENCE_RENEWAL_PERIOD_ISO_8601("licenseRenewalPeriodISO8601"),
        TIME_LIMITED_BACKGROUND_DOWNLOAD("timeLimitedBackgroundDownload"),
        REMOVE_AFTER_PLAY("removeAfterPlay"),
        /**
         * This id differs in form from the constant name, so the keys read
         * "key_settings_d2p_ExternalStorage_value" and so on.
         */
        STORAGE_TYPE("ExternalStorage");

        public String id;
        /**
         * The prefix and suffix fields are public and belong to each constant. Changing one on a
         * constant changes every key that constant builds from then on.
         */
        public String key_common = "key_settings_d2p_";
        public String visibilityKey = "_visibility";
        public String valueKey = "_value";
        public String valueMaxKey = "_value_max";
        public String valueMinKey = "_value_min";
        public String defaultValueKey = "_default";
        public String defaultValueMaxKey = "_default_max";
        public String defaultValueMinKey = "_default_min";
        /**
         * Fallbacks when a key is missing: false for boolean readers, and the text "false" for
         * every string reader, including the max and min readers.
         */
        public boolean defaultValueBoolean = false;
        public String defaultValueString = "false";

        DownloadSetting(String id) {
            this.id = id;

        }

        /**
         * Enum constants are single shared objects, so a new id redirects every later key lookup
         * for that constant across the app.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getKey() {
            return id;
        }

        public String getVisibilityKey() {
            return key_common + id + visibilityKey;
        }

        public String getValueKey() {
            return key_common + id + valueKey;
        }

        public String getValueMaxKey() {
            return key_common + id + valueMaxKey;
        }

        public String getValueMinKey() {
            return key_common + id + valueMinKey;
        }

        public String getDefaultValueKey() {
            return key_common + id + defaultValueKey;
        }

        public String getDefaultMaxValueKey() {
            return key_common + id + defaultValueMaxKey;
        }

        public String getDefaultMinValueKey() {
            return key_common + id + defaultValueMinKey;
        }

        /**
         * The contain* checks test only whether the key exists, not its type or content.
         * clearAllPreferences uses them to decide which settings to reset.
         */
        public boolean containValue() {
            return AppUtils.hasPref(getValueKey());
        }

        public boolean containMaxValue() {
            return AppUtils.hasPref(getValueMaxKey());
        }

        public boolean containMinValue() {
            return AppUtils.hasPref(getValueMinKey());
        }

        public boolean containDefaultValue() {
            return AppUtils.hasPref(getDefaultValueKey());
        }

        public boolean containDefaultMaxValue() {
            return AppUtils.hasPref(getDefaultMaxValueKey());
        }

        public boolean containDefaultMinValue() {
            return AppUtils.hasPref(getDefaultMinValueKey());
        }

        /**
         * A setting is hidden until its visibility key is stored, because the fallback is
         * defaultValueBoolean (false).
         */
        public boolean isVisible() {
            return AppUtils.getBoolPrefOr(getVisibilityKey(), defaultValueBoolean);
        }

        public void setVisibility(boolean value) {
            AppUtils.setPrefBool(getVisibilityKey(), value);
        }

        public boolean getValueBoolean() {
            return AppUtils.getBoolPrefOr(getValueKey(), defaultValueBoolean);
        }

        public void setValue(boolean value) {
            AppUtils.setPrefBool(getValueKey(), value);
        }

        public String getValueString() {
            return AppUtils.getPrefStringOr(getValueKey(), defaultValueString);
        }

        /**
         * With no stored max this returns "false" rather than a number, and getMinValueString
         * behaves the same way.
         */
        public String getMaxValueString() {
            return AppUtils.getPrefStringOr(getValueMaxKey(), defaultValueString);
        }

        public String getMinValueString() {
            return AppUtils.getPrefStringOr(getValueMinKey(), defaultValueString);
        }

        public boolean getDefaultValueBoolean() {
            return AppUtils.getBoolPrefOr(getDefaultValueKey(), defaultValueBoolean);
        }

        public String getDefaultValueString() {
            return AppUtils.getPrefStringOr(getDefaultValueKey(), defaultValueString);
        }

        public String getDefaultMaxValue() {
            return AppUtils.getPrefStringOr(getDefaultMaxValueKey(), defaultValueString);
        }

        public String getDefaultMinValue() {
            return AppUtils.getPrefStringOr(getDefaultMinValueKey(), defaultValueString);
        }

        public void setValue(String value) {
            AppUtils.setPrefString(getValueKey(), value);
        }
    }

    /**
     * Returns -1 when no update has ever been stored.
     */
    public static long getLastDorsafenSuccessfullyUpdateTimestamp() {
        return AppUtils.getPrefLongOr(PREF_LAST_SUCCESSFULL_DORSAFEN_UPDATE, -1);

    }

    public static void setLastDorsafenSuccessfullyUpdateTimestamp(long timestamp) {
        AppUtils.setPrefLong(PREF_LAST_SUCCESSFULL_DORSAFEN_UPDATE, timestamp);
    }

    /**
     * Returns an empty string, not null, when no status was stored.
     */
    public static String getLastDrmStatus() {
        return AppUtils.getPrefStringOr(PREF_LAST_DRM_STATUS, "");
    }

    public static void setLastDrmStatus(String lastStatus) {
        AppUtils.setPrefString(PREF_LAST_DRM_STATUS, lastStatus);
    }

    public static String getDorsafenMultiDrmLicenseServerName() {
        return AppUtils.getPrefString(PREF_DORSAFEN_MULTI_DRM_LICENSE_SERVER_NAME);
    }

    public static void setUserCustomerType(String userCustomerType) {
        AppUtils.setPrefString(PREF_CUSTOMER_TYPE, userCustomerType);
    }

    public static String getUserCustomerType() {
        return AppUtils.getPrefString(PREF_CUSTOMER_TYPE);
    }

    public static String getUserTaxKey() {
        return AppUtils.getPrefString(PREF_USER_DATA_USER_TAX_KEY);
    }

    /**
     * Returns null until a final URL is stored; clearGetConfigFinalUrl brings it back to null.
     */
    public static String getGetConfigFinalUrl() {
        return AppUtils.getPrefStringOr(PREF_GET_CONFIG_FINAL_URL, null);
    }

    public static String getConfigPartnerId() {
        return AppUtils.getPrefStringOr(PREF_GET_CONFIG_PARTNERID, null);
    }

    /**
     * Falls back to the four-character text "null", not a null reference, so a null check never
     * detects a missing value here.
     */
    public static String getMenuLanguageSelected() {
        return AppUtils.getPrefStringOr(PREF_GET_CONFIG_MENU_LANGUAGE_SELECTED, "null");
    }

    public static String getPrimaryAudioLanguageSelected() {
        return AppUtils.getPrefStringOr(PREF_PRIMARY_AUDIO_LANGUAGE_SELECTED, null);
    }

    public static String getPrimarySubtitleLanguageSelected() {
        return AppUtils.getPrefStringOr(PREF_PRIMARY_SUBTITLE_LANGUAGE_SELECTED, null);
    }

    public static String getGetConfigUserDataTag() {
        return AppUtils.getPrefStringOr(PREF_GET_CONFIG_USER_DATA_TAG, null);
    }

    // Setters
    public static void setPrimaryAudioLanguageSelected(String audioLanguage) {
        AppUtils.setPrefString(PREF_PRIMARY_AUDIO_LANGUAGE_SELECTED, audioLanguage);
    }

    public static void setPrimarySubtitleLanguageSelected(String subtitlesLanguage) {
        AppUtils.setPrefString(PREF_PRIMARY_SUBTITLE_LANGUAGE_SELECTED, subtitlesLanguage);
    }

    public static void setMenuLanguageSelected(String menuLanguage) {
        AppUtils.setPrefString(PREF_GET_CONFIG_MENU_LANGUAGE_SELECTED, menuLanguage);
    }

    public static String getAppLanguageSelected() {
        return AppUtils.getPrefStringOr(PREF_APP_LANGUAGE_SELECTED, null);
    }

    public static void setAppLanguageSelected(String appLanguage) {
        AppUtils.setPrefString(PREF_APP_LANGUAGE_SELECTED, appLanguage);
    }

    public static void clearAppLanguageSelected() {
        AppUtils.removePref(PREF_APP_LANGUAGE_SELECTED);
    }

    /**
     * A null id is stored as an empty string. After such a call, getConfigPartnerId returns ""
     * rather than null.
     */
    public static void setConfigPartnerId(String partnerId) {
        AppUtils.setPrefString(PREF_GET_CONFIG_PARTNERID, partnerId != null ? partnerId : "");
    }

    public static void clearGetConfigFinalUrl() {
        AppUtils.removePref(PREF_GET_CONFIG_FINAL_URL);
    }

    public static boolean getPlaybackMobilePushToTvActive() {
        return AppUtils.getBoolPrefOr(PREF_PLAYBACK_MOBILE_PUSH_TO_TV_ACTIVE, false);
    }

    /**
     * A stored choice wins. Without one, the default comes from the configuration property
     * "c.s.u", which itself defaults to "true". Boolean.parseBoolean treats any text other than
     * "true" (in any letter case) as false.
     */
    public static boolean getChannelsShowUnsubscribed() {
        return AppUtils.getBoolPrefOr(PREF_CHANELLS_SHOW_UNSUBSCRIBED, Boolean.parseBoolean(ConfigHolder.getProperties().getProperty("c.s.u", "true")));
    }

    /**
     * Three states: null when never stored, so callers can tell an unset value from an explicit
     * false.
     */
    public static Boolean isChannelsVisibilityActive() {
        return AppUtils.hasPref(PREF_CHANNELS_VISIBILITY_ACTIVE)
                ? Boolean.valueOf(AppUtils.getBoolPref(PREF_CHANNELS_VISIBILITY_ACTIVE)) : null;
    }

    /**
     * Takes no argument and always writes true. updateOpcoUser calls it for every new or changed
     * identity.
     */
    public static void setPlaybackMobilePushToTvActive() {
        AppUtils.setPrefBool(PREF_PLAYBACK_MOBILE_PUSH_TO_TV_ACTIVE, true);
    }

    public static boolean isPlaybackMobileSubtitlesActive() {
        return AppUtils.getBoolPrefOr(PREF_PLAYBACK_MOBILE_SUBTITLES_ACTIVE, false);
    }

    public static void setPlaybackMobileSubtitlesActive(boolean active) {
        AppUtils.setPrefBool(PREF_PLAYBACK_MOBILE_SUBTITLES_ACTIVE, active);
    }

    public static boolean isPlaybackMobileAudioDescriptionActive() {
        return AppUtils.getBoolPrefOr(PREF_PLAYBACK_MOBILE_AUDIO_DESCRIPTION_ACTIVE, false);
    }

    /**
     * Defaults to true, so the mobile data notification is on until a value is stored.
     */
    public static boolean isPlaybackMobileDataNotificationActive() {
        return AppUtils.getBoolPrefOr(PREF_PLAYBACK_MOBILE_DATA_NOTIFICATION_ACTIVE, true);
    }

    /**
     * Defaults to true, so playback over mobile data is allowed until a value is stored.
     */
    public static boolean isPlaybackMobileDataActive() {
        return AppUtils.getBoolPrefOr(PREF_PLAYBACK_MOBILE_DATA_ACTIVE, true);
    }

    public static int getConfigLoopCounter(int defaultValue) {
        return AppUtils.getPrefInt(PREF_GET_CONFIG_LOOP_COUNTER, defaultValue);
    }

    public static void setGetConfigLoopCounter(int counter) {
        AppUtils.setPrefInt(PREF_GET_CONFIG_LOOP_COUNTER, counter);
    }

    /**
     * Compares a freshly built identity with the one stored under PREF_LAST_OPCO_USER. When both
     * exist and differ, the old identity's notifications, alarms, downloads and cached program
     * data are removed. When the current identity is new or changed, preferences are reset as
     * needed and the new identity is stored. With no domain id, nothing changes and the stored
     * identity is kept.
     */
    public static void updateOpcoUser(Properties configProperties) {

        // Configuration cannot be null
        if (configProperties == null)
            return;

        final String lastOpcoUser = AppUtils.getPrefStringOr(PREF_LAST_OPCO_USER, null);
        String currentOpcoUser = null;
        // An identity is built only when this map has a non-empty value under PREF_DOMAIN_ID.
        HashMap<String, String> domainIDList = StorageHolder.getStorage().getConsentsByKey(PREF_DOMAIN_ID);
        if (!domainIDList.isEmpty()) {
            String domainId = domainIDList.get(PREF_DOMAIN_ID);
            if (!TextUtils.isEmpty(domainId)) {

                // Last Country Code may be null depending on the moment in which this
                // function is called. Try to get it from CountrySelection object
                if (CountrySelection.lastCountryCode == null) {
                    final Country selectedCountry = CountrySelection.getSelectedCountry();
                    // Caches "" when no country is selected. The lookup is then not repeated while
                    // that empty code stays set.
                    CountrySelection.lastCountryCode = selectedCountry == null ? "" : selectedCountry.code;
                }

                // Example: country code "ab" and domain id "42" give "_ab42"; an empty code gives
                // "_42".
                currentOpcoUser = "_" + CountrySelection.lastCountryCode;

                if (!TextUtils.isEmpty(currentOpcoUser)) {
                    currentOpcoUser = currentOpcoUser + domainId;
                } else {
                    currentOpcoUser = null;
                }
            } else {
                currentOpcoUser = null;
            }
        } else {
            currentOpcoUser = null;
        }


        // Both identities must be present and differ. A first login, with no stored identity,
        // skips all of this cleanup.
        if (!TextUtils.isEmpty(lastOpcoUser) && !TextUtils.isEmpty(currentOpcoUser) && !currentOpcoUser.equals(lastOpcoUser)) {

            // Only cancelAll if notification manager was initialized.
            if (AssetNotifier.instance != null) {
                // cancelAll removes every notification this app has posted.
                NotificationManager notificationManager = (NotificationManager) VodafoneTVLibApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null)
                    notificationManager.cancelAll();
            }

            // Remove all notification alarms
            try (io.realm.Realm realm = RealmHelper.openRealm()) {
                // try-with-resources closes the Realm even when a step throws. The exception is
                // swallowed, so the later cleanup steps still run.
                realm.beginTransaction();
                realm.checkIfValid();
                io.realm.RealmResults alarms = new RealmQuery<>(realm, NotificationAlarmEntity.class).findAll();
                alarms.size();
                alarms.deleteAllFromRealm();
                realm.commitTransaction();
            } catch (Exception e) {
                // Ignored
            }

            // Downloaded assets are deleted only when the manager exists and its restoreReady flag
            // is set. Otherwise this step is skipped for this identity change.
            if (DownloadManager2.getInstance() != null && DownloadManager2.restoreReady) {
                DownloadManager2.getInstance().deleteAssets(AppConfig.loadDownloadAssets(null), RemovalReason.CHANGED_OPCO);
            }

            // Clear cached entries; the in-memory cache is emptied only if something was stored
            CacheDatabase cacheDatabase = StorageHolder.getStorage();
            // Stays 0 if the Realm step throws, which also skips the eviction below.
            int cachedCount = 0;
            try (io.realm.Realm realm = RealmHelper.openRealm()) {
                realm.beginTransaction();
                realm.checkIfValid();
                io.realm.RealmResults cached = new RealmQuery<>(realm, ScheduledItem.class).findAll();
                cachedCount = cached.size();
                cached.deleteAllFromRealm();
                realm.commitTransaction();
            } catch (Exception e) {
                // Ignored
            }
            if (cachedCount > 0) {
                cacheDatabase.programCache.evictAll();
            }

            // The same storage holder is used here as a TvDatabase, to clear programs and records
            // after the Realm rows are gone.
            TvDatabase tvDatabase = StorageHolder.getStorage();
            tvDatabase.clearPrograms();
            tvDatabase.clearRecords();
        }

        // If there was NOT an old opco user or there was an opco user but it is different from the new one, reset fields.
        if (!TextUtils.isEmpty(currentOpcoUser) && (TextUtils.isEmpty(lastOpcoUser) || !currentOpcoUser.equals(lastOpcoUser))) {
            // Must run before the parental values are applied below. In the reverse order,
            // clearAllPreferences would remove the level and flags that applyParentalValues had
            // just written.
            if (!TextUtils.isEmpty(lastOpcoUser)) {
                // Clear all preferences, only when there was a previous opco user
                AppPreferences.getInstance().clearAllPreferences();
            }

            // Set opco user preference
            AppUtils.setPrefString(PREF_LAST_OPCO_USER, currentOpcoUser);

            // Update Parental Control Values
            getInstance().applyParentalValues(configProperties, true);

            // Push-to-TV is switched on for every new or changed identity.
            setPlaybackMobilePushToTvActive();
        }
    }

    /**
     * Reads false until setParentalControlActive has stored a value.
     */
    public static boolean isParentalControlActive() {
        return AppUtils.getBoolPrefOr(PREF_SETTINGS_PARENTAL_CONTROL_ACTIVE, false);
    }

    /**
     * Also rewrites the shared default flag. applyParentalValues calls this after
     * applyParentalLevel, so the value given here is the one kept.
     */
    public static void setParentalControlActive(boolean isActive, boolean setDefaultValues) {
        AppUtils.setPrefBool(PREF_SETTINGS_PARENTAL_CONTROL_ACTIVE, isActive);
        AppUtils.setPrefBool(PREF_SETTINGS_PARENTAL_CONTROL_DEFAULT, setDefaultValues);
    }

    /**
     * A missing flag counts as true, the same result the getBoolPrefOr fallback would give. Both
     * paths therefore return true for an unset key.
     */
    public static boolean isParentalControlDefaultValues() {
        if (AppUtils.hasPref(PREF_SETTINGS_PARENTAL_CONTROL_DEFAULT)) {
            return AppUtils.getBoolPrefOr(PREF_SETTINGS_PARENTAL_CONTROL_DEFAULT, true);
        }
        return true;
    }

    /**
     * Returns 0 when no level was saved, which matches the level applyParentalValues uses when the
     * configuration has no default entry.
     */
    public static int getParentalControlActiveLevel() {
        return AppUtils.getPrefInt(PREF_SETTINGS_PARENTAL_CONTROL_ACTIVE_LEVEL, 0);
    }

    public static ParentalValueOption.Option getParentalControlActiveLevelOption() {
        return ParentalValueOption.Option.findOption(AppUtils.getPrefString(PREF_SETTINGS_PARENTAL_CONTROL_ACTIVE_LEVEL_OPTION));
    }

    /**
     * The stored domain devices changed: their subscribers (the remote bar) reload the device info.
     */
    public static void onDomainDevicesChanged() {
        AnalyticsBus.listOfDevicesEvents.onNext(new AnalyticsBus.RefreshEvent());
    }

    /**
     * A null list leaves the stored value untouched instead of clearing it. An empty list is
     * serialized and stored.
     */
    public static void setKnownBoxesGuids(List<String> guids) {
        if (guids != null) {
            AppUtils.setPrefString(PREF_COMPANION_KNOWN_BOXES_GUIDS, GsonUtils.toJson(guids));
        }
    }

    /**
     * Always returns a non-null list. A missing value, unparsable JSON, or a parsed list that is
     * null or empty all give a new empty LinkedList.
     */
    public static List<String> getKnownBoxesGuids() {
        List<String> guids = new LinkedList<>();
        final String guidsJson = AppUtils.getPrefStringOr(PREF_COMPANION_KNOWN_BOXES_GUIDS, null);
        if (!TextUtils.isEmpty(guidsJson)) {
            try {
                final List<String> resGuids = GsonUtils.fromString(guidsJson, new TypeToken<LinkedList<String>>() {
                }.getType());
                if (resGuids != null && !resGuids.isEmpty()) {
                    guids = resGuids;
                }
            } catch (Exception e) {
                // Ignored
            }
        }
        return guids;
    }

    /**
     * Returns -1f when no type is stored for the domain, and also for an empty domain id.
     */
    public static float getLasFtuCostumerType(String domainId) {
        if (!TextUtils.isEmpty(domainId)) {
            final Float result = getLasFtuCostumerTypes().get(domainId);
            if (result != null) {
                return result;
            }
        }
        return -1f;
    }

    /**
     * The whole map is kept as one JSON string keyed by domain id. A parse error gives an empty
     * map.
     */
    public static Map<String, Float> getLasFtuCostumerTypes() {
        final String prefString = AppUtils.getPrefString(PREF_FTU_CUSTOMER_TYPE_OPENED);
        Map<String, Float> types = new HashMap<>();
        if (!TextUtils.isEmpty(prefString)) {
            try {
                final Type type = new TypeToken<Map<String, Float>>() {
                }.getType();
                types = GsonUtils.fromString(prefString, type);
            } catch (Exception e) {
                // Ignored
            }
        }
        return types;
    }

    /**
     * Rewrites the entire map on each call. For example, stored {"42":1.0} plus
     * putCostumerTypeOpened("7", 2.0) stores both entries. An empty domain id is ignored.
     */
    public static void putCostumerTypeOpened(String domainId, float costumerType) {
        if (TextUtils.isEmpty(domainId)) {
            return;
        }
        final Map<String, Float> customerTypes = getLasFtuCostumerTypes();
        customerTypes.put(domainId, costumerType);
        AppUtils.setPrefString(PREF_FTU_CUSTOMER_TYPE_OPENED, GsonUtils.toJson(customerTypes));
    }

    public static boolean isSettingsPpeFeatureEnabled() {
        return AppUtils.getBoolPrefOr(PREF_SETTINGS_PPE_FEATURE_ENABLE, false);
    }

    public static void setSettingsPpeFeatureEnable(boolean enable) {
        AppUtils.setPrefBool(PREF_SETTINGS_PPE_FEATURE_ENABLE, enable);
    }

    public static String getVersionApp() {
        return AppUtils.getPrefString(PREF_VERSION_APP);
    }

    public static String getLastSessionSelectedGateway() {
        return AppUtils.getPrefStringOr(PREF_LAST_SESSION_SELECTED_GATEWAY, null);
    }

    public static void setLastSessionSelectedGateway(String gatewayId) {
        AppUtils.setPrefString(PREF_LAST_SESSION_SELECTED_GATEWAY, gatewayId);
    }

    /**
     * The parts are joined with "::", so ("a","b","c") becomes "a::b::c". A null part becomes the
     * text "null".
     */
    public static void setLastSessionChargeId(String chargeIdFirst, String chargeIdSecond, String chargeIdThird) {
        AppUtils.setPrefString(PREF_LAST_SESSION_CHARGE_ID, chargeIdFirst + "::" + chargeIdSecond + "::" + chargeIdThird);
    }

    /**
     * Keeps the stored value only when it has exactly three parts and the second equals
     * sessionChargeId. Example: stored "a::b::c" is kept for "b" and removed for "a". An empty
     * argument or empty stored value also removes it.
     */
    public static void clearSessionChargeIdIfMismatch(String sessionChargeId) {
        final String prefLastSessionChargeId = AppUtils.getPrefStringOr(PREF_LAST_SESSION_CHARGE_ID, null);
        if (!TextUtils.isEmpty(prefLastSessionChargeId) && !TextUtils.isEmpty(sessionChargeId)) {
            final String[] split = prefLastSessionChargeId.split("::");
            if (split.length == 3 && sessionChargeId.equals(split[1])) {
                return;
            }
        }
        AppUtils.removePref(PREF_LAST_SESSION_CHARGE_ID);
    }

    /**
     * Same rule as clearSessionChargeIdIfMismatch, but checked against the first part: "a::b::c"
     * is kept for "a" and removed for "b".
     */
    public static void clearSessionChargeIdIfNotMatchingFirst(String sessionChargeId) {
        final String prefLastSessionChargeId = AppUtils.getPrefStringOr(PREF_LAST_SESSION_CHARGE_ID, null);
        if (!TextUtils.isEmpty(prefLastSessionChargeId) && !TextUtils.isEmpty(sessionChargeId)) {
            final String[] split = prefLastSessionChargeId.split("::");
            if (split.length == 3 && sessionChargeId.equals(split[0])) {
                return;
            }
        }
        AppUtils.removePref(PREF_LAST_SESSION_CHARGE_ID);
    }

    public static void setLastLoginDate(long currentTimeMillis) {
        AppUtils.setPrefLong("key_last_login_date", currentTimeMillis);
    }

    public static long getLastLoginDate(long defaultDateIfNull) {
        return AppUtils.getPrefLongOr("key_last_login_date", defaultDateIfNull);
    }

    public static void clearLastSessionChargeId() {
        AppUtils.removePref(PREF_LAST_SESSION_CHARGE_ID);
    }

    public static boolean isThirdPartyAppsPlayStorePopupDontShowAgain() {
        return AppUtils.getBoolPrefOr(PREF_THIRD_PARTY_APPS_PLAY_STORE_POPUP_DONT_SHOW_AGAIN, false);
    }

    public static void setThirdPartyAppsPlayStorePopupDontShowAgain(boolean thirdPartyAppsPlayStorePopupDontShowAgain) {
        AppUtils.setPrefBool(PREF_THIRD_PARTY_APPS_PLAY_STORE_POPUP_DONT_SHOW_AGAIN, thirdPartyAppsPlayStorePopupDontShowAgain);
    }

    public static boolean isOffersAndPromotionsPopupsDontShowAgain() {
        return AppUtils.getBoolPrefOr(PREF_OFFERS_AND_PROMOTIONS_POPUPS_DONT_SHOW_AGAIN, false);
    }

    public static void setOffersAndPromotionsPopupsDontShowAgain(boolean checked) {
        AppUtils.setPrefBool(PREF_OFFERS_AND_PROMOTIONS_POPUPS_DONT_SHOW_AGAIN, checked);
    }

    public static String getRatingUserFeedbackBody() {
        return AppUtils.getPrefStringOr(PREF_SETTINGS_RATING_USER_FEEDBACK_BODY, null);
    }

    public static void setRatingUserFeedbackBody(String body) {
        AppUtils.setPrefString(PREF_SETTINGS_RATING_USER_FEEDBACK_BODY, body);
    }

    public static String getRatingUserSessionValues() {
        return AppUtils.getPrefStringOr(PREF_SETTINGS_RATING_USER_SESSION_VALUES, null);
    }

    public static void setRatingUserSessionValues(String sessionValues) {
        AppUtils.setPrefString(PREF_SETTINGS_RATING_USER_SESSION_VALUES, sessionValues);
    }

    public static void setRatingUserFeedbackRetries(int userFeedbackRetries) {
        AppUtils.setPrefInt(PREF_SETTINGS_RATING_USER_FEEDBACK_RETRIES, userFeedbackRetries);
    }

    public static void setFtuFirstLoginSuccessful() {
        AppUtils.setPrefBool(PREF_FTU_FIRST_LOGIN, true);
    }

    public static void setPgExtId(String pgExtId) {
        AppUtils.setPrefString(PREF_PG_EXT_ID, pgExtId);
    }

    public static void setDownloadSettingsValid(boolean valid) {
        AppUtils.setPrefBool(PREF_DOWNLOAD_SETTINGS_VALID, valid);
    }

    public static boolean isGeoblockFeatureEnabled() {
        return AppUtils.getBoolPrefOr(PREF_SETTINGS_GEOBLOCK, false);
    }

    public static void setSettingsGeoblockFeatureEnable(boolean enable) {
        AppUtils.setPrefBool(PREF_SETTINGS_GEOBLOCK, enable);
    }

    public static String getSettingsLastReverseGeocode() {
        return AppUtils.getPrefStringOr(PREF_SETTINGS_GD_RGC_LAST_REVERSE_GEOCODE, null);
    }

    public static void setSettingsLastReverseGeocode(String reverseGeocode) {
        AppUtils.setPrefString(PREF_SETTINGS_GD_RGC_LAST_REVERSE_GEOCODE, reverseGeocode);
    }

    public static void setMaintenanceWindowEnabled(boolean forcedMOTD) {
        AppUtils.setPrefBool(PREF_SETTINGS_MAINTENANCE_WINDOW_ENABLED, forcedMOTD);
    }

    public static boolean isMaintenanceWindowEnabled() {
        return AppUtils.getBoolPrefOr(PREF_SETTINGS_MAINTENANCE_WINDOW_ENABLED, false);
    }

    /**
     * Returns null until a value is stored under KEY_SETTINGS_PPE_SIGN_UP_APP_URL.
     */
    public static String getSettingsPpeApp() {
        return AppUtils.getPrefStringOr(KEY_SETTINGS_PPE_SIGN_UP_APP_URL, null);
    }

    public static void setSettingsPpeForceShow(boolean forceShow) {
        AppUtils.setPrefBool(PREF_SETTINGS_PPE_FORCE_SHOW, forceShow);
    }

    public static void setSettingsPpeShowAlready(boolean showAlready) {
        AppUtils.setPrefBool(PREF_SETTINGS_PPE_SHOW_ALREADY, showAlready);
    }

    /**
     * Stores the sync time; getDorsafenLastSspSync returns -1 until this has been called.
     */
    public static void setDorsafenLastSspSync(long currentTimeInMillis) {
        AppUtils.setPrefLong(PREF_DORSAFEN_LAST_SSP_SYNC, currentTimeInMillis);
    }

    public static long getDorsafenLastSspSync() {
        return AppUtils.getPrefLongOr(PREF_DORSAFEN_LAST_SSP_SYNC, -1);
    }

    public static void setSettingsSignUpApp(String url) {
        AppUtils.setPrefString(KEY_SETTINGS_PPE_SIGN_UP_APP_NATIVE_PACKAGE, url);
    }

    public static String getSettingsSignUpApp(String url) {
        return AppUtils.getPrefStringOr(KEY_SETTINGS_PPE_SIGN_UP_APP_NATIVE_PACKAGE, null);
    }

    /**
     * clearSignUpApp and clearSettingsSignUpApp remove the same key, so either one empties what
     * setSettingsSignUpApp stored.
     */
    public static void clearSignUpApp() {
        AppUtils.removePref(KEY_SETTINGS_PPE_SIGN_UP_APP_NATIVE_PACKAGE);
    }

    public static void clearSettingsSignUpApp() {
        AppUtils.removePref(KEY_SETTINGS_PPE_SIGN_UP_APP_NATIVE_PACKAGE);
    }

    public static void clearTvguideLastSelectedCategoryFilter() {
        AppUtils.removePref(PREF_TVGUIDE_LAST_SELECTED_CATEGORY_FILTER);
    }

    public static String getTvguideLastSelectedCategoryFilter() {
        return AppUtils.getPrefString(PREF_TVGUIDE_LAST_SELECTED_CATEGORY_FILTER);
    }

    public static void setTvguideLastSelectedCategoryFilter(String value) {
        AppUtils.setPrefString(PREF_TVGUIDE_LAST_SELECTED_CATEGORY_FILTER, value);
    }

    public static boolean isSettingsVisualScrubberFeatureEnabled() {
        return AppUtils.getBoolPrefOr(PREF_SETTINGS_VISUAL_SCRUBBER_FEATURE_ENABLE, false);
    }

    public static void setVisualScrubberEnabled(boolean enable) {
        AppUtils.setPrefBool(PREF_SETTINGS_VISUAL_SCRUBBER_FEATURE_ENABLE, enable);

    }

    public static String getAnalyticsCluLastHashSent() {
        return AppUtils.getPrefStringOr(PREF_SETTINGS_ANALYTICS_CLU_LAST_HASH_SENT, null);
    }

    public static void setAnalyticsCluLastHashSent(String clusHash) {
        AppUtils.setPrefString(PREF_SETTINGS_ANALYTICS_CLU_LAST_HASH_SENT, clusHash);
    }

    public static void clearAnalyticsCluLastHashSent() {
        AppUtils.removePref(PREF_SETTINGS_ANALYTICS_CLU_LAST_HASH_SENT);
    }

    /**
     * Return the stored charge id session suffix.
     * The stored value has three parts separated by "::"; the suffix is the third part.
     * @return the third part of the stored session charge id on success, {@code null} otherwise.
     */
    public static String getLastSessionChargeIdSuffix() {
        final String lastSessionChargeId = AppUtils.getPrefStringOr(PREF_LAST_SESSION_CHARGE_ID, null);
        if (!TextUtils.isEmpty(lastSessionChargeId)) {
            // String.split drops trailing empty parts. A stored "a::b::" therefore yields two
            // parts, and the method returns null.
            final String[] split = lastSessionChargeId.split("::");
            if (split.length == 3) {
                return split[2];
            }
        }
        return null;
    }

    /**
     * Returns the caller's default until setTopChannelReco stores a value.
     */
    public static boolean isTopChannelReco(boolean defaultValue) {
        return AppUtils.getBoolPrefOr(PREF_TVGUIDE_TOP_CHANNEL_IS_RECO, defaultValue);
    }

    public static void setTopChannelReco(boolean recommendation) {
        AppUtils.setPrefBool(PREF_TVGUIDE_TOP_CHANNEL_IS_RECO, recommendation);
    }

    /**
     * Returns 0 when no guide position has been saved.
     */
    public static long getTvguideGuidePosition() {
        return AppUtils.getPrefLongOr(PREF_TVGUIDE_GUIDE_POSITION, 0);

    }

    public static void setTvguideGuidePosition(long guidePosition) {
        AppUtils.setPrefLong(PREF_TVGUIDE_GUIDE_POSITION, guidePosition);
    }

    public static void setDownloadToPlayOngoingDownload(String downloadAssetId) {
        AppUtils.setPrefString(PREF_DOWNLOAD_TO_PLAY_ONGOING_DOWNLOAD, downloadAssetId);
    }

    public static void clearDownloadToPlayOngoingDownload() {
        AppUtils.removePref(PREF_DOWNLOAD_TO_PLAY_ONGOING_DOWNLOAD);
    }

    /**
     * Set notification setting.
     * @param isToBeEnabled Set settings as enabled or disabled
     * @param type The notification type.
     */
    public static void setNotificationEnabled(boolean isToBeEnabled, AssetNotifier.NotificationType type) {
        // There is no null check: a switch on a null enum throws NullPointerException. A type
        // without a case writes nothing.
        switch (type) {
            case Recording:
                AppUtils.setPrefBool(PREF_NOTIFICATIONS_RECORDINGS, isToBeEnabled);
                break;
            case D_available:
                AppUtils.setPrefBool(PREF_NOTIFICATIONS_DOWNLOADS, isToBeEnabled);
                break;
            case Channel_added:
                AppUtils.setPrefBool(PREF_CHANNEL_ADDED, isToBeEnabled);
                break;
        }
    }

    /**
     * Writes the same key as setDownloadToPlayOngoingDownload, and
     * clearDownloadToPlayOngoingDownload removes it.
     */
    public static void setDownloadToPlayOnGoingDownload(String assetId) {
        AppUtils.setPrefString(PREF_DOWNLOAD_TO_PLAY_ONGOING_DOWNLOAD, assetId);
    }

    public static void setDownloadInformationPopupShowAgain(boolean checked) {
        AppUtils.setPrefBool(PREF_USER_LOGIN_INFORMATION, checked);
    }

    /**
     * Reads false until setGdprFtuShown stores a value; clearAllPreferences removes it again.
     */
    public static boolean isGdprFtuShown() {
        return AppUtils.getBoolPrefOr(PREF_SETTINGS_GDPR_FTU_SHOWN, false);
    }

    public static void setGdprFtuShown(boolean gdprFtuShown) {
        AppUtils.setPrefBool(PREF_SETTINGS_GDPR_FTU_SHOWN, gdprFtuShown);
    }

    public static boolean isChangeOnFtuShown() {
        return AppUtils.getBoolPrefOr(PREF_SETTINGS_CHANGE_ON_FTU_SHOWN, false);
    }

    public static void setChangeOnFtuShown(boolean changeFtuShown) {
        AppUtils.setPrefBool(PREF_SETTINGS_CHANGE_ON_FTU_SHOWN, changeFtuShown);
    }

    public static void setGdprConsentSettingsDisclaimerLocked(boolean gdprConsentSettingsDisclaimerLocked) {
        AppUtils.setPrefBool(PREF_SETTINGS_GDPR_CONSENT_SETTINGS_DISCLAIMER_LOCKED, gdprConsentSettingsDisclaimerLocked);
    }

    public static void setDownloadToPlayEnabled(boolean isEnabled) {
        AppUtils.setPrefBool(PREF_SETTINGS_DOWNLOAD_TO_PLAY_ENABLED, isEnabled);
    }
}
