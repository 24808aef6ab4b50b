/*
 * Carries a configuration, an operation type, a data string and a UDID under the JSON keys config,
 * operation, data and UDID; with no setters, callers assign the public fields directly.
 */
package com.calmetra.remotesdk.model.chromecast;

import com.google.gson.annotations.SerializedName;
import com.calmetra.remotesdk.model.BaseObject;
import com.calmetra.remotesdk.model.chromecast.enums.OperationType;

public class RemoteAction extends BaseObject {

	public static final String TAG = RemoteAction.class.getSimpleName();

	@SerializedName(value = "config")
	public Configuration config;

	@SerializedName(value = "data")
	public String  data;

	@SerializedName(value = "operation")
	public OperationType operation;

	@SerializedName(value = "UDID")
	public String  udid;

}
