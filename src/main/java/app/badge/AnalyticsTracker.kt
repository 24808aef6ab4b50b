@file:JvmName("AnalyticsTracker")

package app.badge

import android.text.TextUtils

import com.calmetra.vodafonetv.lib.VodafoneTVLibApp
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsActionData
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsP2PPData
import com.calmetra.vodafonetv.lib.analytics.model.DeeplinkData
import com.calmetra.vodafonetv.lib.analytics.model.EpgPositionChannel
import com.calmetra.vodafonetv.lib.model.Asset
import com.calmetra.vodafonetv.lib.model.Channel
import com.calmetra.vodafonetv.lib.model.ItemPrice

import analytics.dispatch.PageLabelMapper
import app.analytics.bus.AnalyticsBus
import app.analytics.tracking.AnalyticsHelper
import app.analytics.tracking.AppUtils
import app.analytics.tracking.AssetRules
import app.analytics.tracking.GdprHelper
import app.analytics.tracking.DorsafenUtils
import app.analytics2.AnalyticsEvent
import app.analytics2.AnalyticsScreen
import app.content.model.LocalizedKey
import app.content.model.NavigationLevel
import app.model2.VideoQuality

import java.util.HashMap

/**
 * Tracks an action with the given target device
 *
 * @param targetDeviceID The target device ID
 * @param targetDeviceIP The target device IP
 * @param targetDeviceName The target device name
 * @param action The action to track
 */
fun trackTargetDevice(targetDeviceID:String?, targetDeviceIP:String?,
                      targetDeviceName:String?, action: AnalyticsEvent?){
    val analyticsData = AnalyticsActionData()
    analyticsData.targetDeviceID = targetDeviceID
    analyticsData.targetDeviceIP = targetDeviceIP
    analyticsData.targetDeviceName = targetDeviceName
    analyticsData.action = action
    trackAction(analyticsData)
}

/**
 * Tracks a generic action
 *
 * @param data The data to track with the action
 */
fun trackAction(data: AnalyticsActionData){
    // Stays null for ordinals 50–57 and 62–70, so those actions are sent with no navPath.
    var navPath: String? = null
    // With no default parental value the setting counts as off, so the action is rewritten before
    // it is mapped to a label.
    if (data.action == AnalyticsEvent.SETTINGS_PARENTAL_RATING && GdprHelper.getDefaultParentalValue() == null) {
        data.action = AnalyticsEvent.SETTINGS_PARENTAL_RATING_OFF
    }
    val action = data.action
    var actionName: String? = null
    // When the analytics feature is off, actionName stays null and the formatted branches leave
    // navPath null.
    if (AssetRules.isAnalyticsFeatureEnabled()) {
        actionName = PageLabelMapper.getLabel(AnalyticsHelper.toTrackingAction(action),
                VodafoneTVLibApp.getContext())
    }
    // Actions are grouped by their AnalyticsEvent ordinal
    when (action.ordinal) {
        32, 33, 34, 35, 36, 37, 38, 39, 40, 42, 47, 48, 49 -> navPath = actionName
        // The label is used as a format pattern filled with the parental rating label; skipped
        // when empty so navPath stays null.
        41 -> if (!TextUtils.isEmpty(actionName)) {
            navPath = AppUtils.formatSafe(actionName, AnalyticsHelper.parentalRatingLabel)
        }
        // Same as above, filled with the selected locale tag set by trackLocaleChange.
        43, 44 -> if (!TextUtils.isEmpty(actionName)) {
            navPath = AppUtils.formatSafe(actionName, data.localeSelectedTag)
        }
        50, 51, 52, 53, 54, 55, 56, 57,
        62, 63, 64, 65, 66, 67, 68, 69, 70 -> {

        } else -> {
        // The default branch overwrites actionName with the action-level label, not the page label
        // computed above.
        if (AssetRules.isAnalyticsFeatureEnabled()) {
            actionName = PageLabelMapper.getActionLevelLabel(AnalyticsHelper.toTrackingAction(action),
                    VodafoneTVLibApp.getContext())
        }
        // Caches the action level with a leading slash, so it can be appended directly to the path
        // below.
        if (!TextUtils.isEmpty(actionName)) {
            DorsafenUtils.setCachedValue(NavigationLevel.ACTION_LEVEL, "/$actionName")
        }
        val navPathObj = DorsafenUtils.sharedState
        // Path is built as (search level, else first level) + search info + second level + action
        // level, skipping empty parts; for example "Home" + "/Movies" + "/Play" gives
        // "Home/Movies/Play". If there is no shared state, navPath is an empty string, not null.
        navPath = ""
        if (navPathObj != null) {
            if (!TextUtils.isEmpty(navPathObj.searchLevel)) {
                navPath += navPathObj.searchLevel
            } else if (!TextUtils.isEmpty(navPathObj.firstLevel)) {
                navPath += navPathObj.firstLevel
            }
            if (!TextUtils.isEmpty(navPathObj.searchInfo)) {
                navPath += navPathObj.searchInfo
            }
            if (!TextUtils.isEmpty(navPathObj.secondLevel)) {
                navPath += navPathObj.secondLevel
            }
        }
        if (navPathObj != null && !TextUtils.isEmpty(navPathObj.actionLevel)) {
            navPath += navPathObj.actionLevel
        }
    }
    }
    // Written back so the event carries the resolved path, or null per the branches above.
    data.navPath = navPath
    AnalyticsHelper.sendActionEvent(data)
}

