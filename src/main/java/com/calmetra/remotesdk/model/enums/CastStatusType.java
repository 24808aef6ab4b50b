/*
 * StatusType's nine constants plus PARENTAL_PIN, carried without Gson annotations.
 */
package com.calmetra.remotesdk.model.enums;

public enum CastStatusType {

    READY_TO_CAST, PLAY, PAUSE, FINISHED, ERROR,
    PRELOAD, BUFFERING, STOP, PARENTAL_PIN, UNKNOWN
}
