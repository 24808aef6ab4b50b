/*
 * Each analytics event is either dropped, saved to local storage for later batch upload, or sent
 * at once to a collection endpoint as a single real time HTTP request; stored events are later
 * uploaded in batches. dispatchEvent reads per event type status and collection rules from the
 * AnalyticsManager singleton, and calls copyEventForConfig to pick the event object to store or
 * send. For real time sending it encodes the event as query parameters on an events/single URL and
 * hands the request to AnalyticsRequestManager. sendBatch queries stored events for one rule
 * inside a Realm transaction, then either enqueues one batch request or saves the queried events
 * back through EventDatabaseManager. buildSearchResultsJson serialises rail entries into JSON for
 * the real time query string.
 */
package analytics.dispatch

import app.analytics.manager.AnalyticsRequestManager
import android.net.Uri
import android.text.TextUtils
import analytics.sdk.AnalyticsManager
import app.config.CollectionRule
import app.telemetry.events.EventCategory2
import app.telemetry.events.LogLevel
import analytics.batch.ErrorRetryPolicy
import analytics.realtime.BatchEventRequest
import analytics.realtime.RealTimeEventErrorListener
import analytics.realtime.RealTimeEventRequest
import analytics.realtime.RealTimeEventSuccessListener
import app.analytics.parser.BooleanParser
import app.analytics.events.DatabaseManager
import app.analytics.events.EventDatabaseManager
import app.analytics.events.EventsQueryTransaction
import app.analytics.event.ActionData
import app.analytics.event.ApiCall
import app.analytics.event.BackgroundPlayerData2
import app.analytics.event.Event
import app.analytics.event.EventContext
import app.analytics.event.RailInfo
import app.analytics.event.Session2
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.realm.RealmList
import java.text.MessageFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The outcome depends on the status stored for event.eventType, the rule in requestsById and the
 * event's scope. An event that reaches a real time rule whose configMode is OFF, or whose endpoint
 * is empty, is neither sent nor saved.
 */
