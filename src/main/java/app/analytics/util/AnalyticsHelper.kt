/*
 * Turns tracked page and action data into SDK Event objects and hands them to the SDK's event
 * store. storePageEvent and storeActionEvent each build an Event with the adjusted time and a
 * category, then create one ActionData that several fill helpers write into in turn: asset fields,
 * event-specific fields, search, purchase and companion devices. eventCategoryOf picks the
 * category from the action's enum ordinal, and actions outside its ranges are never stored.
 * buildChannelsCluData condenses a channel list into a hash and a JSON lineup. The order of calls
 * in storeActionEvent matters, because fillActionData overwrites the error code that is restored
 * afterwards.
 */
package app.analytics.util

import android.text.TextUtils
import android.util.Pair
import app.analytics.event.ActionData
import app.analytics.event.BackgroundPlayerData2
import app.analytics.event.Event
import app.analytics.event.IntRange
import app.analytics.event.RailInfo
import app.analytics.event.TargetDevice
import app.analytics.tracking.AnalyticsHelper
import app.analytics.tracking.GdprHelper
import app.analytics.tracking.DorsafenUtils
import app.analytics2.AnalyticsEvent
import app.model2.AssetKind
import app.model2.PurchaseType2
import app.model2.VideoQuality
import app.telemetry.events.EventCategory2
import app.telemetry.events.TrackingEventName
import analytics.dispatch.TimeUtils
import analytics.sdk.AnalyticsManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.calmetra.remotesdk.model.CompanionDevice
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsActionData
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsP2PPData
import com.calmetra.vodafonetv.lib.analytics.model.BackgroundPlayerData
import com.calmetra.vodafonetv.lib.model.Asset
import com.calmetra.vodafonetv.lib.model.AssetFile
import com.calmetra.vodafonetv.lib.model.Channel
import com.calmetra.vodafonetv.lib.model.Folder
import com.calmetra.vodafonetv.lib.model.ItemPrice
import com.calmetra.vodafonetv.lib.model.Program
import com.calmetra.vodafonetv.lib.model.Purchase
import com.calmetra.vodafonetv.lib.model.Recording
import com.calmetra.vodafonetv.lib.model.VodAsset
import io.realm.RealmList
import java.util.concurrent.TimeUnit

/**
 * Fill asset data in tempActionData; fields left empty are set to "".
 * @param asset
 * @param channel
 * @param tempActionData
 * @param requestId
 * @param recordingId
 * @param recordingAsset
 * @param fillChunkId
 * @param fillExternalId
 */
