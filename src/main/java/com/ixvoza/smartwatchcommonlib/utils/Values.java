/*
 * Shared constants: a sentinel for missing ids and numbers, and the key names for message fields.
 */
package com.ixvoza.smartwatchcommonlib.utils;

public class Values {
	
	public static final int INVALID_ID = -1;
	/**
	 * Matches the -1 that Asset's constructor assigns to episode and season numbers before the
	 * arguments replace them.
	 */
	public static final int INVALID_SEASON_EPISODE_NUMBER = -1;

	//Messages Params
	public static final String MESSAGE_KEY_TAG = "tag";
	/**
	 * Distinct from MESSAGE_KEY_TIMESTAMP; the two keys name separate fields.
	 */
	public static final String MESSAGE_KEY_UTC_TIME = "timestamp_utc";
	public static final String MESSAGE_KEY_EPG = "epg";
	public static final String MESSAGE_KEY_EPG_REQUEST = "epg_request";
	public static final String MESSAGE_KEY_IMAGE_URL = "img_url";
	public static final String MESSAGE_KEY_IMAGE_WIDTH = "img_width";
	public static final String MESSAGE_KEY_IMAGE_HEIGHT = "img_height";
	public static final String MESSAGE_KEY_RESULT = "result";
	public static final String MESSAGE_KEY_IMAGE_ASSET = "img_asset";
	public static final String MESSAGE_KEY_ERROR = "message_error";
	public static final String MESSAGE_KEY_TIMESTAMP = "timestamp";
}
