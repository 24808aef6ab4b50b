/*
 * Asset kinds with no annotations, so any JSON mapping uses the constant names.
 */
package com.calmetra.remotesdk.model.enums;

public enum AssetType {
    VOD, LIVE, LIVE_CATCHUP, CATCHUP, RECORDING, STARTOVER, APPLICATION, UNKNOWN
}