/**
 * Tracks an associated asset in an action
 *
 * @param mAsset The asset to track the action
 * @param mChannel The channel associated with the asset
 * @param action The action to track
 * @param errorCode The error code in case of failed action
 * @param queryID The query ID associated with the action
 * @param recordingId The recording ID
 */
fun trackAssetAction(mAsset: Asset?, mChannel: Channel?, action: AnalyticsEvent?, errorCode: String?,
                     queryID: String?, recordingId: String?) {
    val analyticsData = AnalyticsActionData()
    analyticsData.mAsset = mAsset
    analyticsData.mChannel = mChannel
    analyticsData.action = action
    analyticsData.errorCode = errorCode
    analyticsData.queryID = queryID
    analyticsData.recordingId = recordingId
    trackAction(analyticsData)
}

/**
 * Tracks an associated channel in an action
 *
 * @param mAsset The asset associated to the click in the channel
 * @param mChannel The channel to track the action
 * @param action The action to track
 * @param errorCode The error code in case of failed action
 * @param queryID The query ID associated with the action
 */
fun trackChannelAction(mAsset: Asset?, mChannel: Channel?, action: AnalyticsEvent?, errorCode: String?,
                       queryID: String?) {
    val analyticsData = AnalyticsActionData()
    analyticsData.errorCode = errorCode
    analyticsData.mAsset = mAsset
    analyticsData.mChannel = mChannel
    analyticsData.action = action
    analyticsData.queryID = queryID
    trackAction(analyticsData)
}

/**
 * Tracks a rent action
 *
 * @param asset The asset to track the action
 * @param itemPrice The price associated with this rent
 * @param errorCode The error code in case of failed action
 * @param purchases The list of purchased assets
 * @param queryID The query ID associated with the action
 */
