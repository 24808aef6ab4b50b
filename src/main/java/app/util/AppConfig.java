/*
 * Holds process-wide defaults: shared constants, content-type strings and two mutable static maps.
 * featureFlags is filled with default switch values in the static initializer and read through
 * isFeatureEnabled, with unknown keys treated as off, while applyFeatureSuffix builds such keys
 * from a feature and a suffix. getMetadata reads the metadata map and returns a placeholder string
 * instead of null.
 */
package app.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class AppConfig {

    public static final Charset UTF8 = StandardCharsets.UTF_8;

    public final static Integer INT_ZERO = 0;
    /**
     * INT_DEFAULT refers to the same boxed Integer instance as INT_ZERO.
     */
    public final static Integer INT_DEFAULT = INT_ZERO;
    public final static Integer INT_THREE = 3;

    /**
     * Only the reference is final; entries in this HashMap can still be added or replaced at
     * runtime.
     */
    public static final Map<String, Boolean> featureFlags = new HashMap<String, Boolean>();

    /**
     * Unlike featureFlags, this field is not final and starts empty, so getMetadata returns the
     * placeholder for every key until entries are put.
     */
    public static Map<String, String> metadata = new HashMap<String, String>();

    public enum ChannelType {
        EPG, CLU
    }

    public enum RecordingState {
        RECORDABLE, RECORDED, PROTECTED_RECORDING, SERIES_RECORDED, CATCHUP, RESTART, LOCKED, WISHLIST
    }

    public enum PlaybackMode {
        media_mark, concurrent
    }

    public enum ContentType {
        JSON("application/json"),
        XML("application/xml");

        public String contentType;

        private ContentType(String key) {
            contentType = key;
        }

        public String getContentType() {
            return contentType;
        }
    }

    static {
        // Default values of the feature switches
        featureFlags.clear();

        // Defaults: every m_ switch and every _ooh switch starts false, the stv_ switches without
        // _ooh start true, and among the g_ switches only g_ts is true.
        featureFlags.put("m_en", false);
        featureFlags.put("m_live", false);
        featureFlags.put("m_live_ooh", false);
        featureFlags.put("m_restart", false);
        featureFlags.put("m_restart_ooh", false);
        featureFlags.put("m_catchup", false);
        featureFlags.put("m_catchup_ooh", false);
        featureFlags.put("m_npvr", false);
        featureFlags.put("m_npvr_ooh", false);
        featureFlags.put("m_vod_ooh", false);

        featureFlags.put("stv_en", true);
        featureFlags.put("stv_live", true);
        featureFlags.put("stv_live_ooh", false);
        featureFlags.put("stv_restart", true);
        featureFlags.put("stv_restart_ooh", false);
        featureFlags.put("stv_catchup", true);
        featureFlags.put("stv_catchup_ooh", false);
        featureFlags.put("stv_npvr", true);
        featureFlags.put("stv_npvr_ooh", false);
        featureFlags.put("stv_vod_ooh", false);

        featureFlags.put("g_blackout", false);
        featureFlags.put("g_rec", false);

        featureFlags.put("g_ts", true);

        featureFlags.put("g_cu_rb", false);
        featureFlags.put("g_cu_vod_dl", false);

        featureFlags.put("g_is_movie", false);
        featureFlags.put("g_is_cu", false);

        featureFlags.put("fingerprinted_auto", false);
        featureFlags.put("fingerprinted_manual", false);
    }

    /**
     * @return state of the given feature switch, or false if the key does not exist
     */
    public static boolean isFeatureEnabled(String key) {
        // A key absent from the map reads as false, so isFeatureEnabled("unknown") gives false.
        if (featureFlags.containsKey(key)) {
            return featureFlags.get(key);
        }

        return false;

    }

    /**
     * Prefixes a known suffix with the feature to build the key; any other suffix is returned unchanged
     */
    public static String applyFeatureSuffix(String feature, String suffix) {
        String formattedKey = suffix;

        // A null suffix throws NullPointerException here, because switching on a String calls
        // hashCode on it.
        switch (suffix) {
            case "_en":
            case "_live":
            case "_restart":
            case "_live_ooh":
            case "_restart_ooh":
            case "_catchup":
            case "_catchup_ooh":
            case "_npvr":
            case "_npvr_ooh":
            case "_vod_ooh":
                // For a listed suffix such as "_npvr", the result comes from
                // MessageBuilder.join(feature, suffix); an unlisted one like "_other" is returned
                // as is, and feature is ignored.
                formattedKey = MessageBuilder.join(feature, suffix);
                break;

            default:
                break;
        }

        return formattedKey;
    }

    public static String getMetadata(String key) {
        String val = metadata.get(key);
        if (val == null) {
            // A key mapped to null also gets this placeholder, so callers never receive null.
            return "METADATA_MISSING_MAP_KEY";
        }

        return val;
    }

}
