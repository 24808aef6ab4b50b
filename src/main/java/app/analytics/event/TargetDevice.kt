/*
 * Realm-stored name, serial and IP of one target device, linked from ActionData.devices.
 */
package app.analytics.event

import io.realm.RealmObject

open class TargetDevice() : RealmObject() {
    open var targetDeviceName: String? = null
    open var targetDeviceSerial: String? = null
    open var targetDeviceIp: String? = null

    /**
     * All three values are required to be non-null here; the empty constructor serves Realm.
     */
    constructor(targetDeviceName: String, targetDeviceSerial: String, targetDeviceIp: String) : this() {
        this.targetDeviceName = targetDeviceName
        this.targetDeviceSerial = targetDeviceSerial
        this.targetDeviceIp = targetDeviceIp
    }
}
