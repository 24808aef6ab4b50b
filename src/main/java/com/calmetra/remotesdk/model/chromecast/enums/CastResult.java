package com.calmetra.remotesdk.model.chromecast.enums;

/**
 * Maps integer result codes from the cast layer onto named outcomes. Several constants look alike,
 * such as CANCELED and STATUS_CANCELLED, but come from distinct codes (2002 versus 2101) and must
 * stay separate.
 */
public enum CastResult {
    /** Indicates that the operation has succeeded. */
    SUCCESS,
    /** Indicates that the operation has failed due to a network error. */
    NETWORK_ERROR,
    /** Indicates that the operation has failed due to an internal error. */
    INTERNAL_ERROR,
    /** Indicates an unknown error. */
    UNKNOWN_ERROR,
    /** Indicates that the operation has failed due to an interruption. */
    INTERRUPTED,
    /** Indicates that the operation has timed out. */
    TIMEOUT,
    /** Indicates that the operation failed because of authentication issues. */
    AUTHENTICATION_FAILED,
    /** Indicates that the operation has failed because the request was somehow invalid. */
    INVALID_REQUEST,
    /** Indicates that the operation was canceled. */
    CANCELED,
    /** Indicates that the operation was declined */
    NOT_ALLOWED,
    /** Indicates that the specified application was not found. */
    APPLICATION_NOT_FOUND,
    /** Indicates that the running application is not found */
    APPLICATION_NOT_RUNNING,
    /** Indicates that an application message was not sent because the message was
     too large. */
    MESSAGE_TOO_LARGE,
    /** Indicates the send message buffer is too full to send a message. */
    MESSAGE_SEND_BUFFER_TOO_FULL,
    /** Indicates the operation failed. Used for any code without a more specific value. */
    FAILED,
    /** Indicates that the operation was cancelled. */
    STATUS_CANCELLED,
    /** Indicates that the operation timed out. */
    STATUS_TIMED_OUT,
    /** Indicates that the request was replaced by a more recent one. */
    REPLACED,
    /** Indicates that the service instance could not be created. */
    ERROR_SERVICE_CREATION_FAILED,
    /** Indicates that the service instance disconnected before performing the operation. */
    ERROR_SERVICE_DISCONNECTED;


    /** Looks up a {@link CastResult} object based on a cast result code. */
    public static CastResult getCastResult(final int castResultError) {
        // Codes without a case, including negative ones, fall through to FAILED rather than null,
        // so callers always get a value. Case order does not matter; each code maps once.
        switch (castResultError) {
            case 0:
                return SUCCESS;
            case 7:
                return NETWORK_ERROR;
            case 8:
                return INTERNAL_ERROR;
            // The 2200 range sits between other cases here; moving it changes nothing, since
            // switch matching is by value.
            case 2200:
                return ERROR_SERVICE_CREATION_FAILED;
            case 2201:
                return ERROR_SERVICE_DISCONNECTED;
            case 13:
                return UNKNOWN_ERROR;
            case 14:
                return INTERRUPTED;
            case 15:
                return TIMEOUT;
            case 2000:
                return AUTHENTICATION_FAILED;
            case 2001:
                return INVALID_REQUEST;
            case 2002:
                return CANCELED;
            case 2003:
                return NOT_ALLOWED;
            case 2004:
                return APPLICATION_NOT_FOUND;
            case 2005:
                return APPLICATION_NOT_RUNNING;
            case 2006:
                return MESSAGE_TOO_LARGE;
            case 2007:
                return MESSAGE_SEND_BUFFER_TOO_FULL;
            case 2101:
                return STATUS_CANCELLED;
            case 2102:
                return STATUS_TIMED_OUT;
            case 2103:
                return REPLACED;
            // For example, an input of 9 or 2100 has no case and yields FAILED.
            default:
                return FAILED;
        }
    }
}
