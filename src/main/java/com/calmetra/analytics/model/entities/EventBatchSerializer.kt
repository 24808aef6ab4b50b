package com.calmetra.analytics.model.entities

import android.text.TextUtils
import analytics.sdk.AnalyticsManager
import analytics.dispatch.buildSearchResultsJson
import analytics.dispatch.TimeUtils
import app.analytics.event.Event
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/**
 * Serializes an [Event] into its JSON wire format, skipping optional sections that are absent.
 */
class EventBatchSerializer : JsonSerializer<Any> {

    /**
     * Builds one flat JsonObject from the Event by running its sections in a fixed order:
     * top-level fields, then session, technical data, network data, event context, action data and
     * background player. Some keys are written by more than one section, and a later addProperty
     * replaces the earlier value. For example, NType from technical data is replaced by NType from
     * the event context, and ProgN or MID from the context is replaced by a non-null value from
     * the action data.
     */
    override fun serialize(src: Any, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // The cast throws ClassCastException when src is not an Event, so this serializer only
        // works for Event instances.
        val event = src as Event
        val jo = JsonObject()

        // TS is always written. The time is passed as milliseconds, and the format is null when
        // AnalyticsManager has no instance.
        jo.addProperty("TS", TimeUtils.formatTimestamp(event.eventTime, AnalyticsManager.instance?.eventTimeFormat, TimeUnit.MILLISECONDS))
        // The emptiness check looks at the string form of scope, but the raw scope value is what
        // gets written.
        if (!TextUtils.isEmpty(event.scope.toString())) jo.addProperty("TOS", event.scope)

        // A zero id still writes the key, with an empty string instead of 0. For example,
        // eventType 0 gives "ETID":"" and eventType 5 gives "ETID":5. EGID below and the session
        // ids follow the same rule.
        if (event.eventType == 0) jo.addProperty("ETID", "") else jo.addProperty("ETID", event.eventType)
        // TextUtils.isEmpty is true for both null and "", so the optional string keys that use it
        // are left out in either case.
        if (!TextUtils.isEmpty(event.errorCode)) jo.addProperty("ERROR", event.errorCode)
        if (event.eventGroupType == 0) jo.addProperty("EGID", "") else jo.addProperty("EGID", event.eventGroupType)
        // PgNam and ACTN are added without a check. Gson stores a null String passed to
        // addProperty as JSON null.
        jo.addProperty("PgNam", event.pageName)
        if (!TextUtils.isEmpty(event.launchButton)) jo.addProperty("LnchB", event.launchButton)
        if (!TextUtils.isEmpty(event.navigationPath)) jo.addProperty("NavPa", event.navigationPath)
        if (!TextUtils.isEmpty(event.thirdPartyApp)) jo.addProperty("AppA", event.thirdPartyApp)
        if (!TextUtils.isEmpty(event.applicationId)) jo.addProperty("APPID", event.applicationId)
        if (!TextUtils.isEmpty(event.download)) jo.addProperty("DWLD", event.download)
        if (!TextUtils.isEmpty(event.ottScanned)) jo.addProperty("OTTSc", event.ottScanned)
        if (!TextUtils.isEmpty(event.channelLineUp)) jo.addProperty("CLU", event.channelLineUp)
        jo.addProperty("ACTN", event.actionName)
        if (!TextUtils.isEmpty(event.actionVersion)) jo.addProperty("ACTNv", event.actionVersion)
        // This is a plain null check, so an empty actionType is still written.
        if (event.actionType != null) jo.addProperty("ACTTY", event.actionType)

        // Session
        val session = event.session
        // Without a session, none of the keys DID, UID, HHID, OID or SID appear. With a session,
        // UID, HHID and OID are always present, either as "" or as the number.
        if (session != null) {
            if (!TextUtils.isEmpty(session.deviceId)) jo.addProperty("DID", session.deviceId)
            if (session.userId == 0) jo.addProperty("UID", "") else jo.addProperty("UID", session.userId)
            if (session.householdId == 0) jo.addProperty("HHID", "") else jo.addProperty("HHID", session.householdId)
            if (session.opCoId == 0) jo.addProperty("OID", "") else jo.addProperty("OID", session.opCoId)
            if (!TextUtils.isEmpty(session.sessionId)) jo.addProperty("SID", session.sessionId)
        }

        // TechnicalData (optional)
        val td = event.technicalData
        // Every technical-data key is written whenever the object exists, with null fields
        // becoming JSON null. CHREORD is sent as the text form of channelOrder, not as a JSON
        // structure.
        if (td != null) {
            jo.addProperty("BRNME", td.manufacturer)
            jo.addProperty("MDNME", td.deviceModel)
            jo.addProperty("HWVER", td.hardwareVersion)
            jo.addProperty("SWVER", td.osVersion)
            jo.addProperty("APVER", td.appVersion)
            jo.addProperty("ENVRM", td.environment)
            jo.addProperty("DLANG", td.language)
            jo.addProperty("SCBLV", td.screenBrightness)
            jo.addProperty("BATLV", td.batteryLevel)
            jo.addProperty("DMUSE", td.diskUsed)
            jo.addProperty("DMFRE", td.diskFree)
            jo.addProperty("AMUSE", td.memoryUsed)
            jo.addProperty("CAL", td.calibration)
            jo.addProperty("UA", td.userAgent)
            jo.addProperty("SubSt", td.subtitleSettings)
            jo.addProperty("AudDs", td.audioDescription)
            jo.addProperty("CloCs", td.closedCaptions)
            jo.addProperty("NType", td.networkType)
            jo.addProperty("APMOD", td.accessPointModel)
            jo.addProperty("SSID", td.ssid)
            jo.addProperty("EPGv", td.epgVersion)
            jo.addProperty("PrvIP", td.privateIp)
            jo.addProperty("IPMsk", td.ipMask)
            jo.addProperty("PrDNS", td.primaryDns)
            jo.addProperty("ScDNS", td.secondaryDns)
            jo.addProperty("AUTHN", td.authentication)
            jo.addProperty("PAKST", td.packageState)
            jo.addProperty("SWPRM", td.softwareParams)
            jo.addProperty("PRSt", td.parentalState)
            jo.addProperty("CHREORD", td.channelOrder.toString())
            jo.addProperty("SSPLS", td.sspLevels)
            jo.addProperty("SSPSY", td.sspSystem)
        }

        // ApiCallData (optional)
        val ad = event.networkData
        // Both APIName written here and NType from the technical data are overwritten a few lines
        // below whenever an event context is present.
        if (ad != null) {
            jo.addProperty("APIName", ad.apiName)
            jo.addProperty("APISta", ad.statusCode)
            jo.addProperty("APITT", ad.duration)
        }

        // EventContext (optional)
        val ec = event.eventContext
        // Like the technical data, every context key is written without a null check. Any key that
        // is repeated in the action data section is overwritten there only when that action value
        // is non-null.
        if (ec != null) {
            jo.addProperty("PLTF", ec.platform)
            jo.addProperty("AREA", ec.area)
            jo.addProperty("TRGG", ec.trigger)
            jo.addProperty("SWV", ec.softwareVersion)
            jo.addProperty("UIVer", ec.appVersion)
            jo.addProperty("NType", ec.networkType)
            jo.addProperty("APIName", ec.apiName)
            jo.addProperty("APIReq", ec.apiRequest)
            jo.addProperty("APIRes", ec.apiResponse)
            jo.addProperty("ProgN", ec.programName)
            jo.addProperty("CTTY", ec.contentType)
            jo.addProperty("MID", ec.mediaId)
            jo.addProperty("EPGID", ec.epgIdentifier)
            jo.addProperty("EPGFR", ec.epgFrom)
        }

        // ActionData (optional)
        val ud = event.actionData
        // Two rules apply in this section. Fields checked with isEmpty drop both null and "",
        // while fields checked with != null keep an empty string.
        if (ud != null) {
            if (!TextUtils.isEmpty(ud.previousVersion)) jo.addProperty("PrevV", ud.previousVersion)
            if (!TextUtils.isEmpty(ud.newVersion)) jo.addProperty("NewV", ud.newVersion)
            if (ud.crid != null) jo.addProperty("CRID", ud.crid)
            if (ud.seriesId != null) jo.addProperty("SerID", ud.seriesId)
            if (ud.seasonId != null) jo.addProperty("SeaID", ud.seasonId)
            if (ud.episodeId != null) jo.addProperty("EpID", ud.episodeId)
            if (ud.programName != null) jo.addProperty("ProgN", ud.programName)
            if (ud.mediaId != null) jo.addProperty("MID", ud.mediaId)
            if (!TextUtils.isEmpty(ud.recommendationId)) jo.addProperty("RECID", ud.recommendationId)
            if (ud.epgFrom != null) jo.addProperty("EPGFR", ud.epgFrom)
            if (ud.epgIdentifier != null) jo.addProperty("EPGID", ud.epgIdentifier)
            if (ud.queryId != null) jo.addProperty("QID", ud.queryId)
            if (ud.channelId != null) jo.addProperty("CHID", ud.channelId)
            if (ud.programAirDate != null) jo.addProperty("PrgAir", ud.programAirDate)
            if (!TextUtils.isEmpty(ud.renewalPrice)) jo.addProperty("RenPr", ud.renewalPrice)
            if (!TextUtils.isEmpty(ud.purchasePrice)) jo.addProperty("PurPr", ud.purchasePrice)
            if (!TextUtils.isEmpty(ud.expiresIn)) jo.addProperty("ExpDa", ud.expiresIn)
            if (!TextUtils.isEmpty(ud.collectionId)) jo.addProperty("COLID", ud.collectionId)
            if (!TextUtils.isEmpty(ud.originalPrice)) jo.addProperty("OriPr", ud.originalPrice)
            if (!TextUtils.isEmpty(ud.discountFlag)) jo.addProperty("DscFl", ud.discountFlag)
            if (ud.previousContent != null) jo.addProperty("prevC", ud.previousContent)
            if (ud.newContent != null) jo.addProperty("NewC", ud.newContent)
            if (ud.appInfo != null) jo.addProperty("AIP", ud.appInfo)
            if (ud.appFilePath != null) jo.addProperty("AFP", ud.appFilePath)
            if (ud.contentType != null) jo.addProperty("CTTY", ud.contentType)
            if (ud.buttonName != null) jo.addProperty("BTNN", ud.buttonName)
            if (ud.requestPath != null) jo.addProperty("RP", ud.requestPath)
            // The query and the search-results entry resu are written together and only when query
            // is set. resu is built from actionTags, not from the query.
            if (ud.query != null) {
                jo.addProperty("query", ud.query)
                jo.addProperty("resu", buildSearchResultsJson(ud.actionTags))
            }
            if (ud.buttonPlacement != null) jo.addProperty("BTNP", ud.buttonPlacement)
            if (ud.epgDate != null) jo.addProperty("EPGD", ud.epgDate)
            if (ud.epgTime != null) jo.addProperty("EPGT", ud.epgTime)
            if (ud.epgNavigation != null) jo.addProperty("EFNav", ud.epgNavigation)
            if (ud.eventInfo != null) jo.addProperty("EVTI", ud.eventInfo)

            // EVCI
            val eventContentInfo = ud.timeRanges
            // One object is added for every element, even when both position and epgId are null.
            // So entries with position 3 and with nothing yield [{"position":3},{}]. An empty list
            // leaves out EVCI entirely.
            if (eventContentInfo != null) {
                val evciArray = JsonArray()
                for (eci in eventContentInfo) {
                    val ecJson = JsonObject()
                    if (eci.position != null) ecJson.addProperty("position", eci.position)
                    if (eci.epgId != null) ecJson.addProperty("epg_id", eci.epgId)
                    evciArray.add(ecJson)
                }
                if (evciArray.size() > 0) {
                    jo.add("EVCI", evciArray.getAsJsonArray())
                }
            }

            // TDN (multi-device)
            if (ud.devices != null) {
                // When a device list exists, it takes priority over the single-device fields in
                // the else branch. The list is nested under DVL and the whole object is stored in
                // TDN as a string of JSON, not as a nested object. For example, one device with ip
                // "a" and name "b" gives TDN = "{\"DVL\":[{\"TDIP\":\"a\",\"TDN\":\"b\"}]}", and
                // an empty list gives "{\"DVL\":[]}".
                val devices = ud.devices
                val targetDevicesParent = JsonObject()
                val targetDevicesChild = JsonArray()
                // The property is read into a local and checked again, so the loop can use the
                // local as a non-null list.
                if (devices != null) {
                    for (device in devices) {
                        val deviceItem = JsonObject()
                        val ip = device.targetDeviceIp
                        if (ip != null) deviceItem.addProperty("TDIP", ip)
                        val sn = device.targetDeviceSerial
                        if (sn != null) deviceItem.addProperty("TDSN", sn)
                        val name = device.targetDeviceName
                        if (name != null) deviceItem.addProperty("TDN", name)
                        // A device item is added even when it ends up with no keys, so DVL has one
                        // entry per device.
                        targetDevicesChild.add(deviceItem)
                    }
                }
                targetDevicesParent.add("DVL", targetDevicesChild.getAsJsonArray())
                val deviceString = targetDevicesParent.toString()
                jo.addProperty("TDN", deviceString)
            } else {
                // Without a list, the single device is written under the same three keys, TDIP,
                // TDSN and TDN, directly at the top level. Here TDN holds the plain device name
                // rather than a JSON string.
                if (ud.targetDeviceIp != null) jo.addProperty("TDIP", ud.targetDeviceIp)
                if (ud.serialNumber != null) jo.addProperty("TDSN", ud.serialNumber)
                if (ud.targetDeviceName != null) jo.addProperty("TDN", ud.targetDeviceName)
            }

            // These four keys use null checks, so empty strings are still sent.
            if (ud.dlinAo != null) jo.addProperty("DLINAO", ud.dlinAo)
            if (ud.dlinSrc != null) jo.addProperty("DLINSRC", ud.dlinSrc)
            if (ud.dlinS != null) jo.addProperty("DLINS", ud.dlinS)
            if (ud.dlinFr != null) jo.addProperty("DLINFR", ud.dlinFr)
        }

        // BackgroundPlayerData (optional)
        val bpd = event.backgroundPlayerData
        if (bpd != null) {
            // The asset and file ids are converted with toString, so they are sent as JSON strings
            // and not as numbers.
            if (bpd.bgstAssetId != null) jo.addProperty("BGAID", bpd.bgstAssetId.toString())
            if (bpd.bgstAssetName != null) jo.addProperty("BGAN", bpd.bgstAssetName)
            if (bpd.bgstType != null) jo.addProperty("BGT", bpd.bgstType)
            if (bpd.bgstFileId != null) jo.addProperty("BGFID", bpd.bgstFileId.toString())
            if (bpd.bgstChannelName != null) jo.addProperty("BGCN", bpd.bgstChannelName)
        }

        // Gson's JsonObject keeps keys in the order they were first added. A key that was
        // overwritten keeps its first position but holds its last value.
        return jo
    }
}
