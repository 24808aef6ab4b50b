/*
 * Wraps a GDPR file record together with a locale-keyed title map and a list of app IDs, and
 * derives display values from them. Most accessors delegate to the wrapped file and return null,
 * an empty string or false while no file is set, so they can be called before setGdprInfo. getText
 * and getTitle both resolve a best locale key through GdprHelper.findLocaleKey and read the
 * matching entry. A notice file flagged as fallback instead gets a localized resource string.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.model2.SerializableModel;
import app.analytics.tracking.AppUtils;
import app.analytics.tracking.GdprHelper;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class AbstractGdpr extends SerializableModel {

  public static final String NOTICE_FALLBACK_KEY = "privacy_notice_fallback_text" ;

  public GDPR file;
  public Map<String, String> titleMap;
  public List<String> appsToUpdate;

  public AbstractGdpr() {
    super();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    AbstractGdpr that = (AbstractGdpr) o;
    // titleMap is not compared, so two instances that differ only in their titles are equal.
    return Objects.equals(file, that.file) && Objects.equals(appsToUpdate, that.appsToUpdate);
  }

  /**
   * Gets the app ID if set.
   */
  public String getAppId() {
    return file != null ? file.getAppId() : null;
  }

  public List<String> getAppsToUpdate() {
    return appsToUpdate;
  }

  public GDPR getGdpr() {
    return file;
  }

  /**
   * Text to present to user.
   */
  public String getText() {
    if (file == null) {
      return null;
    }

    // A notice file marked as fallback never consults its language map; if the localized string is
    // missing, the method returns null.
    if (isNotice() && file.isFallback()) {
      String fallback = AppUtils.getLocalizedString(NOTICE_FALLBACK_KEY);

      // A result equal to the key itself is treated as a missing translation, so the raw key is
      // never shown.
      if (!NOTICE_FALLBACK_KEY.equals(fallback)) {
        return fallback;
      }

    } else {
      Map<String, String> localesdescription = file.getLanguagesMap();
      String bestMatchDescriptionKey = GdprHelper.findLocaleKey(localesdescription, true);

      // Returns null when no locale key matches or the matched key is absent from the map.
      if (!TextUtils.isEmpty(bestMatchDescriptionKey) && localesdescription.containsKey(bestMatchDescriptionKey)) {
        return localesdescription.get(bestMatchDescriptionKey);
      }
    }

    return null;
  }

  public String getTitle() {
    String bestMatchTitleKey = GdprHelper.findLocaleKey(titleMap, true);

    // titleMap may be null; in that case, or when no key matches, the title is null.
    if (!TextUtils.isEmpty(bestMatchTitleKey) && titleMap != null && titleMap.containsKey(bestMatchTitleKey)) {
      return titleMap.get(bestMatchTitleKey);
    }

    return null;
  }

  public String getGdprVersion() {
    // Converts the numeric version to text, for example version 3 gives "3"; with no file the
    // result is "" rather than null.
    return file != null ? "" + file.getVersion() : "";
  }

  public GDPR.GdprType getType() {
    return file != null ? file.getType() : null;
  }

  /**
   * @return true if there is no GDPR file or the file is invalid, otherwise returns false.
   */
  public boolean isInvalidFile() {
    return file == null || file.isInvalidFile();
  }

  /**
   * @return true if the file is a consent one, otherwise returns false.
   */
  public boolean isConsent() {
    // Types are compared by their id rather than by identity; false when no file is set.
    return file != null && GDPR.GdprType.CONSENT.getId() == file.getType().getId();
  }

  /**
   * Gets the global flag of this GDPR.
   */
  public boolean isGlobal() {
    return file != null && file.isGlobal();
  }

  /**
   * @return true if the file is a notice one, otherwise returns false.
   */
  public boolean isNotice() {
    return file != null && GDPR.GdprType.NOTICE.getId() == file.getType().getId();
  }

  public void setGdprInfo(GDPR file, Map<String, String> titleMap, List<String> appsToUpdate) {
    this.file = file;
    this.titleMap = titleMap;
    this.appsToUpdate = appsToUpdate;
  }

  public void setTitleMap(Map<String, String> titleMap) {
    this.titleMap = titleMap;
  }

}
