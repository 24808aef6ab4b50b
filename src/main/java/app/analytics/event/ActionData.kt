/*
 * Persists the details of one tracked user action as a Realm object, with every field optional and
 * null until set. Most fields are plain strings. devices, actionTags and timeRanges are lists that
 * link to separate Realm objects, and those objects are not removed along with this record. For
 * that reason the event deleters in the events package clear those lists before deleting it.
 * toString prints only the content-identifier and deep-link status fields.
 */
package app.analytics.event

import io.realm.RealmList
import io.realm.RealmObject

/**
 * The class and its properties are open, and a no-argument constructor exists, because Realm
 * builds subclass proxies of model classes; keep both when adding fields.
 */
open class ActionData() : RealmObject() {
    open var actionName: String? = null
    open var targetName: String? = null
    open var actionLabel: String? = null
    open var actionTitle: String? = null
    open var actionSubtitle: String? = null
    /**
     * Each element is a stored RailInfo row, and deleting an ActionData leaves these rows behind
     * unless this list is emptied first with deleteAllFromRealm.
     */
    open var actionTags: RealmList<RailInfo>? = null
    open var actionMessage: String? = null
    open var actionTag: String? = null
    open var actionStatus: String? = null
    /**
     * IntRange here resolves to this package's Realm model, not kotlin.ranges.IntRange, since
     * same-package declarations take precedence over default imports.
     */
    open var timeRanges: RealmList<IntRange>? = null
    open var actionSource: String? = null
    open var actionTarget: String? = null
    open var actionDetail: String? = null
    open var deepLinkAppOrigin: String? = null
    open var deepLinkSource: String? = null
    open var deepLinkStatus: String? = null
    open var deepLinkFailReason: String? = null
    open var crid: String? = null
    open var seriesId: String? = null
    open var seasonId: String? = null
    open var episodeId: String? = null
    open var mediaId: String? = null
    open var recordingId: String? = null
    open var epgIdentifier: String? = null
    open var programName: String? = null
    open var channelId: String? = null
    open var programAirDate: String? = null
    open var queryId: String? = null
    open var seriesName: String? = null
    open var episodeName: String? = null
    open var collectionId: String? = null
    open var expiresIn: String? = null
    open var deepLinkUri: String? = null
    open var deepLinkPath: String? = null
    open var deepLinkParam: String? = null
    open var deepLinkHost: String? = null
    open var deepLinkScheme: String? = null
    open var deepLinkQuery: String? = null
    open var deepLinkFragment: String? = null
    open var deepLinkAuthority: String? = null
    open var contentType: String? = null
    open var contentSubtype: String? = null
    /**
     * These are linked TargetDevice rows, deleted separately in the same way as actionTags.
     */
    open var devices: RealmList<TargetDevice>? = null
    open var previousVersion: String? = null
    open var newVersion: String? = null
    open var recommendationId: String? = null
    open var epgFrom: String? = null
    open var renewalPrice: String? = null
    open var purchasePrice: String? = null
    open var originalPrice: String? = null
    open var discountFlag: String? = null
    open var previousContent: String? = null
    open var newContent: String? = null
    open var appInfo: String? = null
    open var appFilePath: String? = null
    open var buttonName: String? = null
    open var requestPath: String? = null
    open var query: String? = null
    open var buttonPlacement: String? = null
    open var epgDate: String? = null
    open var epgTime: String? = null
    open var epgNavigation: String? = null
    open var eventInfo: String? = null
    open var serialNumber: String? = null
    open var targetDeviceIp: String? = null
    open var targetDeviceName: String? = null
    open var dlinAo: String? = null
    open var dlinSrc: String? = null
    open var dlinS: String? = null
    open var dlinFr: String? = null
    /**
     * Lists and most string fields are left out, so the output never walks linked objects; the
     * label queryID differs from the property name queryId.
     */
    override fun toString(): String {
        return "ActionData(crid=$crid, seriesId=$seriesId, seasonId=$seasonId, episodeId=$episodeId, mediaId=$mediaId, recordingId=$recordingId, " +
                "epgIdentifier=$epgIdentifier, programName=$programName, channelId=$channelId, programAirDate=$programAirDate, queryID=$queryId, " +
                "collectionId=$collectionId, expiresIn=$expiresIn, deepLinkAppOrigin=$deepLinkAppOrigin, deepLinkSource=$deepLinkSource, " +
                "deepLinkStatus=$deepLinkStatus, deepLinkFailReason=$deepLinkFailReason)"
    }
}
