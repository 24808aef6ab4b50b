/*
 * Holds a GDPR document of CONSENT or NOTICE type, with an app id, a version and texts keyed by
 * language. getText returns the text for the locale key that GdprHelper picks, or the localized
 * fallback string for a fallback NOTICE.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;
import app.model2.SerializableModel;

import java.util.Map;

public class GDPR extends SerializableModel {

    /**
     * Resource key for the fallback notice text; getText also compares the lookup result against
     * it.
     */
    public static final String NOTICE_FALLBACK_KEY = "privacy_notice_fallback_text";
    public String appId;
    public int version;
    public Map<String, String> languagesMap;
    public GdprType type;
    /**
     * When this is set on a NOTICE, getText skips languagesMap and returns only the localized
     * fallback text.
     */
    public boolean isFallback;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof GDPR) {
            GDPR gdpr = (GDPR) obj;
            // Two GDPR objects with the same version and the same non-null type count as equal; in
            // every other case the superclass decides.
            if (version == gdpr.version && type != null && type == gdpr.type) {
                return true;
            }
        }
        return super.equals(obj);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isGlobal() {
        // CONSENT tests appId with isNullOrEmptyString, and every other type uses isBlank.
        if (type.equals(GdprType.CONSENT)) {
            return GdprHelper.isNullOrEmptyString(appId);
        } else {
            return GdprHelper.isBlank(appId);
        }
    }

    public boolean isFallback() {
        return isFallback;
    }

    public void setFallback(boolean fallback) {
        isFallback = fallback;
    }

    public int getVersion() {
        return version;
    }

    public GdprType getType() {
        return type;
    }

    public boolean isInvalidFile() {
        // A version of -1 marks the file as invalid.
        return version == -1;
    }

    public String getText() {
        String privacyNoticeFallbackText = null;
        if (type != null && type == GdprType.NOTICE && isFallback) {
            privacyNoticeFallbackText = AppUtils.getLocalizedString(NOTICE_FALLBACK_KEY);
            // A lookup that returns the key itself is treated as missing, so null is returned
            // instead of the raw key.
            if (NOTICE_FALLBACK_KEY.equals(privacyNoticeFallbackText)) {
                privacyNoticeFallbackText = null;
            }
            return privacyNoticeFallbackText;
        }

        // The containsKey check also rejects a chosen key that the map does not hold.
        String key = GdprHelper.findLocaleKey(languagesMap, true);
        if (!TextUtils.isEmpty(key) && languagesMap != null && languagesMap.containsKey(key)) {
            return languagesMap.get(key);
        }
        // privacyNoticeFallbackText is still null here, so a missing or unmatched locale key
        // returns null.
        return privacyNoticeFallbackText;
    }

    public Map<String, String> getLanguagesMap() {
        return languagesMap;
    }

    public enum GdprType {
        CONSENT(0),
        NOTICE(1);

        public int id;

        GdprType(int id) {
            this.id = id;
        }

        public int getId() {
            return this.id;
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLanguagesMap(Map<String, String> languagesMap) {
        this.languagesMap = languagesMap;
    }

    public void setType(GdprType type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
