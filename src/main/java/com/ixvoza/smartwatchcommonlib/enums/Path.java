package com.ixvoza.smartwatchcommonlib.enums;

/**
 * Data paths shared by the handheld and the wearable. Each message path is the prefix of its
 * receiver followed by the message name: a request the handheld gets under its mobile id is
 * answered under the wearable id of the same message.
 */
public enum Path {
	FOR_HANDHELD("/handheld"),
	FOR_WEARABLE("/wearable"),
	GET_CHANNELS("/get_channels"),
	GET_CHANNEL_EPG("/get_channel_epg"),
	GET_IMAGE("/get_image"),
	PRELOAD_CONFIGS("/preload_configs"),
	LOGOUT("/logout");

	private final String id;

	Path(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** The path under which the handheld receives this message. */
	public String getMobileId() {
		return FOR_HANDHELD.id + id;
	}

	/** The path under which the wearable receives this message. */
	public String getWerableId() {
		return FOR_WEARABLE.id + id;
	}
}
