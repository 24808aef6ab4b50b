/*
 * Carries the values Gson maps under ApiPass, ApiUser, DomainID, Locale, Platform, SiteGuid, Token
 * and UDID, filled through the public fields or the setters. Equality and hashing cover all eight
 * fields, so two instances match only when every value matches, including the nested locale.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

import java.util.Objects;

public class InitObj extends BaseObject {

	public static final String TAG = InitObj.class.getSimpleName();

	@SerializedName(value = "ApiPass")
	public String apiPass;

	@SerializedName(value = "ApiUser")
	public String apiUser;

	@SerializedName(value = "DomainID")
	public int domainId;

	/**
	 * Locale is this package's own class, not java.util.Locale, since the JDK type is not
	 * imported; Objects.equals on it uses whatever equals that class inherits.
	 */
	@SerializedName(value = "Locale")
	public Locale   locale;
	@SerializedName(value = "Platform")
	public String   platform;
	@SerializedName(value = "SiteGuid")
	public String   siteGuid;
	@SerializedName(value = "Token")
	public String   token;
	@SerializedName(value = "UDID")
	public String   udid;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		InitObj initObj = (InitObj) o;
		// domainId is a primitive compared with ==, so a DomainID missing from the JSON reads as 0
		// and matches another 0; the other fields count null as equal to null.
		return domainId == initObj.domainId &&
				Objects.equals(apiUser, initObj.apiUser) && Objects.equals(apiPass, initObj.apiPass) && Objects.equals(platform, initObj.platform) &&
				Objects.equals(locale, initObj.locale) && Objects.equals(udid, initObj.udid) && Objects.equals(token, initObj.token) &&
				Objects.equals(siteGuid, initObj.siteGuid);
	}

	@Override
	public int hashCode() {
		return Objects.hash(apiUser, apiPass, platform, locale, udid, token, domainId, siteGuid);
	}

	public void setApiPass(String apiPass) {
		this.apiPass = apiPass;
	}

	public void setApiUser(String apiUser) {
		this.apiUser = apiUser;
	}

	public void setDomainId(int domainId) {
		this.domainId = domainId;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSiteGuid(String siteGuid) {
		this.siteGuid = siteGuid;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

}
