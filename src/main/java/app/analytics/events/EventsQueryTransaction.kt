/*
 * Takes a batch of the oldest stored events that match a collection rule out of the Realm
 * database. It selects events by type and by supported configuration mode, sorts them by event
 * time, and copies up to the rule's batch limit into new unmanaged objects in the caller's list.
 * It then deletes those same events, and the child objects they own, from the database. Copying
 * and deletion run inside the single write transaction the caller opens, so the deletions commit
 * together with the read that chose them.
 */
package app.analytics.events

import app.config.CollectionRule
import app.analytics.event.ActionData
import app.analytics.event.ApiCall
import app.analytics.event.BackgroundPlayerData2
import app.analytics.event.Event
import app.analytics.event.EventContext
import app.analytics.event.IntRange
import app.analytics.event.RailInfo
import app.analytics.event.Session2
import app.analytics.event.TargetDevice
import app.analytics.event.TechnicalData
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.Sort
import kotlin.math.min

/**
 * queryConfig supplies the event type IDs, the configuration mode and the batch size; resultList
 * belongs to the caller and has the copies appended to it in ascending eventTime order.
 */
class EventsQueryTransaction(
    private val queryConfig: CollectionRule,
    private val resultList: ArrayList<Event>
) : Realm.Transaction {

    /**
     * Must run as a write transaction, because it deletes the rows it reads.
     */
    override fun execute(realm: Realm) {

        val query = realm.where(Event::class.java)

        val eventTypeIds = queryConfig.eventTypeIds.toTypedArray()
        // Events whose configurationSupported is above this mode value stay in the database
        // untouched; with mode 2, events stored with 0, 1 or 2 are taken and an event with 3 is
        // skipped.
        val configMode = queryConfig.configMode.value
        val limit = queryConfig.batchLimit

        // The chained calls add their conditions and the oldest-first sort to the same query
        // object, so findAll below runs with all of them applied.
        query.`in`("eventType", eventTypeIds).lessThanOrEqualTo("configurationSupported", configMode).sort("eventTime", Sort.ASCENDING)

        val events = query.findAll()
        // Caps the batch at the number of matches: with batchLimit 50 and 12 matching events, all
        // 12 are taken; with 50 and 200 matches, the 50 oldest are taken. A batchLimit of zero
        // copies and deletes nothing.
        val limit2 = min(limit, events.size)

        // Copy the oldest events out of the realm, then delete them from it

        if (events.isNotEmpty()) {
            // subList keeps the sorted order, so copies are appended oldest first.
            for (event in events.subList(0, limit2)) {
                // Each copy is a new unmanaged Event, so the caller can read it after the
                // transaction ends and the stored row below is deleted. Any field added to Event
                // must also be copied in this block, or its value is lost with the deleted row.
                var eventObj = Event().apply {
                    this.eventTime = event.eventTime
                    this.utcOffset = event?.utcOffset
                    this.eventType = event.eventType
                    this.errorCode = event?.errorCode
                    this.eventGroupType = event.eventGroupType
                    this.pageName = event?.pageName
                    this.navigationPath = event?.navigationPath
                    this.actionName = event?.actionName
                    this.actionNavigation = event?.actionNavigation
                    this.ottScanned = event?.ottScanned
                    this.channelLineUp = event?.channelLineUp
                    this.actionType = event?.actionType
                    this.launchButton = event?.launchButton
                    this.scope = event.scope
                    this.category = event.category
                    this.criticalEvent = event.criticalEvent
                    this.applicationId = event?.applicationId
                    this.thirdPartyApp = event?.thirdPartyApp
                    this.download = event?.download
                    // Nested objects are rebuilt rather than assigned, because the managed
                    // originals are deleted from the Realm once copying ends; a null child on the
                    // stored event stays null on the copy.
                    this.session = event?.session?.let {
                        Session2().apply {
                            deviceId = it?.deviceId
                            userId = it.userId
                            householdId = it.householdId
                            opCoId = it.opCoId
                            sessionId = it?.sessionId
                        }
                    }
                    this.eventContext = event?.eventContext?.let {

                        // EventContext is built through its constructor, so the arguments must
                        // follow its parameter order; two fields of the same type could be swapped
                        // without a compile error.
                        EventContext(it.platform, it.userId, it.trigger, it.softwareVersion, it.appVersion, it.sessionId, it.householdId, it.apiRequest, it.apiResponse,  it.programName, it.contentType, it.mediaId, it.programEpgId, it.epgIdentifier)

                    }
                    this.technicalData = event?.technicalData?.let {
                        TechnicalData().apply {
                            this.deviceModel = it.deviceModel
                            this.manufacturer = it.manufacturer
                            this.osVersion = it.osVersion
                            this.browserName = it.browserName
                            this.browserVersion = it.browserVersion
                            this.connectionType = it.connectionType
                            this.screenResolution = it.screenResolution
                            this.language = it.language
                            this.timezone = it.timezone
                            this.deviceName = it.deviceName
                            this.appName = it.appName
                            this.appVersion = it.appVersion
                            this.ipAddress = it.ipAddress
                            this.userAgent = it.userAgent
                            this.pageUrl = it.pageUrl
                            this.pageTitle = it.pageTitle
                            this.searchTerm = it.searchTerm
                            this.cookieId = it.cookieId
                            this.referrer = it.referrer
                            this.sessionToken = it.sessionToken
                            this.networkType = it.networkType
                            this.carrier = it.carrier
                            this.signalStrength = it.signalStrength
                            this.latitude = it.latitude
                            this.longitude = it.longitude
                            this.batteryLevel = it.batteryLevel
                            this.sdkVersion = it.sdkVersion
                            this.offline = it.offline
                            this.hardwareId = it.hardwareId
                            this.streamFormat = it.streamFormat
                            this.bitrate = it.bitrate

                        }
                    }

                    this.networkData = event?.networkData?.let {

                        // A missing apiName becomes an empty string in the copy, while statusCode
                        // and duration are passed through as stored.
                        ApiCall(it.apiName?:"", it.statusCode, it.duration)

                    }
                    this.actionData = event?.actionData?.let {

                        ActionData().apply {
                            this.crid = it.crid
                            this.seriesId = it.seriesId
                            this.seasonId = it.seasonId
                            this.mediaId = it.mediaId
                            this.recordingId = it.recordingId
                            this.epgIdentifier = it.epgIdentifier
                            this.episodeId = it.episodeId
                            this.programName = it.programName
                            this.channelId = it.channelId
                            this.programAirDate = it.programAirDate
                            this.seriesName = it.seriesName
                            this.episodeName = it.episodeName
                            this.collectionId = it.collectionId
                            this.expiresIn = it.expiresIn
                            this.deepLinkUri = it.deepLinkUri
                            this.deepLinkPath = it.deepLinkPath
                            this.queryId = it.queryId
                            this.deepLinkParam = it.deepLinkParam
                            this.deepLinkHost = it.deepLinkHost
                            this.deepLinkScheme = it.deepLinkScheme
                            this.deepLinkQuery = it.deepLinkQuery
                            this.deepLinkFragment = it.deepLinkFragment
                            this.deepLinkAuthority = it.deepLinkAuthority
                            this.contentType = it.contentType
                            this.contentSubtype = it.contentSubtype
                            this.actionLabel = it.actionLabel
                            this.actionName = it.actionName
                            this.targetName = it.targetName
                            // Each nested list is copied into a new unmanaged RealmList: a null
                            // list stays null, and an empty list becomes an empty list.
                            this.devices = it.devices?.let {
                                val list = RealmList<TargetDevice>()
                                for (target in it) {
                                    // A null device name, serial or IP becomes an empty string in
                                    // the copy.
                                    val targetObj = TargetDevice( target.targetDeviceName?:"", target.targetDeviceSerial?:"", target.targetDeviceIp?:"")

                                    list.add(targetObj)
                                }

                                list
                            }
                            this.actionMessage = it.actionMessage
                            this.actionTitle = it.actionTitle
                            this.actionSubtitle = it.actionSubtitle
                            this.actionTags = it.actionTags?.let {
                                val list = RealmList<RailInfo>()
                                for (target in it) {
                                    // Only railName gets an empty-string default; the index and
                                    // count fields are passed through as stored.
                                    val targetObj = RailInfo(  target.railId, target.startIndex, target.endIndex, target.count, target.railName ?: "")
                                    list.add(targetObj)
                                }

                                list
                            }
                            this.actionTag = it.actionTag
                            this.actionStatus = it.actionStatus
                            this.timeRanges = it.timeRanges?.let {
                                val list = RealmList<IntRange>()
                                for (target in it) {
                                    val targetObj = IntRange( target.max, target.min)
                                    list.add(targetObj)
                                }

                                list
                            }
                            this.actionSource = it.actionSource
                            this.actionTarget = it.actionTarget
                            this.actionDetail = it.actionDetail
                            this.deepLinkAppOrigin = it.deepLinkAppOrigin
                            this.deepLinkSource = it.deepLinkSource
                            this.deepLinkStatus = it.deepLinkStatus
                            this.deepLinkFailReason = it.deepLinkFailReason
                            this.previousVersion = it.previousVersion
                            this.newVersion = it.newVersion
                            this.recommendationId = it.recommendationId
                            this.epgFrom = it.epgFrom
                            this.renewalPrice = it.renewalPrice
                            this.purchasePrice = it.purchasePrice
                            this.originalPrice = it.originalPrice
                            this.discountFlag = it.discountFlag
                            this.previousContent = it.previousContent
                            this.newContent = it.newContent
                            this.appInfo = it.appInfo
                            this.appFilePath = it.appFilePath
                            this.buttonName = it.buttonName
                            this.requestPath = it.requestPath
                            this.query = it.query
                            this.buttonPlacement = it.buttonPlacement
                            this.epgDate = it.epgDate
                            this.epgTime = it.epgTime
                            this.epgNavigation = it.epgNavigation
                            this.eventInfo = it.eventInfo
                            this.serialNumber = it.serialNumber
                            this.targetDeviceIp = it.targetDeviceIp
                            this.targetDeviceName = it.targetDeviceName
                            this.dlinAo = it.dlinAo
                            this.dlinSrc = it.dlinSrc
                            this.dlinS = it.dlinS
                            this.dlinFr = it.dlinFr
                        }
                    }
                    this.backgroundPlayerData = event?.backgroundPlayerData?.let {
                        BackgroundPlayerData2().apply {
                            bgstType = it.bgstType
                            bgstAssetId = it.bgstAssetId
                            bgstAssetName = it.bgstAssetName
                            bgstFileId = it.bgstFileId
                            bgstChannelName = it.bgstChannelName
                        }
                    }

                }

                // The copy is appended before any deletion, so the list holds it even when
                // deleting its stored row later fails and the row stays.
                resultList.add(eventObj)
            }
            // Deletes the same batch from the highest index down to zero, so each index still
            // points at a batch row even if the results shrink as rows are removed; with limit2 =
            // 3 it visits 2, 1, then 0.
            for (i in (limit2-1)downTo 0) {
                val event = events[i]

                // Child objects are deleted before the event itself, because deleting the event
                // alone would leave them stored with no parent. A failure is swallowed, so one bad
                // row does not stop the rest of the batch.
                if (event != null) {
                    try {
                        event.session?.let {
                            RealmObject.deleteFromRealm(it)
                        }

                        event.networkData?.let {
                            RealmObject.deleteFromRealm(it)
                        }

                        event.technicalData?.let {
                            RealmObject.deleteFromRealm(it)
                        }

                        event.eventContext?.let {
                            RealmObject.deleteFromRealm(it)
                        }

                        // The three lists inside actionData are removed from the Realm first,
                        // because once actionData is deleted they can no longer be reached through
                        // it.
                        event.actionData?.let {
                            it.devices?.deleteAllFromRealm()
                            it.actionTags?.deleteAllFromRealm()
                            it.timeRanges?.deleteAllFromRealm()
                            RealmObject.deleteFromRealm(it)
                        }
                        event.backgroundPlayerData?.let{
                            RealmObject.deleteFromRealm(it)
                        }
                        // If an earlier child delete throws, this line is skipped and the event
                        // stays stored, even though its copy is already in resultList.
                        RealmObject.deleteFromRealm(event)
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

}