fun fillAssetData(
    asset: Asset?, channel: Channel?, tempActionData: ActionData?, requestId: String?,
    recordingId: String?, recordingAsset: Boolean, fillChunkId: Boolean, fillExternalId: Boolean
) {
    // With no target object nothing is filled, not even the "" defaults applied further down.
    if (tempActionData == null) {
        return
    }
    // With a null asset the whole asset block is skipped, but mediaId is still computed below and
    // every field still gets its "" default.
    if (asset != null) {
        // Dummy assets add no program fields; their only contribution is the channel's epgId as
        // channelId, and only when a channel is given.
        if (asset.type != AssetKind.Dummy) {
            tempActionData.programName = asset.title
            tempActionData.crid = asset.internalId
            tempActionData.queryId = DorsafenUtils.resolveRequestId(requestId, channel)
            // A season or episode number of -1 is skipped, so that field stays empty and ends up
            // as "".
            if (asset.isSeries()) {
                if (asset.seriesId != null) {
                    tempActionData.seriesId = asset.seriesId
                }
                if (asset.seasonNumber != -1) {
                    tempActionData.seasonId = "" + asset.seasonNumber
                }
                if (asset.episodeNumber != -1) {
                    tempActionData.episodeId = "" + asset.episodeNumber
                }
            }
            // Only Program assets add air date, channel and EPG ids; epgIdentifier is skipped for
            // Recordings, for an epgId of -1 and when fillChunkId is false.
            if (asset is Program) {
                val isRecordingProgram = asset is Recording
                if (!isRecordingProgram && asset.epgId != -1 && fillChunkId) {
                    tempActionData.epgIdentifier = "" + asset.epgId
                }
                // startDate is in seconds and is converted to milliseconds before formatting, e.g.
                // 1700 becomes 1700000 ms; the format comes from the AnalyticsManager instance.
                tempActionData.programAirDate = (TimeUtils.formatTimestamp(
                    TimeUnit.SECONDS.toMillis(
                        asset.startDate.toLong()
                    ),
                    AnalyticsManager.instance?.eventTimeFormat,
                    TimeUnit.MILLISECONDS
                ))
                tempActionData.channelId = "" + asset.channelEpgId
                if (fillExternalId) {
                    tempActionData.epgFrom = asset.externalId
                }
                // A Recording's own recordingID takes precedence; the recordingId argument is used
                // only for other programs and only when it is not empty.
                if (recordingAsset) {
                    if (isRecordingProgram) {
                        tempActionData.recordingId = (asset as Recording).recordingID
                    } else if (!TextUtils.isEmpty(recordingId)) {
                        tempActionData.recordingId = recordingId
                    }
                }
            }
        } else if (channel != null) {
            tempActionData.channelId = "" + channel.epgId
        }
    }
    // mediaId is derived from both asset and channel whether or not the asset block ran.
    tempActionData.mediaId = AnalyticsHelper.assetIdOf(asset, channel)
    // Null or empty fields are normalized to "", so the event never carries null for these fields.
    if (TextUtils.isEmpty(tempActionData.programName)) {
        tempActionData.programName = ""
    }
    if (TextUtils.isEmpty(tempActionData.crid)) {
        tempActionData.crid = ""
    }
    if (TextUtils.isEmpty(tempActionData.seriesId)) {
        tempActionData.seriesId = ""
    }
    if (TextUtils.isEmpty(tempActionData.seasonId)) {
        tempActionData.seasonId = ""
    }
    if (TextUtils.isEmpty(tempActionData.episodeId)) {
        tempActionData.episodeId = ""
    }
    if (TextUtils.isEmpty(tempActionData.programAirDate)) {
        tempActionData.programAirDate = ""
    }
    if (TextUtils.isEmpty(tempActionData.channelId)) {
        tempActionData.channelId = ""
    }
    if (TextUtils.isEmpty(tempActionData.mediaId)) {
        tempActionData.mediaId = ""
    }
    // Fields tied to a flag are defaulted only when that flag is set, so with fillChunkId,
    // fillExternalId or recordingAsset false they can stay null.
    if (fillChunkId && TextUtils.isEmpty(tempActionData.epgIdentifier)) {
        tempActionData.epgIdentifier = ""
    }
    if (fillExternalId && TextUtils.isEmpty(tempActionData.epgFrom)) {
        tempActionData.epgFrom = ""
    }
    if (TextUtils.isEmpty(tempActionData.queryId)) {
        tempActionData.queryId = ""
    }
    if (recordingAsset && TextUtils.isEmpty(tempActionData.recordingId)) {
        tempActionData.recordingId = ""
    }
}

/**
 * Plain asset fill: no recording id, with the EPG identifier and the external id.
 */
fun fillAssetDataDefault(
    asset: Asset?,
    channel: Channel?,
    tempActionData: ActionData,
    requestId: String?
) {
    fillAssetData(asset, channel, tempActionData, requestId, null, false, true, true)
}

/**
 * Same as the default fill, but with the recording id filled from the Recording or from
 * recordingId.
 */
fun fillAssetDataWithRecording(
    asset: Asset?, channel: Channel?, tempActionData: ActionData,
    requestId: String, recordingId: String?
) {
    fillAssetData(asset, channel, tempActionData, requestId, recordingId, true, true, true)
}

/**
 * Fills the action data of a tracking event with the asset data, the content type and,
 * depending on the event, the asset positions or the channel change.
 */
