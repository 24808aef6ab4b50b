/*
 * Holds two gateway strings that Gson maps from the JSON keys "epgGW" and "jsonGW". Equality and
 * hashing both use exactly those two fields, so an instance left unchanged can serve as a map key
 * or set member.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Gateways implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	public static final long serialVersionUID = 1L;

	public static final String TAG = Gateways.class.getSimpleName();

	@SerializedName(value = "epgGW")
	public String epggw;

	@SerializedName(value = "jsonGW")
	public String jsongw;

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Gateways gateways = (Gateways) o;
		return Objects.equals(jsongw, gateways.jsongw) && Objects.equals(epggw, gateways.epggw);
	}

	@Override
	public int hashCode() {
		return Objects.hash(jsongw, epggw);
	}

	public void setEpggw(String epggw) {
		this.epggw = epggw;
	}

	public void setJsongw(String jsongw) {
		this.jsongw = jsongw;
	}

}
