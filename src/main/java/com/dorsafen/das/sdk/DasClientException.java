package com.dorsafen.das.sdk;

/**
 * A DRM access failure with its numeric code (100 and up: DRM subsystem, 500 and up: crypto calls).
 */
public class DasClientException extends RuntimeException {

    private final int code;

    public DasClientException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DasClientException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