fun fillActionData(
    eventName: TrackingEventName?, account: Event?,
    AnalyticsActionData: AnalyticsActionData, asset: Asset?,
    channel: Channel?, ActionData: ActionData?, chunkId: String?
) {
    // chunkId is passed in the requestId slot, so it becomes the queryId through
    // DorsafenUtils.resolveRequestId.
    fillAssetData(asset, channel, ActionData, chunkId, null, false, true, true)
    // The event's error code is cleared here; storeActionEvent sets it again afterwards. Both
    // account and ActionData must be non-null.
    account!!.errorCode = null
    // A missing content type is written as the literal string "Null", not as null.
    ActionData!!.contentType = (if (AnalyticsActionData.contentType != null) AnalyticsActionData.contentType
        .id else "Null")
    // Events are grouped by their TrackingEventName ordinal
    when (eventName!!.ordinal) {
        in 50..57, in 62..64, in 71..73, 128, 130, 131, 132 -> {
            // For this group of ordinals the initial and final asset positions go into appInfo and
            // appFilePath, each "Null" when absent.
            ActionData.appInfo = (
                if (AnalyticsActionData.assetInitialPosition != null)
                    "" + AnalyticsActionData.assetInitialPosition
                else
                    "Null"
            )
            ActionData.appFilePath = (
                if (AnalyticsActionData.assetFinalPosition != null)
                    "" + AnalyticsActionData.assetFinalPosition
                else
                    "Null"
            )
        }
        // For ordinals 58 and 129 the new and previous channel are stored; a missing previous
        // channel stays null, while a missing new channel becomes "Null".
        58, 129 -> {
            ActionData.newContent = if (AnalyticsActionData.newChannel != null) "" + AnalyticsActionData.newChannel else "Null"
            ActionData.previousContent = if (AnalyticsActionData.previousChannel != null) "" + AnalyticsActionData.previousChannel else null
        }
        else -> {
        }
    }
}

/**
 * Stores the given companion devices as target devices of the action data.
 */
fun fillCompanionDevices(
    CompanionDevice: ActionData,
    cmCompanionDevices: List<CompanionDevice?>?
) {
    // A null list leaves any existing devices untouched, while an empty list stores an empty
    // RealmList. Each entry must be non-null.
    if (cmCompanionDevices != null) {
        val cmCompanionDeviceRealmList = RealmList<TargetDevice>()
        for (companionDevice in cmCompanionDevices) {
            cmCompanionDeviceRealmList.add(
                TargetDevice(
                    companionDevice!!.name,
                    companionDevice.id,
                    companionDevice.ip
                )
            )
        }
        // Replaces any devices set earlier on this action data.
        CompanionDevice.devices = cmCompanionDeviceRealmList
    }
}

fun fillSearchData(AnalyticsActionData: AnalyticsActionData, ActionData: ActionData) {
    // Placement and query are copied even when null.
    ActionData.buttonPlacement = AnalyticsActionData.relativePosition
    ActionData.query = AnalyticsActionData.queryString
    if (AnalyticsActionData.searchResult != null && !AnalyticsActionData.searchResult
            .isEmpty()
    ) {
        // One RailInfo per result asset, carrying its index inside its rail and the rail key. For
        // example, a key with two assets gives positions 0 and 1. The epgId is set only for
        // Program and the id only for VodAsset.
        val searchInfo = RealmList<RailInfo>()
        for (entry in AnalyticsActionData.searchResult
            .entries) {
            for (i in entry.value!!.indices) {
                val asset = entry.value!![i]
                searchInfo.add(
                    RailInfo(
                        asset!!.internalId,
                        if (asset is Program) asset.epgId else null,
                        if (asset is VodAsset) asset.id else null,
                        i,
                        entry.key
                    )
                )
            }
        }
        // actionTags stays unchanged when every rail in the map is empty.
        if (!searchInfo.isEmpty()) {
            ActionData.actionTags = searchInfo
        }
    }
    ActionData.eventInfo = AnalyticsActionData.epgViewTimeInterval
    if (AnalyticsActionData.epgViewChannelInterval != null && !AnalyticsActionData.epgViewChannelInterval
            .isEmpty()
    ) {
        // Null entries stay in the list as null ranges, so positions line up with the source list;
        // min holds the epgId and max holds the position.
        var list: RealmList<IntRange?>? = null
        if (AnalyticsActionData.epgViewChannelInterval != null && !AnalyticsActionData.epgViewChannelInterval
                .isEmpty()
        ) {
            list = RealmList()
            for (epgPositionChannel in AnalyticsActionData.epgViewChannelInterval) {
                var range: IntRange? = null
                if (epgPositionChannel != null) {
                    range = IntRange().apply{
                        min = epgPositionChannel.epgId
                        max = epgPositionChannel.position
                    }
                }
                list.add(range)
            }
        }
        ActionData.timeRanges = list as RealmList<IntRange>?
    }
    // The EPG navigation fields and the button name are copied as is, including null.
    ActionData.epgDate = AnalyticsActionData.epgDayNavigation
    ActionData.epgTime = AnalyticsActionData.epgTimeNavigation
    ActionData.epgNavigation = AnalyticsActionData.epgFilterNavigation
    ActionData.buttonName = AnalyticsActionData.buttonName
}

