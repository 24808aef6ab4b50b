/*
 * Models one channel filter category, identified by an id and a CategoryType. The type is either
 * passed in directly or derived from the id. Equality and hashing use only id and type, so two
 * categories with different orderTag, uiName or defaultFilter still count as equal.
 */
package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.model2.SerializableModel;

import java.util.Objects;

public class ChannelCategory extends SerializableModel {

  public String id;
  public String orderTag;
  /**
   * Defaults to CATEGORY, which is the type kept when a constructor receives a null or empty id,
   * because the id mapping then leaves it unchanged.
   */
  public CategoryType type = CategoryType.CATEGORY;
  public boolean defaultFilter = false;
  /**
   * Starts as an empty string rather than null, so toString and getUiName give "" until setUiName
   * is called.
   */
  public String uiName = "";

  public ChannelCategory(String id) {
    this.id = id;
    setType(id);
  }

  public ChannelCategory(String id, String orderTag) {
    this.id = id;
    this.orderTag = orderTag;
    setType(id);
  }

  /**
   * Unlike the other two constructors, this one does not map the id, so the given type is used
   * even for ids such as "allchannels"; a null type is stored as null.
   */
  public ChannelCategory(String id, CategoryType type) {
    this.id = id;
    this.type = type;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ChannelCategory that = (ChannelCategory) o;
    // Must stay consistent with hashCode, which hashes the same two fields.
    return Objects.equals(id, that.id) && type == that.type;
  }

  public String getId() {
    // Null and empty ids both come back as "", so callers can compare or concatenate without a
    // null check; the field itself keeps its null.
    if (TextUtils.isEmpty(id)) {
      return "";
    } else {
      return id;
    }
  }

  public String getOrderTag() {
    return orderTag;
  }

  public CategoryType getType() {
    return type;
  }

  public String getUiName() {
    return uiName;
  }

  @Override public int hashCode() {
    return Objects.hash(id, type);
  }

  public boolean isDefaultFilter() {
    return defaultFilter;
  }

  public void setDefaultFilter(boolean defaultFilter) {
    this.defaultFilter = defaultFilter;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setOrderTag(String orderTag) {
    this.orderTag = orderTag;
  }

  public void setType(CategoryType type) {
    this.type = type;
  }

  public void setUiName(String uiName) {
    this.uiName = uiName;
  }

  @NonNull @Override public String toString() {
    return "ChannelCategory{" +
        "id='" + id + '\'' +
        ", type=" + type +
        ", uiName='" + uiName + '\'' +
        '}';
  }

  /**
   * This private overload takes a String and maps ids to types; the public setType takes a
   * CategoryType and stores it without any mapping. For example, "hdchannels" gives HD_CHANNELS
   * and "sports" falls to the default CATEGORY.
   */
  private void setType(String id) {
    // A null or empty id skips the switch, which also keeps switch from throwing on a null string,
    // and the field keeps its current type.
    if (id != null && !TextUtils.isEmpty(id)) {

      switch (id) {
        case "allchannels":
          type = CategoryType.ALL;
          break;
        case "hdchannels":
          type = CategoryType.HD_CHANNELS;
          break;
        case "juststarted":
          type = CategoryType.JUST_STARTED;
          break;
        case "CATEGORY_FILTER_MOST_WATCHED_ID":
          type = CategoryType.MOST_WATCHED;
          break;
        case "CATEGORY_FILTER_MOBILE_ID":
          type = CategoryType.MOBILE;
          break;
        case "CATEGORY_FILTER_SUBSCRIBED_ID":
          type = CategoryType.SUBSCRIBED;
          break;
        default:
          type = CategoryType.CATEGORY;
          break;
      }
    }
  }

  public enum CategoryType {
    ALL,
    HD_CHANNELS,
    JUST_STARTED,
    SUBSCRIBED,
    MOST_WATCHED,
    MOBILE,
    CATEGORY
  }
}
