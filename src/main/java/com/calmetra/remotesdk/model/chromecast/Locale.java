/*
 * Groups four locale strings that Gson maps from LocaleCountry, LocaleDevice, LocaleLanguage and
 * LocaleUserState; InitObj nests it under its Locale key.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

/**
 * No equals or hashCode is declared here, so InitObj comparisons on its locale field rely on what
 * this class inherits from BaseObject.
 */
public class Locale extends BaseObject {

	public static final String TAG = Locale.class.getSimpleName();

	@SerializedName(value = "LocaleCountry")
	public String localeCountry;

	@SerializedName(value = "LocaleDevice")
	public String localeDevice;
	@SerializedName(value = "LocaleLanguage")
	public String localeLanguage;
	@SerializedName(value = "LocaleUserState")
	public String localeUserState;

	public void setLocaleCountry(String localeCountry) {
		this.localeCountry = localeCountry;
	}

	public void setLocaleDevice(String localeDevice) {
		this.localeDevice = localeDevice;
	}

	public void setLocaleLanguage(String localeLanguage) {
		this.localeLanguage = localeLanguage;
	}

	public void setLocaleUserState(String localeUserState) {
		this.localeUserState = localeUserState;
	}
}
