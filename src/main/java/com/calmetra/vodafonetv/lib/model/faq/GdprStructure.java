/*
 * Describes a privacy notice, or a group of them, as Gson maps it from JSON. It holds a localized
 * name map, the notice type, the current document id with its list of versions, and flags for
 * refresh on boot and forced update. The two constructors build either a single document or a
 * group that wraps child structures, and hasGroup tells which. The Boolean getters turn a null
 * flag into false. getName resolves the display name through GdprHelper's locale lookup.
 */
package com.calmetra.vodafonetv.lib.model.faq;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;
import f.l.e.n.model.consent.PrivacyNoticeType;
import app.analytics.tracking.DateTimeUtil;
import app.analytics.tracking.GdprHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GdprStructure extends SerializableModel {

    @SerializedName("name")
    public Map<String, String> nameMap;

    @SerializedName("type")
    public PrivacyNoticeType type;

    // One document
    @SerializedName("appIDDocument")
    public String appIDDocument;

    // Old versions of the document
    @SerializedName("appIDUpdateVersion")
    public List<String> appIdUpdateVersion;

    @SerializedName("updateOnBoot")
    public Boolean updateOnBoot;

    @SerializedName("updateNotificationRefresh")
    public String updateNotificationRefresh;

    @SerializedName("forceUpdate")
    public Boolean forceUpdate;

    // Group of documents
    @SerializedName("group")
    public List<GdprStructure> group;

    /**
     * The version list starts as a one-element immutable list holding this document's id. To
     * change it, replace it with setAppIdUpdateVersion rather than adding to it. With a non-null
     * type and id, this instance passes hasMandatoryParams.
     */
    public GdprStructure(PrivacyNoticeType type, String appIDDocument, Boolean updateOnBoot) {
        this.type = type;
        this.appIDDocument = appIDDocument;
        appIdUpdateVersion = Collections.singletonList(appIDDocument);
        this.updateOnBoot = updateOnBoot;
    }

    /**
     * Leaves type, appIDDocument and the version list null, so hasMandatoryParams is false for a
     * group built this way.
     */
    public GdprStructure(List<GdprStructure> group) {
        this.group = group;
    }

    public String getAppIDDocument() {
        return appIDDocument;
    }

    public List<String> getAppIdUpdateVersion() {
        return appIdUpdateVersion;
    }

    public Boolean getForceUpdate() {
        // Treats a missing flag as false and avoids the NullPointerException that unboxing a null
        // Boolean would throw.
        return forceUpdate != null && forceUpdate;
    }

    public List<GdprStructure> getGroup() {
        return group;
    }

    public String getName() {
        String localeKey = GdprHelper.findLocaleKey(nameMap, true);
        // Returns null when no locale key is found, when there is no name map, or when the map
        // lacks that key.
        if (TextUtils.isEmpty(localeKey) || nameMap == null || !nameMap.containsKey(localeKey))
            return null;
        return nameMap.get(localeKey);
    }

    public Map<String, String> getNameMap() {
        return nameMap;
    }

    public PrivacyNoticeType getType() {
        return type;
    }

    public String getUpdateNotificationRefresh() {
        return updateNotificationRefresh;
    }

    public long getUpdateNotificationRefreshInSeconds() {
        // Converts the period only for CONSENT notices with a non-empty period string. Every other
        // case returns -1, so callers can read a negative value as "no refresh period".
        if (type != null && type.equals(PrivacyNoticeType.CONSENT) && !TextUtils.isEmpty(updateNotificationRefresh)) {
            return DateTimeUtil.periodToSeconds(updateNotificationRefresh);
        }
        return -1;
    }

    public boolean hasGroup() {
        // False for both a null group and an empty one.
        return group != null && !group.isEmpty();
    }

    public boolean hasMandatoryParams() {
        // True only when the document id, a non-empty version list and a type are all present.
        return appIDDocument != null && appIdUpdateVersion != null
                && !appIdUpdateVersion.isEmpty() && type != null;
    }

    public Boolean isUpdateOnBoot() {
        return updateOnBoot != null && updateOnBoot;
    }

    public void setAppIDDocument(String appIDDocument) {
        this.appIDDocument = appIDDocument;
    }

    public void setAppIdUpdateVersion(List<String> appIdUpdateVersion) {
        this.appIdUpdateVersion = appIdUpdateVersion;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setGroup(List<GdprStructure> group) {
        this.group = group;
    }

    public void setNameMap(Map<String, String> nameMap) {
        this.nameMap = nameMap;
    }

    public void setType(PrivacyNoticeType type) {
        this.type = type;
    }

    public void setUpdateNotificationRefresh(String updateNotificationRefresh) {
        this.updateNotificationRefresh = updateNotificationRefresh;
    }

    public void setUpdateOnBoot(Boolean updateOnBoot) {
        this.updateOnBoot = updateOnBoot;
    }

    public enum Placement {
        FTU, SETTINGS
    }
}