fun dispatchEvent(event: Event) {
    val analyticsManager = AnalyticsManager.instance
    val analyticsStatusMap = analyticsManager?.statusByRequestId
    val tenantStatus = analyticsStatusMap?.get(event.eventType)

    // A status of exactly 0 for this event type drops the event before any rule is looked up; a
    // missing status lets it continue. When the manager is null the map lookup also yields null,
    // so the null check below is what ends the call.
    if (tenantStatus != null && tenantStatus == 0) return

    if (analyticsManager == null) return

    val requestConfig = analyticsManager.requestsById[event.eventType]
    // The event is saved when a rule exists and its scope is at or below the numeric value of the
    // rule's configMode. For example, with a mode value of 2, scope 1 is saved and scope 3 falls
    // through to the real time branch.
    if (requestConfig != null && event.scope <= requestConfig.configMode.value) {
        val eventToSave = copyEventForConfig(requestConfig, event)
        EventDatabaseManager.saveEvents(listOf(eventToSave), true)
    } else {
        // A rule registered for this event type wins. Otherwise the shared pendingRequest is used
        // only when its frequency is 0, so a pendingRequest with any other frequency yields null
        // here.
        val pendingRequestConfig = analyticsManager.pendingRequestsById[event.eventType]
            ?: analyticsManager.pendingRequest?.takeIf { it.frequency == 0 }

        if (pendingRequestConfig != null) {
            // The copy is made before the OFF check, so copyEventForConfig runs even for rules
            // that end up sending nothing.
            val eventToSend = copyEventForConfig(pendingRequestConfig, event)
            if (pendingRequestConfig.configMode != LogLevel.OFF) {
                val endpoint = pendingRequestConfig.endpoint
                var requestBase: RealTimeEventRequest? = null
                // The URL keeps only the scheme, authority and encoded path of the endpoint and
                // then appends the fixed segment events/single, so any query or fragment already
                // on the endpoint is not carried over.
                if (!TextUtils.isEmpty(endpoint)) {
                    val builder = Uri.Builder()
                    val url = Uri.parse(endpoint)
                    builder.scheme(url.scheme)
                    builder.encodedAuthority(url.authority)
                    if (!TextUtils.isEmpty(url.encodedPath)) {
                        builder.appendEncodedPath(url.encodedPath)
                    }
                    builder.appendEncodedPath("events/single")
                    // TS is always present: eventTime is read as milliseconds and formatted with
                    // the manager's eventTimeFormat, which is looked up again through the
                    // singleton.
                    builder.appendQueryParameter(
                        "TS",
                        TimeUtils.formatTimestamp(
                            eventToSend.eventTime,
                            AnalyticsManager.instance?.eventTimeFormat,
                            TimeUnit.MILLISECONDS
                        )
                    )
                    // The optional string fields below are appended only when TextUtils.isEmpty is
                    // false, so both null and "" leave the key out of the query.
                    if (!TextUtils.isEmpty(eventToSend.utcOffset)) builder.appendQueryParameter("TOS", eventToSend.utcOffset)
                    if (!TextUtils.isEmpty(eventToSend.applicationId)) builder.appendQueryParameter("APPID", eventToSend.applicationId)
                    if (!TextUtils.isEmpty(eventToSend.thirdPartyApp)) builder.appendQueryParameter("AppA", eventToSend.thirdPartyApp)
                    if (!TextUtils.isEmpty(eventToSend.download)) builder.appendQueryParameter("DWLD", eventToSend.download)
                    if (!TextUtils.isEmpty(eventToSend.launchButton)) builder.appendQueryParameter("LnchB", eventToSend.launchButton)
                    if (!TextUtils.isEmpty(eventToSend.errorCode)) builder.appendQueryParameter("ERROR", eventToSend.errorCode)
                    // ETID and EGID are always present, and 0 is sent as an empty value: eventType
                    // 0 gives ETID= while eventType 12 gives ETID=12.
                    builder.appendQueryParameter("ETID", if (eventToSend.eventType == 0) "" else eventToSend.eventType.toString())
                    builder.appendQueryParameter("EGID", if (eventToSend.eventGroupType == 0) "" else eventToSend.eventGroupType.toString())
                    if (!TextUtils.isEmpty(eventToSend.ottScanned)) builder.appendQueryParameter("OTTSc", eventToSend.ottScanned)
                    if (!TextUtils.isEmpty(eventToSend.channelLineUp)) builder.appendQueryParameter("CLU", eventToSend.channelLineUp)

                    val eventSession = eventToSend.session
                    if (eventSession != null) {
                        // Within the session, DID and SID are skipped when empty, while UID, HHID
                        // and OID are always sent, with 0 mapped to an empty value as for ETID.
                        if (!TextUtils.isEmpty(eventSession.deviceId)) builder.appendQueryParameter("DID", eventSession.deviceId.toString())
                        builder.appendQueryParameter("UID", if (eventSession.userId == 0) "" else eventSession.userId.toString())
                        builder.appendQueryParameter("HHID", if (eventSession.householdId == 0) "" else eventSession.householdId.toString())
                        builder.appendQueryParameter("OID", if (eventSession.opCoId == 0) "" else eventSession.opCoId.toString())
                        if (!TextUtils.isEmpty(eventSession.sessionId)) builder.appendQueryParameter("SID", eventSession.sessionId.toString())
                    }

                    if (!TextUtils.isEmpty(eventToSend.pageName)) builder.appendQueryParameter("PgNam", eventToSend.pageName)
                    if (!TextUtils.isEmpty(eventToSend.navigationPath)) builder.appendQueryParameter("NavPa", eventToSend.navigationPath)
                    if (!TextUtils.isEmpty(eventToSend.actionName)) builder.appendQueryParameter("ACTN", eventToSend.actionName)
                    if (!TextUtils.isEmpty(eventToSend.actionNavigation)) builder.appendQueryParameter("ACTNv", eventToSend.actionNavigation)
                    // actionType is checked only for null, so an empty string is still sent as
                    // ACTTY=.
                    if (eventToSend.actionType != null) builder.appendQueryParameter("ACTTY", eventToSend.actionType)

                    val eventNetworkData = eventToSend.networkData
                    if (eventNetworkData != null) {
                        // When networkData exists, all three API keys are sent, with statusCode
                        // and duration written through toString.
                        builder.appendQueryParameter("APIName", eventNetworkData.apiName)
                        builder.appendQueryParameter("APISta", eventNetworkData.statusCode.toString())
                        builder.appendQueryParameter("APITT", eventNetworkData.duration.toString())
                    }

                    val eventContextData = eventToSend.eventContext
                    if (eventContextData != null) {
                        // These context fields are appended with no null or empty check, so every
                        // one of these keys appears whenever eventContext is non-null.
                        // appendQueryParameter adds rather than replaces, so a key also set from
                        // actionData below, such as MID, can appear twice.
                        builder.appendQueryParameter("PLTF", eventContextData.platform)
                        builder.appendQueryParameter("AREA", eventContextData.userId)
                        builder.appendQueryParameter("TRGG", eventContextData.trigger)
                        builder.appendQueryParameter("SWV", eventContextData.softwareVersion)
                        builder.appendQueryParameter("UIVer", eventContextData.appVersion)
                        builder.appendQueryParameter("NType", eventContextData.sessionId)
                        builder.appendQueryParameter("APIName", eventContextData.householdId)
                        builder.appendQueryParameter("APIReq", eventContextData.apiRequest)
                        builder.appendQueryParameter("APIRes", eventContextData.apiResponse)
                        builder.appendQueryParameter("ProgN", eventContextData.programName)
                        builder.appendQueryParameter("CTTY", eventContextData.contentType)
                        builder.appendQueryParameter("MID", eventContextData.mediaId)
                        builder.appendQueryParameter("EPGID", eventContextData.programEpgId)
                        builder.appendQueryParameter("EPGFR", eventContextData.epgIdentifier)
                    }

                    val actionDataObject = eventToSend.actionData
                    if (actionDataObject != null) {
                        // actionData uses two kinds of check: most keys are skipped only on null,
                        // while PrevV, NewV and the name, expiry, collection and deep link
                        // parameter and host keys are also skipped on "".
                        if (!TextUtils.isEmpty(actionDataObject.previousVersion)) builder.appendQueryParameter("PrevV", actionDataObject.previousVersion)
                        if (!TextUtils.isEmpty(actionDataObject.newVersion)) builder.appendQueryParameter("NewV", actionDataObject.newVersion)
                        if (actionDataObject.crid != null) builder.appendQueryParameter("CRID", actionDataObject.crid)
                        if (actionDataObject.seriesId != null) builder.appendQueryParameter("SerID", actionDataObject.seriesId)
                        if (actionDataObject.seasonId != null) builder.appendQueryParameter("SeaID", actionDataObject.seasonId)
                        if (actionDataObject.episodeId != null) builder.appendQueryParameter("EpID", actionDataObject.episodeId)
                        if (actionDataObject.queryId != null) builder.appendQueryParameter("QID", actionDataObject.queryId)
                        if (actionDataObject.mediaId != null) builder.appendQueryParameter("MID", actionDataObject.mediaId)
                        if (actionDataObject.recordingId != null) builder.appendQueryParameter("RECID", actionDataObject.recordingId)
                        if (actionDataObject.epgIdentifier != null) builder.appendQueryParameter("EPGFR", actionDataObject.epgIdentifier)
                        if (actionDataObject.contentType != null) builder.appendQueryParameter("EPGID", actionDataObject.contentType)
                        if (actionDataObject.programName != null) builder.appendQueryParameter("ProgN", actionDataObject.programName)
                        if (actionDataObject.channelId != null) builder.appendQueryParameter("CHID", actionDataObject.channelId)
                        if (actionDataObject.programAirDate != null) builder.appendQueryParameter("PrgAir", actionDataObject.programAirDate)
                        if (!TextUtils.isEmpty(actionDataObject.seriesName)) builder.appendQueryParameter("RenPr", actionDataObject.seriesName)
                        if (!TextUtils.isEmpty(actionDataObject.episodeName)) builder.appendQueryParameter("PurPr", actionDataObject.episodeName)
                        if (!TextUtils.isEmpty(actionDataObject.expiresIn)) builder.appendQueryParameter("ExpDa", actionDataObject.expiresIn)
                        if (!TextUtils.isEmpty(actionDataObject.collectionId)) builder.appendQueryParameter("COLID", actionDataObject.collectionId)
                        if (!TextUtils.isEmpty(actionDataObject.deepLinkParam)) builder.appendQueryParameter("OriPr", actionDataObject.deepLinkParam)
                        if (!TextUtils.isEmpty(actionDataObject.deepLinkHost)) builder.appendQueryParameter("DscFl", actionDataObject.deepLinkHost)
                        // These four deep link values are written with toString(), so they need
                        // not be strings.
                        if (actionDataObject.deepLinkScheme != null) builder.appendQueryParameter("prevC", actionDataObject.deepLinkScheme.toString())
                        if (actionDataObject.deepLinkQuery != null) builder.appendQueryParameter("NewC", actionDataObject.deepLinkQuery.toString())
                        if (actionDataObject.deepLinkFragment != null) builder.appendQueryParameter("AIP", actionDataObject.deepLinkFragment.toString())
                        if (actionDataObject.deepLinkAuthority != null) builder.appendQueryParameter("AFP", actionDataObject.deepLinkAuthority.toString())
                        if (actionDataObject.contentSubtype != null) builder.appendQueryParameter("CTTY", actionDataObject.contentSubtype)
                        if (actionDataObject.actionMessage != null) builder.appendQueryParameter("BTNN", actionDataObject.actionMessage)
                        if (actionDataObject.actionTitle != null) builder.appendQueryParameter("RP", actionDataObject.actionTitle)
                        // query and resu go together: whenever actionSubtitle is set, resu carries
                        // the JSON built from actionTags, which is {"search-results":[]} when
                        // actionTags is null.
                        if (actionDataObject.actionSubtitle != null) {
                            builder.appendQueryParameter("query", actionDataObject.actionSubtitle)
                            builder.appendQueryParameter("resu", buildSearchResultsJson(actionDataObject.actionTags))
                        }
                        if (actionDataObject.actionTag != null) builder.appendQueryParameter("BTNP", actionDataObject.actionTag)
                        if (actionDataObject.actionDetail != null) builder.appendQueryParameter("EPGD", actionDataObject.actionDetail)
                        if (actionDataObject.actionTarget != null) builder.appendQueryParameter("EPGT", actionDataObject.actionTarget)
                        if (actionDataObject.deepLinkUri != null) builder.appendQueryParameter("EFNav", actionDataObject.deepLinkUri)
                        if (actionDataObject.deepLinkPath != null) builder.appendQueryParameter("EVTI", actionDataObject.deepLinkPath)

                        // EVCI is a JSON array with one object per time range, holding position
                        // and epg_id when each is non-null. A range with both values null becomes
                        // {}, and the key is left out only when the list has no entries.
                        val intRanges = actionDataObject.timeRanges
                        if (intRanges != null) {

                            val evciArray = JsonArray()
                            for (intRange in intRanges) {
                                val intRangeObject = JsonObject()
                                val itemPosition = intRange.position
                                if (itemPosition != null) intRangeObject.addProperty("position", itemPosition)
                                val epgId = intRange.epgId
                                if (epgId != null) intRangeObject.addProperty("epg_id", epgId)
                                evciArray.add(intRangeObject)
                            }
                            if (evciArray.size() > 0) builder.appendQueryParameter("EVCI", evciArray.toString())
                        }

                        // With a devices list, TDN carries one JSON object of the form
                        // {"DVL":[{"TDIP":..,"TDSN":..,"TDN":..}]} with null properties left out,
                        // and an empty list still gives {"DVL":[]}. Without the list, the flat
                        // TDIP, TDSN and TDN keys are filled from actionLabel, targetName and
                        // actionName instead.
                        val targetDevices = actionDataObject.devices
                        if (targetDevices != null) {
                            val tdnObject = JsonObject()
                            val devicesArray = JsonArray()
                            for (device in targetDevices) {
                                val deviceObject = JsonObject()
                                device.targetDeviceIp?.let { deviceObject.addProperty("TDIP", it) }
                                device.targetDeviceSerial?.let { deviceObject.addProperty("TDSN", it) }
                                device.targetDeviceName?.let { deviceObject.addProperty("TDN", it) }
                                devicesArray.add(deviceObject)
                            }
                            tdnObject.add("DVL", devicesArray.asJsonArray)
                            builder.appendQueryParameter("TDN", tdnObject.toString())
                        } else {
                            if (actionDataObject.actionLabel != null) builder.appendQueryParameter("TDIP", actionDataObject.actionLabel)
                            if (actionDataObject.targetName != null) builder.appendQueryParameter("TDSN", actionDataObject.targetName)
                            if (actionDataObject.actionName != null) builder.appendQueryParameter("TDN", actionDataObject.actionName)
                        }
                        // The four DLIN keys are skipped only when their value is null.
                        if (actionDataObject.dlinAo != null) builder.appendQueryParameter("DLINAO", actionDataObject.dlinAo)
                        if (actionDataObject.dlinSrc != null) builder.appendQueryParameter("DLINSRC", actionDataObject.dlinSrc)
                        if (actionDataObject.dlinS != null) builder.appendQueryParameter("DLINS", actionDataObject.dlinS)
                        if (actionDataObject.dlinFr != null) builder.appendQueryParameter("DLINFR", actionDataObject.dlinFr)
                    }

                    val actionBgstData = eventToSend.backgroundPlayerData

                    val eventFormatTSXBuilder = arrayOf(actionBgstData)
                    MessageFormat.format("setBackgroundPlayerDataInfo | Data={0}", *eventFormatTSXBuilder)

                    // Background player keys are null checked one by one, and the asset and file
                    // ids go through toString().
                    if (actionBgstData != null) {
                        if (actionBgstData.bgstAssetId != null) builder.appendQueryParameter("BGAID", actionBgstData.bgstAssetId.toString())
                        if (actionBgstData.bgstAssetName != null) builder.appendQueryParameter("BGAN", actionBgstData.bgstAssetName)
                        if (actionBgstData.bgstType != null) builder.appendQueryParameter("BGT", actionBgstData.bgstType)
                        if (actionBgstData.bgstFileId != null) builder.appendQueryParameter("BGFID", actionBgstData.bgstFileId.toString())
                        if (actionBgstData.bgstChannelName != null) builder.appendQueryParameter("BGCN", actionBgstData.bgstChannelName)
                    }

                    // cache key: non-null parts concatenated in order
                    val cacheKeyParts = arrayOf<Any?>("events/single", endpoint)
                    val cacheKeyBuilder = StringBuilder()
                    // The endpoint is known to be non-empty in this branch, so the key is the
                    // fixed segment followed by the raw endpoint text; for example, endpoint E
                    // gives events/singleE.
                    for (cacheKeyPart in cacheKeyParts) {
                        if (cacheKeyPart != null) cacheKeyBuilder.append(cacheKeyPart)
                    }
                    val cacheKey = cacheKeyBuilder.toString()
                    // The full URL is fixed here, so nothing added to the builder after this line
                    // reaches the request.
                    val requestUrl = builder.toString()
                    // The error listener is bound to the copied eventToSend, not to the incoming
                    // event, and the response is parsed with BooleanParser.
                    requestBase = RealTimeEventRequest(
                        requestUrl,
                        null,
                        BooleanParser(),
                        RealTimeEventSuccessListener,
                        RealTimeEventErrorListener(eventToSend),
                        cacheKey,
                        null
                    )
                    // flag of the underlying library request, switched off for real time events
                    requestBase.setShouldCache(false)
                    val argss = arrayOf<Any>(builder.toString())
                    MessageFormat.format("Sending real time event to {0}", *argss)
                }

                // requestBase stays null when the endpoint is empty, so only a request built above
                // is enqueued.
                if (requestBase != null) {
                    val message = java.text.MessageFormat.format(
                        "Sending {0} real time event [id={1} | endpoint={2}]",
                        EventCategory2.findById(eventToSend.eventType),
                        pendingRequestConfig.eventId,
                        pendingRequestConfig.endpoint
                    )
                    // Enqueueing is the last step; sending and result handling happen inside
                    // AnalyticsRequestManager and the listeners passed above.
                    AnalyticsRequestManager.instance.addRequest(requestBase)
                }
            }
        } else if (analyticsManager.config != null) {
            val eventToSave = copyEventForConfig(requestConfig, event)
            EventDatabaseManager.saveEvents(listOf(eventToSave), true)
        }
    }
}

