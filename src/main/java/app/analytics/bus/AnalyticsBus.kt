/*
 * Carries app and analytics events between producers and subscribers through process-wide RxJava
 * subjects, one per event stream. Each subject is serialized, so onNext may be called from several
 * threads without breaking the stream's ordering contract. All streams except sessionStateEvents
 * are PublishSubjects, so subscribers see only events posted after they subscribe.
 * sessionStateEvents is a BehaviorSubject seeded in init, so every new subscriber at once gets the
 * latest value. This object has no post method for sessionStateEvents, updateEvents, adEvents or
 * listOfDevicesEvents; those are fed by calling onNext on the public fields.
 */
package app.analytics.bus

import app.model.ChannelHolder
import app.model.OptionHolder
import app.model.AppForegroundEvent
import app.model.AppBackgroundEvent
import app.model.RefreshRequest
import app.model2.BatchRequestType
import app.model2.SerializableModel
import app.network.result.DownloadState2
import app.network.result.RootDetectionResult
import app.network.result.SessionResult
import app.result.kaltura.PropertiesResult
import app.epg.response.BooleanFlagResponse
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsActionData
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsErrorData
import com.calmetra.vodafonetv.lib.analytics.model.AnalyticsP2PPData
import com.calmetra.vodafonetv.lib.event.request.analytics.NetworkHitRequest
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

object AnalyticsBus {

    /**
     * A data-free signal: each requestRefresh call emits a fresh instance, so subscribers react
     * only to the emission itself.
     */
    class RefreshEvent

    @JvmField
    val errorEvents: Subject<AnalyticsErrorData> = PublishSubject.create<AnalyticsErrorData>().toSerialized()
    @JvmField
    val networkEvents: Subject<NetworkHitRequest> = PublishSubject.create<NetworkHitRequest>().toSerialized()
    @JvmField
    val actionEvents: Subject<AnalyticsActionData> = PublishSubject.create<AnalyticsActionData>().toSerialized()
    @JvmField
    val p2pEvents: Subject<AnalyticsP2PPData> = PublishSubject.create<AnalyticsP2PPData>().toSerialized()
    @JvmField
    val pageEvents: Subject<OptionHolder> = PublishSubject.create<OptionHolder>().toSerialized()
    @JvmField
    val playbackEvents: Subject<DownloadState2> = PublishSubject.create<DownloadState2>().toSerialized()
    /**
     * Unlike the other streams, this one replays its latest ChannelHolder to late subscribers and
     * is never empty thanks to the seed in init.
     */
    @JvmField
    val sessionStateEvents: Subject<ChannelHolder> = BehaviorSubject.create<ChannelHolder>().toSerialized()
    @JvmField
    val recordEvents: Subject<BooleanFlagResponse> = PublishSubject.create<BooleanFlagResponse>().toSerialized()
    @JvmField
    val catalogEvents: Subject<RootDetectionResult> = PublishSubject.create<RootDetectionResult>().toSerialized()
    @JvmField
    val callbackEvents: Subject<PropertiesResult> = PublishSubject.create<PropertiesResult>().toSerialized()
    /**
     * Shares the RefreshEvent type with listOfDevicesEvents but is a separate stream; posting to
     * one never reaches the other.
     */
    @JvmField
    val refreshEvents: Subject<RefreshEvent> = PublishSubject.create<RefreshEvent>().toSerialized()
    @JvmField
    val updateEvents: Subject<SessionResult> = PublishSubject.create<SessionResult>().toSerialized()
    @JvmField
    val appEvents: Subject<AppForegroundEvent> = PublishSubject.create<AppForegroundEvent>().toSerialized()
    @JvmField
    val adEvents: Subject<AppBackgroundEvent> = PublishSubject.create<AppBackgroundEvent>().toSerialized()
    @JvmField
    val listUpdateEvents: Subject<RefreshRequest> = PublishSubject.create<RefreshRequest>().toSerialized()
    /**
     * The domain devices list changed (AppPreferences.onDomainDevicesChanged); CastService refreshes
     * the remote bar's device info.
     */
    @JvmField
    val listOfDevicesEvents: Subject<RefreshEvent> = PublishSubject.create<RefreshEvent>().toSerialized()

    /**
     * Runs once, on first access to the object, before anyone can subscribe. So the first value
     * any subscriber sees is a ChannelHolder with BatchRequestType.UNDEFINED until something else
     * is posted.
     */
    init {
        sessionStateEvents.onNext(ChannelHolder(BatchRequestType.UNDEFINED))
    }

    /**
     * Posts an analytics object to the bus for its type; other types are ignored.
     */
    @JvmStatic
    fun postAnalytics(event: SerializableModel) {
        // Dispatch is by runtime type and the first matching branch wins, so an object matching
        // several types goes to only one stream.
        when (event) {
            is AnalyticsErrorData -> errorEvents.onNext(event)
            is NetworkHitRequest -> networkEvents.onNext(event)
            is AnalyticsActionData -> actionEvents.onNext(event)
            is AnalyticsP2PPData -> p2pEvents.onNext(event)
        }
    }

    /**
     * Posts an application event.
     */
    @JvmStatic
    fun postDataEvent(event: AppForegroundEvent) = appEvents.onNext(event)

    /**
     * Posts a record event.
     */
    @JvmStatic
    fun postRecordEvent(event: BooleanFlagResponse) = recordEvents.onNext(event)


    /**
     * Posts a callback event.
     */
    @JvmStatic
    fun postNetworkState(event: PropertiesResult) = callbackEvents.onNext(event)

    /**
     * Feeds catalogEvents, not pageEvents; pageEvents is fed by postListUpdate.
     */
    @JvmStatic
    fun postPageEvent(event: RootDetectionResult) = catalogEvents.onNext(event)

    @JvmStatic
    fun postPlaybackEvent(event: DownloadState2) = playbackEvents.onNext(event)

    @JvmStatic
    fun requestRefresh() = refreshEvents.onNext(RefreshEvent())

    /**
     * Feeds listUpdateEvents, not sessionStateEvents.
     */
    @JvmStatic
    fun postSessionEvent(event: RefreshRequest) = listUpdateEvents.onNext(event)

    @JvmStatic
    fun postListUpdate(event: OptionHolder) = pageEvents.onNext(event)
}
