/*
 * Reports state from the cast side: a status value, an optional error and message, and the
 * configuration and media it concerns, each mapped by Gson.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;
import com.calmetra.remotesdk.model.chromecast.enums.StatusType;

public class StatusChromecast extends BaseObject {

	/**
	 * The tag is the fixed text "RemoteStatus" rather than the class name, matching the prefix
	 * that toString prints.
	 */
	public static final String TAG = "RemoteStatus";

	@SerializedName(value = "config")
	public Configuration config;

	@SerializedName(value = "error")
	public Error error;

	@SerializedName(value = "media")
	public Media media;

	@SerializedName(value = "message")
	public String message;

	@SerializedName(value = "status")
	public StatusType status;

	public void setError(Error error) {
		this.error = error;
	}

	public void setMedia(Media media) {
		this.media = media;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setStatus(StatusType status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// message is not included in this output.
		return String.format("RemoteStatus [%s | %s | %s | %s]", status, error, config, media);
	}

}