/**
 * Builds {"search-results":[...]} with one object per rail entry; null input gives an empty array
 * rather than null.
 */
fun buildSearchResultsJson(railInfos: RealmList<RailInfo>?): String {
    val rootJsonObj = JsonObject()
    val jsonArray = JsonArray()
    if (railInfos != null) {
        for (railInfo in railInfos) {
            val galleryObject = JsonObject()
            val crid = railInfo.crid
            if (crid != null) galleryObject.addProperty("crid", crid)
            val epgIdentifier = railInfo.epgIdentifier
            // EPG_Identifier, media_id and position are converted with toInt() and written as JSON
            // numbers, while crid stays a string. Each of these is left out when null.
            if (epgIdentifier != null) galleryObject.addProperty("EPG_Identifier", Integer.valueOf(epgIdentifier.toInt()))
            val mediaId = railInfo.mediaId
            if (mediaId != null) galleryObject.addProperty("media_id", Integer.valueOf(mediaId.toInt()))
            val railPosition = railInfo.position
            if (railPosition != null) galleryObject.addProperty("position", Integer.valueOf(railPosition.toInt()))
            val railName = railInfo.railName
            // rail-name is added for every entry, with no null check.
            galleryObject.addProperty("rail-name", railName)
            jsonArray.add(galleryObject)
        }
    }
    rootJsonObj.add("search-results", jsonArray.asJsonArray)
    return rootJsonObj.toString()
}

