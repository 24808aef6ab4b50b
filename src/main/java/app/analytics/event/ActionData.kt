package app.analytics.event

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Action details attached to an event; the trim and delete transactions remove devices, actionTags
 * and timeRanges before this object.
 */
open class ActionData() : RealmObject() {
    var actionName: String? = null
    var targetName: String? = null
    var actionLabel: String? = null
    var actionTitle: String? = null
    var actionSubtitle: String? = null
    /**
     * Owned list, cleared explicitly when the parent event is deleted.
     */
    var actionTags: RealmList<RailInfo>? = null
    var actionMessage: String? = null
    var actionTag: String? = null
    var actionStatus: String? = null
    /**
     * Holds the app's IntRange model from this package, not kotlin.ranges.IntRange.
     */
    var timeRanges: RealmList<IntRange>? = null
    var actionSource: String? = null
    var actionTarget: String? = null
    var actionDetail: String? = null
    var deepLinkAppOrigin: String? = null
    var deepLinkSource: String? = null
    var deepLinkStatus: String? = null
    var deepLinkFailReason: String? = null
    var crid: String? = null
    var seriesId: String? = null
    var seasonId: String? = null
    var episodeId: String? = null
    var mediaId: String? = null
    var recordingId: String? = null
    var epgIdentifier: String? = null
    var programName: String? = null
    var channelId: String? = null
    var programAirDate: String? = null
    var queryId: String? = null
    var seriesName: String? = null
    var episodeName: String? = null
    var collectionId: String? = null
    var expiresIn: String? = null
    var deepLinkUri: String? = null
    var deepLinkPath: String? = null
    var deepLinkParam: String? = null
    var deepLinkHost: String? = null
    var deepLinkScheme: String? = null
    var deepLinkQuery: String? = null
    var deepLinkFragment: String? = null
    var deepLinkAuthority: String? = null
    var contentType: String? = null
    var contentSubtype: String? = null
    /**
     * Owned devices, deleted with the action data.
     */
    var devices: RealmList<TargetDevice>? = null
    var previousVersion: String? = null
    var newVersion: String? = null
    var recommendationId: String? = null
    var epgFrom: String? = null
    var renewalPrice: String? = null
    var purchasePrice: String? = null
    var originalPrice: String? = null
    var discountFlag: String? = null
    var previousContent: String? = null
    var newContent: String? = null
    var appInfo: String? = null
    var appFilePath: String? = null
    var buttonName: String? = null
    var requestPath: String? = null
    var query: String? = null
    var buttonPlacement: String? = null
    var epgDate: String? = null
    var epgTime: String? = null
    var epgNavigation: String? = null
    var eventInfo: String? = null
    var serialNumber: String? = null
    var targetDeviceIp: String? = null
    var targetDeviceName: String? = null
    var dlinAo: String? = null
    var dlinSrc: String? = null
    var dlinS: String? = null
    var dlinFr: String? = null
    /**
     * Prints only the content and deep-link identifiers; action names, tags, devices and time
     * ranges are left out.
     */
    override fun toString(): String {
        return "ActionData(crid=$crid, seriesId=$seriesId, seasonId=$seasonId, episodeId=$episodeId, mediaId=$mediaId, recordingId=$recordingId, " +
                "epgIdentifier=$epgIdentifier, programName=$programName, channelId=$channelId, programAirDate=$programAirDate, queryID=$queryId, " +
                "collectionId=$collectionId, expiresIn=$expiresIn, deepLinkAppOrigin=$deepLinkAppOrigin, deepLinkSource=$deepLinkSource, " +
                "deepLinkStatus=$deepLinkStatus, deepLinkFailReason=$deepLinkFailReason)"
    }
}