fun trackRent(asset: Asset, itemPrice: ItemPrice?, errorCode: String?, purchases: List<Asset?>?, queryID: String?) {
    val analyticsData = AnalyticsActionData()
    analyticsData.mAsset = asset
    analyticsData.itemPrice = itemPrice
    var videoQuality: VideoQuality? = null
    val streamsMap = asset.streams
    // Stops at the first HD/SD stream that offers the given price
    streams@ for ((_, streamList) in streamsMap) {
        for (stream in streamList) {
            if (stream != null && stream.itemPrices != null) {
                if (stream.format == VideoQuality.HD || stream.format == VideoQuality.SD) {
                    for (price in stream.itemPrices) {
                        // Compares fileId by value (==). With a null itemPrice nothing matches.
                        if (itemPrice != null && itemPrice.fileId == price.fileId) {
                            videoQuality = stream.format
                            break@streams
                        }
                    }
                }
            }
        }
    }
    // Defaults to plain RENT when no matching HD or SD stream was found.
    analyticsData.action = AnalyticsEvent.RENT
    if (videoQuality != null) {
        if (videoQuality === VideoQuality.HD) {
            analyticsData.action = AnalyticsEvent.RENT_HD
        } else if (videoQuality === VideoQuality.SD) {
            analyticsData.action = AnalyticsEvent.RENT_SD
        }
    }
    analyticsData.purchases = purchases
    analyticsData.errorCode = errorCode
    analyticsData.queryID = queryID
    trackAction(analyticsData)
}

/**
 * Tracks an action
 *
 * @param action The action to track
 * @param prevValue The previous value in the attribute
 * @param newValue The current value in the attribute
 * @param errorCode The error code in case of failed action
 */
fun trackValueChange(action: AnalyticsEvent?, prevValue: String?, newValue: String?, errorCode: String?) {
    val analyticsData = AnalyticsActionData()
    analyticsData.action = action
    analyticsData.prevValue = prevValue
    analyticsData.newValue = newValue
    analyticsData.errorCode = errorCode
    trackAction(analyticsData)
}

// ======================================
// Locale
// ======================================

/**
 * Track a locale change (audio/subtitles)
 *
 * @param action            The action performed by user
 * @param previousSelection The old locale
 * @param newSelection      The new locale
 */
fun trackLocaleChange(action: AnalyticsEvent?, previousSelection: LocalizedKey?, newSelection: LocalizedKey?) {
    val analyticsData = AnalyticsActionData()
    analyticsData.action = action
    if (previousSelection != null) {
        // A set flag records the disabled label instead of a language name.
        analyticsData.prevValue = if (previousSelection.flag) AnalyticsHelper.disabledLabel
                else GdprHelper.getLanguageName(previousSelection.locale)
    }
    if (newSelection != null) {
        analyticsData.newValue =
                if (newSelection.flag) AnalyticsHelper.disabledLabel
                else GdprHelper.getLanguageName(newSelection.locale)
        // Reused by trackAction as the format argument for ordinals 43 and 44; stays null when
        // newSelection is null.
        analyticsData.localeSelectedTag = analyticsData.newValue
    }
    trackAction(analyticsData)
}

// ======================================
// Page Tracking
// ======================================

/**
 * Tracks the Deep Linking page when a navigation path is given
 */
fun trackDeeplink(navPathArg: String?, asset: Asset?, channel: Channel?, deeplinkData: DeeplinkData?) {

    val deepLinkTitle = AnalyticsHelper.getPageTitle(AnalyticsScreen.DEEP_LINK_IN)

    // Nothing is tracked without a path; the page title is prefixed, as in "<title>/<navPathArg>".
    if (!TextUtils.isEmpty(navPathArg)) {
        val builder = AnalyticsP2PPData.Builder(AnalyticsScreen.DEEP_LINK_IN)
        builder.asset = asset
        builder.channel = channel
        builder.navPath = "$deepLinkTitle/$navPathArg"
        builder.deeplink = deeplinkData
        val analyticsData = AnalyticsP2PPData(builder)
        trackP2P(analyticsData)
    }
}