fun fillPurchaseData(
    asset: Asset?,
    purchasableAssets: List<Asset>?,
    actionData: ActionData,
    priceAssetInfo: ItemPrice?
) {
    // collectionId is set only for folders that are bundles.
    if (asset is Folder && (asset as Folder).isBundle) {
        actionData.collectionId = asset.collectionId
    }
    if (priceAssetInfo != null) {
        // A price whose type is PURCHASE is stored as purchasePrice; a null or other type goes to
        // renewalPrice.
        actionData.discountFlag = priceAssetInfo.hasVodDiscount().toString()
        if (priceAssetInfo.price != null) {
            if (priceAssetInfo.type != null && priceAssetInfo.type == PurchaseType2.PURCHASE) {
                actionData.purchasePrice = priceAssetInfo.price.price.toString()
            } else {
                actionData.renewalPrice = priceAssetInfo.price.price.toString()
            }
        }
        if (priceAssetInfo.fullPrice != null) {
            actionData.originalPrice = priceAssetInfo.fullPrice.price.toString()
        }
    }
    // expiresIn comes from the first Purchase whose fileId matches the price info. Its endDate is
    // converted from seconds to milliseconds and formatted. Without price info nothing is set.
    if (purchasableAssets != null) {
        for (purchasable in purchasableAssets) {
            if (purchasable is Purchase && priceAssetInfo != null && priceAssetInfo.fileId == (purchasable as Purchase).fileId) {
                val purchase = purchasable as Purchase
                val endDateMillis = TimeUnit.SECONDS.toMillis(purchase.endDate.toLong())
                actionData.expiresIn = (
                    TimeUtils.formatTimestamp(
                        endDateMillis,
                        AnalyticsManager.instance?.eventTimeFormat, TimeUnit.MILLISECONDS
                    )
                )
                return
            }
        }
    }
}

/**
 * Format all channel information.
 * Returns a pair where first field is clhHash and second one is clhJson
 */
fun buildChannelsCluData(list: List<Channel>?): Pair<String, String>? {
    // A null or empty list yields null, so the page event gets no channel lineup.
    if (list != null && !list.isEmpty()) {
        val clhHashStringBuilder = StringBuilder()
        val array = JsonArray()
        for (c in list) {
            // The file id is taken from the second element of the returned pair and is "" when no
            // file is found.
            val channelFile = GdprHelper.findChannelFile(
                c,
                VideoQuality.UHD, VideoQuality.HD, VideoQuality.SD)
            val channelName = c.name
            val lcn = "" + c.number
            val epgId = "" + c.epgId
            val channelFileId = if (channelFile != null) "" + (channelFile.second as AssetFile).id else ""
            // Each channel adds the decimal hash of name+lcn+epgId+fileId, and the returned hash
            // is the hash of that concatenation. Channel order therefore changes the result, e.g.
            // parts "-5" then "12" give "-512". The name feeds the hash but is not written to the
            // JSON.
            clhHashStringBuilder.append("" + (channelName + lcn + epgId + channelFileId).hashCode())
            val obj = JsonObject()
            // Empty values are written as JSON null.
            obj.addProperty("lcn", if (TextUtils.isEmpty(lcn)) null else lcn)
            obj.addProperty("kaltura-epgid", if (TextUtils.isEmpty(epgId)) null else epgId)
            obj.addProperty(
                "fileID",
                if (TextUtils.isEmpty(channelFileId)) null else channelFileId
            )
            array.add(obj)
        }
        val obj = JsonObject()
        // The entries end up under a single "CLU" key, and that object's string is the second
        // element of the pair.
        obj.add("CLU", array.asJsonArray)
        return Pair(
            "" + clhHashStringBuilder.toString().hashCode(), obj.toString()
        )
    }
    return null
}

/**
 * Transform a BackgroundPlayerData into a BackgroundPlayerData2.
 */
fun toBackgroundPlayerModel(data: BackgroundPlayerData?): BackgroundPlayerData2? {
    // Null input gives null; otherwise the five background-player fields are copied one to one.
    if (data == null) return null
    val result = BackgroundPlayerData2()
    result.bgstType = data.getBgstType()
    result.bgstAssetId = data.getBgstAssetID()
    result.bgstAssetName = data.getBgstAssetName()
    result.bgstFileId = data.getBgstFileID()
    result.bgstChannelName = data.getBgstChannelName()
    return result
}

