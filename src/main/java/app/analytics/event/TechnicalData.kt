package app.analytics.event

import io.realm.RealmObject

/**
 * All fields are optional and set one by one after construction. The empty constructor is what
 * Realm needs to build instances. offline is the only non-null field and starts false, so "not
 * reported" reads the same as online.
 */
open class TechnicalData() : RealmObject() {
    var sdkVersion: String? = null
    var offline: Boolean = false
    var hardwareId: String? = null
    var bitrate: String? = null
    var streamFormat: String? = null
    var drmSystem: String? = null
    var cdnName: String? = null
    var deviceModel: String? = null
    var manufacturer: String? = null
    var osVersion: String? = null
    var browserName: String? = null
    var browserVersion: String? = null
    var connectionType: String? = null
    var screenResolution: String? = null
    var language: String? = null
    var timezone: String? = null
    var deviceName: String? = null
    var appName: String? = null
    var appVersion: String? = null
    var ipAddress: String? = null
    var userAgent: String? = null
    var cookieId: String? = null
    var referrer: String? = null
    var pageUrl: String? = null
    var pageTitle: String? = null
    var searchTerm: String? = null
    var sessionToken: String? = null
    var carrier: String? = null
    var networkType: String? = null
    var signalStrength: String? = null
    var latitude: String? = null
    var longitude: String? = null
    var batteryLevel: String? = null
    var screenBrightness: String? = null
    var usedMemory: String? = null
    var availableMemory: String? = null
    var heapUsed: String? = null
    var volume: String? = null
    var sdkBatteryLevel: String? = null
    var sdkScreenBrightness: String? = null
    var sdkUsedMemory: String? = null
    var sdkAvailableMemory: String? = null
    var sdkHeapUsed: String? = null
    var hardwareVersion: String? = null
    var environment: String? = null
    var diskUsed: String? = null
    var diskFree: String? = null
    var memoryUsed: String? = null
    var calibration: String? = null
    var subtitleSettings: String? = null
    var audioDescription: String? = null
    var closedCaptions: String? = null
    var accessPointModel: String? = null
    var ssid: String? = null
    var epgVersion: String? = null
    var privateIp: String? = null
    var ipMask: String? = null
    var primaryDns: String? = null
    var secondaryDns: String? = null
    var authentication: String? = null
    var packageState: String? = null
    var softwareParams: String? = null
    var parentalState: String? = null
    var channelOrder: String? = null
    var sspLevels: String? = null
    var sspSystem: String? = null
}
