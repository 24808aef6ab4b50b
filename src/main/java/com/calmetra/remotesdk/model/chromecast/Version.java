/*
 * Holds an app name and a client version read from appName and clientVersion, with equality and
 * hashing defined over exactly those two strings.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

import java.util.Objects;

public class Version extends BaseObject {

	public static final String TAG = Version.class.getSimpleName();

	@SerializedName(value = "appName")
	public String appname;

	@SerializedName(value = "clientVersion")
	public String clientversion;

	/**
	 * Null fields count as equal to null, so two instances with both fields null are equal and
	 * share a hash code.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Version version = (Version) o;
		return Objects.equals(appname, version.appname) && Objects.equals(clientversion, version.clientversion);
	}

	@Override
	public int hashCode() {
		return Objects.hash(appname, clientversion);
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public void setClientversion(String clientversion) {
		this.clientversion = clientversion;
	}
}
