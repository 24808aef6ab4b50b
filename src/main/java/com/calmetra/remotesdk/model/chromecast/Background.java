/*
 * Gson-mapped background image: a url plus a width and height, each left null when its key is
 * absent.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

/**
 * A background image the cast receiver shows behind the media.
 */
public class Background extends BaseObject {

	@SerializedName(value = "url")
	public String url;

	/**
	 * Integer rather than int, so a missing size reads as null, not 0.
	 */
	@SerializedName(value = "width")
	public Integer width;

	@SerializedName(value = "height")
	public Integer height;

	@Override
	public String toString() {
		return String.format("Background [url=%s | width=%s | height=%s]", url, width, height);
	}
}
