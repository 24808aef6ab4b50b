/*
 * Gson fills code and message from their keys, and toString prints both on one line.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;
import com.calmetra.remotesdk.model.chromecast.enums.ErrorCode;

/**
 * Error reported by the cast receiver in a status message.
 */
public class Error extends BaseObject {

	/**
	 * Gson matches the JSON value to an ErrorCode constant, and a value with no match leaves it
	 * null.
	 */
	@SerializedName(value = "code")
	public ErrorCode code;

	@SerializedName(value = "message")
	public String message;

	@Override
	public String toString() {
		return String.format("Error [code=%s | message=%s]", code, message);
	}
}
