package com.calmetra.vodafonetv.lib.model;

import android.text.TextUtils;

import app.model2.ChannelEntry;
import app.model2.ImageType;
import app.model2.TransmissionType;
import app.model2.VideoQuality;
import app.analytics.tracking.GdprHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a channel from the content service point of view.
 */
public class Channel extends BaseContentObject implements ChannelEntry {

  public String provider;

  public String subscriptionId;

  public String name;

  public int number;

  public String startPadding;

  public String endPadding;

  public boolean locked = false;

  public boolean isSubscribed = false;

  public boolean hideUnsubscribed = true;

  public boolean isRadio = false;

  public Map<VideoQuality, List<AssetFile>> streams = new HashMap<>();

  public List<TransmissionType> types = new ArrayList<>();

  public boolean recordable = false;

  // Field to store Profile preferences data for this channel
  public ProfileChannelInfo profileInfo;


  public Channel() {
    super();
  }

  /**
   * True if any of the given qualities has a non-null stream list, even an empty one.
   */
  private boolean hasStreams(List<VideoQuality> qualities) {

    if (this.streams == null || this.streams.isEmpty())
      return false;

    for (VideoQuality quality : qualities)
      if (this.streams.get(quality) != null)
        return true;
    return false;
  }

  @Override
  public boolean equals(Object o) {

    // Channels are equal by id alone. Use equalsAllParameters for a field-by-field comparison.
    if (o == null)
      return false;
    else if (o instanceof Channel)
      return this.id == ((Channel) o).id;
    else
      return super.equals(o);
  }

  /**
   * Compares the channel parameters with the ones of another channel.
   *
   * @return true if the compared parameters are equal.
   */
  public boolean equalsAllParameters(Channel other) {

    // other must not be null. The comparison leaves out id, epgId and profileInfo.
    if (this == other)
      return true;

    return number == other.number
        && locked == other.locked
        && isSubscribed == other.isSubscribed
        && hideUnsubscribed == other.hideUnsubscribed
        && isRadio == other.isRadio
        && recordable == other.recordable
        && Objects.equals(name, other.name)
        && Objects.equals(provider, other.provider)
        && Objects.equals(startPadding, other.startPadding)
        && Objects.equals(endPadding, other.endPadding)
        && Objects.equals(streams, other.streams)
        && Objects.equals(types, other.types)
        && Objects.equals(subscriptionId, other.subscriptionId);
  }

  @Override
  public int getChannelId() {
    return id;
  }

  public String getEndPadding() {
    return endPadding;
  }

  public String getLocator() {

    // The locator is epgId as text. For example, epgId 0 gives "0".
    return "" + epgId;
  }

  public String getName() {
    return name;
  }

  public int getNumber() {
    return number;
  }

  @Override
  public int getProfileChannelNumber() {

    // Falls back to the base channel number when there are no profile preferences.
    return profileInfo != null ? profileInfo.getProfileChannelNumber() : number;
  }

  public String getStartPadding() {
    return startPadding;
  }

  /**
   * Verifies if the channel is visible in the specific profile
   *
   * @return true if the channel is visible
   */
  @Override
  public boolean isChannelVisible() {

    // A channel with no profile info is visible.
    return profileInfo == null || profileInfo.isChannelVisible();
  }

  /**
   * Verifies if the channel is disabled.
   *
   * @return true if the channel is disabled.
   */
  public boolean isDisabled() {
    // Disabled unless the channel is OTT and has a UHD, HD or SD stream.
    return !isOfType(TransmissionType.OTT) || !hasStreams(Arrays.asList(VideoQuality.UHD, VideoQuality.HD, VideoQuality.SD));
  }

  /**
   * @return true if the channel is locked, otherwise returns false.
   */
  public boolean isLocked() {
    return locked;
  }

  /**
   * @return true if the channel is OTT, otherwise returns false.
   */
  @Deprecated
  public boolean isOTT() {
    return types.contains(TransmissionType.OTT);
  }

  /**
   * Verifies if the channel is of a type.
   *
   * @return true if it is of a type, otherwise returns false.
   */
  public boolean isOfType(TransmissionType... types) {

    for (TransmissionType type : types) {
      if (this.types.contains(type)) {
        return true;
      }
    }

    return false;
  }

  public boolean isPremium() {
    // Any channel the user is not subscribed to counts as premium.
    return !isSubscribed;
  }

  public boolean isRadio() {
    return isRadio;
  }

  public boolean isRecordable() {
    return recordable;
  }

  /**
   * @return true if the subscription is allowed for that OTT channel, otherwise returns false.
   */
  public boolean isSubscribable() {
    // The OTT check is repeated here, although isDisabled already requires OTT.
    return isOfType(TransmissionType.OTT) && !isDisabled() && !isSubscribed() && !TextUtils.isEmpty(subscriptionId);
  }

  /**
   * @return true if the channel is subscribed by the user, otherwise returns false.
   */
  public boolean isSubscribed() {
    return isSubscribed;
  }

  /**
   * @return true if the channel is of the informed type, otherwise returns false.
   */
  public boolean isType(TransmissionType type) {
    return this.types.contains(type);
  }

  /**
   * Get the logo URL for the informed dimensions (width and height).
   *
   * @param width  Logo width.
   * @param height Logo height.
   * @return an logo URL
   */
  @Deprecated
  public String logo(int width, int height) {
    return logo(width, height, false);
  }

  /**
   * Resets the channel profile channel number to it's original number
   */
  public void resetProfileChannelNumber() {
    // Does nothing when profileInfo is null, because the setter ignores that case.
    setProfileChannelNumber(number);
  }

  public void setChannelVisibility(boolean visibility) {
    // Without profile info, visibility cannot be changed and the channel stays visible.
    if (profileInfo != null) {
      profileInfo.setChannelVisibility(visibility);
    }
  }

  public void setEndPadding(String endPadding) {
    this.endPadding = endPadding;
  }

  /**
   * @param locked set the channel as locked or unlocked
   */
  public void setLocked(boolean locked) {
    this.locked = locked;
  }

  /**
   * Set the profile channel number to a different value than his original number
   *
   * @param newNumber Value of the new number set to the channel.
   */
  @Override
  public void setProfileChannelNumber(int newNumber) {
    if (profileInfo != null) {
      profileInfo.setProfileChannelNumber(newNumber);
    }
  }

  public void setProfileInfo(ProfileChannelInfo profileInfo) {
    this.profileInfo = profileInfo;
  }

  /**
   * Marks the channel as radio
   */
  public void setRadio(boolean radio) {
    isRadio = radio;
  }


  public void setStartPadding(String startPadding) {
    this.startPadding = startPadding;
  }

  @Override
  public String toString() {
    return "Channel{id=" + id + ", epgId='" + epgId + '\'' + ", name='"
        + name + '\'' + ", number=" + number + '}';
  }

  /**
   * Get the logo URL for the informed dimensions (width and height).
   *
   * @param width   Logo width.
   * @param height  Logo height.
   * @param colored Colored logo.
   * @return an logo URL
   */
  public String logo(int width, int height, boolean colored) {
    // The colored flag selects between the colored and the standard channel logo image types.
    return GdprHelper.getPictureUrl(pictures, colored ? ImageType.CHANNEL_LOGO_COLORED : ImageType.CHANNEL_LOGO, width, height);
  }
}
