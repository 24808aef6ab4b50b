/*
 * Records device, network, app, playback and settings values for an event as one flat Realm
 * object, reached from Event.technicalData. Every field except offline is a nullable string that
 * starts at null, so readers must treat null as not reported. No method here validates or converts
 * any of them.
 */
package app.analytics.event

import io.realm.RealmObject

/**
 * The empty primary constructor also serves as the no-argument constructor Realm requires.
 */
open class TechnicalData() : RealmObject() {
    open var sdkVersion: String? = null
    /**
     * The only non-null field; false is both the default and an explicit not-offline value, so it
     * cannot show an unreported state.
     */
    open var offline: Boolean = false
    open var hardwareId: String? = null
    open var bitrate: String? = null
    open var streamFormat: String? = null
    open var drmSystem: String? = null
    open var cdnName: String? = null
    open var deviceModel: String? = null
    open var manufacturer: String? = null
    open var osVersion: String? = null
    open var browserName: String? = null
    open var browserVersion: String? = null
    open var connectionType: String? = null
    open var screenResolution: String? = null
    open var language: String? = null
    open var timezone: String? = null
    open var deviceName: String? = null
    open var appName: String? = null
    open var appVersion: String? = null
    open var ipAddress: String? = null
    open var userAgent: String? = null
    open var cookieId: String? = null
    open var referrer: String? = null
    open var pageUrl: String? = null
    open var pageTitle: String? = null
    open var searchTerm: String? = null
    open var sessionToken: String? = null
    open var carrier: String? = null
    open var networkType: String? = null
    open var signalStrength: String? = null
    /**
     * Location and device readings are kept as strings, so any numeric format is up to whoever
     * sets them.
     */
    open var latitude: String? = null
    open var longitude: String? = null
    open var batteryLevel: String? = null
    open var screenBrightness: String? = null
    open var usedMemory: String? = null
    open var availableMemory: String? = null
    open var heapUsed: String? = null
    open var volume: String? = null
    /**
     * These sdk-prefixed fields are separate columns from batteryLevel, screenBrightness and the
     * memory fields above; nothing here copies one set into the other.
     */
    open var sdkBatteryLevel: String? = null
    open var sdkScreenBrightness: String? = null
    open var sdkUsedMemory: String? = null
    open var sdkAvailableMemory: String? = null
    open var sdkHeapUsed: String? = null
    open var hardwareVersion: String? = null
    open var environment: String? = null
    open var diskUsed: String? = null
    open var diskFree: String? = null
    open var memoryUsed: String? = null
    open var calibration: String? = null
    open var subtitleSettings: String? = null
    open var audioDescription: String? = null
    open var closedCaptions: String? = null
    open var accessPointModel: String? = null
    open var ssid: String? = null
    open var epgVersion: String? = null
    /**
     * Network settings are plain strings with no address parsing.
     */
    open var privateIp: String? = null
    open var ipMask: String? = null
    open var primaryDns: String? = null
    open var secondaryDns: String? = null
    open var authentication: String? = null
    open var packageState: String? = null
    open var softwareParams: String? = null
    open var parentalState: String? = null
    open var channelOrder: String? = null
    open var sspLevels: String? = null
    open var sspSystem: String? = null
}
