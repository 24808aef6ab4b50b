/*
 * Pairs a configuration with a media item for a play request and turns the pair into an org.json
 * JSONObject.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;

import app.remote.status.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayChromecast extends BaseObject {

	public static final String TAG = PlayChromecast.class.getSimpleName();

	@SerializedName(value = "config")
	public Configuration config;

	@SerializedName(value = "media")
	public Media         media;

	public void setConfig(Configuration config) {
		this.config = config;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	/**
	 * Builds the object from JsonHelper.toJson(this). A JSONException is swallowed and null is
	 * returned, so callers must check for null.
	 */
	public JSONObject toJson() {
		JSONObject result = null;
		try {
			result = new JSONObject(JsonHelper.toJson(this));
		} catch (JSONException e) {
		}
		return result;
	}
}