fun trackEpgSearch(action: AnalyticsEvent?, mAsset: Asset?, mChannel: Channel?, errorCode: String?, relativePosition: String?,
                   queryString: String?, searchResult: HashMap<String?, MutableList<Asset?>>?, epgViewTimeInterval: String?,
                   epgViewChannelInterval: List<EpgPositionChannel?>?, epgDayNavigation: String?, epgFilterNavigation: String?,
                   queryID: String?) {
    val analyticsData = AnalyticsActionData()
    analyticsData.action = action
    analyticsData.mAsset = mAsset
    analyticsData.mChannel = mChannel
    analyticsData.errorCode = errorCode
    analyticsData.relativePosition = relativePosition
    analyticsData.queryString = queryString
    analyticsData.searchResult = searchResult
    analyticsData.epgViewTimeInterval = epgViewTimeInterval
    analyticsData.epgViewChannelInterval = epgViewChannelInterval
    analyticsData.epgDayNavigation = epgDayNavigation
    analyticsData.epgFilterNavigation = epgFilterNavigation
    analyticsData.queryID = queryID
    trackAction(analyticsData)
}

/**
 * Track an page for a screen
 *
 * @param screen The screen to track as page
 */
fun trackPage(screen: AnalyticsScreen) {
    trackP2P(AnalyticsP2PPData(screen))
}

/**
 * Track a P2P screen
 *
 * @param data [AnalyticsP2PPData]
 */
fun trackP2P(data: AnalyticsP2PPData) {

    val screen = data.page
    val mAsset = data.asset

    // Cache navigation level information, screens grouped by their AnalyticsScreen ordinal
    when (screen.ordinal) {
        // These screens clear the cached first level so later action paths do not inherit an old
        // section.
        0, 1, 2, 3, 6, 9, 13 -> DorsafenUtils.clearCachedState(NavigationLevel.FIRST_LEVEL)
        36 -> DorsafenUtils.setCachedValue(NavigationLevel.FIRST_LEVEL,
                AnalyticsHelper.getPageTitle(screen))
        38, 39, 40 -> DorsafenUtils.setCachedValue(NavigationLevel.FIRST_LEVEL,
                AnalyticsHelper.getPageTitle(screen))
        41 -> DorsafenUtils.setCachedValue(NavigationLevel.SEARCH_LEVEL,
                AnalyticsHelper.getPageTitle(screen))
        // Sets the first level and then immediately clears it, so the set value does not persist
        // after this call.
        43 -> {
            DorsafenUtils.setCachedValue(NavigationLevel.FIRST_LEVEL,
                    AnalyticsHelper.getPageTitle(screen))
            DorsafenUtils.clearCachedState(NavigationLevel.FIRST_LEVEL)
        }
        // Second level is the navigation title plus "/<asset id>" when an asset is present, for
        // example "Details/123".
        44 -> DorsafenUtils.setCachedValue(NavigationLevel.SECOND_LEVEL,
                String.format("%s%s", AnalyticsHelper.getPageTitle(screen),
                        if (mAsset != null) "/" + mAsset.id else ""))
        else -> {
        }
    }
    // Falls back to the page title only when the caller supplied no path.
    if (TextUtils.isEmpty(data.navPath)) {
        data.navPath = AnalyticsHelper.getPageTitle(data.page)
    }
    // The navigation cache above is updated even when analytics is disabled; only the post is
    // gated.
    if (AssetRules.isAnalyticsEnabled()) {
        AnalyticsBus.postAnalytics(data)
    }
}

/**
 * Tracks a "see more" click.
 *
 * @param screenTitle The screen title for the "see more" click
 */
fun trackSeeMore(screenTitle: String) {
    val navigationLevel = DorsafenUtils.sharedState
    val seeMoreString = AnalyticsHelper.getPageTitle(AnalyticsScreen.SEE_MORE)
    // Requires a cached first level; the path becomes "<firstLevel>/<screenTitle>/<seeMore
    // title>". Otherwise nothing is tracked.
    if (!TextUtils.isEmpty(screenTitle) && navigationLevel != null && !TextUtils.isEmpty(navigationLevel.firstLevel)) {
        val navPath = StringBuilder()
        navPath.append(navigationLevel.firstLevel).append("/")
                .append(screenTitle).append("/").append(seeMoreString)
        val analyticsScreen = AnalyticsP2PPData(AnalyticsScreen.SEE_MORE, navPath.toString())
        trackP2P(analyticsScreen)
    }
}