/**
 * The result is either a field by field copy of the event or the event itself. A copy is made when
 * the stored status for the event type is 1, or when there is no stored status and the rule's
 * configMode is BASIC. Otherwise the original instance is returned: with any other status, with no
 * manager, or with a null rule and no status. Example: no status and mode BASIC gives a copy,
 * while status 2 and mode BASIC returns the input.
 */
fun copyEventForConfig(config: CollectionRule?, event: Event): Event {
    val instancee = AnalyticsManager.instance
    if (instancee != null) {
        val tenantStatus = instancee.statusByRequestId[event.eventType]
        if (tenantStatus != null && tenantStatus == 1 || tenantStatus == null && config?.configMode == LogLevel.BASIC) {
            // Only the fields assigned below reach the copy; any other Event field keeps whatever
            // a fresh Event() holds.
            val storedEvent = Event()
            storedEvent.eventTime = event.eventTime
            storedEvent.utcOffset = event.utcOffset
            storedEvent.eventType = event.eventType
            storedEvent.eventGroupType = event.eventGroupType
            storedEvent.pageName = event.pageName
            storedEvent.navigationPath = event.navigationPath
            storedEvent.actionName = event.actionName
            storedEvent.actionNavigation = event.actionNavigation
            storedEvent.actionType = event.actionType
            storedEvent.scope = event.scope
            storedEvent.category = event.category
            storedEvent.launchButton = event.launchButton
            storedEvent.ottScanned = event.ottScanned
            storedEvent.channelLineUp = event.channelLineUp
            storedEvent.applicationId = event.applicationId
            storedEvent.thirdPartyApp = event.thirdPartyApp
            storedEvent.download = event.download
            storedEvent.errorCode = event.errorCode
            val eventSession = event.session
            var storedEventSession: Session2? = null
            if (eventSession != null) {
                // Nested objects are rebuilt as new instances rather than shared with the source,
                // except actionTags, which is assigned by reference further down.
                storedEventSession = Session2()
                storedEventSession.deviceId = eventSession.deviceId
                storedEventSession.userId = eventSession.userId
                storedEventSession.householdId = eventSession.householdId
                storedEventSession.opCoId = eventSession.opCoId
                storedEventSession.sessionId = eventSession.sessionId
            }
            storedEvent.session = storedEventSession

            val eventNetwork = event.networkData
            var storedEventNetworkData: ApiCall? = null
            if (eventNetwork != null) {
                // A null apiName becomes "" in the copy, so APIName is then sent with an empty
                // value instead of being null.
                storedEventNetworkData = ApiCall(eventNetwork.apiName ?: "", eventNetwork.statusCode, eventNetwork.duration)
            }
            storedEvent.networkData = storedEventNetworkData

            val eventAction = event.actionData
            var storedActionData: ActionData? = null
            if (eventAction != null) {
                // The copied ActionData carries only the fields assigned here. Values that
                // dispatchEvent reads, such as seriesId, seasonId, episodeId, channelId,
                // timeRanges, devices, previousVersion and the DLIN fields, are not taken from the
                // source event.
                storedActionData = ActionData()
                storedActionData.crid = eventAction.crid
                storedActionData.mediaId = eventAction.mediaId
                storedActionData.recordingId = eventAction.recordingId
                storedActionData.epgIdentifier = eventAction.epgIdentifier
                storedActionData.seriesName = eventAction.seriesName
                storedActionData.episodeName = eventAction.episodeName
                storedActionData.collectionId = eventAction.collectionId
                storedActionData.queryId = eventAction.queryId
                storedActionData.deepLinkParam = eventAction.deepLinkParam
                storedActionData.deepLinkHost = eventAction.deepLinkHost
                storedActionData.deepLinkScheme = eventAction.deepLinkScheme
                storedActionData.deepLinkQuery = eventAction.deepLinkQuery
                storedActionData.deepLinkFragment = eventAction.deepLinkFragment
                storedActionData.deepLinkAuthority = eventAction.deepLinkAuthority
                storedActionData.contentType = eventAction.contentType
                storedActionData.contentSubtype = eventAction.contentSubtype
                storedActionData.actionTitle = eventAction.actionTitle
                storedActionData.actionMessage = eventAction.actionMessage
                storedActionData.actionTag = eventAction.actionTag
                storedActionData.actionSubtitle = eventAction.actionSubtitle
                storedActionData.actionTags = eventAction.actionTags
                storedActionData.actionLabel = eventAction.actionLabel
                storedActionData.actionName = eventAction.actionName
                storedActionData.targetName = eventAction.targetName
            }
            storedEvent.actionData = storedActionData

            val storedEventContext = event.eventContext
            var storedEventContextData: EventContext? = null
            if (storedEventContext != null) {
                // EventContext is rebuilt through its constructor with fourteen positional values,
                // so this order must match the constructor's parameter order.
                storedEventContextData = EventContext(
                    storedEventContext.platform,
                    storedEventContext.userId,
                    storedEventContext.trigger,
                    storedEventContext.softwareVersion,
                    storedEventContext.appVersion,
                    storedEventContext.sessionId,
                    storedEventContext.householdId,
                    storedEventContext.apiRequest,
                    storedEventContext.apiResponse,
                    storedEventContext.programName,
                    storedEventContext.contentType,
                    storedEventContext.mediaId,
                    storedEventContext.programEpgId,
                    storedEventContext.epgIdentifier
                )
            }
            storedEvent.eventContext = storedEventContextData

            val eventBgstData = event.backgroundPlayerData
            var storedEventEventBgstData: BackgroundPlayerData2? = null
            if (eventBgstData != null) {
                storedEventEventBgstData = BackgroundPlayerData2()
                storedEventEventBgstData.bgstAssetId = eventBgstData.bgstAssetId
                storedEventEventBgstData.bgstAssetName = eventBgstData.bgstAssetName
                storedEventEventBgstData.bgstType = eventBgstData.bgstType
                storedEventEventBgstData.bgstFileId = eventBgstData.bgstFileId
                storedEventEventBgstData.bgstChannelName = eventBgstData.bgstChannelName
            }
            storedEvent.backgroundPlayerData = storedEventEventBgstData
            return storedEvent
        }
    }
    // When no copy is made, the caller's own instance is what gets saved or sent.
    return event
}

