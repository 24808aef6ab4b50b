package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.analytics.tracking.GdprHelper;
import app.model2.SerializableModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Representation of the third party app object.
 */
public class ThirdPartyApp extends SerializableModel {

    /**
     * App ID.
     */
    @SerializedName("appid")
    public String appId;

    /**
     * Raw app name as received.
     */
    @SerializedName("name")
    public Object rawName;

    /**
     * App name map with translation relation for each language.
     */
    public Map<String, String> localizedName = new HashMap<>();

    /**
     * App schema.
     */
    @SerializedName("app.schema")
    public String appSchema;

    /**
     * App bundle.
     */
    @SerializedName("app.bundle")
    public String appBundle;

    /**
     * App Play Store link.
     */
    @SerializedName("app.playstore")
    public String appPlaystore;

    /**
     * Parental rating.
     */
    @SerializedName("parentalRating")
    public String parentalRating;

    /**
     * Deeplink open.
     */
    @SerializedName("deeplinkOpen")
    public boolean deeplinkOpen;

    /**
     * Weblink.
     */
    @SerializedName("weblink")
    public String weblink;

    /**
     * Refresh on close.
     */
    @SerializedName("refreshOnClose")
    public boolean refreshOnClose;

    /**
     * Profile.
     */
    @SerializedName("profile")
    public String profile;

    /**
     * Privacy Notice GDPR entry.
     */
    public GDPR privacyNoticeGDPR;

    /**
     * Required Back-end data.
     */
    public List<String> requiredBEData;

    /**
     * Required Local data.
     */
    public List<ThirdPartyProfileEntity.RequiredLocalDataType> requiredLocalData;

    /**
     * Method to verify if current object has a name.
     *
     * @return True if has a name, false otherwise.
     */
    public boolean hasName() {
        // Checks only localizedName; rawName is not consulted, so a name present only in raw form
        // counts as absent.
        return localizedName != null && !localizedName.isEmpty();
    }

    /**
     * Method to retrieve the 3PA name for the correct language.
     *
     * @return 3PA name for currently set language.
     * It returns an empty string if no locale to return.
     */
    public String getNameForCurrentLocale() {
        // Returns an empty string, never null, when the map is null or empty or no locale key is
        // found.
        if (localizedName != null && localizedName.size() != 0) {
            // The second argument true is passed through to GdprHelper.findLocaleKey.
            String localeKey = GdprHelper.findLocaleKey(localizedName, true);
            // A found key whose value is null makes this return null.
            return !TextUtils.isEmpty(localeKey) ? localizedName.get(localeKey) : "";
        }
        return "";
    }
}
