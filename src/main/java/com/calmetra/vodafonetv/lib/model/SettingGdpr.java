package com.calmetra.vodafonetv.lib.model;

import app.analytics.tracking.GdprHelper;

import java.util.List;
import java.util.Map;

/**
 * This object represents a GDPR Setting entry that can have options as well.
 */
public class SettingGdpr extends AbstractGdpr {

    /**
     * Setting entry options.
     * If null, entry doesn't have options.
     */
    public List<SettingGdpr> options;

    /**
     * Creates a Setting GDPR entry with options and a title map.
     *
     * @param metaList     Options list.
     * @param idAndStrings Title map.
     */
    public SettingGdpr(List<SettingGdpr> metaList, Map<String, String> idAndStrings) {
        // The title map from this constructor is assigned directly to titleMap, which getTitle
        // then reads.
        setSettingEntryWithOptions(metaList, idAndStrings);
    }

    /**
     * Param constructor.
     *
     * @param gdprEntry    GDPR entry.
     * @param idAndStrings Typedef and strings ids to search title.
     * @param strings      Strings list.
     */
    public SettingGdpr(GDPR gdprEntry, Map<String, String> idAndStrings, List<String> strings) {
        setGdprInfo(gdprEntry, idAndStrings, strings);
    }

    /**
     * Param constructor for a GDPR Setting entry.
     *
     * @param metaList List of SettingGdpr for other pages.
     */
    public SettingGdpr(List<SettingGdpr> metaList) {
        // Options set even to an empty list still make isEntryWithOptions true while hasOptions
        // stays false.
        options = metaList;
    }

    /**
     * Gets options list.
     *
     * @return Options list.
     */
    public List<SettingGdpr> getOptions() {
        return options;
    }

    /**
     * Method to verify if an entry has options.
     *
     * @return True if has options, false otherwise.
     */
    public boolean hasOptions() {
        // True only for a non-null, non-empty options list.
        return options != null && !options.isEmpty();
    }

    /**
     * Method to know if entry is the one with options.
     *
     * @return True if is entry with options, false otherwise.
     */
    public boolean isEntryWithOptions() {
        // Unlike hasOptions, this is true for an empty list too; null alone means a plain entry.
        return options != null;
    }

    /**
     * Method to get current entry name.
     *
     * @return Entry name.
     */
    public String getEntryName() {
        return getTitle();
    }

    /**
     * Method to set options and title map.
     *
     * @param options     Options list to set.
     * @param idAndString Map with id to string relation.
     */
    public void setSettingEntryWithOptions(List<SettingGdpr> options, Map<String, String> idAndString) {
        this.options = options;
        titleMap = idAndString;
    }

    public boolean isOptIn() {
        // Consent is looked up by this entry's app id in GdprHelper.
        return GdprHelper.hasConsentVersion(getAppId());
    }
}
