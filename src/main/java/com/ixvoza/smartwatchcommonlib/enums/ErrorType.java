package com.ixvoza.smartwatchcommonlib.enums;

/**
 * Error sent to the wearable under the message_error key.
 */
public enum ErrorType {
	AUTHENTICATION_FAILED("authentication_failed"),
	CUSTOM("custom");

	private final String id;

	ErrorType(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