/**
 * The event type of an action, by the group of AnalyticsEvent it stands in (its ordinal). The watch
 * consumption (play, pause, stop) counts as Watch and the remote bar's controls as transport
 * control; every IPN_ action is an inside-page navigation.
 */
fun eventCategoryOf(action: AnalyticsEvent): EventCategory2? = when (action.ordinal) {
    // Ranges are checked top to bottom on the enum ordinal, so reordering AnalyticsEvent changes
    // the categories. For example, 62 maps to Watch and 128 to TransportControl. Ordinals outside
    // every range give null.
    0, 1, 86, 87 -> EventCategory2.Wishlist
    in 2..6 -> EventCategory2.Swoosh
    in 7..9 -> EventCategory2.Cast
    in 10..18, in 88..98 -> EventCategory2.Recording
    in 19..21, in 99..101 -> EventCategory2.Rent
    in 22..31, in 62..64, in 102..110, in 130..132 -> EventCategory2.Watch
    in 32..49, in 111..126 -> EventCategory2.Settings
    in 50..61, in 127..129 -> EventCategory2.TransportControl
    in 65..70, in 133..171 -> EventCategory2.InsidePageNavigation
    in 71..85 -> EventCategory2.Kids
    else -> null
}

/**
 * Hands a page the app tracked (AnalyticsBus.p2pEvents) to the SDK's event store as a page to page
 * navigation, with the asset or channel it shows.
 */
fun storePageEvent(data: AnalyticsP2PPData) {
    // Page events use PageToPageNavigation as both the event type and the group type.
    val event = Event()
    event.eventTime = TimeUtils.getAdjustedTimeMillis()
    event.eventType = EventCategory2.PageToPageNavigation.id
    event.eventGroupType = EventCategory2.PageToPageNavigation.id
    event.pageName = AnalyticsHelper.getPageTitle(data.page)
    event.navigationPath = data.navPath
    event.launchButton = data.launchButton
    event.thirdPartyApp = data.thirdPartyAppId
    // Only the JSON half of the lineup pair is kept; the hash is discarded.
    event.channelLineUp = buildChannelsCluData(data.channelList)?.second
    event.backgroundPlayerData = toBackgroundPlayerModel(data.backgroundPlayerData)
    // actionData is attached only when there is an asset or a channel to describe.
    if (data.asset != null || data.channel != null) {
        val actionData = ActionData()
        fillAssetDataDefault(data.asset, data.channel, actionData, data.queryId)
        event.actionData = actionData
    }
    // If the manager or its event store is missing, the built event is dropped without notice.
    AnalyticsManager.instance?.eventStore?.attachSessionData(event)
}

/**
 * Hands an action the app tracked (AnalyticsBus.actionEvents) to the SDK's event store under the
 * event type of its group, with its asset, search, purchase and companion devices.
 */
fun storeActionEvent(data: AnalyticsActionData) {
    // Actions without a category return before any Event is built.
    val category = eventCategoryOf(data.action) ?: return
    val event = Event()
    event.eventTime = TimeUtils.getAdjustedTimeMillis()
    event.eventType = category.id
    event.eventGroupType = category.id
    event.actionName = data.actionName
    event.navigationPath = data.navPath
    event.launchButton = data.launchButton
    val actionData = ActionData()
    // The action is converted to a TrackingEventName for the ordinal switch in fillActionData,
    // which needs a non-null result.
    fillActionData(AnalyticsHelper.toTrackingAction(data.action), event, data, data.mAsset, data.mChannel, actionData, data.queryID)
    // fillActionData clears the error code
    event.errorCode = data.errorCode
    // Search, purchase and device data all write into the same actionData after the asset fields.
    fillSearchData(data, actionData)
    fillPurchaseData(data.mAsset, data.purchases, actionData, data.itemPrice)
    fillCompanionDevices(actionData, data.devicesList)
    // The previous and new values are stored as previousVersion and newVersion on the action data.
    actionData.previousVersion = data.prevValue
    actionData.newVersion = data.newValue
    event.actionData = actionData
    AnalyticsManager.instance?.eventStore?.attachSessionData(event)
}