/**
 * Uploads the stored events for one rule. Events are queried only when the rule lists event type
 * ids. A batch is enqueued only when the query found events, the mode is not OFF, ErrorRetryPolicy
 * reports no active request for the endpoint and no batch for this rule is already in progress. In
 * every other case the queried list is passed back to saveEvents with false.
 */
fun sendBatch(config: CollectionRule) {
    val analyticsData = ArrayList<Event>()
    if (config.eventTypeIds != null && !config.eventTypeIds!!.isEmpty()) {
        val eventDatabaseManager = DatabaseManager.getRealmInstance()
        if (eventDatabaseManager != null) {
            // EventsQueryTransaction receives analyticsData and is the only step here that can
            // fill it; the Realm instance is closed right after the transaction.
            eventDatabaseManager.executeTransaction(EventsQueryTransaction(config, analyticsData))
            eventDatabaseManager.close()
        }
    }
    // A null endpoint is checked against ErrorRetryPolicy as "".
    if (!analyticsData.isEmpty() && config.configMode != LogLevel.OFF && !ErrorRetryPolicy.isActiveIpRequest(config.endpoint ?: "")) {
        // The batch request is created before the in-progress check, so it is built even when it
        // is then not enqueued.
        val requestBase = BatchEventRequest.create(config, analyticsData, null)
        // getAndSet(true) is atomic, so only the caller that sees false enqueues the request. The
        // flag is left true when this function returns; nothing here resets it.
        if (!config.inProgress.getAndSet(true)) {
            val message = java.text.MessageFormat.format("Sending batch with {0} events [id={1} | endpoint={2}]", analyticsData.size, config.eventId, config.endpoint)
            AnalyticsRequestManager.instance.addRequest(requestBase)
            // Returning here skips saveEvents, so events that were enqueued are not written back
            // by this function.
            return
        }
    }
    // Reached with an empty list when nothing was queried, and with the queried events when
    // sending was skipped, for example when a batch for this rule is already in progress.
    EventDatabaseManager.saveEvents(analyticsData, false)
}
