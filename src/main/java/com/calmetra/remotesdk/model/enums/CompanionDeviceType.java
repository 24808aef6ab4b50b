/*
 * Plain constants naming companion device kinds; none carry serialised names.
 */
package com.calmetra.remotesdk.model.enums;

public enum CompanionDeviceType {
    CHROMECAST, BOX, UNKNOWN
}
