package com.calmetra.vodafonetv.lib.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import app.model2.SerializableModel;

public class CouponsAndPromotions extends SerializableModel {
  @SerializedName("question") public String question;
  @SerializedName("button") public String buttonTitle;
  public String deeplink;

  public String getButtonTitle() {
    return buttonTitle;
  }

  public String getDeeplink() {
    return deeplink;
  }

  public String getDeeplinkAppId() {
    if (deeplink != null && deeplink.startsWith("app://")) {
      return deeplink.replaceFirst("app://", "");
    }
    return null;
  }

  public String getQuestion() {
    return question;
  }

  public void setDeeplink(final String deeplink) {
    this.deeplink = deeplink;
  }

  @NonNull @Override public String toString() {
    return "question: " + question + ", buttonTitle: " + buttonTitle + ", deeplink: " + deeplink;
  }
}
